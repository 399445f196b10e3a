/*
 * Base for positioned, anchored on-screen elements. Position is stored scaled by game.scaleShift,
 * and drawScaled divides it back by game.scaleFactor. setAnchor turns anchor bits into the offsets
 * that subclass draws add. processInput runs an optional Behavior before update, and the
 * behavior's result becomes dirty.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SpriteWidget extends ScreenBase
{
    public SpriteWidget()
    {
        behavior = null;
        initialize(null);
    }

    public void dispose()
    {
        image = null;
        disposeBehavior();
        behavior = null;
    }

    public final void disposeBehavior()
    {
        if (behavior != null) {
            behavior.dispose();
            behavior = null;
        }
    }

    public final void setBehavior(Behavior behavior)
    {
        if (this.behavior != null) {
            this.behavior.dispose();
            this.behavior = null;
        }

        this.behavior = behavior;
        // The new behavior must not be null; it is told its owner and then reset at once.
        this.behavior.owner = this;
        refresh();
    }

    public void draw(Graphics g, int posX, int posY)
    {
        // The base draw passes the anchor straight to drawImage and does not use offsetX or
        // offsetY.
        g.drawImage(image, posX, posY, anchor);
    }

    public void drawScaled(Graphics g)
    {
        draw(g, scaledX / game.scaleFactor, scaledY / game.scaleFactor);
    }

    public final void refresh()
    {
        behavior.reset();
        // Clearing dirty means a PagedTextWidget ignores keys until the behavior's next update
        // returns true.
        dirty = false;
    }

    public final void setAnchor(int alignment)
    {
        anchor = alignment;
        // The sentinel stays when the anchor lacks a horizontal or vertical bit; HCENTER with
        // width 40 gives offsetX -20, and BOTTOM with height 12 gives offsetY -12.
        offsetX = -2000000000;
        offsetY = -2000000000;

        if ((anchor & 8) > 0) {
            offsetX = -width;
        }
        else if ((anchor & 4) > 0) {
            offsetX = 0;
        }
        else if ((anchor & 1) > 0) {
            offsetX = -width / 2;
        }

        if ((anchor & 0x10) > 0) {
            offsetY = 0;
        }
        else if ((anchor & 0x20) > 0) {
            offsetY = -height;
        }
        else if ((anchor & 2) > 0) {
            offsetY = -height / 2;
        }
    }

    public final void setPosition(int posX, int posY)
    {
        // With scaleShift 8, position 10 is stored as 2560.
        scaledX = posX << game.scaleShift;
        scaledY = posY << game.scaleShift;
    }

    public final boolean processInput(int inputCode)
    {
        // The behavior's result replaces dirty on every call, and update then receives the same
        // code as its frame tick.
        if (behavior != null)
            dirty = behavior.update(inputCode);

        return update(inputCode);
    }

    public boolean update(int frameTick)
    {
        return false;
    }

    private void initialize(Image img)
    {
        width = 0;
        height = 0;
        image = img;
        if (image != null) {
            width = image.getWidth();
            height = image.getHeight();
        }
        originX = 0;
        originY = 0;
        // 20 is TOP (16) plus LEFT (4) in Graphics anchor bits.
        anchor = 20;
        offsetX = 0;
        offsetY = 0;
        scaledX = 0;
        scaledY = 0;
        dirty = true;
    }

    public Image image;
    public int width;
    public int height;
    public int originX;
    public int originY;
    public int offsetX;
    public int offsetY;
    public int scaledX;
    public int scaledY;
    public boolean dirty;
    public Behavior behavior;
    public int anchor;
}
