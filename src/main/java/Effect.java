/*
 * Plays a short timed burst drawn as two 16×16 cells from a sprite sheet, one on each side of the
 * owning car. start fixes the sheet row and the side offset from the car's steering, update steps
 * the sheet column on a timer and reports the call on which the burst ends, and paint draws both
 * cells until then. The cells are placed relative to where the car was when start ran. The effect
 * stays finished and is not drawn until start is called.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Effect extends ScreenBase {
	public long nextTime;
	public int interval;
	public int shotCount;
	public Image sprite;
	public Vector2 pos;
	public int size;
	public int maxShots;
	public Game currentGame;
	public CarActor owner;
	public int frame;
	public Vector2 offset;
	public int centerOffset;
	public boolean finished;

	public final void releaseRefs() {
		sprite = null;
		pos = null;
		currentGame = null;
		owner = null;
		offset = null;
	}

	public Effect(CarActor carActor, Image image) {
			currentGame = carActor.level.currentGame;
			owner = carActor;
			sprite = image;
			size = 16;
			maxShots = 5;
			offset = new Vector2();
			pos = new Vector2();
			shotCount = 0;
			nextTime = 0L;
			interval = 1000;
			finished = true;
			// Subtraction binds before the shift, so this is (32 - 16) >> 1 = 8.
			centerOffset = 32 - size >> 1;
		

	}
	public final void start(int frame) {
		this.frame = frame;
		this.pos.copyFrom(this.owner.position);
		this.offset.x = 9 << ScreenBase.game.scaleShift;
		this.offset.y = 0;
		this.offset.z = 0;
		this.offset.w = 0;
		// The side offset of 9, scaled up by scaleShift, is rotated by an angle taken from steer
		// times damping.
		this.offset.rotate(2048 - this.owner.steer * this.owner.damping);
		this.shotCount = 0;
		this.nextTime = 0L;

		this.interval = 233;
		this.finished = false;
	}

	public final boolean update() {

			// nextTime is 0 after start, so the first update counts a step at once; with interval
			// 233 the fifth counted step ends the burst, after columns 0 to 4 have been shown.
			if (this.currentGame.currentTime < this.nextTime) {
				return false;
			}
			this.shotCount += 1;
			this.nextTime = this.currentGame.currentTime + this.interval;
			if (this.shotCount == this.maxShots) {
				this.shotCount = 0;
				this.finished = true;
				return true;
			}
		
		return false;
	}
	
	private void drawAt(Graphics graphics, int x, int y, int offsetX, int offsetY) {
		int dx, dy;
		int fx, fy;
		int cx, cy;
		int sx, sy;

		// Offsets are kept shifted left by 10, so the shift turns the distance from the car into
		// pixels.
		dx = (this.pos.x - this.owner.position.x + offsetX) >> 10;
		dy = (this.pos.y - this.owner.position.y + offsetY) >> 10;
		fx = dx + this.centerOffset;
		fy = dy + this.centerOffset;
		sx = this.shotCount << 4;
		sy = this.frame << 4;
		cx = x + fx;
		cy = y + fy;
		// The 16×16 clip plus shifting the image by the column (shotCount) and row (frame) shows
		// one cell; anchor 20 is TOP | LEFT.
		graphics.setClip(cx, cy, 0x10, 0x10);
		graphics.drawImage(this.sprite, cx - sx, cy - sy, 20);
	}
	
	public final void paint(Graphics graphics, int x, int y) {

		if (this.finished) {
			return;
		}
		
		// drawn mirrored on both sides of the owner
		drawAt(graphics, x, y, this.offset.x, this.offset.y);
		drawAt(graphics, x, y, -this.offset.x, -this.offset.y);

		// drawAt leaves a 16×16 clip set, so the full clip is restored here.
		ScreenBase.game.resetClip(graphics);

	}
}
