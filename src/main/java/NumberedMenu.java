/**
 * Builds a menu with one shifted title row whose labels are "1" to "9", with "1" selected at the
 * start.
 */
public final class NumberedMenu extends ScrollMenu
{
    public NumberedMenu(FontBase font, MenuListener listener, int x, int y, int width, int height)
    {
        super(font, listener, x, y, width, height);
        populateItems();
    }

    private void populateItems()
    {
        addItem().text = Strings.numberedTitle;
        getLastItem().shifted = true;
        for (int i = 0; i < 9; i++) {
            // The label is i + 1, so i from 0 to 8 gives "1" to "9".
            getLastItem().addText((new StringBuffer()).append("").append(i + 1).toString(), i == 0);
        }
    }

    public int lastIndex;
}
