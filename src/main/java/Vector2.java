/*
 * A small mutable fixed-point vector with a shared pool. obtain takes from the front of a static
 * Vector and refills it with 30 new instances when fewer than 5 remain; release appends the vector
 * back. The pool does not track which vectors are out, so a vector must not be used after release
 * or released twice. Rotation uses SineTable values with an 11-bit shift, while scaling and
 * shiftRight use game.fixedShift. z and w are set and copied but no arithmetic uses them.
 */
import java.util.Vector;

public final class Vector2 extends ScreenBase {
   public int x;
   public int y;
   public int z;
   public int w;
   public static final Vector pool = new Vector();

   public Vector2() {
      this.x = 0;
      this.y = 0;
      this.z = 0;
      this.w = 0;
   }

   public Vector2(int x, int y) {
      this.x = x;
      this.y = y;
      this.z = 0;
      this.w = 0;
   }

   public Vector2(int x, int y, int z, int w) {
      this.x = x;
      this.y = y;
      this.z = z;
      this.w = w;
   }

   // clamps x/y into the given bounds
   private void clampBounds(int minX, int minY, int maxX, int maxY) {
      // The max is applied after the min, so when minX exceeds maxX the result is maxX.
      this.x = this.x < minX ? minX : this.x;
      this.x = this.x > maxX ? maxX : this.x;
      this.y = this.y < minY ? minY : this.y;
      this.y = this.y > maxY ? maxY : this.y;
   }

   public final void clamp(int minX, int minY, int maxX, int maxY) {
      clampBounds(minX, minY, maxX, maxY);
   }

   public final void copyFrom(Vector2 other) {
      this.x = other.x;
      this.y = other.y;
      this.z = other.z;
      this.w = other.w;
   }

   public static Vector2 obtain() {
      Vector2 v;
      // Example: a pool of 4 grows to 34, and one is handed out, leaving 33.
      if (pool.size() < 5) {
         for (int i = 0; i < 30; i++) {
            v = new Vector2();
            pool.addElement(v);
         }
      }

      v = (Vector2)pool.elementAt(0);
      pool.removeElementAt(0);
      return v;
   }

   private static void recycle(Vector2 v) {
      pool.addElement(v);
   }

   // returns this vector to the pool
   public final void release() {
      recycle(this);
   }

   private void setSum(Vector2 base, Vector2 step, int scale) {
      this.x = base.x + scale * step.x;
      this.y = base.y + scale * step.y;
   }

   /**
    * Adds scale * step to this vector.
    */
   public final void addScaled(Vector2 step, int scale) {
      setSum(this, step, scale);
   }

   // this.xy = p - q
   public final void setDifference(Vector2 p, Vector2 q) {
      this.x = p.x - q.x;
      this.y = p.y - q.y;
   }

   public final void rotate(int angleIndex) {
      setRotated(this, angleIndex);
   }

   // rotate `src` by angleIndex into `this`, result shifted right by 11
   public final void setRotated(Vector2 src, int angleIndex) {
      int s = SineTable.sin(angleIndex);
      int c = SineTable.cos(angleIndex);
      // Source components are read into locals first, so rotate can pass this vector as both
      // source and target.
      int ox = src.x, oy = src.y;
      this.x = (ox * c - oy * s) >> 11;
      this.y = (ox * s + oy * c) >> 11;
   }

   // fixed-point scaling
   private void setScaledBy(Vector2 src, int sx, int sy) {
      // Example: with fixedShift 8, x 512 scaled by 384 gives 768.
      this.x = (src.x * sx) >> ScreenBase.game.fixedShift;
      this.y = (src.y * sy) >> ScreenBase.game.fixedShift;
   }

   public final void scaleBy(int sx, int sy) {
      setScaledBy(this, sx, sy);
   }

   public final void set(int wx, int wy) {
      this.x = wx;
      this.y = wy;
   }

   public final String toString() {
      return "x=" + this.x + " y=" + this.y;
   }

   /**
    * Only x and y change; z and w keep their values.
    */
   public final void shiftRight(Vector2 other) {
      this.x = other.x >> ScreenBase.game.fixedShift;
      this.y = other.y >> ScreenBase.game.fixedShift;
   }
}
