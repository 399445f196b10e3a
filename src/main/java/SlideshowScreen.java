/*
 * Shows a list of named images one after another. Each image stays on screen for frameDuration
 * milliseconds, or until any key is pressed. After the last one the game changes to the `next`
 * screen. Each slide is loaded only when it is needed.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// -----------------------------------------------------------------------------------------------

public final class SlideshowScreen extends Screen
{
    // -------------------------------------------------------------------------------------------

    public int elapsed, slideIndex, slideX, slideY, frameDuration;

    public String[] slideNames;
    public Image slideImage = null;
    public Screen next;

    public int[] frameDelays;

    public SlideshowScreen(String[] frameNames, int frameDelay, Screen next)
    {
        this.slideNames = frameNames;
        this.next = next;
        this.frameDuration = frameDelay;

        // Per-slide background colors. Every entry starts at a sentinel value, and loadNextSlide
        // changes the color only for entries that differ from it.
        this.frameDelays = new int[frameNames.length];
        for(int i=0; i<frameDelays.length; ++i)
            this.frameDelays[i] = GfxUtil.COLOR_MAGENTA;
    }

    public final void start()
    {
        elapsed = 0;
        // Starts at -1 so the first loadNextSlide call shows slide 0.
        slideIndex = -1;

        loadNextSlide();
    }

    public final void clearAll()
    {
        slideImage = null;
    }

    // -------------------------------------------------------------------------------------------

    public final void render(Graphics g) throws Exception
    {
        game.paintBackground(g);
        g.drawImage(slideImage, slideX, slideY, 20);
    }

    // -------------------------------------------------------------------------------------------

    public final void update(int delta) throws Exception
    {
        elapsed += delta;
        // With a 2000 ms duration, the slide advances once elapsed passes 2000, or sooner if a key
        // is pressed.
        if(elapsed > frameDuration || game.anyKeyPressed())
        {
            elapsed = 0;
            if(!loadNextSlide())
                game.changeScreen(next);
        }
    }

    // -------------------------------------------------------------------------------------------

    private boolean loadNextSlide()
    {
        slideImage = null;

        // The previous slide is dropped and a collection requested before the next image loads.
        System.gc();

        ++slideIndex;

        // Past the last slide it returns false, and update() then changes to the next screen.
        if(slideIndex == slideNames.length)
            return false;

        if(frameDelays[slideIndex] != GfxUtil.COLOR_MAGENTA)
            setBackColor(frameDelays[slideIndex]);

        slideImage = GfxUtil.loadImage(slideNames[slideIndex]);

        // Centres the slide; a 100-pixel-wide image on a 176-wide screen is placed at x 38.
        slideX = (ScreenBase.screenWidth - slideImage.getWidth()) / 2;
        slideY = (ScreenBase.unitScale - slideImage.getHeight()) / 2;

        return true;
    }
}
