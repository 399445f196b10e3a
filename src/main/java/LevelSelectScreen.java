/*
 * Runs the post-race results screen. It shows two ranking pages, the round ranking and then the
 * total ranking, drawn as stacked bands. Depending on the selection code, it then shows the menu
 * overlay or a still background, or leaves straight away. Leaving always goes through
 * unloadAssets, which releases the overlay and calls gameState.goNext. update animates the car
 * title sprite and reacts to a pending game.ready flag, and render paints according to state.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * States 0 and 1 are the two result pages drawn by drawLevelSelect. State 2 shows the overlay menu
 * over a background. States 3 and 4 show only a background until the idle wait ends. Every
 * transition goes through onScreenEnter.
 */
public final class LevelSelectScreen extends Screen implements MenuListener {
   public NumberedMenu overlay;
   public Image backgroundImage = null;
   public int elapsedTime = 0;
   public int idleLimit = 300;
   public Game game;
   public int state;
   public int selection;
   public int level;
   public String[] entries;
   public Sprite title;
   public ScaledImageCache panel;

   public LevelSelectScreen() {
      super();
      this.game = (Game)ScreenBase.game;

      // Level shown is curMap + 1, so map 8 is level 9, the last one.
      this.level = this.game.curMap + 1;

      this.panel = ScaledImageCache.getInstance();

      // The animated title is the sprite of the car raced.
      String code = GameConfig.codes[this.game.raceCar];
      this.title = new Sprite(code);
      this.title.setPlayMode(3);
      this.title.frameDelay = 150;
      this.title.setStartFrame(0);

      // pick what happens after the result pages
      this.selection = 1;
      boolean hasUnlock   = this.game.gameState.isFinal;
      boolean hasProgress = this.game.gameState.roundStarted;
      boolean isLast      = this.level == 9;
      boolean isLevel1    = this.game.gameState.playerRank == 0;

      // Selection codes map to follow-ups in onScreenEnter: 0 leads to state 4, 1 to the overlay
      // (state 2), 2 to state 3, and 3 exits from the first page. With progress on level 9, a
      // saved level of 0 gives 2 and anything else gives 0.
      if (hasProgress && isLast) {
         this.selection = (isLevel1) ? 2 : 0;
      } else if (hasProgress) {
         // Before level 9, an isFinal round leads to the overlay and any other round leads to
         // state 4.
         this.selection = (hasUnlock) ? 1 : 0;
      } else {
         // With no round started, the first select leaves at once.
         this.selection = 3;
      }

      this.state = 0;

      FontBase font = this.game.textStyle;
      // The font is game.textStyle itself, so this color change applies to every later user of it.
      font.color = GfxUtil.COLOR_BLACK;
      this.overlay = new NumberedMenu(
         font,
         this,
         GfxUtil.scaleWidth(GameConfig.dialogRect.x),
         GfxUtil.scaleHeight(GameConfig.dialogRect.y),
         GfxUtil.scaleWidth(GameConfig.dialogRect.z),
         GfxUtil.scaleHeight(GameConfig.dialogRect.w)
      );

      // A flat array of pairs: entry i has its name at 2i and its value at 2i + 1.
      this.entries = this.game.gameState.getRoundRanking();
   }

   private void drawLevelSelect(Graphics g) {
      ScaledImageCache panel = this.panel;
      // Every band is one or two text lines plus pad above and below. pad comes from the panel
      // tile image.
      int pad = ImageTiler.thirdHeight(panel.tileImage);

      FontBase font = this.game.textStyle;
      int lineH = font.getHeight();

      int col = GfxUtil.scaleWidth(150);
      int headerBandH = pad * 2 + lineH;
      int listY = 0;

      // header panel
      panel.drawScaled(g, 0, listY, ScreenBase.screenWidth, headerBandH);

      String headerTxt;
      switch (this.state) {
         case 0:  headerTxt = Strings.firstPageTitle;    break;
         case 1:  headerTxt = Strings.secondPageTitle;   break;
         default: headerTxt = null;                      break;
      }
      // headerTxt is null only for states other than 0 and 1, and render calls this method only in
      // those two states.
      font.drawCentered(g, headerTxt, listY + pad);
      listY += headerBandH;

      // level name band
      int nameBandH = pad * 2 + lineH * 2;
      panel.drawScaled(g, 0, listY, ScreenBase.screenWidth, nameBandH);

      font.drawString(g, Strings.vehicleLabel, col, listY + pad);

      int numColX  = (ScreenBase.screenWidth / 4) * 3;
      int midY     = listY + lineH / 2;
      font.drawString(g, Strings.levelLabel, col, listY + pad + lineH);
      font.drawAligned(g, "" + this.level, numColX, listY + pad + lineH, 17);
      listY += nameBandH;

      // carousel band selection
      int selectedIndex = (this.state == 0) ? this.game.gameState.rank
                                            : this.game.gameState.playerRank;
      // The ranking band takes what is left of unitScale after the footer band.
      int carouselH = ScreenBase.unitScale - listY - (pad * 2 + lineH);
      panel.drawScaled(g, 0, listY, ScreenBase.screenWidth, carouselH);

      // Rows that fit: carouselH 200, pad 10 and lineH 20 give 9 rows.
      int slotCount = (carouselH - pad * 2) / lineH;
      for (int i = 0; i < slotCount; i++) {
         int cy = listY + pad + i * lineH;
         String name, value;
         int rank;
         boolean highlighted = false;
         // Rows show entries in order. When the selected index does not fit, the last row shows
         // the selected entry with its true rank instead. With 5 rows and index 7, row 4 shows
         // entry 7 as rank 8.
         if (selectedIndex < slotCount || i != slotCount - 1) {
            name  = this.entries[i << 1];
            value = this.entries[(i << 1) + 1];
            rank  = i + 1;
         } else {
            // the selected entry lies beyond the visible rows, show it in the last one
            name  = this.entries[selectedIndex << 1];
            value = this.entries[(selectedIndex << 1) + 1];
            rank  = selectedIndex + 1;
            highlighted = true;
         }
         // Values are centered on numColX; names start at col.
         int vw = font.stringWidth(value);
         font.drawString(g, "" + rank + "-" + name, col, cy);
         font.drawString(g, value, numColX - vw / 2, cy);
         if (i == selectedIndex) highlighted = true;
         if (highlighted) {
            // drawn again one pixel lower to look bold
            font.drawString(g, "" + rank + "-" + name, col, cy + 1);
            font.drawString(g, value, numColX - vw / 2, cy + 1);
         }
      }
      listY += carouselH;

      // footer panel
      panel.drawScaled(g, 0, listY, ScreenBase.screenWidth, pad * 2 + lineH);
      font.drawCentered(g, Strings.footerHint, listY + pad);

      this.title.draw(g, numColX, midY);
   }

   /**
    * A pending game.ready flag is consumed here and acts as a select, which advances the page.
    */
   private void scrollTitle(int deltaMs) {
      this.title.advance(deltaMs);
      if (this.game.ready) {
         this.game.ready = false;
         onScreenEnter(null);
      }
   }

   public final void update(int deltaMs) throws Exception {
      // Grows in every state, so time spent on the result pages also counts toward idleLimit.
      this.elapsedTime += deltaMs;
      switch (this.state) {
         case 0:
         case 1:
            scrollTitle(deltaMs);
            break;
         case 2:
            // State 2 is left only through onScreenEnter, which calls unloadAssets.
            this.overlay.tick();
            break;
         case 3:
         case 4: {
            // ScreenBase.game is the same object as this.game. The screen leaves only when more
            // than idleLimit ms have passed and a ready flag is pending.
            if (ScreenBase.game.ready && this.elapsedTime > this.idleLimit) {
               ScreenBase.game.ready = false;
               this.elapsedTime = 0;
               unloadAssets();
            }
            break;
         }
         default:
            break;
      }
   }

   public final void render(Graphics g) throws Exception {
      try {
         // Clears the whole screen to black before each state draws.
         g.setColor(0);
         g.setClip(0, 0, this.game.screenWidth, this.game.screenHeight);
         g.fillRect(0, 0, this.game.screenWidth, this.game.screenHeight);

         switch (this.state) {
            case 1:
            case 0:
               drawLevelSelect(g);
               break;
            case 2: {
               // Anchor 20 is TOP | LEFT in MIDP Graphics.
               g.drawImage(this.backgroundImage, 0, 0, 20);
               this.overlay.paint(g);
               break;
            }
            case 3:
            case 4: {
               g.drawImage(this.backgroundImage, 0, 0, 20);
               break;
            }
            default:
               break;
         }
      } catch (Exception e) {
         // swallowed
      }
   }

   public final void onScreenChanged(ScrollMenu menu) {}

   public final void onScreenExit(ScrollMenu menu) {}

   /**
    * Releases the overlay and background, asks for a collection, then lets gameState move on.
    */
   private void unloadAssets() {
      this.overlay.release();
      this.backgroundImage = null;
      System.gc();
      this.game.gameState.goNext();
   }

   public final void onScreenEnter(ScrollMenu menu) {
      switch (this.state) {
         case 1:
            switch (this.selection) {
               // Each branch drops the old background before loading the next one, so the old
               // image can be collected during the load.
               case 0:
                  this.state = 4;
                  this.backgroundImage = null;
                  this.backgroundImage = GfxUtil.loadImage("15");
                  return;
               case 1:
                  this.state = 2;
                  this.backgroundImage = null;
                  // The overlay background is the image for the level just played.
                  this.backgroundImage = GfxUtil.loadImage(Paths.levelPaths[this.level]);
                  return;
               case 2:
                  this.state = 3;
                  this.backgroundImage = null;
                  this.backgroundImage = GfxUtil.loadImage("48");
                  return;
               default:
                  return;
            }
         case 0:
            switch (this.selection) {
               case 0:
               case 1:
               case 2: {
                  // Any code other than 3 shows the total ranking on page 1 next.
                  this.entries = this.game.gameState.getTotalRanking();
                  this.state = 1;
                  return;
               }
               case 3: {
                  unloadAssets();
                  return;
               }
               default:
                  return;
            }
         case 2:
            unloadAssets();
            return;
         default:
            return;
      }
   }

   public final void onScreenAction(ScrollMenu menu) {}

   public final void onPointerEvent() {}

   /**
    * Everything is built by the constructor.
    */
   public final void start() {}

   /**
    * Each resource is released only if it is still present, so a partly built or already unloaded
    * screen is handled.
    */
   public final void clearAll() {
      this.backgroundImage = null;
      this.overlayImage = null;

      if (this.overlay != null) {
         this.overlay.release();
         this.overlay = null;
      }

      this.game = null;

      if (this.entries != null) {
         for (int i = 0; i < this.entries.length; i++) {
            this.entries[i] = null;
         }
         this.entries = null;
      }

      if (this.title != null) {
         this.title.release();
         this.title = null;
      }

      if (this.panel != null) {
         this.panel.clearCache();
         this.panel = null;
      }
   }
}
