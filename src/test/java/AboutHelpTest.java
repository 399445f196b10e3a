import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AboutHelpTest
{
    @Test
    public void aboutScrollsToItsEndAndAKeyReturnsWithTheMenuColours()
    {
        final Phone phone = new Phone();
        final MapController menus = phone.toTitleMenu();
        phone.choose(menus.menuScreen, TitleMenu.ABOUT);
        Phone.waitUntil(() -> phone.game.currentScreen instanceof CreditsScreen, 1000);
        final CreditsScreen about = (CreditsScreen) phone.game.currentScreen;
        assertEquals("About", about.title);
        assertEquals(GfxUtil.COLOR_WHITE, phone.game.textStyle.color);

        // on its own it scrolls at the middle speed, up held makes it faster
        Phone.waitUntil(() -> about.scrollY > 0, 1000);
        assertEquals(about.speedStop, about.speed);
        phone.canvas().keyPressed(Phone.UP);
        Phone.pause(200);
        assertEquals(about.speedDown, about.speed);

        Phone.waitUntil(() -> about.finished, 20000);
        phone.canvas().keyReleased(Phone.UP);
        assertSame(about, phone.game.currentScreen);
        phone.press(Phone.FIRE);

        assertSame(menus, phone.game.currentScreen);
        assertEquals(GfxUtil.COLOR_BLACK, phone.game.textStyle.color);
        assertTrue(about.page == null);
    }

    @Test
    public void helpLeavesOnTheBackKeyBeforeItsEnd()
    {
        final Phone phone = new Phone();
        final MapController menus = phone.toTitleMenu();
        phone.choose(menus.menuScreen, TitleMenu.HELP);
        Phone.waitUntil(() -> phone.game.currentScreen instanceof CreditsScreen, 1000);
        final CreditsScreen help = (CreditsScreen) phone.game.currentScreen;
        assertEquals("Help", help.title);

        // a key does nothing before the end
        phone.press(Phone.FIRE);
        assertSame(help, phone.game.currentScreen);
        phone.press(Phone.SOFT_RIGHT);
        assertFalse(help.finished);
        assertSame(menus, phone.game.currentScreen);
        assertEquals(GfxUtil.COLOR_BLACK, phone.game.textStyle.color);
    }
}
