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
        final CreditsScreen about = open(phone, TitleMenu.ABOUT);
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
        final CreditsScreen help = open(phone, TitleMenu.HELP);

        // a key does nothing before the end
        phone.press(Phone.FIRE);
        assertSame(help, phone.game.currentScreen);
        phone.press(Phone.SOFT_RIGHT);
        assertFalse(help.finished);
        assertSame(menus, phone.game.currentScreen);
        assertEquals(GfxUtil.COLOR_BLACK, phone.game.textStyle.color);
    }

    /**
     * Chooses the title menu row whose text screen opens, its title the row's text.
     */
    private static CreditsScreen open(Phone phone, String row)
    {
        phone.choose(phone.menus().menuScreen, row);
        // the screen is current before its start() has wrapped the text and set the title
        Phone.waitUntil(() -> phone.game.currentScreen instanceof CreditsScreen
                        && ((CreditsScreen) phone.game.currentScreen).title != null, 1000);
        final CreditsScreen text = (CreditsScreen) phone.game.currentScreen;
        assertEquals(row, text.title);
        return text;
    }
}
