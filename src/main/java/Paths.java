/**
 * Resource names.
 */
public final class Paths
{
    /**
     * Level previews, by the level dialog's index 0..8.
     */
    public static final String[] backgrounds = { "5", "6", "7", "8", "9", "10", "11", "12", "13" };

    /**
     * By one-based level, curMap + 1, which is the index of the map that comes next: the same
     * previews.
     */
    public static final String[] levelPaths = backgrounds;

    /**
     * Maps, by curMap; several levels share a map.
     */
    public static final String[] mapPaths = { "36", "37", "38", "39", "37", "38", "39", "37", "38" };

    /**
     * Two tunes, by curMap % 2.
     */
    public static final String[] midiPaths = { "17", "18" };
}
