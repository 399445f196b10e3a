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

public final void readAnimations(DataInputStream in) throws IOException {
		animCount = in.readShort();
		frames = new Vector[animCount];
		frameNames = new String[animCount];
		frameFlags = new int[animCount];
		frameSpeeds = new int[animCount];
		char c = 1;
		StringBuffer buffer = new StringBuffer();
		for (int anim = 0; anim < animCount; anim++) {
			buffer.setLength(0);
			// names are zero-terminated
			while ((c = (char) in.read()) != '\u0000')
				buffer.append(c);
			frameNames[anim] = buffer.toString();
			frames[anim] = new Vector();
			int length = in.read();
			frameSpeeds[anim] = in.read();
			frameFlags[anim] = in.read();
			for (int i = 0; i < length; i++) {
				frames[anim].addElement(new Integer(in.read()));
			}
		}

	}
public final void playAnimation(AnimationState state, String name) {
		for (int anim = 0; anim < animCount; anim++) {
			if (!frameNames[anim].equals(name))
				continue;
			state.clearFrames();
			for (int i = 0; i < frames[anim].size(); i++) {
				state.addFrame((Integer) frames[anim].elementAt(i));
			}
			state.flags = frameFlags[anim];
			state.setSpeed(frameSpeeds[anim]);
			return;
		}
		throw new RuntimeException("Animation not found -" + name);

	}

}
