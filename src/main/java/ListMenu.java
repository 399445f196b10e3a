/**
 * A scrolling menu of CheckableItem entries, driven by update once per frame. When not animating,
 * update first fades every item and advances every icon by the frame time. It then acts on state.
 * State 0 reads buffered key codes and either starts a scroll, tells the listener of an enter,
 * steps the current item's label index, or reports a soft key. States 1 and 2 wait on
 * scrollOffset, then move the selection down or up to an item whose selected flag is set, and call
 * setIdle.
 */
public class ListMenu extends ScrollMenu
{

	public ListMenu(FontBase font, MenuListener parent, int x, int y, int w, int h)
	{
		super(font, parent, x, y, w, h);
	}

	public final void selectLast()
	{
		// On an empty list this leaves selected at -1.
		selected = items.size() - 1;
	}

	public final MenuItem addItem()
	{
		// The new item is built with the shared renderer and appended at the end, so callers fill
		// it in through the returned reference.
		MenuItem i = new CheckableItem(renderer);
		items.addElement(i);
		return i;
	}

	public final CheckableItem getItem(int n)
	{
		return (CheckableItem)items.elementAt(n);
	}

	public final CheckableItem getCurrentItem()
	{
		return (CheckableItem)selectedItem();
	}

	public final CheckableItem getLastCheckableItem()
	{
		// Vector.lastElement throws NoSuchElementException when the list is empty.
		return (CheckableItem)items.lastElement();
	}

	public final void update(boolean isAnimating)
	{
		if(!isAnimating)
		{
			int timeElapsed = ScreenBase.game.frameTime;
			for(int i = 0; i < items.size(); i++)
			{
				MenuItem item = (MenuItem)items.elementAt(i);
				item.applyFade(timeElapsed);
			}

			for(int i = 0; i < icons.length; i++)
				if(icons[i] != null)
					icons[i].advance(timeElapsed);

		}
		ScrollMenu scrollMenu;
		switch(state)
		{
		case 0:
			if(!isAnimating)
			{
				// Codes are read from the newest buffered key back to the oldest, and the first
				// one that matches is handled before the loop breaks.
				for(int i = ScreenBase.game.keyCount - 1; i >= 0; i--)
				{
					int inVal = ScreenBase.game.keyBuffer[i];
					if(inVal == 1)
					{
						// only scroll if a selectable item exists before the current one
						boolean canScroll = true;
						// At the top of the list no scroll is possible. Otherwise every item above
						// is scanned for a set selected flag. For example, with selected 3 and
						// items 0 to 2 all clear, nothing scrolls, but the key is still consumed
						// by the break.
						if(canScroll &= selected != 0)
						{
							int iterator = selected - 1;
							canScroll = false;
							while(iterator >= 0) 
							{
								canScroll |= getItem(iterator).selected;
								iterator--;
							}
					
						}
						if(canScroll)
						{
							startScrollUp();
							// Running the state switch again at once starts the new scroll in this
							// frame, with fades skipped so frame time is not applied twice.
							update(true);
							return;
						}
						break;
					}
					if(inVal == 6)
					{
						// only scroll if a selectable item exists after the current one
						boolean canScroll = true;
						if(canScroll &= selected != items.size() - 1)
						{
							int iterator = selected + 1;
							canScroll = false;
							while(iterator < items.size()) 
							{
								canScroll |= getItem(iterator).selected;
								iterator++;
							}
					
						}
						if(canScroll)
						{
							startScrollDown();
							update(true);
							return;
						}
						break;
					}
					if(8 == inVal)
					{
						listener.onScreenEnter(this);
						break;
					}
					// Codes 2 and 5 move the current item's label index by -1 and +1. They only
					// apply while no animation runs and the item has labels.
					if((inVal == 2 || inVal == 5) && !animating && selectedItem().labels.size() > 0)
					{
						selectedItem().index += inVal != 2 ? 1 : -1;
						// Wrapping example: with 3 labels and index 0, code 2 gives -1, and (-1 +
						// 3) % 3 = 2. Without wrap, the index is clamped to the range 0 to 2
						// instead.
						if(wrapEnabled)
							selectedItem().index = (selectedItem().index + selectedItem().labels.size()) % selectedItem().labels.size();
						else
						{
							selectedItem().index = Math.min(selectedItem().labels.size() - 1, selectedItem().index);
							selectedItem().index = Math.max(0, selectedItem().index);
						}
						listener.onScreenAction(this);
						break;
					}
				}

				// The soft key is only checked when no handled key returned earlier.
				if(ScreenBase.game.softKeyPressed)
				{
					listener.onScreenChanged(this);
					return;
				}
			}
			return;

		case 1:
			scrollOffset += ScreenBase.game.frameTime;
			// The move is held back while scrollOffset is under 300, the list is longer than
			// visibleCount, and the selection lies in the middle band of the list.
			if(scrollOffset < 300 && items.size() > visibleCount && items.size() - selected >= visibleCount && selected >= visibleCount - 2)
				return;
			// After stepping once, the selection keeps moving past items whose selected flag is
			// clear.
			if(++selected < items.size())
			{
				int i = selected;
				do
				{
					if(getCurrentItem().selected)
						break;
					if(i >= items.size())
						break;
					selected++;
				} while(++i < items.size());
			}
			scrollMenu = this;
			break;

		case 2:
			scrollOffset += ScreenBase.game.frameTime;
			if(scrollOffset < 300 && items.size() > visibleCount && items.size() - selected >= visibleCount - 1 && selected >= visibleCount - 1)
				return;
			if(--selected >= 0)
			{
				int i = selected;
				do
				{
					if(getCurrentItem().selected)
						break;
					if(i < 0)
						break;
					selected--;
				} while(--i >= 0);
			}
			scrollMenu = this;
			break;

		default:
			return;
		}
		// Both scroll states end here after the selection has moved.
		scrollMenu.setIdle();
	}
}
