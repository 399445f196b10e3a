/*
 * Loads a sprite's frames from a stream. First comes a table giving each frame an image index and
 * x and y offsets, one byte each. Then come a buffer size, an image count and the images. In
 * format 0 the images are palette-compressed pixels. In format 1 they are encoded image bytes.
 * Frames can share one image through their indices. Each decoded image advances the loading
 * progress. release drops all references.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class SpriteFrames extends ScreenBase
{	
	public Image[] frames;
	public int[] 	frameOffsetX;
	public int[] 	frameOffsetY;
	
	public SpriteFrames()
	{
	}
	
	public SpriteFrames(int format, int frameCount, DataInputStream stream) throws IOException
	{

		int palette[] = null;
		int widths[] = null;
		int heights[] = null;
		frameOffsetX = new int[frameCount];
		frameOffsetY = new int[frameCount];
		int imageIndices[] = new int[frameCount];
		for(int f = 0; f < frameCount; f++)
		{
			// read returns an unsigned byte from 0 to 255, or -1 at end of stream.
			imageIndices[f] = stream.read();
			frameOffsetX[f] = stream.read();
			frameOffsetY[f] = stream.read();
		}

		if(format == 0)
			palette = GfxUtil.readPalette(stream);
		// One buffer of this size is reused for every image, so it must hold the largest image's
		// pixels or bytes.
		int bufferSize = stream.readUnsignedShort();
		int imageCount = stream.readShort();
		Image images[] = new Image[imageCount];
		if(format == 0)
		{
			widths = new int[imageCount];
			heights = new int[imageCount];
			for(int n = 0; n < imageCount; n++)
			{
				int width = stream.read();
				int height = stream.read();
				widths[n] = width;
				heights[n] = height;
			}

		}
		switch(format)
		{
		case 0: 
			int pixels[] = new int[bufferSize];
			for(int n = 0; n < imageCount; n++)
			{
				int width = widths[n];
				int height = heights[n];
				GfxUtil.readCompressed(stream, width, height, pixels, palette);
				images[n] = GfxUtil.createImage(pixels, width, height);
				ScreenBase.game.advanceLoading();
			}

			break;

		case 1: 
			byte data[] = new byte[bufferSize];
			for(int n = 0; n < imageCount; n++)
			{
				int length = stream.readInt();
				for(int b = 0; b < length; b++)
					data[b] = stream.readByte();

				// Image.createImage decodes a standard encoded image, such as PNG, from the first
				// length bytes.
				images[n] = Image.createImage(data, 0, length);
				ScreenBase.game.advanceLoading();
			}

			break;
		}
		// Any format other than 0 or 1 leaves every image null, so all frames come out null.
		frames = new Image[frameCount];
		for(int f = 0; f < frameCount; f++)
		{
			int index = imageIndices[f];
			frames[f] = images[index];
		}

	}

	public final void release()
	{
		frameOffsetX = null;
		frameOffsetY = null;
		// Clearing each entry before dropping the array lets the images be collected even if
		// another reference to the array remains.
		for(int i = 0; i < frames.length; i++)
			frames[i] = null;

		frames = null;
	}

}
