import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;

import javax.microedition.lcdui.Image;

/**
 * Colours, resources and the pixel readers of the sprites. Sizes given per mille of the screen,
 * as GameConfig's rects are, become pixels through scaleWidth and scaleHeight.
 */
public class GfxUtil
{
    public static final int COLOR_BLACK = 0x000000;
    public static final int COLOR_WHITE = 0xFFFFFF;
    public static final int COLOR_YELLOW = 0xFFFF00;
    public static final int COLOR_RED = 0xFF0000;
    public static final int COLOR_GRAY = 0x808080;
    public static final int COLOR_MAGENTA = 0xFF00FF;
    public static final int COLOR_BROWN = 0x573304;

    public static final int defaultColor = COLOR_WHITE;
    public static final int borderColor = COLOR_BLACK;

    public static Random random;

    public static int rgb(int r, int g, int b)
    {
        return r << 16 | g << 8 | b;
    }

    public static int gray(int level)
    {
        return rgb(level, level, level);
    }

    /**
     * Mixes each channel by weight out of 1024: 0 gives c0, 1024 gives c1.
     */
    public static int blend(int c0, int c1, int weight)
    {
        int mixed = 0;

        for (int shift = 0; shift <= 16; shift += 8)
        {
            final int a = c0 >> shift & 0xFF;
            final int b = c1 >> shift & 0xFF;
            mixed |= (a + ((b - a) * weight >> 10)) << shift;
        }

        return mixed;
    }

    public static int scaleWidth(int perMille)
    {
        return ScreenBase.game.screenWidth * perMille / 1000;
    }

    public static int scaleHeight(int perMille)
    {
        return ScreenBase.game.screenHeight * perMille / 1000;
    }

    /**
     * Resources lie at the top of the jar; a name may come with or without its leading '/'.
     */
    public static InputStream openResource(String name)
    {
        return GfxUtil.class.getResourceAsStream(name.startsWith("/") ? name : "/" + name);
    }

    /**
     * Returns null, after printing why, when the image cannot be read.
     */
    public static Image loadImage(String name)
    {
        try
        {
            return Image.createImage(openResource(name));
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The whole resource as UTF-8 text.
     */
    public static String readText(String name)
    {
        final StringBuffer text = new StringBuffer();

        try
        {
            final InputStreamReader in = new InputStreamReader(openResource(name), "UTF-8");
            for (int c = in.read(); c >= 0; c = in.read())
                text.append((char) c);
            in.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return text.toString();
    }

    public static Image createImage(int[] pixels, int width, int height)
    {
        return createImage(pixels, width, height, true);
    }

    public static Image createImage(int[] pixels, int width, int height, boolean alpha)
    {
        return Image.createRGBImage(pixels, width, height, alpha);
    }

    /**
     * A count byte, then that many ARGB ints.
     */
    public static int[] readPalette(DataInputStream in) throws IOException
    {
        final int[] palette = new int[in.readUnsignedByte()];

        for (int i = 0; i < palette.length; i++)
            palette[i] = in.readInt();

        return palette;
    }

    /**
     * Run-length pixels, row by row: pairs of (run length, palette index) until width * height
     * pixels are filled.
     */
    public static void readCompressed(DataInputStream in, int width, int height, int[] pixels, int[] palette)
                    throws IOException
    {
        for (int filled = 0; filled < width * height;)
        {
            final int run = in.readUnsignedByte();
            final int color = palette[in.readUnsignedByte()];

            for (int i = 0; i < run; i++)
                pixels[filled++] = color;
        }
    }

    /**
     * 0 to n - 1.
     */
    public static int randomBelow(int n)
    {
        return random.nextInt(n);
    }

    /**
     * low to high - 1.
     */
    public static int randomRange(int low, int high)
    {
        return low + randomBelow(high - low);
    }
}
