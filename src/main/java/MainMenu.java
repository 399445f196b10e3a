/**
 * The car menu: a row whose labels are the cars, the chosen one with its sprite, as OptionsMenu's
 * vehicle row; then Back. It opens on the car of the last race.
 */
public final class MainMenu extends ScrollMenu
{
    public MainMenu(Game game, FontBase font, MenuListener listener, int x, int y, int width, int height)
    {
        super(font, listener, x, y, width, height);

        // the chosen car's sprite is kept under selectedIndex
        selectedIndex = game.raceCar;

        addItem().text = Strings.SELECT;
        for (int i = 0; i < GameConfig.codes.length; i++)
        {
            Sprite preview = null;
            if (i == selectedIndex)
                preview = new Sprite(GameConfig.codes[i]);
            getLastItem().addEntry(String.valueOf(i), preview, null, i == selectedIndex);
        }

        addItem().text = Strings.BACK;
    }
}
