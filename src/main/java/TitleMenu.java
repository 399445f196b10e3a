/**
 * The title menu; its rows' texts are the names MapController compares them with.
 */
public final class TitleMenu extends ScrollMenu
{
    public static final String CAMPAIGN = "Campaign";
    public static final String QUICK_GAME = "Quick game";
    public static final String SETTINGS = "Settings";
    public static final String OPTIONS = "Options";
    public static final String ABOUT = "About";
    public static final String HELP = "Help";
    public static final String EXIT = "Exit";

    // set when Campaign is chosen, cleared by Quick game
    public boolean campaign;

    public TitleMenu(FontBase font, MenuListener listener, int x, int y, int width, int height)
    {
        super(font, listener, x, y, width, height);

        addItem().text = CAMPAIGN;
        addItem().text = QUICK_GAME;
        addItem().text = SETTINGS;
        addItem().text = OPTIONS;
        addItem().text = ABOUT;
        addItem().text = HELP;
        addItem().text = EXIT;
    }
}
