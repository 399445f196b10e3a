/**
 * The texts the game shows. Menu rows that are compared with equals() hold the same text as the
 * names they are compared with.
 */
public final class Strings
{
    // loading and the title menu
    public static final String LOADING = "Loading";
    public static final String LOADING_FOOTER = "Please wait";
    public static final String CURSOR_TITLE = "Fire: choose";
    public static final String CREDITS_MESSAGE = "Press a key";

    // car menu and its stat panel
    public static final String SELECT = "Car";
    /**
     * BACK is also the text of the car menu's return row, and hudPanelBottomItem reuses it;
     * Phone.choose finds rows with String.equals, so a change here changes which row it reaches.
     */
    public static final String BACK = "Back";
    /**
     * The three stat labels read Drag, Speed and Grip, matching the StageParam fields drag, speed
     * and grip that the car menu shows as bars; the texts, not the constant names, say which bar
     * each one labels.
     */
    public static final String DISTANCE_LABEL = "Drag";
    public static final String SPEED_LABEL = "Speed";
    public static final String SPAWNERS_LABEL = "Grip";

    // level dialog
    public static final String numberedTitle = "Level";
    public static final String QUICK_ITEM = "Level";
    /**
     * CAMPAIGN_ITEM is the text of the level dialog's campaign row, which CampaignTest checks
     * against selectedItem().text.
     */
    public static final String CAMPAIGN_ITEM = "Campaign";

    // campaign result menu
    public static final String NEW_GAME = "New game";
    public static final String NEXT_MAP = "Next map";
    /**
     * The hudPanel items refer to the same strings as NEW_GAME, NEXT_MAP and BACK, so the result
     * menu's rows compare equal to those names; CampaignTest chooses its Next map row through
     * NEXT_MAP.
     */
    public static final String hudPanelTopItem = NEW_GAME;
    public static final String hudPanelMiddleItem = NEXT_MAP;
    public static final String hudPanelBottomItem = BACK;

    // best times
    public static final String menuTitle = "Best times";
    public static final String SHOP_ITEM = "Car";
    public static final String vehicleLabel = SHOP_ITEM;
    public static final String DIFFICULTY = "Level";
    public static final String levelLabel = DIFFICULTY;
    public static final String DIFFICULTY_DEFAULT = "Total";
    public static final String levelZeroOption = DIFFICULTY_DEFAULT;
    /**
     * The empty record name is padded with one space on each side, as a stored name is shown ("
     * ABCD "); the empty time keeps the m:ss.cc shape of a shown time such as 1:01.23.
     */
    public static final String emptyRecordName = " ---- ";
    public static final String emptyRecordTime = "-:--.--";

    // settings
    public static final String settingsHeader = "Name";
    public static final String settingsItem = "Music";
    public static final String settingsFooter = "Save";
    public static final String musicOff = "Off";
    public static final String musicOn = "On";
    public static final String defaultName = "YOU";

    // race
    public static final String startPrompt = "Fire: start";
    public static final String checkpointLabel = "Checkpoint";
    public static final String missedCheckpointText = "Missed checkpoint";
    public static final String finishText = "Finish";
    public static final String timeLabel = "Time";
    public static final String completedText = "Completed";
    public static final String incompleteText = "Not completed";
    public static final String newRecordText = "New record";
    public static final String pauseMenuTop = "Paused";
    /**
     * The pause texts name the keys the race takes while paused: 3 resumes the race and 1 leaves
     * for the title menu.
     */
    public static final String pauseMenuMiddle = "3: continue";
    public static final String pauseMenuBottom = "1: leave race";

    // results
    public static final String firstPageTitle = "Race";
    public static final String secondPageTitle = "Total";
    public static final String footerHint = "Press a key";
    public static final String RACER_1 = "Ana";
    public static final String RACER_2 = "Bruno";
    public static final String RACER_3 = "Carla";
    public static final String RACER_4 = "Davi";
    public static final String RACER_5 = "Elisa";
    public static final String RACER_6 = "Fabio";
    public static final String RACER_7 = "Gina";
    public static final String RACER_8 = "Hugo";
    public static final String RACER_9 = "Iris";
    public static final String RACER_10 = "Joao";
    public static final String PLAYER = defaultName;
}
