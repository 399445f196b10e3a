/**
 * A scroll menu filled at construction with three enabled items, the top, middle and bottom HUD
 * panel strings, showing all three rows at once.
 */
public final class HudPanel extends ScrollMenu {

	public HudPanel(FontBase font, MenuListener listener, int x, int y, int width, int height) {
		super(font, listener, x, y, width, height);
		configure();
	}

	private void configure() {
		addItem().text = Strings.hudPanelTopItem;
		getLastItem().enabled = true;
		addItem().text = Strings.hudPanelMiddleItem;
		getLastItem().enabled = true;
		addItem().text = Strings.hudPanelBottomItem;
		getLastItem().enabled = true;
		visibleCount = 3;
	}
}
