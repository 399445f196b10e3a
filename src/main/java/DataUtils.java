import java.io.DataInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

// -----------------------------------------------------------------------------------------------

/**
 * The MIDlet that Game extends. It builds the canvas, runs the frame loop on its own thread (take
 * the keys, update the current screen with the frame's milliseconds, paint it into the back
 * buffer, show it), switches screens, and paints the loading progress through the current
 * screen's paint().
 *
 * Screen life cycle: setScreen starts a screen; changeScreen first clears the current one;
 * showScreen opens one over the current, which becomes its parent; goBack clears the open one and
 * gives the parent resetColors(). setScreen, switchTo and clearScreens run no clean-up of the
 * screen they leave: the screens that call them have released themselves already.
 */
public abstract class DataUtils extends MIDlet implements Runnable
{
    // -------------------------------------------------------------------------------------------

    // game area; unitScale is the height that screens centre in
    public int width, height, screenWidth, screenHeight, canvasWidth, canvasHeight, unitScale;

    // positions are fixed point with 10 fractional bits
    public final int scaleShift = 10, scaleFactor = 1 << 10, fixedShift = 10;

    public boolean isCrop, doubleBuffered = true;
    public long timestamp;
    public Image backBuffer;
    public Graphics bufferGraphics;

    public FontBase loadingFont;
    public int loadProgress, loadTotal;

    private Canvas canvas;
    public Screen currentScreen;

    // the clock of this frame in ms, under the names the screens read, and the frame's length
    public long now, currentTime, gameTime;
    public int frameTime;

    // ms from one frame to the next; setState changes it
    private int framePeriod = 50;

    // Pressed this frame: digit keys, game actions (Canvas.UP 1, LEFT 2, RIGHT 5, DOWN 6, FIRE 8)
    // and the flags below. input and the directions follow the keys held: -1 left or up, 1 right
    // or down.
    public boolean[] keys = new boolean[10];
    public int[] keyBuffer = new int[16];
    public int keyCount;
    public int input, reverse, horizontalInput, verticalInput, directionX, directionY;
    public boolean firePressed, clearPressed, softKeyPressed, menuRequested;

    // These wait until a screen takes them, or until the screen changes.
    public boolean restartRequested, exitRequested, ready;

    private boolean keyPressed, leftHeld, rightHeld, upHeld, downHeld;

    // Key events arrive on the display's thread and wait here for the frame loop.
    private final int[] eventCodes = new int[32];
    private final boolean[] eventPressed = new boolean[32];
    private int eventCount;

    private Thread loop;
    private int clipX, clipY, clipWidth, clipHeight;

    // -------------------------------------------------------------------------------------------

    public abstract Canvas getCanvas();

    public abstract void start();

    public abstract Screen createLoadingScreen();

    public abstract int getScreenWidth();

    public abstract int getScreenHeight();

    // -------------------------------------------------------------------------------------------

    /**
     * Screens copy the sizes from here when they are made, and Game's own fields make some
     * (GameConfig's rects), so this comes first.
     */
    protected DataUtils()
    {
        ScreenBase.game = this;
        width = screenWidth = canvasWidth = getScreenWidth();
        height = screenHeight = canvasHeight = unitScale = getScreenHeight();
    }

    protected void startApp()
    {
        // Only the first start builds the game; a start after pauseApp resumes the loop.
        if (canvas == null)
        {
            timestamp = now = System.currentTimeMillis();

            loadingFont = new FontRenderer();
            canvas = getCanvas();
            start();
            setScreen(createLoadingScreen());
        }

        Display.getDisplay(this).setCurrent(canvas);
        loop = new Thread(this);
        loop.start();
    }

    protected void pauseApp()
    {
        loop = null;
    }

    protected void destroyApp(boolean unconditional)
    {
        loop = null;
    }

    public final void quit()
    {
        destroyApp(true);
        notifyDestroyed();
    }

    // -------------------------------------------------------------------------------------------

    public void run()
    {
        final Thread self = Thread.currentThread();

        // A pause or the end of the MIDlet replaces loop, which ends this thread.
        while (loop == self)
        {
            final long frameStart = System.currentTimeMillis();

            frameTime = (int) (frameStart - now);
            now = currentTime = gameTime = frameStart;

            try
            {
                takeKeys();
                currentScreen.update(frameTime);
                releaseKeys();

                paintBackground(bufferGraphics);
                currentScreen.render(bufferGraphics);
                showFrame();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            try
            {
                Thread.sleep(Math.max(1, framePeriod - (System.currentTimeMillis() - frameStart)));
            }
            catch (InterruptedException e)
            {
            }
        }
    }

    /**
     * The frame period in ms; LevelScreen runs at 44.
     */
    public final void setState(int period)
    {
        framePeriod = period;
    }

    // -------------------------------------------------------------------------------------------

    public final void setScreen(Screen screen)
    {
        currentScreen = screen;
        resetKeys();

        try
        {
            screen.start();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The current screen is done: it is cleared before the next one starts.
     */
    public final void changeScreen(Screen screen)
    {
        try
        {
            currentScreen.clearAll();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        setScreen(screen);
    }

    /**
     * Opens a screen over the current one, which waits as its parent.
     */
    public final void showScreen(Screen screen)
    {
        screen.parent = currentScreen;
        setScreen(screen);
    }

    /**
     * Clears the open screen and returns to its parent, which resets its colours.
     */
    public final void goBack()
    {
        final Screen child = currentScreen;

        currentScreen = child.parent;
        resetKeys();

        try
        {
            child.clearAll();
            currentScreen.resetColors();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public final void switchTo(Screen screen)
    {
        clearScreens();
        setScreen(screen);
    }

    /**
     * Drops the current screen and the ones under it.
     */
    public final void clearScreens()
    {
        currentScreen = null;
    }

    // -------------------------------------------------------------------------------------------

    public final void startLoading(int total)
    {
        loadTotal = total;
        loadProgress = 0;
        flush();
    }

    /**
     * One of the eight steps of MapController.start.
     */
    public final void stepLoading()
    {
        loadProgress = Math.min(loadTotal, loadProgress + (loadTotal >> 3));
        flush();
    }

    /**
     * One decoded image; the bar never passes loadTotal.
     */
    public final void advanceLoading()
    {
        if (loadProgress < loadTotal)
            loadProgress++;
    }

    /**
     * Shows the current screen's loading view at once, while its start() is still running.
     */
    public final void flush()
    {
        currentScreen.paint(bufferGraphics);
        showFrame();
    }

    private void showFrame()
    {
        canvas.repaint();
        canvas.serviceRepaints();
    }

    // -------------------------------------------------------------------------------------------

    /**
     * Called by the canvas: the frame was drawn into the back buffer by the loop.
     */
    public final void paintFrame(Graphics g)
    {
        g.setColor(GfxUtil.COLOR_BLACK);
        g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
        g.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    public final void paintBackground(Graphics g)
    {
        currentScreen.paintOverlay(g);
    }

    public final void resetClip(Graphics g)
    {
        Screen.setClipToScreen(g);
    }

    /**
     * Clips to the area until restoreClip puts the previous clip back.
     */
    public final void setClipArea(Graphics g, int x, int y, int w, int h)
    {
        clipX = g.getClipX();
        clipY = g.getClipY();
        clipWidth = g.getClipWidth();
        clipHeight = g.getClipHeight();
        g.setClip(x, y, w, h);
    }

    public final void restoreClip(Graphics g)
    {
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    /**
     * A framed bar filled value/max of its width; the fill turns from lowColor toward highColor
     * as the value grows. max must not be zero.
     */
    public final void drawStatBar(Graphics g, int x, int y, int w, int h, int value, int max,
                    int frameColor, int backColor, int lowColor, int highColor)
    {
        g.setColor(backColor);
        g.fillRect(x, y, w, h);
        g.setColor(GfxUtil.blend(lowColor, highColor, 1024 * value / max));
        g.fillRect(x, y, w * value / max, h);
        g.setColor(frameColor);
        g.drawRect(x, y, w, h);
    }

    // -------------------------------------------------------------------------------------------

    public final synchronized void onKeyPressed(int keyCode)
    {
        queueKey(keyCode, true);
    }

    public final synchronized void onKeyReleased(int keyCode)
    {
        queueKey(keyCode, false);
    }

    private void queueKey(int keyCode, boolean pressed)
    {
        if (eventCount < eventCodes.length)
        {
            eventCodes[eventCount] = keyCode;
            eventPressed[eventCount++] = pressed;
        }
    }

    /**
     * Turns the key events since the last frame into this frame's input.
     */
    private synchronized void takeKeys()
    {
        for (int i = 0; i < eventCount; i++)
        {
            final int code = eventCodes[i];
            final int action = canvas.getGameAction(code);
            final boolean pressed = eventPressed[i];

            if (action == Canvas.LEFT)
                leftHeld = pressed;
            else if (action == Canvas.RIGHT)
                rightHeld = pressed;
            else if (action == Canvas.UP)
                upHeld = pressed;
            else if (action == Canvas.DOWN)
                downHeld = pressed;

            if (!pressed)
                continue;

            keyPressed = ready = true;

            if (action != 0 && keyCount < keyBuffer.length)
                keyBuffer[keyCount++] = action;

            if (code >= Canvas.KEY_NUM0 && code <= Canvas.KEY_NUM9)
                keys[code - Canvas.KEY_NUM0] = true;

            switch (action)
            {
            case Canvas.LEFT:
                horizontalInput = -1;
                break;
            case Canvas.RIGHT:
                horizontalInput = 1;
                break;
            case Canvas.UP:
                verticalInput = -1;
                break;
            case Canvas.DOWN:
                verticalInput = 1;
                break;
            case Canvas.FIRE:
                firePressed = menuRequested = true;
                break;
            }

            // left soft key, right soft key and clear, as the phones number them
            switch (code)
            {
            case -6:
                softKeyPressed = restartRequested = true;
                break;
            case -7:
                softKeyPressed = exitRequested = true;
                break;
            case -8:
                clearPressed = true;
                break;
            }
        }
        eventCount = 0;

        input = directionX = (rightHeld ? 1 : 0) - (leftHeld ? 1 : 0);
        directionY = (downHeld ? 1 : 0) - (upHeld ? 1 : 0);
        reverse = downHeld ? 1 : 0;
    }

    public final boolean anyKeyPressed()
    {
        return keyPressed;
    }

    /**
     * Ends the presses of this frame.
     */
    public final void releaseKeys()
    {
        keyCount = horizontalInput = verticalInput = 0;
        keyPressed = firePressed = clearPressed = softKeyPressed = menuRequested = false;

        for (int i = 0; i < keys.length; i++)
            keys[i] = false;
    }

    /**
     * Drops the requests that wait for a screen.
     */
    public final void resetKeys()
    {
        restartRequested = exitRequested = ready = false;
    }

    /**
     * Forgets every key, the held ones too.
     */
    public final void resetAll()
    {
        releaseKeys();
        resetKeys();
        leftHeld = rightHeld = upHeld = downHeld = false;
        input = reverse = directionX = directionY = 0;
    }

    // -------------------------------------------------------------------------------------------

    /**
     * The maps store their ints little-endian.
     */
    public static int readInt(DataInputStream in) throws IOException
    {
        final int b0 = in.readUnsignedByte();
        final int b1 = in.readUnsignedByte();
        final int b2 = in.readUnsignedByte();
        final int b3 = in.readUnsignedByte();

        return b0 | b1 << 8 | b2 << 16 | b3 << 24;
    }

    /**
     * A field of len bytes that holds a NUL-terminated text.
     */
    public static String readString(DataInputStream in, int len) throws IOException
    {
        final byte[] field = new byte[len];
        in.readFully(field);

        int end = 0;
        while (end < len && field[end] != 0)
            end++;

        return new String(field, 0, end);
    }

    /**
     * m:ss.cc, e.g. 83456 ms gives "1:23.45".
     */
    public static String formatTime(int ms)
    {
        final int seconds = ms / 1000 % 60;
        final int hundredths = ms / 10 % 100;

        return new StringBuffer().append(ms / 60000).append(seconds < 10 ? ":0" : ":").append(seconds)
                        .append(hundredths < 10 ? ".0" : ".").append(hundredths).toString();
    }

    /**
     * d/m/yyyy
     */
    public static String formatDate(long time)
    {
        final Calendar date = Calendar.getInstance();
        date.setTime(new Date(time));

        return new StringBuffer().append(date.get(Calendar.DAY_OF_MONTH)).append('/')
                        .append(date.get(Calendar.MONTH) + 1).append('/').append(date.get(Calendar.YEAR)).toString();
    }
}
