/*
 * Creates the game canvas and the audio player implementation that the program uses.
 */
import javax.microedition.lcdui.Canvas;

public final class ScreenFactory
{
    public static final Canvas createCanvas(DataUtils game)
    {
        return new GameCanvas(game);
    }

    public static final AudioPlayer createPanel()
    {
        return new PlayerReleaser();
    }
}
