/*
 * Runs one race level: start builds an intro text panel, initLevel creates the objects kept across
 * restarts, loadLevel reads the binary map and places the car, and update and render then share
 * the stage, camera and message state. Stage begins at 6 (panel shown) or 5 (roaming camera with
 * start prompt), drops to 4 on a request, then counts down one step every 1500 until -1; the car
 * moves from stage 0 and the timer runs until the finish tile. render draws the map a batch of
 * tile rows per call and the HUD after the last row, and releaseResources drops everything so the
 * next start rebuilds it.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class LevelScreen extends Screen {

	public Game currentGame;

	// Level data
	public String title;
	public int mapWidth;
	public int mapHeight;
	public int tileSize;
	public int pixelWidth;
	public int pixelHeight;
	/**
	 * Base layer indexed [row][column]; after loading each value is 0..223, its low nibble the
	 * tileset column and the next nibble the tileset row.
	 */
	public short[][] tileMap;
	/**
	 * Top layer of raw bytes: cell [0][0] holds the checkpoint total and values 20..23 mark the
	 * spawn.
	 */
	public short[][] tileMapTop;
	public int[] layerFlags;
	public CarActor playerSprite;
	/**
	 * Spawn point in fixed point, that is pixels shifted left by the game's scaleShift.
	 */
	public Vector2 spawnPos;
	/**
	 * Largest displayed speed seen, reset to 100 on each start; it scales the speed dial so the
	 * dial frame stays in range.
	 */
	public int maxSpeed;

	// Timing & stage
	public int levelTimer;
	/**
	 * Level time at which each of the ten checkpoints was taken; 0 means not yet taken.
	 */
	public int pickupTimes[];
	public boolean levelDone;
	public boolean levelWon;
	public int collectedCount;
	public int totalCount;
	public boolean unlocked;
	/**
	 * 6 shows the text panel, 5 the roaming intro, 4 down to 0 the countdown frames, and -1 only
	 * the timer; the car and timer already run at 0.
	 */
	public int stage;
	/**
	 * True while the camera roams independently of the car: at stages 5 and 6, until the request
	 * that starts the countdown.
	 */
	public boolean followCamera;
	/**
	 * Game-time deadline shared by the roaming-camera retarget, 3500 apart, and each countdown
	 * step, 1500 apart.
	 */
	public long nextTimerTick;

	// Camera
	public Vector2 cameraPos;
	/**
	 * Target that cameraPos moves toward; while roaming a random map point, otherwise a look-ahead
	 * offset derived from the steering angle.
	 */
	public Vector2 cameraOffset;

	// Rendering
	public TileView viewport;
	public Image tileImage;
	public int viewWidth;
	public int screenHeight;
	/**
	 * Height of each letterbox bar above and below the playfield; 0 on screens up to 160 rows.
	 */
	public int marginY;

	// HUD
	public FontBase hudFont;
	public FontBase scoreFont;
	public FontBase menuFont;
	public Sprite hudSprite1;
	public Sprite hudSprite2;
	/**
	 * Position in the end-of-level message sequence, 0 to 3.
	 */
	public int messageStep;

	// Pause menu
	public boolean inMenu;
	public boolean exited;
	public PagedTextWidget loadingScreen;

	// Hints
	public int hintIndex;
	/**
	 * Game time until which the arrow hint frame hintIndex is drawn.
	 */
	public long hintUntil;
	public Sprite arrowHint;
	/**
	 * ScrollingText items drawn each frame; finished ones are removed in update.
	 */
	public Vector messages;

	// Audio
	public ScoreTable scoreTable;
	public boolean initialized;
	public InputStream midiStream;
	public Player midiPlayer;

	// ── Constructor ───────────────────────────────────────────────────────────

    public LevelScreen() {
        GfxUtil.loadImage("1");
        scoreTable = null;
        messageStep = 0;
        nextTimerTick = 0L;
        collectedCount = 0;
        totalCount = 0;
        unlocked = false;
        hintIndex = -1;
        hintUntil = 0L;
        initialized = false;
        cameraPos = new Vector2();
        cameraOffset = new Vector2();
    }

	// ── Initialisation ────────────────────────────────────────────────────────

    private void initLevel() {
        viewWidth = currentGame.screenWidth;
        screenHeight = currentGame.screenHeight;
        // Everything below runs on the first start after construction or releaseResources; later
        // starts reuse the objects built here.
        if (initialized) return;
        initialized = true;
        messages = new Vector();
        cameraPos = new Vector2(); cameraOffset = new Vector2();
        viewport = new TileView();
        // A missing or failing tune is only printed; the level runs without music and midiPlayer
        // may stay null.
        try { loadMusic(); } catch (IOException | MediaException e) { e.printStackTrace(); }
        currentGame.flush();

        scoreTable = currentGame.scoreTable; pickupTimes = new int[10]; spawnPos = new Vector2();
        // On a 208-row screen each bar is (208-160)/2 = 24 and the playfield set below becomes
        // 208-48 = 160 rows.
        marginY = currentGame.screenHeight <= 160 ?
                0 : (currentGame.screenHeight - 160) / 2;
        menuFont = new FontRenderer(); currentGame.flush();
        hudFont = menuFont; scoreFont = menuFont; currentGame.flush();
        hudSprite1 = new Sprite("35"); hudSprite1.setAnchor(24);
        hudSprite1.setPosition(viewWidth - GfxUtil.scaleWidth(100), marginY);
        currentGame.flush();
        hudSprite2 = new Sprite("47"); hudSprite2.setAnchor(40);
        hudSprite2.setPosition(viewWidth, screenHeight);
        currentGame.flush();
        arrowHint = new Sprite("33"); currentGame.flush();
        playerSprite = new CarActor(this); currentGame.flush();
        setBackColorRgb(255, 255, 255);
        viewWidth = currentGame.screenWidth;
        // Reduced by both bars only here, after the HUD sprites above were placed using the full
        // screen height.
        screenHeight = currentGame.screenHeight - marginY * 2;
    }

    private void loadMusic() throws IOException, MediaException {
        // curMap % 2 picks between the first two tune paths by map parity.
        midiStream = GfxUtil.openResource(Paths.midiPaths[currentGame.curMap % 2]);
        midiPlayer = Manager.createPlayer(midiStream, "audio/midi");
        // A loop count of -1 repeats without end; the player is realised even with music off but
        // started only when it is on.
        midiPlayer.realize(); midiPlayer.setLoopCount(-1);
        if (currentGame.saveData.musicOn) midiPlayer.start();
    }

	// ── Resource loading ──────────────────────────────────────────────────────

    private static String fileName(String path) {
        // Keeps the text after the last backslash, e.g. maps\neve.png becomes neve.png; forward
        // slashes are not separators and a path with no backslash comes back whole.
        StringBuffer buf = new StringBuffer(path); int start = 0;
        for (int i = buf.length() - 1; i >= 0; i--) {
            if (buf.charAt(i) == '\\') { start = i + 1; break; }
        }
        buf.delete(0, start);
        return buf.toString();
    }

    private short[][] readTiles(DataInputStream in, int fillValue) throws IOException {
        // One unsigned byte per cell, row by row, plus fillValue: byte 40 with fillValue -32
        // becomes 8.
        short[][] tiles = new short[mapHeight][mapWidth];
        for (int y = 0; y < mapHeight; y++) {
            for (int x = 0; x < mapWidth; x++) {
                int raw = in.readUnsignedByte(); tiles[y][x] = (short)(raw + fillValue);
            }
        }
        return tiles;
    }

    private void loadLevel(String resourceName) throws IOException {
        InputStream raw = GfxUtil.openResource(resourceName);
        DataInputStream in = new DataInputStream(raw);
        // Any other format returns with every level field left as it was before the call.
        int version = DataUtils.readInt(in);
        // Only map format 3 is supported
        if (version != 3) { in.close(); return; }

        // Width and height in tiles, tile size in pixels, then one int that is read and discarded;
        // 40 tiles of 16 give a 640-pixel map.
        mapWidth = DataUtils.readInt(in); mapHeight = DataUtils.readInt(in);
        tileSize = DataUtils.readInt(in); DataUtils.readInt(in);
        pixelWidth = mapWidth * tileSize; pixelHeight = mapHeight * tileSize;
        // A fixed 32-character title, queued as the first scrolling message, so hudFont must
        // already exist from initLevel.
        title = DataUtils.readString(in, 32);
        addMessageAt(title, hudFont, -60, marginY, 2);
        nextTimerTick = 0L;

        String tileSetName = fileName(DataUtils.readString(in, 32));
        int numLayers = DataUtils.readInt(in);
        // This aborts with a RuntimeException, not an IOException, so the catch in start does not
        // handle it.
        if (numLayers != 2) throw new RuntimeException("Num layers Errado");
        // The stored value minus 32 sizes layerFlags, which are read at the end of the file.
        int numTileSets = DataUtils.readInt(in) - 32;
        layerFlags = new int[numTileSets];
        DataUtils.readInt(in); DataUtils.readInt(in); DataUtils.readInt(in);

        // Map tileset name to png resource
        if (tileSetName.equals("floresta.png"))     tileSetName = "14";
        else if (tileSetName.equals("campo.png"))   tileSetName = "2";
        else if (tileSetName.equals("neve.png"))    tileSetName = "31";
        else if (tileSetName.equals("deserto.png")) tileSetName = "4";
        // Names other than the four listed pass through unchanged and are loaded with a leading
        // slash.
        tileImage = GfxUtil.loadImage("/" + tileSetName);

        tileMap = readTiles(in, -32);
        for (int y = 0; y < tileMap.length; y++) {
            for (int x = 0; x < tileMap[y].length; x++) {
                short t = tileMap[y][x];
                // Base bytes are stored offset by 32, so each must come out in 0..223; a byte
                // below 32 turns negative and throws.
                if (t < 0 || t >= 224) throw new RuntimeException("Mapa com tile de controle no primeiro layer!");
            }
        }
        tileMapTop = readTiles(in, 0);
        // The first top-layer cell doubles as the checkpoint total compared with collectedCount at
        // the finish.
        totalCount = tileMapTop[0][0];

        // Skips 32 bytes between the top layer and the flag bytes.
        for (int i = 0; i < 32; i++) in.readUnsignedByte();
        for (int i = 0; i < layerFlags.length; i++) layerFlags[i] = in.readUnsignedByte();

        // Find the spawn point (tiles 20..23 give the start direction) in the top layer
        for (int x = 0; x < mapWidth; x++) {
            for (int y = 0; y < mapHeight; y++) {
                int marker = tileMapTop[y][x];
                // There is no break, so with several markers the last one in column-major order, x
                // outer and y inner, wins.
                if (marker >= 20 && marker < 24) {
                    int carType = marker - 20;
                    // Tile centre less 16 pixels, then shifted into fixed point: column 3 with
                    // tileSize 16 gives 3*16+8-16 = 40 pixels before the shift.
                    spawnPos.x = (x * tileSize + tileSize / 2 - 16) << ScreenBase.game.scaleShift;
                    spawnPos.y = (y * tileSize + tileSize / 2 - 16) << ScreenBase.game.scaleShift;
                    // Markers 20..23 give steer 0, 4, 8 and 12; since steer is scaled by 32 onto
                    // SineTable's 512-step circle, each is a quarter turn apart.
                    playerSprite.steer = carType * 4;
                    cameraPos.x = spawnPos.x; cameraPos.y = spawnPos.y;
                    cameraOffset.x = spawnPos.x >> 10;
                    cameraOffset.y = spawnPos.y >> 10;
                }
            }
        }
        in.close();
    }

	// ── Lifecycle overrides ───────────────────────────────────────────────────

	@Override
    public final void start() {
        currentGame = (Game) ScreenBase.game;
        currentGame.setState(44);

        // Build the text panel shown at stage 6
        String loadingMsg = GfxUtil.readText("40");
        int loadW = GfxUtil.scaleWidth(800);
        int loadX = currentGame.screenWidth / 2;
        int loadY = currentGame.screenHeight / 2;
        currentGame.flush();
        GfxUtil.loadImage("1");
        currentGame.textStyle.setColor(255, 255, 255);
        // Rebuilt on every start, but drawn only during stage 6 and dropped once dismissed.
        loadingScreen = new GradientPanel(loadingMsg, currentGame.textStyle, loadW, ScreenBase.unitScale * 600 / 1000, GfxUtil.rgb(193, 150, 100), GfxUtil.rgb(55, 24, 1), GfxUtil.rgb(87, 51, 4));
        loadingScreen.setPosition(loadX, loadY);
        loadingScreen.setAnchor(3);
        loadingScreen.advancePage(0);
        currentGame.flush();

        // initLevel must run before loadLevel: the title message needs hudFont and the spawn
        // search writes into spawnPos, cameraPos and playerSprite.
        initLevel();

        currentGame.menuRequested = false;
        inMenu = false; levelWon = false; exited = false;
        maxSpeed = 100; levelTimer = 0; levelDone = false;
        // A pending load shows the text panel first; otherwise the level opens on the roaming
        // intro.
        stage = currentGame.loaded ? 6 : 5;
        collectedCount = 0; messageStep = 0; unlocked = false;
        for (int i = 0; i < 10; i++) pickupTimes[i] = 0;
        // A failed read is only printed, leaving the map fields as they were.
        try { loadLevel(Paths.mapPaths[currentGame.curMap]); } catch (IOException e) { e.printStackTrace(); }
        currentGame.flush();

        // The car is placed on the spawn found by loadLevel and fully stopped.
        playerSprite.type = currentGame.raceCar;
        playerSprite.position.x = spawnPos.x;
        playerSprite.position.y = spawnPos.y;
        playerSprite.speed = 0;
        playerSprite.velocity.x = 0;
        playerSprite.velocity.y = 0;

        // First roaming retarget comes 3500 after start.
        nextTimerTick = ScreenBase.game.gameTime + 3500L;
        followCamera = true;
    }

	@Override
    public final void paint(Graphics g) { currentGame.paint(g); }

    private void addMessage(String text, int duration) {
        addMessageWithFont(text, duration, menuFont);
    }

    private void addMessageWithFont(String text, int duration, FontBase font) {
        ScrollingText scrolling = new ScrollingText(currentGame); scrolling.init(text, duration, font);
        messages.addElement(scrolling);
    }

    private void addMessageAt(String text, FontBase font, int margin, int yPos, int align) {
        ScrollingText scrolling = new ScrollingText(currentGame);
        scrolling.start(text, font, margin, yPos, align);
        messages.addElement(scrolling);
    }

	@Override
    public final void update(int delta) {
        // Handle pause menu navigation
        if (inMenu) {
            // Exiting releases everything before switching screens; exited stops render from
            // touching the released fields.
            if (ScreenBase.game.keys[1]) { ScreenBase.game.keys[1] = false; exited = true; releaseResources(); ScreenBase.game.resetAll(); ScreenBase.game.switchTo(new MapController()); }
            if (ScreenBase.game.keys[3]) { ScreenBase.game.keys[3] = false; inMenu = false; }
            // Returning here freezes the countdown, timer, camera and car while the menu is open.
            return;
        }

        // Stage 6: wait for the text panel to be dismissed
        if (stage == 6) {
            boolean continueRequested = false;
            // Either a restart request or the panel reporting completion dismisses it.
            if (currentGame.restartRequested) { currentGame.restartRequested = false; continueRequested = true; }
            if (loadingScreen.processInput(delta)) continueRequested = true;
            // Clearing loaded stops drawHud from drawing the dropped panel; the return skips the
            // rest of this update.
            if (continueRequested) { loadingScreen = null; System.gc(); currentGame.loaded = false; stage = 5; return; }
        }

        // Open the pause menu during the countdown and the race
        if (stage <= 3 && (currentGame.menuRequested || currentGame.keys[5])) { currentGame.menuRequested = false; currentGame.keys[5] = false; inMenu = true; }

        // Track nearby hint tile type
        if (playerSprite.surfaceType >= 13 && playerSprite.surfaceType <= 19) { hintIndex = playerSprite.surfaceType - 13; hintUntil = ScreenBase.game.gameTime + 1500L; }

        // Expire old scrolling text
        if (stage < 6) {
            // After a removal i steps back so the element shifted into slot i is not skipped;
            // nothing expires while the panel is up.
            for (int i = 0; i < messages.size(); i++) { if (((ScrollingText) messages.elementAt(i)).isFinished()) { messages.removeElementAt(i); i--; } }
        }

        // Stages 5 and 6 always roam.
        if (stage >= 5) followCamera = true;
        if (followCamera) {
            // A request during the intro ends roaming and starts the countdown at 4.
            if (ScreenBase.game.menuRequested && stage == 5) { followCamera = false; stage--; }
            // While roaming, a random map point becomes the new target every 3500.
            if (ScreenBase.game.gameTime > nextTimerTick) {
                nextTimerTick = ScreenBase.game.gameTime + 3500L;
                cameraOffset.set(GfxUtil.randomBelow(pixelWidth), GfxUtil.randomBelow(pixelHeight));
            }
        }
        // The countdown reuses nextTimerTick, so its first step waits for the deadline the roaming
        // camera last set; each later step is 1500 apart until stage reaches -1.
        if (stage >= 0 && stage < 5 && ScreenBase.game.gameTime > nextTimerTick) { nextTimerTick = ScreenBase.game.gameTime + 1500L; stage--; }

        // End-of-level message sequence
        boolean startNext = false;
        // Waiting for an empty list plays the messages one at a time: the time, then the result,
        // then a record notice if earned, then the level ends.
        if (levelDone && messages.size() == 0) {
            int msgGap = ScreenBase.game.screenHeight / 2 - hudFont.getHeight();
            switch (messageStep) {
                case 0: addMessage(Strings.timeLabel + " " + DataUtils.formatTime(levelTimer), 2000); messageStep++; break;
                // A loss overwrites levelTimer only after the time message has been queued with
                // the real value.
                case 1:
                    if (levelWon) { addMessageAt(Strings.completedText, hudFont, -60, msgGap, 2); }
                    else { addMessageAt(Strings.incompleteText, hudFont, -60, msgGap, 2); levelTimer = 3600000; }
                    messageStep++; break;
                case 2: if (unlocked) addMessage(Strings.newRecordText, 2000); messageStep++; break;
                // Step 3 only sets a flag; finishLevel runs at the end of update, after the timer
                // step.
                case 3: startNext = true; break;
            }
        }

        // Camera scrolling toward target
        Vector2 diff = Vector2.obtain(); diff.shiftRight(cameraPos);
        Vector2 scroll = Vector2.obtain(); scroll.setDifference(cameraOffset, diff); diff.release();
        // The step built from cameraOffset and cameraPos is scaled by 1024, capped to -100..100
        // per axis only while roaming, and applied in proportion to delta.
        scroll.scaleBy(1024, 1024);
        if (followCamera) scroll.clamp(-100, -100, 100, 100);
        cameraPos.addScaled(scroll, delta);

        // Update camera screen offset based on steer direction
        int camCenterX = viewWidth / 3 - 16;
        int camCenterY = screenHeight / 3 - 16;
        if (!followCamera) {
            // steer << 5 lands on SineTable's 512-step circle, so steer 4 is angle 128, where
            // cosScaled gives 0 and the offset is purely vertical.
            cameraOffset.x = -SineTable.cosScaled(playerSprite.steer << 5, camCenterX);
            cameraOffset.y = SineTable.sinScaled(playerSprite.steer << 5, camCenterY);
        }
        // The car moves only once roaming has ended and the countdown has reached 0.
        if (stage < 1 && !followCamera) playerSprite.update(delta);

        // Collect checkpoint/pickup tiles
        switch (playerSprite.surfaceType) {
            case 1: case 2: case 3: case 4: case 5:
            case 6: case 7: case 8: case 9: case 10:
                // Surfaces 1..10 are checkpoints in order, stored at index 0..9 in pickupTimes.
                int idx = playerSprite.surfaceType - 1;
                if (!levelDone && pickupTimes[idx] == 0) {
                    boolean prevPending = false;
                    // A checkpoint counts only if every lower one is taken: touching 3 with 2
                    // untaken shows the missed message and records nothing.
                    for (int i = 0; i < idx; i++) { if (pickupTimes[i] == 0) prevPending = true; }
                    if (prevPending) { addMessage(Strings.missedCheckpointText, 2000); }
                    else { pickupTimes[idx] = levelTimer; collectedCount++; addMessageAt(Strings.checkpointLabel + " " + (idx + 1), hudFont, -130, screenHeight / 2 + marginY, 2); }
                }
                break;
            case 12: // finish tile
                // A win needs every checkpoint counted in the map header; a new record
                // additionally needs the score table to accept the time.
                if (!levelDone) { levelDone = true; levelWon = collectedCount == totalCount; unlocked = levelWon && scoreTable.qualifies(currentGame.curMap + 1, playerSprite.type, levelTimer); addMessageWithFont(Strings.finishText, 2500, hudFont); }
                break;
        }
        // The timer runs from stage 0 until the finish tile is reached.
        if (!levelDone && stage <= 0) levelTimer += delta;
        if (startNext) { finishLevel(); }
        scroll.release();
    }

    /**
     * Works out which map cells are visible and where on screen the focus point sits, keeping the
     * window inside the map.
     */
    private void computeViewport() {
        int sh = ScreenBase.game.scaleShift;
        // The focus point in pixels is the car, or cameraPos while roaming, both fixed point
        // shifted right by scaleShift.
        int camX = playerSprite.position.x >> sh, camY = playerSprite.position.y >> sh;
        if (followCamera) { camX = cameraPos.x >> sh; camY = cameraPos.y >> sh; }
        int halfW = viewWidth >> 1, halfH = screenHeight >> 1;
        int originX = halfW - 16;
        int originY = halfH - 16;
        // While following the car the screen anchor moves by cameraPos >> 10 for look-ahead;
        // roaming uses no shift.
        int sdx = cameraPos.x >> 10, sdy = cameraPos.y >> 10;
        if (followCamera) { sdx = 0; sdy = 0; }
        // postL and postT are the focus point's screen position; dx0 to dy1 are the map pixels at
        // the window's edges.
        int postL = originX + sdx, postT = originY + sdy;
        int dx0 = camX - postL, dx1 = camX + viewWidth - postL;
        int dy0 = camY - postT, dy1 = camY + screenHeight - postT;
        int sx = dx0, sy = dy0;
        // At a map edge the window stops at the border and the focus slides on screen instead:
        // with pixelWidth 320, viewWidth 176 and dx0 200 the overflow is 56, sx becomes 143 and
        // the last pixel drawn is 319.
        if (dx0 < 0) { postL += dx0; sx = 0; }
        if (dx1 >= pixelWidth) { postL += dx1 - pixelWidth; sx = dx0 - (dx1 - pixelWidth) - 1; }
        if (dy0 < 0) { postT += dy0; sy = 0; }
        if (dy1 >= pixelHeight) { postT += dy1 - pixelHeight; sy = dy0 - (dy1 - pixelHeight) - 1; }
        // Cells are 16 pixels: sx 37 gives first column 2 and offsetX 5, so the first tile lands
        // at x -5.
        int colLeft = sx >> 4, colRight = (sx + viewWidth) >> 4;
        int rowStart = sy >> 4, rowEnd = (sy + screenHeight) >> 4;
        int startYOffset = sy & 0xf, startXOffset = sx & 0xf;
        // columnIndex 0 restarts the batched drawing in render.
        viewport.columnIndex = 0; viewport.originX = postL; viewport.originY = postT;
        viewport.offsetX = startXOffset; viewport.offsetY = startYOffset;
        viewport.firstColumn = colLeft; viewport.lastColumn = colRight;
        // Counts both end rows, so a partly visible bottom row is drawn too.
        viewport.firstRow = rowStart; viewport.rowCount = rowEnd - rowStart + 1;
    }

    /**
     * Draws map row firstRow + col across columns firstColumn..lastColumn, one 16-pixel cell at a
     * time, below the top bar.
     */
    private void drawTileColumn(Graphics g, int col) {
        int rowStart = viewport.firstRow, colLeft = viewport.firstColumn, colRight = viewport.lastColumn;
        int startXOffset = viewport.offsetX, startYOffset = viewport.offsetY;
        int row = rowStart + col;
        int dstY = ((row - rowStart) << 4) - startYOffset + marginY;
        int dstX = -startXOffset;
        short[] rowData = tileMap[row];
        for (int x = colLeft; x <= colRight; x++) {
            // Raw 53 (0x35) gives tileset column 5 and row 3, read from source pixel (80, 48).
            short raw = rowData[x]; int val = raw >> 4;
            int tileX = raw & 0xf; int tileY = val & 0xf;
            int srcX = tileX << 4, srcY = tileY << 4;
            // Clipping to the cell and drawing the whole tileset offset by the source position
            // shows just that cell; anchor 20 is TOP|LEFT.
            g.setClip(dstX, dstY, 16, 16);
            g.drawImage(tileImage, dstX - srcX, dstY - srcY, 20);
            dstX += 16;
        }
    }

    private void drawHud(Graphics g) {
        // The car is drawn only after roaming ends, at the viewport origin below the top bar.
        if (!followCamera) playerSprite.paint(g, viewport.originX, viewport.originY + marginY);
        ScreenBase.game.resetClip(g);
        g.setColor(GfxUtil.borderColor);
        g.fillRect(0, 0, viewWidth, marginY);
        g.fillRect(0, marginY + screenHeight, viewWidth, marginY);
        if (stage == 5 && messages.size() == 0) hudFont.drawAligned(g, Strings.startPrompt, ScreenBase.game.screenWidth / 2, ScreenBase.game.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        for (int i = 0; i < messages.size(); i++) { ((ScrollingText) messages.elementAt(i)).draw(g); }
        // Displayed speed is |speed|/3000; maxSpeed only grows, so the dial frame
        // (frames-1)*shown/max stays in range: 9 frames at 50 of 100 give frame 4.
        int shownSpeed = Math.abs(playerSprite.speed) / 3000; if (shownSpeed > maxSpeed) maxSpeed = shownSpeed;
        // Checkpoints taken, in thousandths: 3 of 4 gives 750.
        int collectedProgress = collectedCount * 1000 / totalCount;
        ScreenBase.game.resetClip(g); Game.drawProgressBar(g, 0, ScreenBase.game.screenHeight - 11, ScreenBase.screenWidth - hudSprite2.width - 10, 10, collectedProgress, 1000);
        hudSprite2.setFrame((hudSprite2.frameCount - 1) * shownSpeed / maxSpeed); hudSprite2.drawScaled(g);
        ScreenBase.game.resetClip(g);
        // Countdown frames run from 0 at stage 3 to 3 at stage 0; the timer text shows only at
        // stage -1 and until the finish.
        if (stage < 4 && stage >= 0) { hudSprite1.setFrame(3 - stage); hudSprite1.drawScaled(g); }
        else if (stage <= 0 && !levelDone) {
            String timeStr = DataUtils.formatTime(levelTimer); scoreFont.drawAligned(g, timeStr, viewWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);
        }
        scoreFont.drawAligned(g, Integer.toString(shownSpeed), ScreenBase.game.screenWidth, ScreenBase.game.screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
        ScreenBase.game.resetClip(g);
        if (ScreenBase.game.gameTime < hintUntil) { arrowHint.setFrame(hintIndex); arrowHint.drawScaled(g); }
        // loaded is cleared when stage 6 ends, so the panel shows while that stage lasts.
        if (currentGame.loaded && followCamera) { ScreenBase.game.resetClip(g); loadingScreen.drawScaled(g); }
        g.setColor(GfxUtil.defaultColor);
        // The pause menu is drawn last, over everything else.
        if (inMenu) { ScreenBase.game.resetClip(g); drawMenu(g); }
    }

    private void drawMenu(Graphics g) {
        // Three lines on a black band centred vertically: 12-pixel lines on a 208-row screen put
        // the band at (208-36)/2 = 86.
        int itemHeight = menuFont.getHeight(); int menuHeight = itemHeight * 3;
        int top = (ScreenBase.game.screenHeight - menuHeight) / 2;
        g.setColor(0); g.fillRect(0, top, ScreenBase.game.screenWidth, menuHeight);
        menuFont.drawCentered(g, Strings.pauseMenuTop, top);
        menuFont.drawCentered(g, Strings.pauseMenuMiddle, top + itemHeight);
        menuFont.drawCentered(g, Strings.pauseMenuBottom, top + itemHeight * 2);
    }

	@Override
    public final void render(Graphics g) {
        if (exited) return;
        // Geometry is computed only when a pass starts, so every batch of one pass uses the same
        // window.
        if (viewport.columnIndex == 0) computeViewport();
        // Draws at most 20 rows per call; when the last row is done the HUD goes over them and the
        // pass restarts, so a full frame can take several calls.
        for (int i = 0; i < 20; i++) { drawTileColumn(g, viewport.columnIndex++);
            if (viewport.columnIndex >= viewport.rowCount) { Screen.setClipToScreen(g); drawHud(g); viewport.columnIndex = 0; return; } }
    }

    /**
     * Drops this screen's objects first, then hands control to the game state's finishRound.
     */
    private void finishLevel() { releaseResources(); currentGame.gameState.finishRound(); }

	// ── Cleanup ───────────────────────────────────────────────────────────────

    private void releaseResources() {
        // The player is stopped and its tune's stream closed whether music is on or off.
        if (midiPlayer != null) {
            try { midiPlayer.stop(); midiPlayer.deallocate(); midiStream.close(); } catch (MediaException | IOException e) { e.printStackTrace(); }
        }
        scoreFont = null; tileImage = null; tileMap = null;
        tileMapTop = null; midiPlayer = null; scoreTable = null;
        if (loadingScreen != null) { loadingScreen.dispose(); loadingScreen = null; }
        menuFont = null; hudFont = null; scoreFont = null; midiStream = null;
        viewport = null; hudSprite1 = null; pickupTimes = null;
        hudSprite2 = null; messages = null; cameraPos = null; arrowHint = null; cameraOffset = null;
        if (playerSprite != null) { playerSprite.dispose(); playerSprite = null; }
        // Clearing initialized makes the next start rebuild every object in initLevel.
        title = null; layerFlags = null; spawnPos = null; initialized = false;
        System.gc();
    }

    @Override
    public final void clearAll() {
        releaseResources();
    }
}
