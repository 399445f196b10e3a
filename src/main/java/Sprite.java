/**
 * An MdevSprite resource playing its first animation.
 */
public final class Sprite extends AnimationState
{
    public Sprite(String resource)
    {
        set = new MdevSprite(resource);
        set.playAnimation(this, set.frameNames[0]);
        width = set.frameWidth;
        height = set.frameHeight;
    }
}
