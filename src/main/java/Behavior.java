/**
 * What may drive a SpriteWidget each frame; its update tells the widget whether it is dirty.
 * None of the screens here sets one.
 */
public abstract class Behavior
{
    public SpriteWidget owner;

    public abstract void reset();

    public abstract boolean update(int frameTick);

    public abstract void dispose();
}
