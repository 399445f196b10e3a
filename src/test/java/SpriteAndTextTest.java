import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SpriteAndTextTest
{
    @Test
    public void spritesAndTextsAreReadFromTheShippedFiles()
    {
        final Phone phone = new Phone();
        phone.toTitleMenu();

        // a car: format 0, sixteen steering frames; its middle pixel is its palette's body colour
        final Sprite car = new Sprite("41");
        assertEquals(16, car.frameCount);
        assertEquals(32, car.width);
        final int[] pixel = new int[1];
        car.set.parts[0].frames[0].getRGB(pixel, 0, 1, 16, 16, 1, 1);
        assertEquals(0xFFE02020, pixel[0]);
        car.set.parts[0].frames[0].getRGB(pixel, 0, 1, 0, 0, 1, 1);
        assertEquals(0, pixel[0] >>> 24);

        // format 1: countdown, speed bar and hints
        assertEquals(4, new Sprite("35").frameCount);
        assertEquals(8, new Sprite("47").frameCount);
        assertEquals(7, new Sprite("33").frameCount);

        // the race intro: '|' breaks lines, '^' starts the second page
        final TextPage[] pages = TextWrapper.wrapText(GfxUtil.readText("40"), '|', '^', phone.game.textStyle, 170);
        assertEquals(2, pages.length);
        assertEquals(3, pages[0].lineCount);
        assertEquals("Left and right steer.", pages[1].lines[0].text);

        // an empty text is one page without lines; a letter above code 255 is part of a word
        assertEquals(0, TextWrapper.wrapText("", '|', '^', phone.game.textStyle, 170)[0].lineCount);
        assertEquals("Lap \u2014 1", TextWrapper.wrapText("Lap \u2014 1", '|', '^', phone.game.textStyle, 170)[0].lines[0].text);
    }
}
