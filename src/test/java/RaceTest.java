/*
 * Plays a quick race on level 1 through the Phone harness and waits for the countdown, then for
 * the level to end. It checks that the car moved, that both pickups came in rising time order, and
 * that the race was won and something was unlocked. It then checks the record written once the
 * level select screen shows.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RaceTest
{
    @Test
    public void carPassesTheCheckpointsInOrderAndFinishes()
    {
        final Phone phone = new Phone();
        phone.toTitleMenu();
        final LevelScreen race = phone.startQuickRace(1);

        // the countdown runs before the car moves
        final int spawnX = race.playerSprite.position.x;
        Phone.waitUntil(() -> race.stage == 0, 8000);
        Phone.waitUntil(() -> race.levelDone, 10000);

        // The times are copied so the checks see them as they stood when the level ended.
        final int[] times = race.pickupTimes.clone();
        assertTrue(race.playerSprite.position.x > spawnX);
        assertEquals(2, race.collectedCount);
        assertTrue(times[0] > 0 && times[1] > times[0]);
        assertTrue(race.levelWon);
        assertTrue(race.unlocked);

        // the time is stored as the record of car 0 on level 1 under the player's name
        Phone.waitUntil(() -> phone.game.currentScreen instanceof LevelSelectScreen, 20000);
        final Preferences record = phone.game.scoreTable.records[1][0][0];
        assertEquals(phone.game.saveData.playerName, record.tag);
        assertTrue(record.timeoutMs > times[1]);
    }
}
