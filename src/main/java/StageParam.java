/**
 * One car: grip, drag (the speed lost on a bounce, out of 1024) and power drive CarActor; the
 * car menu shows drag, speed and grip as bars.
 */
public final class StageParam
{
    public int index, grip, drag, power, speed;

    public StageParam(int index, int grip, int drag, int power, int speed)
    {
        this.index = index;
        this.grip = grip;
        this.drag = drag;
        this.power = power;
        this.speed = speed;
    }

    /**
     * The car's sprite, from GameConfig.codes.
     */
    public final AnimationState create()
    {
        return new Sprite(GameConfig.codes[index]);
    }
}
