import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

public class RaceRulesTest
{
    /**
     * On the drag strip checkpoint 1 covers only the upper half of the road: the car is steered
     * under it, so checkpoint 2 comes first and does not count.
     */
    @Test
    public void aSkippedCheckpointLeavesTheRaceNotCompleted()
    {
        final Phone phone = new Phone();
        phone.toTitleMenu();
        final LevelScreen race = phone.startQuickRace(1);
        final CarActor car = race.playerSprite;
        Phone.waitUntil(() -> race.stage <= 0, 8000);

        phone.hold(Phone.RIGHT, 70);
        assertEquals(15, car.steer);
        Phone.waitUntil(() -> (car.position.y >> 10) + 16 >= 118, 3000);
        phone.hold(Phone.LEFT, 70);
        assertEquals(0, car.steer);

        final boolean[] missed = new boolean[1];
        Phone.waitUntil(() -> {
            for (int i = 0; i < race.messages.size(); i++)
                missed[0] |= ((ScrollingText) race.messages.elementAt(i)).text.equals(Strings.missedCheckpointText);
            return race.levelDone;
        }, 8000);
        assertTrue(missed[0]);
        assertEquals(0, race.collectedCount);
        assertFalse(race.levelWon);
        assertFalse(race.unlocked);
        Phone.waitUntil(() -> race.levelTimer == 3600000, 8000);
    }

    @Test
    public void theCarBouncesOffAWall()
    {
        final Phone phone = new Phone();
        phone.toTitleMenu();
        // level 2: the car starts on the loop's top straight, heading for its right wall
        final LevelScreen race = phone.startQuickRace(2);
        final CarActor car = race.playerSprite;
        Phone.waitUntil(() -> race.stage <= 0, 8000);

        // on the grass before the wall the car passes that surface's limits: effects start
        final boolean[] effects = new boolean[1];
        Phone.waitUntil(() -> {
            for (int i = 0; i < car.particles.length; i++)
                effects[0] |= !car.particles[i].finished;
            return car.velocity.x < 0;
        }, 8000);
        // the box 8 pixels round the car's middle never reaches the wall column 29
        assertTrue((car.position.x >> 10) + 16 + 8 < 29 * 16);
        assertEquals(0, car.steer);
        assertTrue(effects[0]);
        // the hint marker at (20, 4) lies on the way
        assertEquals(0, race.hintIndex);
    }

    @Test
    public void pauseFreezesTheRaceAndThreeResumesOneLeaves()
    {
        final Phone phone = new Phone();
        phone.toTitleMenu();
        final LevelScreen race = phone.startQuickRace(1);
        Phone.waitUntil(() -> race.levelTimer > 300, 8000);

        phone.press(Phone.KEY_5);
        assertTrue(race.inMenu);
        final int frozen = race.levelTimer;
        final int x = race.playerSprite.position.x;
        Phone.pause(300);
        assertEquals(frozen, race.levelTimer);
        assertEquals(x, race.playerSprite.position.x);

        phone.press(Phone.KEY_3);
        assertFalse(race.inMenu);
        Phone.waitUntil(() -> race.levelTimer > frozen, 1000);

        // fire, the menu request, opens it too
        phone.press(Phone.FIRE);
        assertTrue(race.inMenu);
        phone.press(Phone.KEY_1);
        Phone.waitUntil(() -> phone.menus() != null && phone.menus().current == phone.menus().menuScreen, 5000);
        assertTrue(race.exited);

        // leaving released the race; a new start of the same screen builds it again
        phone.game.pauseApp();
        Phone.pause(200);
        race.start();
        assertEquals(5, race.stage);
    }

    @Test
    public void theTunePlaysWhileMusicIsOnAndStopsWithTheRace()
    {
        final Phone phone = new Phone();
        MapController menus = phone.toTitleMenu();
        LevelScreen race = phone.startQuickRace(1);
        final Player tune = race.midiPlayer;
        assertEquals(Player.STARTED, tune.getState());
        Phone.waitUntil(() -> phone.race().stage <= 3, 5000);
        phone.press(Phone.KEY_5);
        phone.press(Phone.KEY_1);
        assertNotEquals(Player.STARTED, tune.getState());

        // music off in Settings: the next race stays silent
        Phone.waitUntil(() -> phone.menus() != null && phone.menus().current == phone.menus().menuScreen, 5000);
        menus = phone.menus();
        phone.choose(menus.menuScreen, TitleMenu.SETTINGS);
        final DigitSettingsMenu settings = menus.mapMenu;
        Phone.waitUntil(() -> phone.menus().current == settings, 1000);
        phone.press(Phone.DOWN);
        phone.press(Phone.RIGHT);
        phone.choose(settings, DigitSettingsMenu.FOOTER_TEXT);
        Phone.waitUntil(() -> phone.menus().current == phone.menus().menuScreen, 1000);
        race = phone.startQuickRace(1);
        assertEquals(Player.REALIZED, race.midiPlayer.getState());
    }

    @Test
    public void theMapReaderRejectsAControlTileInTheGroundLayer()
    {
        final Phone phone = new Phone();
        phone.toTitleMenu();
        // the loop stops, so this thread runs the level's start alone
        phone.game.pauseApp();
        Phone.pause(200);

        Paths.mapPaths[0] = "badmap";
        phone.game.curMap = 0;
        final LevelScreen level = new LevelScreen();
        phone.game.currentScreen = level;
        final RuntimeException e = assertThrows(RuntimeException.class, level::start);
        assertEquals("Mapa com tile de controle no primeiro layer!", e.getMessage());
    }
}
