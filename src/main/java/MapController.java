/*
 * Runs the main menu flow: start() builds the fonts, stat labels and seven menu objects, calling
 * game.stepLoading() after each heavy step so the game's loading bar advances. Each frame,
 * update() ticks either the open name text box or the current menu. The menus call back through
 * onScreenEnter, onScreenExit, onScreenAction and onScreenChanged, which switch `current`, copy
 * choices into the shared game fields and raise the goNewGame or goResumeGame flags. On the next
 * update those flags write the chosen car and map into the game, start the round and release
 * everything through clearAll(). start() must run before update() or render(), because every menu
 * field is null until then.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// -----------------------------------------------------------------------------------------------

public final class MapController extends Screen
        implements MenuListener
{
    // -------------------------------------------------------------------------------------------

    // variaveis de visualizacao
    public FontBase font;
    /**
     * Created in start() in yellow and white; both are used only by the name text box opened from
     * the settings menu.
     */
    public FontRenderer titleFont, smallFont;

    /**
     * menuBackground is the source image for the stats panel; menuOverlay is scaled from it on the
     * first render and then reused; backImage is the full-screen picture that render draws first
     * and safeLoadBackground replaces.
     */
    public Image menuBackground, menuOverlay = null, backImage = null;

    //controles de menu
    public TitleMenu menuScreen;

    /**
     * Each menu is built in start() from a GameConfig rectangle scaled through GfxUtil, and gets
     * this object as its listener.
     */
    public DigitSettingsMenu mapMenu;
    public MainMenu carMenu;
    public OptionsMenu shopScreen;
    public NumberedMenu dialog;
    public HudPanel resultScreen;

    /**
     * The only menu that receives tick() and paint(); the callbacks below change it to move
     * between menus.
     */
    public ScrollMenu current;

    /**
     * Cast from ScreenBase.game when the object is created, so the running game must be a Game.
     */
    public Game game = (Game) ScreenBase.game;

    // variaveis de controle de troca de menu
    public boolean goNewGame = false, goResumeGame = false, backFromLevel = false, paused = false;

    // caixa de texto aberta para editar o valor do menu de configuracoes
    public FramedTextBox nameInput;

    // -------------------------------------------------------------------------------------------

    public GradientPanel cursor;

    /**
     * Labels for the three stat bars in the car menu, with their pixel widths measured once in
     * start() so render can right-align them.
     */
    public String[] menuLabel = new String[3];
    public int[] menuLabelWidth = new int[3];
    public int menuLabelWidthMax;

    // -------------------------------------------------------------------------------------------

    private void logState(String label)
    {
        // Prints to the console only; it changes no state.
        System.out.println("------");
        System.out.println(label);
        System.out.println("------");

        System.out.println("curMap = " + game.curMap);
        System.out.println("curCMap = " + game.curCMap);
        System.out.println("curCCar = " + game.curCar);
    }

    // -------------------------------------------------------------------------------------------

    private void clear()
    {
        // Releases four menus but keeps dialog and resultScreen, because callers switch to dialog
        // just before calling this.
        mapMenu.release();
        menuScreen.release();
        carMenu.release();
        shopScreen.release();

        backImage = null;

        // Asks the VM to collect the released menu data before the level background is loaded on
        // the next update.
        System.gc();
    }

    // -------------------------------------------------------------------------------------------

    public final void clearAll()
    {
        // limpeza de itens de tela para liberar na memoria a alocacao inicial
        current = null;
        // Runs once a round is launched from update(). Afterwards every menu field is null, so
        // start() must run again before this controller is used.
        font = titleFont = smallFont = null;

        menuBackground = null;
        menuOverlay = null;
        menuLabel = null;
        menuLabelWidth = null;

        mapMenu.release();
        menuScreen.release();
        carMenu.release();
        shopScreen.release();
        dialog.release();
        resultScreen.release();

        backImage = null;

        cursor = null;
        menuScreen = null;
        mapMenu = null;
        carMenu = null;
        shopScreen = null;
        dialog = null;
        resultScreen = null;
    }

    // -------------------------------------------------------------------------------------------

    public final void paint(Graphics g)
    {
        // Delegates to the game's loading paint, which shows the progress bar while start() is
        // running.
        game.paint(g);
    }

    // -------------------------------------------------------------------------------------------

    final public void resetColors()
    {
        // Sets the shared game.textStyle back to black after About or Help have made it white.
        game.textStyle.color = GfxUtil.COLOR_BLACK;
    }

    // -------------------------------------------------------------------------------------------

    public final void start()
    {
        // Opens the loading progress; the eight stepLoading() calls below advance it.
        game.startLoading(64);

        menuBackground = GfxUtil.loadImage("1");

        // The same object as game.textStyle, so any color set on font also shows up wherever the
        // game's text style is used.
        font = game.textStyle;
        nameInput = null;

        titleFont = new FontRenderer();
        titleFont.color = GfxUtil.COLOR_YELLOW;

        smallFont = new FontRenderer();
        smallFont.color = GfxUtil.COLOR_WHITE;

        font.color = GfxUtil.COLOR_BLACK;

        // The arrays are rebuilt here because clearAll() sets them to null, so start() can run
        // again after a round.
        menuLabel = new String[3];
        menuLabelWidth = new int[3];
        menuLabel[0] = Strings.DISTANCE_LABEL;
        menuLabel[1] = Strings.SPEED_LABEL;
        menuLabel[2] = Strings.SPAWNERS_LABEL;

        // Keeps the widest label; for example, widths 40, 32 and 50 leave 50.
        menuLabelWidthMax = 0;
        for (int i = 0; i < 3; ++i)
        {
            menuLabelWidth[i] = font.stringWidth(menuLabel[i]);
            if (menuLabelWidth[i] > menuLabelWidthMax)
            {
                menuLabelWidthMax = menuLabelWidth[i];
            }
        }

        // definicao de fundo de menu
        safeLoadBackground("27");

        game.stepLoading();

        //barra de comportamento
        cursor = new GradientPanel(Strings.CURSOR_TITLE, font, GfxUtil.scaleWidth(GameConfig.bannerRect.z), -18, -18, GfxUtil.COLOR_BROWN);

        // The banner sits at the scaled bannerRect position; advancePage(0) starts it on its first
        // page, and render then keeps the page in step with menuScreen.scrollOffset.
        cursor.setPosition(GfxUtil.scaleWidth(GameConfig.bannerRect.x),
                        GfxUtil.scaleHeight(GameConfig.bannerRect.y));

        cursor.setAnchor(36);
        cursor.advancePage(0);

        menuScreen = new TitleMenu(font, this, GfxUtil.scaleWidth(GameConfig.menuRect.x),
                        GfxUtil.scaleHeight(GameConfig.menuRect.y),
                        GfxUtil.scaleWidth(GameConfig.menuRect.z),
                        GfxUtil.scaleHeight(GameConfig.menuRect.w));

        game.stepLoading();

        // The car menu, settings menu and options menu also take the game, unlike the title,
        // result and level menus.
        carMenu = new MainMenu(game, font, this,
                        GfxUtil.scaleWidth(GameConfig.buttonRect.x),
                        GfxUtil.scaleHeight(GameConfig.buttonRect.y),
                        GfxUtil.scaleWidth(GameConfig.buttonRect.z),
                        GfxUtil.scaleHeight(GameConfig.buttonRect.w));

        game.stepLoading();

        mapMenu = new DigitSettingsMenu(game, font, this,
                        GfxUtil.scaleWidth(GameConfig.hudRect.x),
                        GfxUtil.scaleHeight(GameConfig.hudRect.y),
                        GfxUtil.scaleWidth(GameConfig.hudRect.z),
                        GfxUtil.scaleHeight(GameConfig.hudRect.w));

        game.stepLoading();

        resultScreen = new HudPanel(font, this,
                        GfxUtil.scaleWidth(GameConfig.panelRect.x),
                        GfxUtil.scaleHeight(GameConfig.panelRect.y),
                        GfxUtil.scaleWidth(GameConfig.panelRect.z),
                        GfxUtil.scaleHeight(GameConfig.panelRect.w));

        game.stepLoading();

        shopScreen = new OptionsMenu(game, font, this,
                        GfxUtil.scaleWidth(GameConfig.screenRect.x),
                        GfxUtil.scaleHeight(GameConfig.screenRect.y),
                        GfxUtil.scaleWidth(GameConfig.screenRect.z),
                        GfxUtil.scaleHeight(GameConfig.screenRect.w));

        game.stepLoading();

        // menu de mapas nivel
        dialog = new NumberedMenu(font, this,
                        GfxUtil.scaleWidth(GameConfig.dialogRect.x),
                        GfxUtil.scaleHeight(GameConfig.dialogRect.y),
                        GfxUtil.scaleWidth(GameConfig.dialogRect.z),
                        GfxUtil.scaleHeight(GameConfig.dialogRect.w));

        game.stepLoading();

        // The title menu is the first one shown.
        current = menuScreen;

        // limita o valor a 4 caracteres
        if (mapMenu.value.length() > 4)
        {
            // Keeps at most four characters, the same count passed to the name text box; for
            // example, "ABCDEF" becomes "ABCD".
            mapMenu.value = mapMenu.value.substring(0, 4);
        }

        game.stepLoading();
    }

    // -------------------------------------------------------------------------------------------

    public final void update(int delta)
    {
        // While a name text box is open it alone is updated, so the menus stay frozen until
        // showMessage closes it.
        if (nameInput != null)
            // texto para o jogo de scores
            nameInput.update(delta);
        else
        {
            // Ticking may run the listener callbacks, which set the flags that are handled below
            // in the same frame.
            current.tick();

            // Set when switching to the level menu. clear() has already released the other menus,
            // so the background for the chosen level loads here.
            if (backFromLevel)
            {
                // map's level menu parameters
                safeLoadBackground(Paths.backgrounds[dialog.lastIndex]);
                backFromLevel = false;
            }
            // Launches a round. A new game copies the selected car and level; a resume keeps the
            // game's current values.
            if (goNewGame || goResumeGame)
            {
                logState("goNewGame || goResumeGame");
                if (goNewGame)
                {
                    // controle de parametros do jogo
                    game.raceCar = carMenu.selectedIndex;
                    // Quick play uses the level picked in the dialog; the campaign replaces it
                    // with its own progress, curCMap.
                    game.curMap = dialog.lastIndex;

                    if (menuScreen.campaign)
                    {
                        game.curMap = game.curCMap;
                    }
                }
                game.gameState.roundStarted = menuScreen.campaign;
                game.gameState.startRound();
                game.gameState.goNext();
                // The flags are cleared before clearAll() so the round is not launched again, and
                // clearAll() then drops every menu.
                goNewGame = goResumeGame = false;
                this.clearAll();
            }
        }
    }

    // -------------------------------------------------------------------------------------------

    public final void render(Graphics g)
    {
        //limpando a tela...
        g.setColor(0);

        // The screen is clipped and filled black before the background is drawn at the top-left
        // (anchor 20 is TOP | LEFT).
        Screen.setClipToScreen(g);

        g.fillRect(0, 0, ScreenBase.game.width, ScreenBase.game.height);

        g.drawImage(backImage, 0, 0, 20);

        // drawing menu
        if (nameInput == null)
            current.paint(g);
        else
            nameInput.drawScaled(g);

        //barra de comportamento
        if (current == menuScreen)
        {
            // The banner page follows the title menu's scroll offset, so it changes as the menu
            // scrolls.
            cursor.advancePage(menuScreen.scrollOffset);
            cursor.drawScaled(g);
        }

        // The stats panel shows only while the car menu is at scroll offset 0.
        if (current == carMenu && carMenu.scrollOffset == 0)
        {
            // The selected item's index picks a GameConfig.stages entry; its drag, speed and grip
            // become the px, ax and hp bar values.
            int driver = carMenu.selectedItem().index;
            StageParam curSelect = GameConfig.stages[driver];

            int px = curSelect.drag;
            int ax = curSelect.speed;
            int hp = curSelect.grip;

            // The panel is as wide as the widest label plus 45; a widest label of 50 gives 95.
            int dialogWidth = menuLabelWidthMax + 5 + 20 * 2;
            int dialogHeight = GfxUtil.scaleHeight(350);

            // Centres the panel horizontally: if screenWidth is 176 and the width is 95, dialogX
            // is 40. The panel top is placed at the scaled height value itself.
            int dialogX = (screenWidth - dialogWidth) / 2;
            int dialogY = dialogHeight;
            int dialogPos;

            dialogPos = dialogY + 8;

            if (menuOverlay == null)
            {
                // Built once at the width from the first render and a fixed height of 61, then
                // cached.
                menuOverlay = ImageTiler.scaleNineSlice(dialogWidth, 61, menuBackground);
            }
            g.drawImage(menuOverlay, dialogX, dialogY, 20);

            // dialogWidth now becomes the x of the bar column, the panel's midpoint: 95 / 2 = 47,
            // plus 40, gives 87.
            dialogWidth /= 2;
            dialogWidth += dialogX;
            for (int i = 0; i < 3; ++i)
            {
                // Each label ends one pixel left of the bar column (-5 + 4), and rows are 15
                // pixels apart.
                font.drawString(g, menuLabel[i], dialogWidth - menuLabelWidth[i] - 5 + 4, dialogPos + 15 * i);
            }

            // Bars are 40 by 10 at rows 0, 15 and 30 below dialogPos, in line with the labels.
            // Each value is drawn against its own maximum: 250, 2300 and 1000.
            ScreenBase.game.drawStatBar(g, dialogWidth, dialogPos, 40, 10, px, 250,
                        GfxUtil.COLOR_BLACK,
                        GfxUtil.COLOR_GRAY,
                        GfxUtil.COLOR_YELLOW,
                        GfxUtil.COLOR_RED);

            ScreenBase.game.drawStatBar(g, dialogWidth, dialogPos + 10 + 5, 40, 10, ax, 2300,
                        GfxUtil.COLOR_BLACK,
                        GfxUtil.COLOR_GRAY,
                        GfxUtil.COLOR_YELLOW,
                        GfxUtil.COLOR_RED);

            ScreenBase.game.drawStatBar(g, dialogWidth, dialogPos + 30, 40, 10, hp, 1000,
                        GfxUtil.COLOR_BLACK,
                        GfxUtil.COLOR_GRAY,
                        GfxUtil.COLOR_YELLOW,
                        GfxUtil.COLOR_RED);
        }
    }

    // -------------------------------------------------------------------------------------------

    private void setNewGame()
    {
        // The two launch flags are always set as a pair, so update() sees at most one of them.
        goNewGame = true;
        goResumeGame = false;
    }

    // -------------------------------------------------------------------------------------------

    private void setResumeGame()
    {
        goNewGame = false;
        goResumeGame = true;
    }

    /**
     * Called when a menu confirms an item; the branch depends on which menu it is and on the
     * selected item's text.
     */
    public final void onScreenExit(ScrollMenu screen)
    {
        if (screen == menuScreen)
        {
            logState("exit: main menu");
            // main menu screen
            if (menuScreen.selectedItem().text.equals(TitleMenu.CAMPAIGN))
            {
                // Campaign mode: the dialog animates and its item text changes to the campaign
                // label.
                menuScreen.campaign = true;

                dialog.animating = true;
                dialog.selectedItem().text = Strings.CAMPAIGN_ITEM;

                // While a series is running, the result screen is shown instead of resetting
                // campaign progress.
                if (game.gameState.seriesRunning)
                {
                    current = resultScreen;
                    return;
                }
                // A fresh campaign resets the level, campaign level and car, and saves them before
                // car selection.
                game.curMap = 0;
                game.curCMap = 0;
                game.curCar = 0;

                game.saveData.save();

                current = carMenu;
            }
            else if (menuScreen.selectedItem().text.equals(TitleMenu.QUICK_GAME))
            {
                current = carMenu;

                menuScreen.campaign = false;
                dialog.animating = false;

                dialog.selectedItem().text = Strings.QUICK_ITEM;

            }
            else if (menuScreen.selectedItem().text.equals(TitleMenu.SETTINGS))
            {
                current = mapMenu;
                // The settings menu always opens scrolled to its top.
                mapMenu.scrollOffset = 0;
            }
            else if (menuScreen.selectedItem().text.equals(TitleMenu.OPTIONS))
            {
                current = shopScreen;
            }
            else if (menuScreen.selectedItem().text.equals(TitleMenu.ABOUT))
            {
                // About and Help both recolor the shared text style white, which also affects
                // font, because it is the same object.
                FontBase myFont = game.textStyle;
                myFont.color = GfxUtil.COLOR_WHITE;

                CreditsScreen aboutDisplay = new CreditsScreen(GfxUtil.readText("0"), myFont, null);

                aboutDisplay.setBackColor(GfxUtil.COLOR_BLACK);
                aboutDisplay.setSpeeds(5, 15, 35);

                // Hands control to the scrolling text screen.
                ScreenBase.game.showScreen(aboutDisplay);
            }
            else if (menuScreen.selectedItem().text.equals(TitleMenu.HELP))
            {
                FontBase myFont = game.textStyle;
                myFont.color = GfxUtil.COLOR_WHITE;

                CreditsScreen aboutDisplay = new CreditsScreen(GfxUtil.readText("16"), myFont, null);

                aboutDisplay.setBackColor(GfxUtil.COLOR_BLACK);
                aboutDisplay.setSpeeds(5, 15, 35);

                ScreenBase.game.showScreen(aboutDisplay);
            }
            else if (menuScreen.selectedItem().text.equals(TitleMenu.EXIT))
            {
                // exit screen
                game.quit();
            }
        }
        else if (screen == mapMenu)
        {
            // The footer item stores the settings menu's values in saveData and saves them to
            // storage.
            if (mapMenu.selectedItem().text.equals(DigitSettingsMenu.FOOTER_TEXT))
            {
                // salvamento de novos valores do usuario
                game.saveData.musicOn = mapMenu.enabled;
                game.saveData.playerName = mapMenu.value;
                game.saveData.highScore = mapMenu.getCountValue();
                game.saveData.highLevel = mapMenu.getSpeedValue();
                game.saveData.highRound = mapMenu.getLengthValue();

                // save settings
                game.saveData.save();

                current = menuScreen;

            }
            else if (mapMenu.selectedItem().text.equals(DigitSettingsMenu.HEADER_TEXT))
            {
                // The header item opens a four-character text box with the current value.
                // showMessage below writes the edited text back and closes the box.
                nameInput = new FramedTextBox(titleFont, smallFont, 4, -1);
                nameInput.setText(mapMenu.value);
                nameInput.setAnchor(3);
                nameInput.setPosition(GfxUtil.scaleWidth(500), GfxUtil.scaleHeight(500));

                nameInput.listener = this;
            }
        }
        else if (screen == carMenu)
        {
            // Moves to level selection. clear() frees the other menus, and the next update() loads
            // the level background.
            if (carMenu.selectedItem().text.equals(Strings.SELECT))
            {
                backFromLevel = true;
                current = dialog;

                clear();
            }
            else if (carMenu.selectedItem().text.equals(Strings.BACK))
            {
                // back button
                current = menuScreen;

                carMenu.scrollOffset = 0;
            }
        }
        else if (screen == shopScreen)
        {
            current = menuScreen;

            shopScreen.scrollOffset = 0;
        }
        else if (screen == dialog)
        {
            // do nothing
        }
        else if (screen == resultScreen)
        {
            // Starts the campaign over from level 0 with a new car choice.
            if (resultScreen.selectedItem().text.equals(Strings.NEW_GAME))
            {
                // new game
                game.curMap = 0;
                game.curCMap = 0;
                current = carMenu;
                // Ends the running series so the campaign entry no longer jumps to the result
                // screen.
                game.gameState.seriesRunning = false;
            }
            else if (resultScreen.selectedItem().text.equals(Strings.NEXT_MAP))
            {
                // play next map

                backFromLevel = true;

                // The next campaign level goes straight to the level menu with the campaign's
                // level and car already set.
                current = dialog;
                dialog.lastIndex = game.curCMap;

                game.curMap = game.curCMap;
                game.raceCar = game.curCar;

                clear();
            }
            else if (resultScreen.selectedItem().text.equals(Strings.BACK))
            {
                // back button
                current = menuScreen;

                carMenu.scrollOffset = 0;
            }
        }
    }

    // -------------------------------------------------------------------------------------------

    public final void onScreenEnter(ScrollMenu screen)
    {
        // A transition starts only for the item texts listed in each branch. Any other item
        // returns without one.
        if (screen == menuScreen)
        {
            if (menuScreen.selectedItem().text.equals(TitleMenu.CAMPAIGN)
                            || menuScreen.selectedItem().text.equals(TitleMenu.QUICK_GAME)
                            || menuScreen.selectedItem().text.equals(TitleMenu.SETTINGS)
                            || menuScreen.selectedItem().text.equals(TitleMenu.OPTIONS)
                            || menuScreen.selectedItem().text.equals(TitleMenu.ABOUT)
                            || menuScreen.selectedItem().text.equals(TitleMenu.HELP)
                            || menuScreen.selectedItem().text.equals(TitleMenu.EXIT))
            {
                // do nothing
            }
            else
                return;
        }
        else if (screen == mapMenu)
        {
            if (mapMenu.state == 0
                            && (mapMenu.selectedItem().text.equals(DigitSettingsMenu.FOOTER_TEXT)
                                        || mapMenu.selectedItem().text.equals(DigitSettingsMenu.HEADER_TEXT)))
            {
                // do nothing
            }
            else
                return;
        }
        else if (screen == carMenu)
        {
            if (carMenu.selectedItem().text.equals(Strings.SELECT)
                            || carMenu.selectedItem().text.equals(Strings.BACK))
            {
                // do nothing
            }
            else
                return;
        }
        else if (screen == shopScreen)
        {
            // The options menu goes straight back to the title menu without a transition.
            current = menuScreen;
            return;
        }
        else if (screen == dialog)
        {
            // `paused` is set from the result screen: "next map" resumes the round and "new game"
            // starts a fresh one.
            if (paused)
            {
                setResumeGame();
            }
            else
            {
                setNewGame();
            }
            return;
        }
        else if (screen == resultScreen)
        {
            if (resultScreen.selectedItem().text.equals(Strings.NEW_GAME))
            {
                // new game
                paused = false;
            }
            else if (resultScreen.selectedItem().text.equals(Strings.NEXT_MAP))
            {
                // play next map
                paused = true;
            }
            else if (resultScreen.selectedItem().text.equals(Strings.BACK))
            {
                // back button
            }
            else
                return;
        }
        else
            return;

        screen.startTransition();
    }

    // -------------------------------------------------------------------------------------------

    public final void onScreenAction(ScrollMenu screen)
    {
        Sprite obj;

        // Reacts to a change inside a menu without leaving it.
        if (screen == mapMenu)
        {
            if (mapMenu.selectedItem().text.equals(DigitSettingsMenu.ITEM_TEXT))
            {
                mapMenu.enabled = !mapMenu.enabled;
            }
        }
        else if (screen == carMenu)
        {
            if (carMenu.selectedItem().text.equals(Strings.SELECT))
            {
                // The sprite in slot selectedIndex is released and that slot cleared.
                // selectedIndex then becomes the item's index, and a new scale-100 sprite from
                // GameConfig.codes at that index is stored in the new slot.
                obj = (Sprite) carMenu.selectedItem().icons.elementAt(carMenu.selectedIndex);
                if (obj != null)
                {
                    obj.release();
                    carMenu.selectedItem().icons.setElementAt(null, carMenu.selectedIndex);
                }

                carMenu.selectedIndex = (carMenu.selectedItem().index);
                obj = new Sprite(GameConfig.codes[carMenu.selectedIndex]);
                obj.scale = 100;
                obj.setFrame(0);

                carMenu.selectedItem().icons.setElementAt(obj, carMenu.selectedIndex);

            }

        }
        else if (screen == shopScreen)
        {
            if (shopScreen.selectedItem().text.equals(Strings.SHOP_ITEM))
            {
                obj = (Sprite) shopScreen.selectedItem().icons.elementAt(shopScreen.selectedIndex);
                if (obj != null)
                {
                    obj.release();
                    shopScreen.selectedItem().icons.setElementAt(null, shopScreen.selectedIndex);
                }

                // Same sprite swap as the car menu, and the new index is also stored as
                // shopScreen.setting before the items are refreshed.
                shopScreen.setting = shopScreen.selectedIndex = (shopScreen.selectedItem().index);
                obj = new Sprite(GameConfig.codes[shopScreen.selectedIndex]);
                obj.scale = 100;
                obj.setFrame(0);

                shopScreen.selectedItem().icons.setElementAt(obj, shopScreen.selectedIndex);

                shopScreen.refreshItems();
            }
            else if (shopScreen.selectedItem().text.equals(Strings.DIFFICULTY))
            {
                // The default entry maps to 0; any other entry uses its item index.
                shopScreen.difficulty = shopScreen.selectedItem().getText().equals(Strings.DIFFICULTY_DEFAULT) ? 0 : (shopScreen.selectedItem().index);
                shopScreen.refreshItems();
            }

        }
        else if (screen == dialog)
        {
            // Changing the level selection changes the background right away.
            dialog.lastIndex = (dialog.selectedItem().index);
            safeLoadBackground(Paths.backgrounds[dialog.lastIndex]);
        }
    }

    // -------------------------------------------------------------------------------------------

    private void safeLoadBackground(String path)
    {
        // The old image is unreferenced before the new one loads, so both need not be held at
        // once.
        backImage = null;
        backImage = GfxUtil.loadImage(path);
    }

    // -------------------------------------------------------------------------------------------

    public final void onScreenChanged(ScrollMenu screen)
    {
        // Reacts only when the level dialog changes, and only in campaign mode.
        if (screen == dialog)
        {
            // Only the campaign reacts here. A running series resumes, otherwise a new game
            // starts.
            if (menuScreen.campaign)
            {
                if (game.gameState.seriesRunning)
                    setResumeGame();
                else
                    setNewGame();
            }
        }
    }

    // -------------------------------------------------------------------------------------------

    public final void showMessage(String text)
    {
        // Stores the edited text in the settings menu and closes the text box, so update() returns
        // to ticking the menus.
        mapMenu.setValue(text);

        nameInput.dispose();
        nameInput = null;
    }
}
