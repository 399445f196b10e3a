/**
 * Per-surface car parameters: width and height act as thrust and traction factors, and the limits
 * decide when CarActor fires a jet.
 */
public final class LimitSpec {
    public int limitX;  // stored << 10
    public int limitY;  // stored << 10
    public int damage;
    public int width;
    public int height;

    public LimitSpec(int ignored, int width, int height, int damage, int limitX, int limitY) {
        this.limitX = limitX << 10;
        this.limitY = limitY << 10;
        this.damage = damage;
        this.width = width;
        this.height = height;
    }
}
