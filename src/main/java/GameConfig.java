/**
 * Static tables read by the rest of the game: layout rectangles, a list of codes, racer labels,
 * opponent score bases, and stage and item parameters. labels holds eleven names, ten opponents
 * and then the player at index 10, which ScoreTracker overwrites with the saved player name.
 * levelSpeeds is read by car and then map, so the car index must be 0 to 5 and the map index 0 to
 * 8. Its six rows are identical, so the chosen car does not change opponent scores.
 */
public final class GameConfig {
	public static final Vector2 bannerRect = new Vector2(500, 950, 470, 0);
	public static final Vector2 menuRect = new Vector2(56, 600, 430, 400);
	public static final Vector2 hudRect = new Vector2(125, 550, 750, 400);
	/**
	 * A rectangle from 0, 0 to 1000, 1000; the other rectangles use values within the same 0 to
	 * 1000 range.
	 */
	public static final Vector2 screenRect = new Vector2(0, 0, 1000, 1000);
	public static final Vector2 dialogRect = new Vector2(60, 900, 940, 100);
	public static final Vector2 panelRect = new Vector2(150, 350, 750, 600);
	public static final Vector2 buttonRect = new Vector2(150, 700, 700, 300);

	/**
	 * Six two-character codes; codeCount follows the length of this array.
	 */
	public static final String[] codes = { "41", "42", "43", "44", "45", "46" };

	/**
	 * Number of entries in codes.
	 */
	public static final int codeCount = GameConfig.codes.length;

	public static final String[] labels = { Strings.RACER_1, Strings.RACER_2, Strings.RACER_3,
			Strings.RACER_4, Strings.RACER_5, Strings.RACER_6, Strings.RACER_7, Strings.RACER_8, Strings.RACER_9,
			Strings.RACER_10, Strings.PLAYER };
	/**
	 * Base values per map and level from which opponent scores are generated.
	 */
	public static final int[][] levelSpeeds = {
			{ 49844, 55546, 47940, 60288, 50227, 50001, 47412, 58647, 51075 },
			{ 49844, 55546, 47940, 60288, 50227, 50001, 47412, 58647, 51075 },
			{ 49844, 55546, 47940, 60288, 50227, 50001, 47412, 58647, 51075 },
			{ 49844, 55546, 47940, 60288, 50227, 50001, 47412, 58647, 51075 },
			{ 49844, 55546, 47940, 60288, 50227, 50001, 47412, 58647, 51075 },
			{ 49844, 55546, 47940, 60288, 50227, 50001, 47412, 58647, 51075 } };

	/**
	 * Not final, so its entries can be replaced while running; the first argument of each entry
	 * runs 0 to 5 with its index.
	 */
	public static StageParam[] stages = { new StageParam(0, 800, 200, 500, 1500),
			new StageParam(1, 700, 220, 600, 1200), new StageParam(2, 950, 195, 600, 1300),
			new StageParam(3, 670, 210, 700, 1400), new StageParam(4, 720, 190, 500, 1350),
			new StageParam(5, 850, 225, 700, 1550) };

	/**
	 * Twelve entries, the first argument of each running 0 to 11 with its index.
	 */
	public static final LimitSpec[] items = { new LimitSpec(0, 200, 150, 0, 0, 0),
			new LimitSpec(1, 200, 150, 0, 0, 0), new LimitSpec(2, 550, 200, 4, 200, 200),
			new LimitSpec(3, 550, 200, 4, 200, 200), new LimitSpec(4, 700, 500, 0, 200, 200),
			new LimitSpec(5, 500, 300, 5, 50, 50), new LimitSpec(6, 900, 800, 1, 1000, 200),
			new LimitSpec(7, 940, 980, 0, 1000, 200), new LimitSpec(8, 700, 400, 2, 200, 200),
			new LimitSpec(9, 200, 200, 6, 50, 50), new LimitSpec(10, 150, 100, 3, 50, 50),
			new LimitSpec(11, 150, 50, 3, 50, 50) };
}
