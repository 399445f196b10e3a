/*
 * Moves one car across a tile map in fixed point and draws it with its jet particles. Each update
 * reads the tile under the car and steps the 0..15 steering index on input. It then turns the
 * velocity into the car's frame, pulls its y part toward zero, turns it back, and adds thrust and
 * drag. Finally it moves the position and undoes the move with a bounce if the car leaves the
 * world or touches a wall. Position and velocity have tileShift (10) fractional bits, so pixels
 * are position >> 10. dispose nulls every reference, so paint and update cannot follow it.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CarActor extends ScreenBase {
    public int type;
    public int worldWidth;
    public int worldHeight;
    public int steer;
    public int damping;
    public int tileShift;
    public int speed;
    public int lastInput;
    public int surfaceType;
    public long nextFireTime;
    public long turnDeadline;
    public int turnDelay;
    public AnimationState sprite;
    public Image image;
    public Vector2 position;
    public Vector2 velocity;
    public LevelScreen level;
    public Effect[] particles;

    public CarActor(LevelScreen level) {
        this.type = -1;
        this.steer = 0;
        // Ten fractional bits: a position of 5120 is pixel 5, and the world and tile checks shift
        // by this value.
        this.tileShift = 10;
        this.position = new Vector2();
        this.velocity = new Vector2();
        this.turnDeadline = 0L;
        // Minimum gap, in game.now units, between two steering steps while the same input stays
        // held.
        this.turnDelay = 100;
        this.lastInput = 0;
        this.speed = 0;
        this.surfaceType = -1;
        // raceCar picks the stage config used for sprite, grip, drag and power.
        this.type = level.currentGame.raceCar;
        this.sprite = GameConfig.stages[this.type].create();
        this.image = GfxUtil.loadImage("34");
        this.level = level;
        // Seven jet effects share one image; fireJet reuses whichever has finished.
        this.particles = new Effect[7];

        for(int i = 0; i < 7; ++i) {
            this.particles[i] = new Effect(this, this.image);
        }

    }

    public final void dispose() {
        this.position = null;
        this.velocity = null;
        this.image = null;
        this.level = null;
        if (this.sprite != null) {
            this.sprite.release();
            this.sprite = null;
        }

        for(int i = 0; i < this.particles.length; ++i) {
            this.particles[i].releaseRefs();
            this.particles[i] = null;
        }

        this.particles = null;
    }

    public final void paint(Graphics g, int x, int y) {
        // The particles are painted before the sprite, so they appear beneath the car.
        for(int i = 0; i < 7; ++i) {
            this.particles[i].paint(g, x, y);
        }

        // The steering index 0..15 doubles as the sprite frame.
        this.sprite.setFrame(this.steer);
        this.sprite.draw(g, x, y);
    }

    /**
     * Returns false only while the held input equals the previous update's input and the deadline
     * has not passed. Any other case re-arms the deadline turnDelay later. A new key therefore
     * steps at once, and a held key steps once per turnDelay.
     */
    private boolean canTurn() {
        if (this.game.input == this.lastInput) {
            if (this.game.now < this.turnDeadline) {
                return false;
            }
        }

        this.turnDeadline = this.game.now + (long)this.turnDelay;
        return true;
    }

    private boolean hitsWall() {
        GameConfig.stages[this.type].getClass();
        // Takes the pixel point 16 in from the position and checks every tile touched by the
        // 17-pixel square around it. With wx 40 and tileSize 16, columns 2 and 3 are scanned.
        int wx = (this.position.x >> this.tileShift) + 16;
        int wy = (this.position.y >> this.tileShift) + 16;
        int lx0 = (wx - 8) / this.level.tileSize;
        int lx1 = (wx + 8) / this.level.tileSize;
        int ly0 = (wy - 8) / this.level.tileSize;
        int ly1 = (wy + 8) / this.level.tileSize;
        for(int lx = lx0; lx <= lx1; ++lx) {
            for(int ly = ly0; ly <= ly1; ++ly) {
                short tile = this.level.tileMap[ly][lx];
                int item = this.level.layerFlags[tile];
                // A layerFlags value of 0 marks a blocking tile; one such tile is enough.
                if (item == 0) {
                    return true;
                }
            }
        }
        return false;
    }

  /**
   * Starts the first finished particle and blocks further launches for 100 units. If all seven are
   * busy, nothing starts and the timer is left as it was.
   */
  private void fireJet(int dmg) {
      if (this.game.now >= this.nextFireTime) {
          for (int i = 0; i < 7; i++) {
              if (this.particles[i].finished) {
                  this.particles[i].start(dmg);
                  this.nextFireTime = this.game.now + 100;
                  break;
              }
          }
      }
  }

    public final void update(int dt) {
        this.worldWidth = this.level.pixelWidth;
        this.worldHeight = this.level.pixelHeight;

        for (int i = 0; i < 7; i++) {
            this.particles[i].update();
        }

        GameConfig.stages[this.type].getClass();

        // Tile under the car's point 16 in, using 16-pixel cells. A position.x of 20480 is pixel
        // 20, which becomes 36 and then column 2.
        int tx = (this.position.x >> this.tileShift) + 16 >> 4;
        int ty = (this.position.y >> this.tileShift) + 16 >> 4;
        short tile = this.level.tileMap[ty][tx];
        int item = this.level.layerFlags[tile];
        this.surfaceType = this.level.tileMapTop[ty][tx];
        int turnRate = 0;
        int dragMul = 0;
        int powerShift = 0;
        int steerDirFlip = 0;
        int engageDelta = 0;

        // The tile's item spec supplies a thrust factor (width) and a traction factor (height).
        int itemMass = GameConfig.items[item].width;
        int itemTrac = GameConfig.items[item].height;
        int rawGrip = GameConfig.stages[this.type].grip;
        int gripMul = GameConfig.stages[this.type].drag;
        int accelThr = GameConfig.stages[this.type].power;

        // Traction is per mille of the stage grip: traction 800 with grip 500 gives 400.
        int grip = itemTrac * rawGrip / 1000;
        int steerFlip = 1;

        // In reverse mode, left and right are swapped by negating game.input itself. steerFlip -4
        // makes the thrust at the force step point the other way at a quarter strength.
        if (this.game.reverse == 1) {
            this.game.input = -this.game.input;
            steerFlip = -4;
        }

        // Input -1 raises the index and wraps 15 to 0; input 1 lowers it and wraps 0 to 15.
        if (this.game.input == -1 && this.canTurn()) {
            this.steer++;
            this.steer %= 16;

        }
        if (this.game.input == 1 && this.canTurn()) {
            this.steer--;
            if (this.steer < 0) {
                this.steer += 16;
            }
        }

        // Minus binds tighter than &, so this is (16 - steer) & 15, and lookup comes back to
        // steer. For steer 3 the values are 13 and 3; for steer 0 both are 0.
        int pixelSteerFlip = 16 - steer & 15;
        int lookup = 16 - pixelSteerFlip & 15;
        this.damping = 32;
        Vector2 tmp = Vector2.obtain();
        int damp = lookup * this.damping;
        // Turns the velocity by steer * 32 into the car's frame. In that frame, x is kept as speed
        // and y is damped below.
        tmp.setRotated(this.velocity, damp);
        long tmpX = tmp.x;
        long tmpY = tmp.y;
        tmp.release();
        int f4 = 200;
        if (item == 1) {
            f4 = 250;
        }

        int eng = dt * f4;
        // Grip braking for this step: with dt 20, f4 200 and grip 400, this is 4000 * 400 >> 10 =
        // 1562.
        int brk = eng * grip >> 10;
        // The y part moves toward zero by brk, and the clamps keep it from crossing zero.
        if (tmpY > 0L) {
            tmpY -= (long)brk;
            if (tmpY < 0L) {
                tmpY = 0L;
            }
        }

        if (tmpY < 0L) {
            tmpY += (long)brk;
            if (tmpY > 0L) {
                tmpY = 0L;
            }
        }

        // Jet threshold and damage come from entry item - 1. Limits hold 10 fractional bits, like
        // the velocity. The 100-unit fireJet timer allows at most one launch even if both parts
        // exceed their limits.
        LimitSpec limits = GameConfig.items[item - 1];
        if (Math.abs(tmpX) > (long)limits.limitX) {
            this.fireJet(limits.damage);
        }

        if (Math.abs(tmpY) > (long)limits.limitY) {
            this.fireJet(limits.damage);
        }

        int absMax = 150000;
        // On item 1, an x part beyond 150000 shrinks by dt * 150 but not past 150000. For example,
        // 152000 with dt 20 becomes 149000 and is then clamped to 150000.
        if (item == 1) {
            if (tmpX > (long)absMax) {
                tmpX -= (long)(dt * 150);
                if (tmpX < (long)absMax) {
                    tmpX = (long)absMax;
                }
            }

            if (tmpX < (long)(-absMax)) {
                tmpX += (long)(dt * 150);
                if (tmpX > (long)(-absMax)) {
                    tmpX = (long)(-absMax);
                }
            }
        }

        // speed keeps the car-frame x part before it is turned back to world axes.
        this.speed = (int)tmpX;
        this.velocity.x = (int)tmpX;
        this.velocity.y = (int)tmpY;
        this.velocity.rotate(pixelSteerFlip * this.damping);
        // Drag opposes the new velocity in proportion to it: -(v >> 10) * dt * 320.
        tmpX = -((this.velocity.x >> 10) * dt * 320);
        tmpY = -((this.velocity.y >> 10) * dt * 320);
        // Thrust is power times the surface factor over 1024, quartered once the level is done.
        int activeSteer = accelThr * itemMass >> 10;
        if (this.level.levelDone) {
            activeSteer >>= 2;
        }

        int steerX = SineTable.cosScaled(pixelSteerFlip * this.damping, activeSteer * dt) << 10;
        int steerY = SineTable.sinScaled(pixelSteerFlip * this.damping, activeSteer * dt) << 10;
        // Thrust and drag are summed and applied at 1/800 per update.
        int forceX = (int)((long)(steerX / steerFlip) + tmpX);
        int forceY = (int)((long)(steerY / steerFlip) + tmpY);
        int frameDivisor = 800;
        this.velocity.x += forceX / frameDivisor;
        this.velocity.y += forceY / frameDivisor;
        int lastWorldX = this.position.x;
        int lastWorldY = this.position.y;
        this.position.x += this.velocity.x * dt >> 12;
        this.position.y += this.velocity.y * dt >> 12;
        // Bounce velocity: reversed and scaled by (1024 - drag) / 1024. With drag 256, vx 4000
        // becomes -3000.
        int lastVelocityX = -(this.velocity.x * (1024 - gripMul)) >> 10;
        int lastVelocityY = -(this.velocity.y * (1024 - gripMul)) >> 10;
        int posX = this.position.x + (16 << this.tileShift);
        int posY = this.position.y + (16 << this.tileShift);
        // Three checks follow on the point 16 pixels in: negative, within 32 pixels of the world
        // edge, and a wall hit. Any one restores the previous position and applies the bounce
        // velocity.
        if (posX < 0 || posY < 0) {
            this.position.x = lastWorldX;
            this.position.y = lastWorldY;
            this.velocity.x = lastVelocityX;
            this.velocity.y = lastVelocityY;
        }

        if (posX >> this.tileShift >= this.worldWidth - 32 || posY >> this.tileShift >= this.worldHeight - 32) {
            this.position.x = lastWorldX;
            this.position.y = lastWorldY;
            this.velocity.x = lastVelocityX;
            this.velocity.y = lastVelocityY;
        }

        if (this.hitsWall()) {
            this.position.x = lastWorldX;
            this.position.y = lastWorldY;
            this.velocity.x = lastVelocityX;
            this.velocity.y = lastVelocityY;
        }

        // Stored after any reverse negation, so canTurn compares inputs in the same form.
        this.lastInput = this.game.input;
    }
}
