/*
 * Shared base holding the static game reference and screen size for all screens and widgets; game
 * must be assigned before any instance is built.
 */
import java.util.Random;

public abstract class ScreenBase extends GfxUtil
{
    public static DataUtils game;
    public static int unitScale;
    public static int screenWidth;

    public ScreenBase()
    {
        // The shared Random is created and seeded only by the first instance.
        if (GfxUtil.random == null) {
            GfxUtil.random = new Random();
            GfxUtil.random.setSeed(System.currentTimeMillis());
        }

        screenWidth = game.screenWidth;
        unitScale = game.unitScale;
    }

    public static void collectGarbage()
    {
        System.gc();
    } 
}
