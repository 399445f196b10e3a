import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

    @Test
    public void scrollingTextsFinishOnceTheyLeaveTheScreen()
    {
        final Phone phone = new Phone();
        phone.toTitleMenu();
        // the loop stops, so each call below moves the text by one 50 ms frame
        phone.game.pauseApp();
        Phone.pause(200);
        phone.game.frameTime = 50;
        final FontBase font = phone.game.textStyle;

        // type 2 scrolls across, type 3 down or up; the sign of the speed picks the way
        final ScrollingText right = new ScrollingText(phone.game);
        right.start("Checkpoint 1", font, 100, 0, 2);
        assertTrue(finishes(right));
        assertTrue(right.posX / 1024 > phone.game.screenWidth);

        final ScrollingText down = new ScrollingText(phone.game);
        down.start("Checkpoint 1", font, 0, 100, 3);
        assertEquals(-font.getHeight() * 1024, down.posY);
        assertTrue(finishes(down));

        final ScrollingText up = new ScrollingText(phone.game);
        up.start("Checkpoint 1", font, 0, -100, 3);
        assertTrue(finishes(up));
        assertTrue(up.posY < 0);
    }

    private static boolean finishes(ScrollingText text)
    {
        for (int frame = 0; frame < 1000; frame++)
            if (text.isFinished())
                return true;
        return false;
    }
}
