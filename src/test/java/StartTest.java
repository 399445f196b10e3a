/*
 * Checks start-up and shutdown. The slideshow gives way to a seven-item title menu once loading is
 * complete, and choosing EXIT stops MIDletBridge reporting the game as the current MIDlet.
 */
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest
{
    @Test
    public void slidesGiveWayToTheLoadedTitleMenu()
    {
        final Phone phone = new Phone();
        Phone.waitUntil(() -> phone.game.currentScreen instanceof SlideshowScreen, 5000);

        // the two slides pass by themselves, 2 s each
        Phone.waitUntil(() -> phone.menus() != null, 7000);
        final MapController menus = phone.menus();
        // the loading bar is full once start() is done
        Phone.waitUntil(() -> menus.current == menus.menuScreen && phone.game.loadProgress == phone.game.loadTotal, 3000);
        assertTrue(menus.menuScreen.items.size() == 7);
    }

    @Test
    public void exitEndsTheMidlet()
    {
        final Phone phone = new Phone();
        final MapController menus = phone.toTitleMenu();

        phone.choose(menus.menuScreen, TitleMenu.EXIT);

        // Waits up to 3 s for the current MIDlet to change.
        Phone.waitUntil(() -> MIDletBridge.getCurrentMIDlet() != phone.game, 3000);
        assertNotSame(phone.game, MIDletBridge.getCurrentMIDlet());
    }
}
