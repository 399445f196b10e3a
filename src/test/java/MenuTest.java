/*
 * Drives the menus behind MapController through the Phone helper: title menu moves, the car menu
 * and level dialog up to a race launch, the best-times screen of Options, and Settings kept across
 * a restart. Each test starts its own Phone and reaches the title menu. Waiting for a menu's state
 * to return to 0 marks the end of a scroll or transition before the next key.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class MenuTest
{
    @Test
    public void titleMenuMovesAndFireEntersTheChosenMenu()
    {
        final Phone phone = new Phone();
        final MapController menus = phone.toTitleMenu();
        final TitleMenu title = menus.menuScreen;

        phone.press(Phone.DOWN);
        // DOWN starts a scroll; the selected row only reads as the next one once state is back at
        // 0.
        Phone.waitUntil(() -> title.state == 0, 1000);
        assertEquals(TitleMenu.QUICK_GAME, title.selectedItem().text);
        phone.press(Phone.UP);
        Phone.waitUntil(() -> title.state == 0, 1000);
        assertEquals(TitleMenu.CAMPAIGN, title.selectedItem().text);
        // the top row goes no further up
        phone.press(Phone.UP);
        // No wait is needed here, because a press on the top row starts no scroll.
        assertEquals(TitleMenu.CAMPAIGN, title.selectedItem().text);

        // fire starts the transition; its end opens the menu
        phone.choose(title, TitleMenu.OPTIONS);
        assertSame(title, menus.current);
        // The Options row opens shopScreen, the OptionsMenu of best times.
        Phone.waitUntil(() -> menus.current == menus.shopScreen, 1000);
        assertEquals(0, title.state);
    }

    @Test
    public void carMenuAndLevelDialogStartTheChosenRace()
    {
        final Phone phone = new Phone();
        final MapController menus = phone.toTitleMenu();
        phone.choose(menus.menuScreen, TitleMenu.QUICK_GAME);
        Phone.waitUntil(() -> menus.current == menus.carMenu, 1000);
        final MenuItem cars = menus.carMenu.selectedItem();

        // the chosen car moves its sprite along, and left from the first car wraps to the last
        phone.press(Phone.RIGHT);
        assertEquals(1, menus.carMenu.selectedIndex);
        // Only the selected car's slot in the icons vector holds a Sprite; moving to car 1 empties
        // slot 0.
        assertTrue(cars.icons.elementAt(1) instanceof Sprite);
        assertNull(cars.icons.elementAt(0));
        phone.press(Phone.LEFT);
        phone.press(Phone.LEFT);
        // From car 1, LEFT goes to 0 and then wraps to 5, so the menu holds six cars, 0 to 5.
        assertEquals(5, menus.carMenu.selectedIndex);

        // Back returns, Select goes on to the level dialog
        phone.choose(menus.carMenu, Strings.BACK);
        Phone.waitUntil(() -> menus.current == menus.menuScreen, 1000);
        phone.choose(menus.menuScreen, TitleMenu.QUICK_GAME);
        Phone.waitUntil(() -> menus.current == menus.carMenu, 1000);
        phone.press(Phone.UP);
        Phone.waitUntil(() -> menus.carMenu.state == 0, 1000);
        phone.press(Phone.FIRE);
        // backImage is the preview of the level highlighted in the dialog, so the wait covers its
        // loading.
        Phone.waitUntil(() -> menus.current == menus.dialog && menus.backImage != null, 1000);

        final Object firstBackground = menus.backImage;
        phone.press(Phone.RIGHT);
        phone.press(Phone.RIGHT);
        assertEquals(2, menus.dialog.lastIndex);
        // Two RIGHT presses from level index 0 reach 2, and each change of level loads a new
        // preview object.
        assertNotSame(firstBackground, menus.backImage);

        phone.press(Phone.FIRE);
        Phone.waitUntil(() -> phone.race() != null, 5000);
        assertEquals(2, phone.game.curMap);
        // curMap takes the dialog's index 2 and raceCar takes car 5 from the wrap, so the launch
        // uses both choices.
        assertEquals(5, phone.game.raceCar);

        // the launch cleared the menus; a new start of the controller builds them again
        phone.game.pauseApp();
        // pauseApp stops the game loop; the pause lets it stop before start() runs on the test
        // thread.
        Phone.pause(200);
        menus.start();
        assertSame(menus.menuScreen, menus.current);
    }

    @Test
    public void optionsShowTheBestTimesOfTheChosenCarAndLevel()
    {
        final Phone phone = new Phone();
        final MapController menus = phone.toTitleMenu();
        // The 61230 ms record is the one the screen later shows for car setting 2 and level 4.
        phone.game.scoreTable.insertScore("ABCD", 4, 2, 61230);

        phone.choose(menus.menuScreen, TitleMenu.OPTIONS);
        Phone.waitUntil(() -> menus.current == menus.shopScreen, 1000);
        final OptionsMenu options = menus.shopScreen;
        final MenuItem best = (MenuItem) options.items.elementAt(3);
        // Row 3 is the first record row; with no record for car 0 and level 0 it shows the empty
        // name.
        assertEquals(Strings.emptyRecordName, best.text);

        phone.press(Phone.RIGHT);
        phone.press(Phone.RIGHT);
        assertEquals(2, options.setting);
        // up from the car row finds no row it may stop on
        phone.press(Phone.UP);
        assertEquals(1, options.selected);
        phone.press(Phone.DOWN);
        Phone.waitUntil(() -> options.state == 0, 1000);
        assertEquals(2, options.selected);
        for (int i = 0; i < 4; i++)
            phone.press(Phone.RIGHT);
        assertEquals(4, options.difficulty);
        // Stored names are padded like the empty name, and getText formats 61230 ms as 1:01.23: 1
        // minute, 1 second and 23 hundredths.
        assertEquals(" ABCD ", best.text);
        assertEquals("1:01.23", best.getText());

        // the records are not rows to stop on
        phone.press(Phone.DOWN);
        assertEquals(2, options.selected);

        phone.press(Phone.FIRE);
        Phone.waitUntil(() -> menus.current == menus.menuScreen, 1000);
    }

    @Test
    public void settingsEditTheNameAndMusicAndKeepThemAfterARestart()
    {
        final File home = new File("target/home-settings");
        CampaignTest.deleteAll(home);
        System.setProperty("user.home", home.getAbsolutePath());
        final Phone phone = new Phone("--rms", "file");
        final MapController menus = phone.toTitleMenu();
        phone.choose(menus.menuScreen, TitleMenu.SETTINGS);
        Phone.waitUntil(() -> menus.current == menus.mapMenu, 1000);
        final DigitSettingsMenu settings = menus.mapMenu;

        // the name box: right moves to the second letter, up steps it from O to P, fire confirms
        phone.press(Phone.FIRE);
        // Fire on the name row opens nameInput; confirming it clears the box and writes value.
        Phone.waitUntil(() -> menus.nameInput != null, 1000);
        phone.press(Phone.RIGHT);
        phone.press(Phone.UP);
        // LEFT goes back to the first letter and DOWN steps Y to X, so YOU becomes XPU.
        phone.press(Phone.LEFT);
        phone.press(Phone.DOWN);
        phone.press(Phone.FIRE);
        assertNull(menus.nameInput);
        assertEquals("XPU", settings.value);
        assertEquals("XPU", settings.selectedItem().getText());

        // music row: left or right turns it over
        phone.press(Phone.DOWN);
        Phone.waitUntil(() -> settings.state == 0, 1000);
        assertEquals(DigitSettingsMenu.ITEM_TEXT, settings.selectedItem().text);
        assertTrue(settings.enabled);
        // On the music row, RIGHT turns the setting over from on to off.
        phone.press(Phone.RIGHT);
        assertFalse(settings.enabled);
        assertEquals(Strings.musicOff, settings.selectedItem().getText());

        // Choosing the footer row saves the settings and returns to the title menu.
        phone.choose(settings, DigitSettingsMenu.FOOTER_TEXT);
        Phone.waitUntil(() -> menus.current == menus.menuScreen, 1000);
        phone.game.quit();

        final Phone again = new Phone("--rms", "file");
        final DigitSettingsMenu restored = again.toTitleMenu().mapMenu;
        // The new run reads the saved name and music flag, and the music row, item 1, shows Off.
        assertEquals("XPU", restored.value);
        assertFalse(restored.enabled);
        assertEquals(Strings.musicOff, ((MenuItem) restored.items.elementAt(1)).getText());
    }
}
