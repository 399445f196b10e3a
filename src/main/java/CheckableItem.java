/**
 * A menu item with a selected flag that starts cleared.
 */
public final class CheckableItem extends MenuItem
{
    public CheckableItem(FontBase font)
    {
        super(font);
        selected = false;
    }

    public boolean selected;
}
