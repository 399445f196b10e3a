/*
 * Base for the game's screens: subclasses supply start, update, render and clearAll, and this
 * class keeps a background color and an optional centred image. Both color setters mark the screen
 * dirty, and paintOverlay draws the color fill and the image only after one of them has run.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// -----------------------------------------------------------------------------------------------

public abstract class Screen extends ScreenBase
{
    // -------------------------------------------------------------------------------------------

    public Image overlayImage = null;
    public Screen parent = null;

    public boolean hasOverlay = false;
    public boolean hasTransition = false;
    /**
     * Set only by the two color setters; paintOverlay draws nothing until one of them has run.
     */
    public boolean dirty = false;

    public int backColor;
    public long startTime;

    // -------------------------------------------------------------------------------------------

    public abstract void start() throws Exception;

    public void resetColors() throws Exception
    {
    }

    public abstract void clearAll() throws Exception;

    public abstract void render(Graphics g) throws Exception;

    // ----------------------------

    public final void setBackColor(int color)
    {
        dirty = true;
        backColor = color;
    }

    // -------------------------------------------------------------------------------------------

    public final void setBackColorRgb(int r, int g, int b)
    {
        dirty = true;
        backColor = GfxUtil.rgb(r, g, b);
    }

    // -------------------------------------------------------------------------------------------

    public abstract void update(int delta) throws Exception;

    // -------------------------------------------------------------------------------------------

    public static void setClipToScreen(Graphics g)
    {
        // Clips drawing to the game's full width and height.
        g.setClip(0, 0, ScreenBase.game.width, ScreenBase.game.height);
    }

    public void paint(Graphics g)
    {
    }

    // -------------------------------------------------------------------------------------------

    public final void clearOverlay()
    {
        overlayImage = null;

        hasOverlay = false;
    }

    // -------------------------------------------------------------------------------------------

    public final void paintOverlay(Graphics g)
    {
        // Fills a band screenWidth wide and unitScale tall with backColor, then centres the image
        // in it; a 100-pixel-wide image on a 176-wide screen is drawn at x 38.
        if (dirty)
        {
            int x, y;

            setClipToScreen(g);

            g.setColor(backColor);

            g.fillRect(0, 0, screenWidth, unitScale);

            if (overlayImage != null)
            {
                x = (screenWidth - overlayImage.getWidth()) / 2;
                y = (unitScale - overlayImage.getHeight()) / 2;

                g.drawImage(overlayImage, x, y, 20);
            }
        }
    }

}
