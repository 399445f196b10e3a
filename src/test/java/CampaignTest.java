/*
 * Plays a two-map campaign split across two MIDlet runs that share one record store. user.home
 * points at an emptied folder under target, and both Phones start the emulator with "--rms file",
 * so the second run reads what the first saved.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class CampaignTest
{
    /**
     * The first map is won, the MIDlet is closed and started again, and the series goes on from
     * the result menu; the second map is lost by backing into the finish behind the start.
     */
    @Test
    public void aCampaignGoesOnAfterARestartAndSumsItsTimes()
    {
        final File home = new File("target/home-campaign");
        // Emptying the folder first keeps an earlier run's records from restoring a series at
        // startup.
        deleteAll(home);
        System.setProperty("user.home", home.getAbsolutePath());

        final Phone before = new Phone("--rms", "file");
        final MapController menus = before.toTitleMenu();
        before.choose(menus.menuScreen, TitleMenu.CAMPAIGN);
        Phone.waitUntil(() -> menus.current == menus.carMenu, 1000);
        before.press(Phone.FIRE);
        Phone.waitUntil(() -> menus.current == menus.dialog, 1000);
        assertEquals(Strings.CAMPAIGN_ITEM, menus.dialog.selectedItem().text);
        before.press(Phone.FIRE);
        final LevelScreen won = before.startRace();
        Phone.waitUntil(() -> won.levelDone, 15000);
        final int firstTime = won.levelTimer;

        // round ranking, total ranking, then the dialog over the next map's preview
        final LevelSelectScreen first = results(before);
        before.press(Phone.FIRE);
        Phone.waitUntil(() -> first.state == 1, 1000);
        assertEquals(firstTime, before.game.gameState.totalScores[10]);
        // The results list keeps two entries per rank, with the name at index 2 * rank.
        assertEquals(before.game.saveData.playerName, first.entries[2 * before.game.gameState.playerRank]);
        before.press(Phone.FIRE);
        Phone.waitUntil(() -> first.state == 2, 1000);
        // By state 2 the next map index has already moved on to 1, before quit() ends this run.
        assertEquals(1, before.game.curCMap);
        before.game.quit();

        final Phone after = new Phone("--rms", "file");
        final MapController restarted = after.toTitleMenu();
        // The restarted MIDlet reads the running series back from the file store.
        assertTrue(after.game.gameState.seriesRunning);
        after.choose(restarted.menuScreen, TitleMenu.CAMPAIGN);
        Phone.waitUntil(() -> restarted.current == restarted.resultScreen, 1000);
        after.choose(restarted.resultScreen, Strings.NEXT_MAP);
        Phone.waitUntil(() -> restarted.current == restarted.dialog, 1000);
        after.press(Phone.FIRE);
        final LevelScreen lost = after.startRace();
        assertEquals(1, after.game.curMap);

        // Once the stage counter reaches 0 the race is under way, and holding DOWN for 4 s
        // reverses the car.
        Phone.waitUntil(() -> lost.stage <= 0, 8000);
        after.hold(Phone.DOWN, 4000);
        Phone.waitUntil(() -> lost.levelDone, 8000);
        assertFalse(lost.levelWon);

        final LevelSelectScreen last = results(after);
        after.press(Phone.FIRE);
        Phone.waitUntil(() -> last.state == 1, 1000);
        // A race not won adds 3600000 ms, one hour, which is the value the race timer takes when a
        // race ends not completed.
        assertEquals(firstTime + 3600000, after.game.gameState.totalScores[10]);
        after.press(Phone.FIRE);
        // a lost race ends the series on screen "15"
        Phone.waitUntil(() -> last.state == 4, 1000);
        assertFalse(after.game.gameState.seriesRunning);
        Phone.pause(300);
        after.press(Phone.FIRE);
        Phone.waitUntil(() -> after.menus() != null, 5000);
    }

    private static LevelSelectScreen results(Phone phone)
    {
        Phone.waitUntil(() -> phone.game.currentScreen instanceof LevelSelectScreen, 20000);
        final LevelSelectScreen results = (LevelSelectScreen) phone.game.currentScreen;
        assertEquals(0, results.state);
        return results;
    }

    /**
     * Deletes depth first, because File.delete does not remove a directory that still has entries.
     * listFiles returns null for a plain file or a missing path, which stops the recursion there,
     * and a failed delete is not reported.
     */
    static void deleteAll(File file)
    {
        final File[] children = file.listFiles();
        if (children != null)
            for (File child : children)
                deleteAll(child);
        file.delete();
    }
}
