import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet Game in MicroEmulator's headless launcher, in this JVM, and plays it by
 * pressing keys on its canvas as the phone does. Key codes are the emulator's.
 */
final class Phone
{
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
    static final int SOFT_RIGHT = -7, KEY_1 = '1', KEY_3 = '3', KEY_5 = '5';

    final Game game;

    /**
     * args go to the emulator before the MIDlet's name, e.g. "--rms", "file".
     */
    Phone(String... args)
    {
        final String[] all = new String[args.length + 2];
        System.arraycopy(args, 0, all, 0, args.length);
        all[args.length] = "--usesystemclassloader";
        all[args.length + 1] = "Game";
        final Object previous = MIDletBridge.getCurrentMIDlet();
        Headless.main(all);

        waitUntil(() -> MIDletBridge.getCurrentMIDlet() instanceof Game && MIDletBridge.getCurrentMIDlet() != previous, 5000);
        game = (Game) MIDletBridge.getCurrentMIDlet();
    }

    /**
     * Skips the two slides with a key each and waits for the title menu.
     */
    MapController toTitleMenu()
    {
        waitUntil(() -> game.currentScreen instanceof SlideshowScreen, 5000);
        press(FIRE);
        press(FIRE);
        waitUntil(() -> menus() != null && menus().current == menus().menuScreen, 5000);
        return menus();
    }

    GameCanvas canvas()
    {
        waitUntil(() -> Display.getDisplay(game).getCurrent() instanceof GameCanvas, 2000);
        return (GameCanvas) Display.getDisplay(game).getCurrent();
    }

    MapController menus()
    {
        return game.currentScreen instanceof MapController ? (MapController) game.currentScreen : null;
    }

    LevelScreen race()
    {
        return game.currentScreen instanceof LevelScreen ? (LevelScreen) game.currentScreen : null;
    }

    /**
     * Presses and releases a key, then gives the game a few frames to take it.
     */
    void press(int keyCode)
    {
        canvas().keyPressed(keyCode);
        canvas().keyReleased(keyCode);
        pause(200);
    }

    /**
     * Moves a menu to the row with the text and fires on it, waiting for each move to end.
     */
    void choose(ScrollMenu menu, String text)
    {
        int row = 0;
        while (!((MenuItem) menu.items.elementAt(row)).text.equals(text))
            row++;
        for (int moves = 0; menu.selected != row; moves++)
        {
            if (moves == menu.items.size())
                fail("cannot reach " + text);
            press(menu.selected < row ? DOWN : UP);
            waitUntil(() -> menu.state == 0, 2000);
        }
        press(FIRE);
    }

    /**
     * Holds a key down for ms.
     */
    void hold(int keyCode, int ms)
    {
        canvas().keyPressed(keyCode);
        pause(ms);
        canvas().keyReleased(keyCode);
        pause(100);
    }

    /**
     * From the title menu through the car menu and the level dialog into the race on the level
     * (1..9), past the intro panel, and presses fire at the start prompt.
     */
    LevelScreen startQuickRace(int level)
    {
        final MapController menus = menus();
        choose(menus.menuScreen, TitleMenu.QUICK_GAME);
        waitUntil(() -> menus.current == menus.carMenu, 2000);
        press(FIRE);
        waitUntil(() -> menus.current == menus.dialog, 2000);
        for (int i = 1; i < level; i++)
            press(RIGHT);
        press(FIRE);
        return startRace();
    }

    /**
     * Waits for the race, pages through the intro panel if it shows, and presses fire at the
     * start prompt.
     */
    LevelScreen startRace()
    {
        waitUntil(() -> race() != null && race().stage >= 5, 10000);
        final LevelScreen race = race();
        while (race.stage == 6)
            press(FIRE);
        press(FIRE);
        waitUntil(() -> race.stage < 5, 2000);
        return race;
    }

    static void waitUntil(BooleanSupplier condition, long ms)
    {
        final long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean())
        {
            if (System.currentTimeMillis() > end)
                fail("timed out after " + ms + " ms");
            pause(20);
        }
    }

    static void pause(long ms)
    {
        try
        {
            Thread.sleep(ms);
        }
        catch (InterruptedException e)
        {
            throw new RuntimeException(e);
        }
    }
}
