import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class AnimationSet extends ScreenBase {
  public Vector[] frames;
  public int[] frameFlags;
  public int[] frameSpeeds;
  public String[] frameNames;
  public int originY;
  public int originX;
  public int rectCount;
  public int animCount;
  public int frameWidth;
  public int frameHeight;
  public SpriteFrames[] parts;
  public int partCount;
  public int[] frameRects = null;


public  void release() {
		int i = 0;
		for (i = 0; i < frames.length; i++) {
			frames[i].removeAllElements();
			frames[i] = null;
		}
		frames = null;
		frameFlags = null;
		frameSpeeds = null;
		for (i = 0; i < frameNames.length; i++) {
			frameNames[i] = null;
		}
		frameNames = null;
		frameRects = null;

	}

public final void readAnimations(DataInputStream ds2) throws IOException {
		animCount = ds2.readShort();
		frames = new Vector[animCount];
		frameNames = new String[animCount];
		frameFlags = new int[animCount];
		frameSpeeds = new int[animCount];
		char c = 1;
		StringBuffer buffer = new StringBuffer();
		for (int i2 = 0; i2 < animCount; i2++) {
			buffer.setLength(0);
			// names are zero-terminated
			while ((c = (char) ds2.read()) != '\u0000')
				buffer.append(c);
			String s = buffer.toString();
			frameNames[i2] = s;
			frames[i2] = new Vector();
			int j2 = ds2.read();
			frameSpeeds[i2] = ds2.read();
			frameFlags[i2] = ds2.read();
			for (int k2 = 0; k2 < j2; k2++) {
				int frame = ds2.read();
				Integer frameInt = new Integer(frame);
				frames[i2].addElement(frameInt);
			}
		}

	}
public final void playAnimation(AnimationState animstate, String name) {
		for (int i2 = 0; i2 < animCount; i2++) {
			if (!frameNames[i2].equals(name))
				continue;
			animstate.clearFrames();
			for (int j2 = 0; j2 < frames[i2].size(); j2++) {
				Integer frameInt = (Integer) frames[i2].elementAt(j2);
				animstate.addFrame(frameInt);
			}
			animstate.flags = frameFlags[i2];
			animstate.setSpeed(frameSpeeds[i2]);
			return;
		}
		throw new RuntimeException("Animation not found -" + name);

	}

}
