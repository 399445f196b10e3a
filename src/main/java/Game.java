import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// -----------------------------------------------------------------------------------------------

public class Game extends DataUtils
{

    // variaveis basicas de controle - iniciadas aqui e usadas pela maioria das classes
    // variaveis para o mapa selecionado atual
    public int raceCar, curCar, curMap, curCMap;

    public ScoreTracker gameState;
    public OptionsStore saveData = null;

    public ScoreTable scoreTable = new ScoreTable();
    // variaveis de visualizacao - iniciadas aqui e usadas pela maioria das classes
    public FontBase textStyle;
    public Image background;

    public boolean loaded = true;

    // passa pela primeira tela
    public final void start()
    {
        ImageTiler.useAlpha = false;
        background = GfxUtil.loadImage("29");

        // variaveis para a fonte padrao que sera usada como texto em algumas telas

        textStyle = new FontRenderer();

        textStyle.color = 0;

        super.isCrop = false;

        // locais de impressao e controle
        super.width = 176;
        super.height = 208;

        // classes de persistencia do jogo
        gameState = new ScoreTracker(this);
        saveData = new OptionsStore(this);

        CreditsScreen.message = Strings.CREDITS_MESSAGE;

        scoreTable.load();

        // carregamento de configuracoes
        saveData.load();
    }

    public final void paint(Graphics g)
    {
        int barW, barH, fontH, x, y, offset;
        String prog;

        // impresso da zona de grade, fundos opcionais, titulo, etc
        super.paintBackground(g);

        // carregando aguarde
        g.setColor(GfxUtil.COLOR_BLACK);
        g.fillRect(0, 0, super.width, super.height);

        // Anchor 20 is Graphics.TOP | Graphics.LEFT.
        g.drawImage(background, 0, 0, 20);

        barW = GfxUtil.scaleWidth(800);
        barH = GfxUtil.scaleHeight(80);
        fontH = super.loadingFont.getHeight();

        // Keeps the bar at least 2 pixels taller than the font above and below, so the percentage
        // drawn inside it fits.
        if (barH < fontH + 4)
            barH = fontH + 4;

        // Centres the bar horizontally; the shift by one halves the free width.
        x = (super.width - barW) >> 1;
        y = GfxUtil.scaleHeight(600);

        // Integer percentage of loading done, e.g. loadProgress 16 of loadTotal 64 gives "25%".
        // loadTotal must not be zero here.
        prog = new StringBuffer().append((100 * super.loadProgress) / super.loadTotal).append("%").toString();

        // Vertical offset that centres the percentage text inside the bar.
        offset = (barH - super.loadingFont.getHeight()) / 2;

        Game.drawProgressBar(g, x, y, barW, barH, super.loadProgress, super.loadTotal);

        //impresso do carregamento
        super.loadingFont.color = GfxUtil.COLOR_WHITE;
        super.loadingFont.drawCentered(g, Strings.LOADING, y - fontH - 2);

        //impresso do percentual
        super.loadingFont.color = GfxUtil.COLOR_WHITE;
        super.loadingFont.drawCentered(g, prog, y + offset);

        super.loadingFont.drawCentered(g, Strings.LOADING_FOOTER, super.height - 2 * fontH);
        super.loadingFont.drawCentered(g, "www.studio.example", super.height - fontH);

        if (super.isCrop)
        {
            // impressao numerica da data
            prog = DataUtils.formatDate(super.timestamp);
            super.loadingFont.drawCentered(g, prog, y + barH + fontH + 4);
        }
    }

    /**
     * Draws a 2-pixel border, then a 1-pixel black frame, then the bar one row at a time. The
     * filled part gets one gradient and the rest gets a gray gradient. maxValue and h must not be
     * zero.
     */
    public static void drawProgressBar(Graphics g, int x, int y, int w, int h, int curValue, int maxValue)
    {
        // Use fixed-point arithmetic for gradient calculations
        final int barW = (w * curValue / maxValue);

        //oxido
        final int c0 = GfxUtil.rgb(203 - 10, 158 - 8, 110 - 10);
        final int c1 = GfxUtil.rgb(65 - 10, 34 - 10, 11 - 10);

        final int grayTop = GfxUtil.gray(180);
        final int grayBottom = GfxUtil.gray(60);

        // Draw border
        g.setColor(GfxUtil.COLOR_BROWN);
        g.fillRect(x - 2, y - 2, w + 4, h + 4);

        // Draw background
        g.setColor(GfxUtil.COLOR_BLACK);
        g.fillRect(x - 1, y - 1, w + 2, h + 2);

        int weight = 0;
        // Row step in 10-bit fixed point, so weight >> 10 goes from 0 up toward 1024 across the h
        // rows.
        // For example, h 16 gives steps of 64: 0, 64, ..., 960.
        final int step = 1048576 / h;

        for (int row = 0; row < h; ++row)
        {
            final int gray = GfxUtil.blend(grayTop, grayBottom, weight >> 10);
            // The fill blends in the opposite direction to the gray part, starting at 1024 and
            // going down.
            final int fill = GfxUtil.blend(c0, c1, 1024 - (weight >> 10));

            // Draw gradient
            g.setColor(gray);
            // The gray part is drawn first and the fill is drawn over it, so the fill wins on the
            // shared pixel at x + barW - 1.
            g.drawLine(x + barW - 1, y + row, x + w - 1, y + row);
            g.setColor(fill);
            g.drawLine(x, y + row, x + barW - 1, y + row);

            weight += step;
        }
    }

    public final Canvas getCanvas()
    {
        return ScreenFactory.createCanvas(this);
    }

    public final AudioPlayer getDisplay()
    {
        return ScreenFactory.createPanel();
    }

    /**
     * Two images, 2000 ms each, then the menu controller takes over.
     */
    public final Screen createLoadingScreen()
    {
        final String[] frames = new String[]
        {
                "26",
                "29"};

        final SlideshowScreen img = new SlideshowScreen(frames, 2000, new MapController());

        img.setBackColor(GfxUtil.COLOR_WHITE);

        return img;
    }

    /**
     * Must match the height set in start().
     */
    public final int getScreenHeight()
    {
        return 208;
    }

    /**
     * Must match the width set in start().
     */
    public final int getScreenWidth()
    {
        return 176;
    }
}
