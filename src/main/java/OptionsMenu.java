/**
 * Builds the records menu: a title row, a car chooser, a level chooser from 0 to 9, and five
 * record rows for the chosen car and level from game.scoreTable. refreshItems rewrites only the
 * record rows in place, so it relies on buildItems adding them as items 3 to 7. setting and
 * difficulty index the score table and must stay within its 10 levels and codeCount cars.
 */
public final class OptionsMenu extends ListMenu {
    public int setting = 0;     // current car type
    public Game game;
    public int difficulty = 0;

    public OptionsMenu(Game game, FontBase font, MenuListener listener, int x, int y, int w, int h) {
        super(font, listener, x, y, w, h);

        this.game = game;

        buildItems();
    }

    private void buildItems() {
        Sprite preview;

        addItem().text = Strings.menuTitle;
        getLastItem().shifted = true;
        // Eight rows (title, car, level and five records), so the whole list is visible at once.
        visibleCount = 8;
        addItem().text = Strings.vehicleLabel;
        getLastCheckableItem().selected = true;
        selectLast();
        // only the selected car gets an animated preview
        for (int i = 0; i < GameConfig.codes.length; i++) {
            preview = null;
            if (setting == i) {
                preview = new Sprite(GameConfig.codes[i]);
                preview.frameDelay = 100;
                preview.setStartFrame(0);
            }
            // Each car entry is labelled by its index and checked when it matches setting.
            getLastItem().addEntry(String.valueOf(i), preview, null, setting == i);
        }
        addItem().text = Strings.levelLabel;
        getLastCheckableItem().selected = true;
        // Ten level options, 0 to 9, match the score table's first dimension of 10.
        getLastItem().addText(Strings.levelZeroOption, difficulty == 0);
        for (int i = 1; i <= 9; i++) {
            getLastItem().addText(String.valueOf(i), difficulty == i);
        }
        // high score rows; "@" marks an empty slot
        for (int i = 0; i < 5; i++) {
            Preferences p = game.scoreTable.records[difficulty][setting][i];
            if (p.tag.equals("@")) {
                addItem().text = Strings.emptyRecordName;
                getLastItem().addText(Strings.emptyRecordTime, true);
            } else {
                addItem().text = " " + p.tag + " ";
                getLastItem().addText(DataUtils.formatTime(p.timeoutMs), true);
            }
        }
    }

    public final void refreshItems() {
        for (int i = 0; i < 5; i++) {
            Preferences p = game.scoreTable.records[difficulty][setting][i];
            // Record rows sit after the title, car and level items. Each one's label at item.index
            // is replaced.
            MenuItem item = (MenuItem)this.items.elementAt(3 + i);
            if (p.tag.equals("@")) {
                item.text = Strings.emptyRecordName;
                item.labels.setElementAt(Strings.emptyRecordTime, item.index);
            } else {
                item.text = " " + p.tag + " ";
                item.labels.setElementAt(DataUtils.formatTime(p.timeoutMs), item.index);
            }
        }
    }

    public final void release() {
        super.release();
    }
}
