/*
 * Plays the last map of a campaign resumed from a set-up state: the series is marked running at
 * curCMap 8 and all ten rivals' base scores are set to 1200. The title menu's Campaign row then
 * leads through Next map and the level dialog into map 8. After the race the results screen steps
 * from state 0 to 1 and then to 3.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CampaignEndTest
{
    /**
     * A series restored at its ninth map (here run on the drag strip) that the player wins and
     * leads ends on screen "48", and its total is stored under level 0.
     */
    @Test
    public void theNinthMapWonInTheLeadEndsTheCampaign()
    {
        final Phone phone = new Phone();
        final MapController menus = phone.toTitleMenu();
        // mapPaths is reached through the class, so the changed path holds for any Game started
        // later in this JVM.
        Paths.mapPaths[8] = "36";
        phone.game.curCMap = 8;
        phone.game.gameState.seriesRunning = true;
        for (int i = 0; i < 10; i++)
            phone.game.gameState.baseScores[i] = 1200;

        phone.choose(menus.menuScreen, TitleMenu.CAMPAIGN);
        // A running series makes Campaign open the result menu rather than the car menu that a
        // fresh campaign shows.
        Phone.waitUntil(() -> phone.menus().current == phone.menus().resultScreen, 1000);
        phone.choose(menus.resultScreen, Strings.NEXT_MAP);
        Phone.waitUntil(() -> phone.menus().current == phone.menus().dialog, 1000);
        phone.press(Phone.FIRE);
        final LevelScreen race = phone.startRace();
        assertEquals(8, phone.game.curMap);
        Phone.waitUntil(() -> race.levelDone, 15000);

        final LevelSelectScreen results = results(phone);
        phone.press(Phone.FIRE);
        Phone.waitUntil(() -> results.state == 1, 1000);
        // playerRank 0 means the player leads the totals.
        assertEquals(0, phone.game.gameState.playerRank);
        phone.press(Phone.FIRE);
        Phone.waitUntil(() -> results.state == 3, 1000);
        // The player's total, totalScores[10], becomes the top best time of level 0, the level
        // shown as Total, for the car raced.
        assertEquals(phone.game.gameState.totalScores[10], phone.game.scoreTable.records[0][phone.game.curCar][0].timeoutMs);
    }

    private static LevelSelectScreen results(Phone phone)
    {
        Phone.waitUntil(() -> phone.game.currentScreen instanceof LevelSelectScreen, 20000);
        final LevelSelectScreen results = (LevelSelectScreen) phone.game.currentScreen;
        assertEquals(0, results.state);
        return results;
    }
}
