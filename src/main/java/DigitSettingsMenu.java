/**
 * Builds a three-row settings menu from the saved options: a header row showing the player name, a
 * music row with off and on labels, and a footer row. Three saved numbers are turned into indices
 * into DIGIT_CODES and mapped back by the getters. setValue replaces the label shown on the
 * selected row.
 */
public final class DigitSettingsMenu extends ScrollMenu
{
    public DigitSettingsMenu(Game game, FontBase font, MenuListener listener, int x, int y, int width, int height)
    {
        super(font, listener, x, y, width, height);
        enabled = true;
        speedIndex = 4;
        lengthIndex = 6;
        countIndex = 8;
        this.game = game;
        // Overrides the defaults just set with values from game.saveData, so game must be assigned
        // before this call.
        loadSettings();
    }

    private void loadSettings()
    {
        enabled = game.saveData.musicOn;
        speedIndex = indexOfDigit(game.saveData.highLevel);
        lengthIndex = indexOfDigit(game.saveData.highRound);
        countIndex = indexOfDigit(game.saveData.highScore);
        value = game.saveData.playerName;
        addItem().text = HEADER_TEXT;
        getLastItem().addText(value, true);
        // the music row that MapController.onScreenAction turns on and off with left and right
        addItem().text = ITEM_TEXT;
        getLastItem().addText(Strings.musicOff, !enabled);
        getLastItem().addText(Strings.musicOn, enabled);
        addItem().text = FOOTER_TEXT;
    }

    public final void setValue(String value)
    {
        this.value = value;
        // Writes into the label at the row's current index and leaves the row's other labels
        // unchanged.
        selectedItem().labels.setElementAt(value, selectedItem().index);
    }

    public final void release()
    {
        super.release();
        value = null;
    }

    public final int getCountValue()
    {
        return DIGIT_CODES[countIndex];
    }

    public final int getSpeedValue()
    {
        return DIGIT_CODES[speedIndex];
    }

    public final int getLengthValue()
    {
        return DIGIT_CODES[lengthIndex];
    }

    /**
     * Example: 50 gives index 2; a value not in the table gives 0, so the matching getter then
     * returns 48.
     */
    private static int indexOfDigit(int digitCode)
    {
        for (int i = 0; i < DIGIT_CODES.length; i++) {
            if (digitCode == DIGIT_CODES[i])
                return i;
        }

        return 0;
    }

    public static final String HEADER_TEXT = Strings.settingsHeader;
    public static final String ITEM_TEXT = Strings.settingsItem;
    public static final String FOOTER_TEXT = Strings.settingsFooter;
    public static final int[] DIGIT_CODES = {
        48, 49, 50, 51, 52, 53, 54, 55, 56, 57
    };
    public boolean enabled;
    public int speedIndex;
    public int lengthIndex;
    public int countIndex;
    public String value;
    public Game game;
}
