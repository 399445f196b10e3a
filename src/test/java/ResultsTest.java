/*
 * Finishes a quick race on level 1, then checks the results screen. Its 22 entries hold name and
 * time pairs, the player's pair sits at the player's rank, and the rows run by rising score. FIRE
 * then leads back to the menus.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ResultsTest
{
    @Test
    public void aQuickRaceRanksThePlayerAndAKeyReturnsToTheMenus()
    {
        final Phone phone = new Phone();
        phone.toTitleMenu();
        final LevelScreen race = phone.startQuickRace(1);
        Phone.waitUntil(() -> race.levelDone, 15000);
        final int time = race.levelTimer;

        Phone.waitUntil(() -> phone.game.currentScreen instanceof LevelSelectScreen, 20000);
        final LevelSelectScreen results = (LevelSelectScreen) phone.game.currentScreen;
        final int rank = phone.game.gameState.rank;
        assertEquals(0, results.state);
        assertEquals(22, results.entries.length);
        // Each row takes two entries, so rank 3 uses entry 6 for the name and entry 7 for the
        // time.
        assertEquals(phone.game.saveData.playerName, results.entries[2 * rank]);
        assertEquals(DataUtils.formatTime(time), results.entries[2 * rank + 1]);

        // rows run from the fastest time down
        for (int i = 0; i < 10; i++)
            assertTrue(phone.game.gameState.roundScores[phone.game.gameState.sortedOrder[i]]
                            <= phone.game.gameState.roundScores[phone.game.gameState.sortedOrder[i + 1]]);

        phone.press(Phone.FIRE);
        // menus() is checked for null before its current screen is read.
        Phone.waitUntil(() -> phone.menus() != null && phone.menus().current == phone.menus().menuScreen, 5000);
    }
}
