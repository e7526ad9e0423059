package com.bririlin.games.bandit.midp;

import com.bririlin.games.bandit.midp.screens.BetDialog;
import com.bririlin.games.bandit.midp.screens.BetDisplay;
import com.bririlin.games.bandit.midp.screens.SlotCanvas;
import com.bririlin.games.bandit.midp.slots.SlotGame;
import com.bririlin.highscore.HighScoreForm;
import com.bririlin.highscore.HighScoreStore;
import com.bririlin.image.ImageMerger;
import com.bririlin.midlet.GameMidlet;
import com.bririlin.splash.ScoreScreen;
import com.bririlin.splash.ScreenListener;
import com.bririlin.splash.SplashScreen;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

/**
 * Loads and holds images and basic data for the real game.
 * All needed resources are loaded one time only
 * at the beginning, constants and arrays are placed here
 * with the focus on a fast access.
 * Screen related classes are located in the screens package.
 */                           
public class BanditResources{          
	/* ********************************************************
	 *
	 * Constants
	 *
	 **********************************************************/                              
	/** prefix of the resource paths */
	private static final String PATH_SEPARATOR = "/";
	/** text for the menu label */
	public static final String MENU_LABEL = "Menü";	
	/** text for the bet label */
	public static final String BET_LABEL = "Einsatz";	
	/** text when holding is not possible */
	public static final String MSG_CANNOT_HOLD = "Du kannst jetzt nicht halten.";
	/* text when no bet is possible because of no credits */
	public static final String MSG_NOT_ENOUGH_CREDITS = "Du hast nicht genug Credits!";
	/** names of the option menu entry */
	public static final String PLAYER_DATA_LABEL = "Spielerdaten";
	/** text field for the playername */
	public static final String NAME_LABEL = "Name:";	
	/** text field to show the sms state if enabled */
	public static final String SMS_TOP5_LABEL = "sms.top5:";
	/** text field for the optional noise */
	public static final String EFFECTS_LABEL = "Effekte:";
	/** text to change the bet */
	public static final String CHANGE_BET_LABEL = "Einsatz ändern";
	/** text to prefix the bet information in a label */
	public static final String BET_PREFIX_LABEL = "Einsatz:";
	/** strings displayed in the bet selector */
	public static final String[] BET_OPTIONS = { "3 Credit", "5 Credits", "10 Credits" };	
	/** title for an error alert */
	public static final String ERROR_LABEL = "Fehler!";
	/** labels for simple OK operation */
	public static final String OK_LABEL = "OK";
	/** labels for a canceled operation */
	public static final String CANCEL_LABEL = "Abbruch";	
	/** labels for confirm operation in an action menu */
	public static final String[] YES_NO_OPTIONS = { "Ja", "Nein" };
	/** option menu entries */
	private static final String[] PLAYER_MENU_ITEMS = {PLAYER_DATA_LABEL, "Highscores löschen", "Zurück" };                                     
	/** options to handle the score transmission by sms */
	private static final String[] SMS_MENU_ITEMS = { "Eintrag in sms.top5?", "Abfrage der sms.top5?", "Zurück" };
	/**
	 * How often each symbol stands on the strip of reel A, B and C. Each table has six entries,
	 * one per symbol, matching SYMBOL_COUNT.
	 */
	public static final int[] SYMBOL_COUNTS_A = {4,5,6,6,7,8};
	public static final int[] SYMBOL_COUNTS_B = {3,4,4,5,5,6};
	public static final int[] SYMBOL_COUNTS_C = {1,2,3,4,6,6};
	/** blank positions on the strip of reel A */
	public static final int BLANK_COUNT_A = 28;
	/** blank positions on the strip of reel B */
	public static final int BLANK_COUNT_B = 37;
	/** blank positions on the strip of reel C */
	public static final int BLANK_COUNT_C = 42;
	/** soft speed of the reels */   
	public static final int SPIN_STEPS_A = 14;
	/** hard speed of the reels */
	public static final int SPIN_STEPS_B = 57;
	/** interrupt before the reels gets stopped */
	public static final int STOP_DELAY = 8;
	/** y position of the top of the start hebel */
	public static final int LEVER_Y = 6;
	/** width of the start hebel */
	public static final int LEVER_WIDTH = 8;
	/** height of the start hebel */
	public static final int LEVER_HEIGHT = 16;
	/** x start position in pixel for the reels */
	public static final int REEL_X = 19;
	/** y start position in pixel for the reels */
	public static final int REEL_Y = 31;
	/** how many steps at full speed */
	public static final int SPIN_DURATION = 69;
	/** pixel shift for the possible winning position in the main payline */
	public static final int PAYLINE_Y = 30;
	/** steps to allow a sound */
	public static final int SOUND_DURATION = 62;
	/** initial x position in pixel of the game cursor */
	public static final int CURSOR_X = 12;
	/** initial y position in pixel of the game cursor */
	public static final int CURSOR_Y = 35;
	/** 5 boxes verticaly */
	public static final int ROW_COUNT = 5;
	/** lowest symbol value */
	public static final int MIN_SYMBOL = 5;
	public static final int BOX_X = 49;
	public static final int BOX_GAP = 6;
	/** pixels each reel moves in a step at full speed */
	public static final int[] REEL_SPEEDS = {8, 9, 7};
	/** 5 boxes horizontally */
	public static final int COLUMN_COUNT = 5;
	public static final int FIRST_INDEX = 1;
	/** height of the reel in pixel */
	public static final int REEL_HEIGHT = 21;
	/** width/height of the reel boxes in pixel */
	public static final int CELL_SIZE = 12;
	/** number of different symbols */
	public static final int SYMBOL_COUNT = 6;	
	/** initial payment */
	public static final int START_CREDITS = 100;
	/** default bet */
	public static final int DEFAULT_BET = 3;

	/** threshold amount */
	public static final int BIG_WIN_THRESHOLD = 5000;
	/** exclusive amount */
	public static final int JACKPOT_AMOUNT = 10000;
	/** optional amount */
	public static final int MEDIUM_WIN_AMOUNT = 3000;
	/** additional amount */
	public static final int SMALL_WIN_AMOUNT = 2000;
	/** different selectable bets */
	public static final int[] BET_AMOUNTS = {3, 5, 10};
	/** last stored value */
	public static int savedSoundOn = 0;
	/** last stored value */
	public static int savedSmsOn = 0;	
	
	/**
	 * Three alike symbols packed as decimal digits, in steps of 111; the pair table in steps of 11.
	 */
	public static final int[] TRIPLE_HASHES = {0,111,222,333,444,555,666};
	/** bet multipliers for three alike symbols */
	public static final int[] TRIPLE_PAYOUTS = {1000,500,200,100,75,50,0};
	public static final int[] PAIR_HASHES= {0,11,22,33,44,55,66};
	/**
	 * Bet multipliers for a pair; last entry 0 closes each of these tables, as in TRIPLE_PAYOUTS.
	 */
	public static final int[] PAIR_PAYOUTS = {30,20,12,8,6,4,0};
	/** generic loader, prefixes the image name with PATH_SEPARATOR */
	public static Image loadImage(String imageName) {
		// Collects garbage before every image to make room on small heaps.
		System.gc();
		Image img = null;		
		StringBuffer fullName = new StringBuffer();
		fullName.append(PATH_SEPARATOR).append(imageName);
		try {
			img = Image.createImage(fullName.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return img;
	}	
	   
   	/* ********************************************************
    *
    * loaded resources
    *
    **********************************************************/
	
	/** icon of the confirm entry */
	private static final Image ICON_OK = loadImage("icons/icn_ok.png");
	/**
	 * Static initialisers load all images when the class is first used, in field order.
	 */
	private static final Image ICON_PAUSE_RESUME = 
		loadImage("icons/icn_pause_resume.png");
	/** icon of the cancel entries */
	private static final Image ICON_CANCEL = loadImage("icons/icn_cancel.png");
	/** icon of the player data entry in the option menu */
	private static final Image ICON_SETTINGS_NAMES = 
		loadImage("icons/icn_settings_names.png");
	/** icon of the highscore entry in the option menu */
	private static final Image ICON_SETTINGS_SCORE = 
		loadImage("icons/icn_settings_score2.png");
	/** icon to spin */
	public static final Image ICON_SPIN = loadImage("icons/icn_spin.png");
	/** icon to stop */
	public static final Image ICON_STOP = loadImage("icons/icn_stop.png");
	/** merged background of the game screen */
	public static final Image SCREEN_BANDIT_ANIM = 
		ImageMerger.stackImages("/screens/if_bandit_1.png", 
								"/screens/if_bandit_2.png");
	/** used icon for the up position */
	public static final Image LEVER_UP_IMAGE = loadImage("game/hebel_oben.png");
	/* used icon for the down position */
	public static final Image LEVER_DOWN_IMAGE = loadImage("game/hebel_unten.png");				
	/** all playable symbols, under the cursor */
	public static final Image[] REEL_SYMBOLS = {
		loadImage("eingerastet/bar1.png"),
		loadImage("eingerastet/bar2.png"),
		loadImage("eingerastet/apfel1.png"),
		loadImage("eingerastet/apfel2.png"),
		loadImage("eingerastet/birne1.png"),
		loadImage("eingerastet/birne2.png"),
		loadImage("eingerastet/trauben1.png"),
		loadImage("eingerastet/trauben2.png"),			
		loadImage("eingerastet/kirschen1.png"),
		loadImage("eingerastet/kirschen2.png"),
		loadImage("eingerastet/orange1.png"),
		loadImage("eingerastet/orange2.png")};
	
	/** all playable symbols while spinning */
	public static final Image[] FAST_REEL_FRAMES = {
		loadImage("schnelle/schnell_1.png"),
		loadImage("schnelle/schnell_2.png"),
		loadImage("schnelle/schnell_3.png"),
		loadImage("schnelle/schnell_4.png"),
		loadImage("schnelle/schnell_5.png"),
		loadImage("schnelle/schnell_6.png")};
	
	/* ********************************************************
    *
    *  resources for the different screens holders
    *
    **********************************************************/	
	
	/** icons of the confirmation list */
	private static final Image[] CONFIRM_ICONS = { 
		ICON_OK,
		ICON_CANCEL};
	/** icons of the options list */
	private static final Image[] SETTINGS_ICONS = {
		ICON_SETTINGS_NAMES,
		ICON_SETTINGS_SCORE,
		ICON_CANCEL };
	/** merged background of the main menu */
	private static final Image MENU_BACKGROUND = 
		ImageMerger.stackImages("/screens/mnu_bandit_1.png", 
    						    "/screens/mnu_screen_2.png");
	/** icons for the new main menu */
	private static final Image[] MENU_ICONS = {
		loadImage("icons/mnu_starten.png"),
		loadImage("icons/mnu_fortsetzen.png"),
		loadImage("icons/mnu_optionen.png"),
		loadImage("icons/mnu_top5.png"),
		loadImage("icons/mnu_highscores.png"),
		loadImage("icons/mnu_hilfe.png"),
		loadImage("icons/mnu_beenden.png")};      
	/** selection frame for the menu */
	private static final Image MENU_SELECTION = loadImage("icons/mnu_selection.png");
	/** small digits followed by the dollar and bet symbols */
	public static final Image[] SMALL_DIGITS_AND_SYMBOLS = {
			loadImage("numbers_small/0_6r.png"),		
			loadImage("numbers_small/1_6r.png"),
			loadImage("numbers_small/2_6r.png"),
			loadImage("numbers_small/3_6r.png"),
			loadImage("numbers_small/4_6r.png"),
			loadImage("numbers_small/5_6r.png"),
			loadImage("numbers_small/6_6r.png"),
			loadImage("numbers_small/7_6r.png"),
			loadImage("numbers_small/8_6r.png"),
			loadImage("numbers_small/9_6r.png"),
			loadImage("game/dollar_6.png"),		
			loadImage("game/einsatz.png")};
			
	/** highlighted small digits */		
	public static final Image[] SMALL_DIGITS_HIGHLIGHT = {
			loadImage("numbers_small/1_6h.png"),
			loadImage("numbers_small/2_6h.png"),
			loadImage("numbers_small/3_6h.png")};		
	          				    
	/** the big digits */
	public static final Image[] LARGE_DIGITS = {
			loadImage("numbers_large/0_9.png"),		
			loadImage("numbers_large/1_9.png"),
			loadImage("numbers_large/2_9.png"),
			loadImage("numbers_large/3_9.png"),
			loadImage("numbers_large/4_9.png"),
			loadImage("numbers_large/5_9.png"),
			loadImage("numbers_large/6_9.png"),
			loadImage("numbers_large/7_9.png"),
			loadImage("numbers_large/8_9.png"),
			loadImage("numbers_large/9_9.png")
	};		
	/* ********************************************************
	 *
	 * Data repositories
	 *
	 **********************************************************/	
	/** high score store */  
	public static HighScoreStore scoreTable = new HighScoreStore();
	/** player settings store */
	public static GameSettings playerData = new GameSettings();
	/** public access to the current game data */
	public static SlotGame gameSession = new SlotGame(START_CREDITS);	
	
	/* ********************************************************
	 *
     * Screen holders
	 *
	 **********************************************************/
     	
	public static HighScoreForm highscoreList = new HighScoreForm("Bandit Highscore");
	
    /** the game canvas, also run as a thread */ 
	public static SlotCanvas animationScreen = new SlotCanvas(
											(Bandit) GameMidlet.getInstance());					
	
	/** intro screen shown at startup */
	public static SplashScreen introScreen = new SplashScreen(
   		ImageMerger.stackImages("/screens/intro_bandit_1.png", 
   								"/screens/intro_bandit_2.png"),
   		(ScreenListener) GameMidlet.getInstance(),
     	5000);	
     
	/**
	 * These screens are built lazily on first use.
	 */
	private static BetDialog betScreen = null;	
	
	private static SplashScreen goScreen = null;
	
	private static BetDisplay winScreen = null;
     	
	/** option entries */
	public static List settingsList = null;
	
	/** alert for new highscore */
	private static Alert highscoreAlert = null;
	
	/** options list */
	public static List optionsList = new List("Optionen", List.IMPLICIT, 
			   								  PLAYER_MENU_ITEMS, SETTINGS_ICONS);
	/** sms top5 list */
	public static List smsList = new List("sms.top5", List.IMPLICIT,
										  SMS_MENU_ITEMS, null);
	
	private static List confirmList = null;
     
	/** main menu */
	public static ScoreScreen mainMenu = new ScoreScreen(MENU_BACKGROUND, MENU_ICONS,
			                    						 MENU_SELECTION, 15, 45);	
	
	/** singleton implementation for the user interaction */
	public static List getConfirmList(){
		if(confirmList == null)
			 confirmList = new List("Wirklich löschen?", List.IMPLICIT, 
					 				YES_NO_OPTIONS, CONFIRM_ICONS);
		return confirmList;
	}
	/** singleton implementation for the user interaction */
	public static BetDialog getBetScreen(){
		if(betScreen == null)
			betScreen = new BetDialog(GameMidlet.getInstance());
		return betScreen;		
	}
	/** creates the game over screen */
	public static SplashScreen createGoScreen(){
		// Unlike the other screens, a new game over screen is created on every call.
		goScreen = new SplashScreen(
				   ImageMerger.stackImages("/screens/bandit_go_1.png", 
						   				   "/screens/bandit_go_2.png"),
						   				   (ScreenListener) GameMidlet.getInstance(),
						   				   5000);
		return goScreen;
	}
	/** singleton implementation for the user interaction */
	public static BetDisplay getWinScreen(int winning){
		if(winScreen == null)
			winScreen = new BetDisplay(
						ImageMerger.stackImages("/screens/bandit_yw_1.png", 
						   				  		"/screens/bandit_yw_2.png"),
												(ScreenListener) GameMidlet.getInstance(),
												3000);
		// The shared screen is reused, so each call overwrites the shown win amount.
		winScreen.setAmount(winning);
		return winScreen;		
	}
	/** Singleton implementation for the user interaction */
	public static Alert getHighscoreAlert(){
		if(highscoreAlert == null){
			highscoreAlert = new Alert("Highscore","",null,AlertType.INFO);
			// The alert stays until the user dismisses it.
			highscoreAlert.setTimeout(Alert.FOREVER);
		}
		return highscoreAlert;		
	}
   /**
	* Extracts a number displayed as an integer to an array of its separate
	* digits. 
	* @param numeric 	a single positive value
	* @return an array containing the single digits.
	*/
   public static int[] digitsOf(int numeric){
	   String number = Integer.toString(numeric);
       int numDigits = number.length();
       int[] digits = new int[numDigits];
       for (int i = 0; i<numDigits; i++)
           digits[i] = Character.digit(number.charAt(i),10);
       return digits;
   }
}
