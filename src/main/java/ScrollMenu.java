import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A list of rows in a panel. state 0 is idle; 1 and 2 move the selection down and up, waiting
 * 300 ms while the view scrolls; 3 is the transition that startTransition begins, which blinks
 * the selected row for 300 ms and then calls the listener's onScreenExit. Every row of a plain
 * ScrollMenu can be selected; ListMenu has its own rules.
 */
public class ScrollMenu
{
    public Vector items = new Vector();
    public int selected, selectedIndex, state, visibleCount, scrollOffset;
    public int x, y, width, height;
    public FontBase renderer;
    public MenuListener listener;
    // icons of the menu itself, animated with the rows' own
    public AnimationState[] icons = new AnimationState[0];
    // animating stops left and right
    public boolean animating, wrapEnabled = true;

    public ScrollMenu(FontBase font, MenuListener listener, int x, int y, int width, int height)
    {
        this.renderer = font;
        this.listener = listener;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        visibleCount = height / font.getHeight();
    }

    public MenuItem addItem()
    {
        final MenuItem item = new MenuItem(renderer);
        items.addElement(item);
        return item;
    }

    public final MenuItem getLastItem()
    {
        return (MenuItem) items.lastElement();
    }

    public final MenuItem selectedItem()
    {
        return (MenuItem) items.elementAt(selected);
    }

    public final void startScrollUp()
    {
        state = 2;
        scrollOffset = 0;
    }

    public final void startScrollDown()
    {
        state = 1;
        scrollOffset = 0;
    }

    public final void startTransition()
    {
        state = 3;
        scrollOffset = 0;
    }

    public final void setIdle()
    {
        state = 0;
        scrollOffset = 0;
    }

    /**
     * Once a frame.
     */
    public final void tick()
    {
        update(false);
    }

    public void update(boolean isAnimating)
    {
        final DataUtils game = ScreenBase.game;

        if (!isAnimating)
        {
            for (int i = 0; i < items.size(); i++)
                ((MenuItem) items.elementAt(i)).applyFade(game.frameTime);

            for (int i = 0; i < icons.length; i++)
                if (icons[i] != null)
                    icons[i].advance(game.frameTime);
        }

        switch (state)
        {
        case 0:
            if (isAnimating)
                return;

            // the newest key counts, one action a frame
            for (int i = game.keyCount - 1; i >= 0; i--)
            {
                final int key = game.keyBuffer[i];

                if (key == Canvas.UP || key == Canvas.DOWN)
                {
                    if (key == Canvas.UP ? selected > 0 : selected < items.size() - 1)
                    {
                        if (key == Canvas.UP)
                            startScrollUp();
                        else
                            startScrollDown();
                        update(true);
                        return;
                    }
                    break;
                }
                if (key == Canvas.FIRE)
                {
                    listener.onScreenEnter(this);
                    break;
                }
                final MenuItem item = selectedItem();
                final int count = item.labels.size();
                if ((key == Canvas.LEFT || key == Canvas.RIGHT) && !animating && count > 0)
                {
                    item.index += key == Canvas.LEFT ? -1 : 1;
                    item.index = wrapEnabled ? (item.index + count) % count : Math.max(0, Math.min(count - 1, item.index));
                    listener.onScreenAction(this);
                    break;
                }
            }

            if (game.softKeyPressed)
                listener.onScreenChanged(this);
            return;

        case 1:
        case 2:
            final int next = state == 1 ? selected + 1 : selected - 1;
            scrollOffset += game.frameTime;
            if (scrollOffset < 300 && firstVisible(next) != firstVisible(selected))
                return;
            selected = next;
            setIdle();
            return;

        case 3:
            scrollOffset += game.frameTime;
            if (scrollOffset < 300)
                return;
            setIdle();
            listener.onScreenExit(this);
        }
    }

    /**
     * The first row in view: the view keeps a row below the selection while the list goes on.
     */
    private int firstVisible(int selection)
    {
        final int first = Math.min(selection - visibleCount + 2, items.size() - visibleCount);
        return first < 0 ? 0 : first;
    }

    public void paint(Graphics g)
    {
        final int rowHeight = height / visibleCount;
        final int first = firstVisible(selected);

        ScaledImageCache.getInstance().drawScaled(g, x, y, width, height);

        for (int row = 0; row < visibleCount && first + row < items.size(); row++)
        {
            final MenuItem item = (MenuItem) items.elementAt(first + row);
            final int rowY = y + row * rowHeight;
            String text = item.text;

            // the selected row is marked, and blinks during the transition
            if (first + row == selected && (state != 3 || scrollOffset / 100 % 2 == 0))
            {
                g.setColor(GfxUtil.COLOR_YELLOW);
                g.fillRect(x + 3, rowY + 1, width - 6, rowHeight - 2);
            }

            if (item.labels.size() > 0)
            {
                text = text + "  " + item.getText();

                final AnimationState icon = (AnimationState) item.icons.elementAt(item.index);
                if (icon != null)
                    icon.draw(g, x + width - icon.width - 4, rowY + (rowHeight - icon.height) / 2);
            }

            item.font.drawString(g, text, item.shifted ? x + (width - item.font.stringWidth(text)) / 2 : x + 6,
                            rowY + (rowHeight - item.font.getHeight()) / 2);
        }
    }

    /**
     * Frees the rows and their icons; a second call finds nothing left.
     */
    public void release()
    {
        for (int i = 0; i < items.size(); i++)
        {
            final Vector rowIcons = ((MenuItem) items.elementAt(i)).icons;
            for (int j = 0; j < rowIcons.size(); j++)
                if (rowIcons.elementAt(j) != null)
                    ((AnimationState) rowIcons.elementAt(j)).release();
        }

        items.removeAllElements();
    }
}
