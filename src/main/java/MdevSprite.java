import java.io.DataInputStream;
import java.io.InputStream;

public final class MdevSprite extends AnimationSet {

	public MdevSprite() {

	}

	/**
	 * The reads must follow the file layout: 8-byte tag, version byte 5, bit depth, origin, frame
	 * size, rectangles of four unsigned bytes each, animations, then parts.
	 */
	public MdevSprite(String s) {
		try {
			InputStream is = GfxUtil.openResource(s);
			DataInputStream ds = new DataInputStream(is);
			byte abyte0[] = new byte[8];
			ds.read(abyte0, 0, 8);
			String s2 = new String(abyte0);
			if (!s2.equals("MDEV_SPR"))
				throw new RuntimeException("INVALID MDEV SPRITE");
			int i = ds.read();
			if (i != 5)
				throw new RuntimeException("MDEV SPRITE: INVALID VERSION");
			int bitDepth = ds.readUnsignedByte();
			originX = ds.readShort();
			originY = ds.readShort();
			frameWidth = ds.readShort();
			frameHeight = ds.readShort();
			rectCount = ds.readShort();
			frameRects = new int[rectCount * 4];
			for (int l = 0; l < rectCount; l++) {
				frameRects[l * 4 + 0] = ds.readUnsignedByte();
				frameRects[l * 4 + 1] = ds.readUnsignedByte();
				frameRects[l * 4 + 2] = ds.readUnsignedByte();
				frameRects[l * 4 + 3] = ds.readUnsignedByte();
			}

			readAnimations(ds);
			partCount = ds.readShort();
			parts = new SpriteFrames[partCount];
			for (int i1 = 0; i1 < partCount; i1++)
				parts[i1] = new SpriteFrames(bitDepth, rectCount, ds);

			ds.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println((new StringBuffer()).append(
					"ERROR LOADING SPRITE ").append(s).toString());
			System.out.println(ex.getMessage());
		}
	}

	public final void release() {
		super.release();
		// parts must have been loaded, or this loop fails.
		for (int i = 0; i < parts.length; i++) {
			parts[i].release();
			parts[i] = null;
		}

		parts = null;
	}

}
