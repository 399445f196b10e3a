import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Plays frames of an AnimationSet: frames holds the set's frame numbers in playing order, frame
 * is the position in that list. flags is the play mode: bit 1 plays on, bit 2 starts again after
 * the last frame; 0 stays on the frame set by setFrame.
 */
public class AnimationState extends SpriteWidget
{
    public AnimationSet set;
    public Vector frames = new Vector();
    public int frameCount, frame, flags, frameDelay, elapsed;
    // size in per cent
    public int scale = 100;

    public final void clearFrames()
    {
        frames.removeAllElements();
        frameCount = 0;
    }

    public final void addFrame(Integer setFrame)
    {
        frames.addElement(setFrame);
        frameCount++;
    }

    /**
     * ms a frame.
     */
    public final void setSpeed(int speed)
    {
        frameDelay = speed;
    }

    public final void setPlayMode(int mode)
    {
        flags = mode;
    }

    public final void setStartFrame(int position)
    {
        setFrame(position);
        elapsed = 0;
    }

    public final void setFrame(int position)
    {
        frame = position;
    }

    public final void advance(int ms)
    {
        if ((flags & 1) == 0)
            return;

        for (elapsed += ms; elapsed >= frameDelay; elapsed -= frameDelay)
        {
            if (frame + 1 < frameCount)
                frame++;
            else if ((flags & 2) != 0)
                frame = 0;
        }
    }

    /**
     * Every part of the set's frame, placed by its offsets and the anchor.
     */
    public void draw(Graphics g, int posX, int posY)
    {
        final int setFrame = ((Integer) frames.elementAt(frame)).intValue();

        for (int i = 0; i < set.partCount; i++)
        {
            final SpriteFrames part = set.parts[i];
            if (part.frames[setFrame] != null)
                g.drawImage(part.frames[setFrame], posX + offsetX - set.originX + part.frameOffsetX[setFrame],
                                posY + offsetY - set.originY + part.frameOffsetY[setFrame], Graphics.TOP | Graphics.LEFT);
        }
    }

    public final void release()
    {
        set.release();
        set = null;
        clearFrames();
    }
}
