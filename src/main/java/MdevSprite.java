/*
 * Loads a sprite from a binary resource into the fields inherited from AnimationSet. The stream is
 * read in a fixed order, with every multi-byte number a big-endian signed short: an eight-byte
 * tag, a version byte that must be 5, a bit depth, the origin, the frame size, a rectangle table,
 * the animation table through readAnimations, and then a count of parts, each parsed by
 * SpriteFrames. Any exception is caught and printed, which leaves the sprite filled only up to
 * where reading stopped.
 */
import java.io.DataInputStream;
import java.io.InputStream;

public final class MdevSprite extends AnimationSet {

	/**
	 * Leaves every field at its default; nothing is loaded.
	 */
	public MdevSprite() {

	}

	public MdevSprite(String resource) {
		try {
			InputStream is = GfxUtil.openResource(resource);
			DataInputStream ds = new DataInputStream(is);
			byte tag[] = new byte[8];
			ds.read(tag, 0, 8);
			if (!new String(tag).equals("MDEV_SPR"))
				throw new RuntimeException("INVALID MDEV SPRITE");
			int version = ds.read();
			if (version != 5)
				throw new RuntimeException("MDEV SPRITE: INVALID VERSION");
			int bitDepth = ds.readUnsignedByte();
			originX = ds.readShort();
			originY = ds.readShort();
			frameWidth = ds.readShort();
			frameHeight = ds.readShort();
			rectCount = ds.readShort();
			// Four unsigned bytes per rectangle, stored flat: rectangle r takes indices 4r to 4r +
			// 3.
			frameRects = new int[rectCount * 4];
			for (int rect = 0; rect < rectCount; rect++) {
				frameRects[rect * 4 + 0] = ds.readUnsignedByte();
				frameRects[rect * 4 + 1] = ds.readUnsignedByte();
				frameRects[rect * 4 + 2] = ds.readUnsignedByte();
				frameRects[rect * 4 + 3] = ds.readUnsignedByte();
			}

			readAnimations(ds);
			partCount = ds.readShort();
			parts = new SpriteFrames[partCount];
			for (int part = 0; part < partCount; part++)
				parts[part] = new SpriteFrames(bitDepth, rectCount, ds);

			ds.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println((new StringBuffer()).append(
					"ERROR LOADING SPRITE ").append(resource).toString());
			System.out.println(ex.getMessage());
		}
	}

	/**
	 * The parent frees the animation tables first; parts must have been loaded, since each entry
	 * is released and then dropped.
	 */
	public final void release() {
		super.release();
		for (int i = 0; i < parts.length; i++) {
			parts[i].release();
			parts[i] = null;
		}

		parts = null;
	}

}
