/**
 * Generates opponent times and keeps round and series rankings for eleven racers: entries 0 to 9
 * are opponents and entry 10 is the player. startRound prepares a round, rolling new opponent
 * bases and clearing totals unless a campaign series is running. After the race, finishRound reads
 * the current LevelScreen, fills roundScores, sorts the indices, records scores and moves to
 * LevelSelectScreen. goNext then picks the next screen from newGame. Lower values rank first, so
 * rank 0 is the lowest value, and roundStarted marks campaign play, where totals build up over
 * maps until the ninth map is done or a race is lost.
 */
public final class ScoreTracker {
	public boolean isFinal;
	/**
	 * One base per opponent, set in startRound and scaled into round scores in finishRound.
	 */
	public int[] baseScores = new int[10];

	public int playerRank;
	public int rank;
	public int[] totalScores = new int[11];
	public int[] roundScores = new int[11];
	public Game game;
	public boolean roundStarted;
	public boolean seriesRunning;
	private boolean newGame;
	/**
	 * sortedOrder[i] is the entry holding the i-th lowest round score; totalOrder does the same
	 * for totals.
	 */
	public int[] sortedOrder = new int[11];
	public int[] totalOrder = new int[11];

	
	  // bubble sort of the indices by ascending value
	  private static void sortIndices(int[] values, int[] order) { for (int
	  i = 0; i < 11; i++) { order[i] = i; }
	  
	  // Passes repeat until one makes no swap, and only strictly larger values move back, so equal
	  // scores keep their index order; if the first three values are 5, 3, 4 and the rest are
	  // larger, the order starts 1, 2, 0.
	  for (boolean sorted = false; !sorted;) {
	  
	  sorted = true; for (int i = 0; i < 10; i++) { int a = order[i]; int b =
	  order[i + 1];
	  
	  if (values[a] > values[b]) { sorted = false; order[i] = b; order[i + 1] =
	  a; } } } }
	 

	public ScoreTracker(Game game) {
		this.game = game;
	}

	/**
	 * Opponents are entries 0-9 and the player is entry 10. A new base is rolled unless a campaign
	 * series is running.
	 */
	public final void startRound() {
		GameConfig.labels[10] = this.game.saveData.playerName;
		newGame = true;
		// A fresh base is needed outside a campaign, or when no series is running yet.
		boolean newBase = !roundStarted || !seriesRunning;
		if (!newBase) {
			// A running series resumes with the stored car and the next campaign map.
			this.game.raceCar = this.game.curCar;
			this.game.curMap = this.game.curCMap;
		}

		// A campaign with no series running starts one at map 0, and curCar is taken from raceCar.
		if (roundStarted && !seriesRunning) {
			this.game.curMap = 0;
			this.game.curCMap = 0;
			this.game.curCar = this.game.raceCar;
			seriesRunning = true;
		}

		if (newBase) {
			for (int i = 0; i < 10; i++) {
				// Each opponent base is 1000 plus GfxUtil.randomBelow(501).
				baseScores[i] = 1000 + GfxUtil.randomBelow(501);
			}
			for (int i = 0; i < 11; i++) {
				totalScores[i] = 0;
			}
		}
	}

	public final void goNext() {
		// newGame stays true from startRound until finishRound clears it; in a campaign the map is
		// first reset to the next campaign map.
		if (newGame) {
			if (roundStarted)
				this.game.curMap = this.game.curCMap;

			this.game.clearScreens();
			this.game.setScreen(new LevelScreen());
		} else {
			this.game.clearScreens();
			this.game.setScreen(new MapController());
		}
	}

	public final String[] getRoundRanking() {
		return buildRanking(roundScores, sortedOrder);
	}

	public final String[] getTotalRanking() {
		return buildRanking(totalScores, totalOrder);
	}

	private String[] buildRanking(int[] values, int[] order) {
		String[] rankings = new String[22];
		for (int i = 0; i < 11; i++) {
			rankings[i * 2] = GameConfig.labels[order[i]];
			rankings[i * 2 + 1] = DataUtils.formatTime(values[order[i]]);
		}
		return rankings;
	}

	// position of the player (entry 10) within the given order
	private static int indexOfTen(int[] values) {
		for (int i = 0; i < 11; i++) {
			if (values[i] == 10) {
				return i;
			}
		}
		return -1;
	}

	public final void finishRound() {
		// The current screen must be the LevelScreen that just ended, or the cast fails.
		LevelScreen level = (LevelScreen) this.game.currentScreen;
		if (level.unlocked) {
			this.game.scoreTable.insertScore(this.game.saveData.playerName, this.game.curMap + 1,
					this.game.raceCar, level.levelTimer);
		}
		this.isFinal = level.levelWon;

		int levelSpeed = GameConfig.levelSpeeds[this.game.raceCar][this.game.curMap];

		int seedAdjust;
		int adjusted;

		for (int i = 0; i < 10; i++) {
			// Example: level value 49844, base 1200 and adjustment 100 give 49844 * 1300 / 1000 =
			// 64797; the largest product, 60288 * 1650, still fits in an int.
			seedAdjust = GfxUtil.randomRange(-50, 150);
			adjusted = baseScores[i] + seedAdjust;
			roundScores[i] = levelSpeed * adjusted / 1000;
		}

		// The player's entry is the race timer itself, so it is sorted against the opponents on
		// the same scale.
		roundScores[10] = level.levelTimer;

		sortIndices(roundScores, sortedOrder);

		// The player's place in this round, 0 for the lowest value.
		rank = indexOfTen(sortedOrder);

		if (roundStarted) {
			this.game.curCMap = this.game.curMap + 1;

			for (int i = 0; i < 11; i++) {
				totalScores[i] += roundScores[i];
			}

			sortIndices(totalScores, totalOrder);
			playerRank = indexOfTen(totalOrder);

			// curCMap reaches 9 after the ninth map; either that or a lost race closes the series,
			// so the next startRound rolls new bases.
			if (this.game.curCMap == 9
					|| !this.isFinal) {
				this.newGame = false;
				seriesRunning = false;
				// Series totals are checked and stored under map 0 for the chosen car.
				boolean newRecord = this.game.scoreTable.qualifies(0,
						this.game.curCar, totalScores[10]);
				if (newRecord) {
					this.game.scoreTable.insertScore(
							GameConfig.labels[10],
							0, this.game.curCar,
							totalScores[10]);
				}
			}

			this.game.clearScreens();
			this.game.setScreen(new LevelSelectScreen());
			// Progress is saved only in campaign play.
			this.game.saveData.save();
		} else {
			this.newGame = false;
			this.game.clearScreens();
			this.game.setScreen(new LevelSelectScreen());
		}
	}

}
