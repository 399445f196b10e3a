import java.util.Vector;

/**
 * One row of a ScrollMenu: its text and the labels that left and right step through, each label
 * with an icon or null.
 */
public class MenuItem
{
    public FontBase font;
    public String text = "";
    public Vector labels = new Vector();
    public Vector icons = new Vector();
    public int index;
    // a title row, drawn centred
    public boolean shifted;
    public boolean enabled;

    public MenuItem(FontBase font)
    {
        this.font = font;
    }

    public final void addText(String label, boolean selected)
    {
        addEntry(label, null, null, selected);
    }

    /**
     * The value is not kept.
     */
    public final void addEntry(String label, AnimationState icon, Object value, boolean selected)
    {
        if (selected)
            index = labels.size();

        labels.addElement(label);
        icons.addElement(icon);
    }

    public final String getText()
    {
        return (String) labels.elementAt(index);
    }

    /**
     * The icon of the shown label plays on.
     */
    public final void applyFade(int ms)
    {
        if (index < icons.size() && icons.elementAt(index) != null)
            ((AnimationState) icons.elementAt(index)).advance(ms);
    }
}
