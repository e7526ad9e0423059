package com.bririlin.games.bandit.midp;

import com.siemens.mp.NotAllowedException;
import com.siemens.mp.game.Light;
import com.siemens.mp.game.Sound;
import com.siemens.mp.io.Connection;
import com.siemens.mp.io.ConnectionListener;
import com.bririlin.games.bandit.midp.screens.BetDialog;
import com.bririlin.games.bandit.midp.screens.BetDisplay;
import com.bririlin.games.bandit.midp.screens.PlayerSettingsForm;
import com.bririlin.games.bandit.midp.screens.SlotCanvas;
import com.bririlin.games.bandit.midp.slots.SlotGame;
import com.bririlin.midlet.GameMidlet;
import com.bririlin.splash.ScoreScreen;
import com.bririlin.splash.ScreenListener;

import java.util.Calendar;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
* Main MIDlet of the Bandit slot machine game. Controls the switching between
* the screens, stores credits and high scores and sends the score by SMS.
*/
public final class Bandit extends GameMidlet implements CommandListener, ScreenListener, ConnectionListener{
	/**
	*<b>whether the thread of the game canvas was started<b>
	*/
	private boolean preloadStarted = false;
	/**
	*<b>set while the score SMS is offered at exit, the exit waits for it<b>
	*/
	public static boolean trySMS = false;
	/**
	*<b>credits last entered into the high score table<b>
	*/
	private int lastScore = 0;
	/**
	*<b>text to send by sms<b>
	*/
	public static String smsText = null;
	/**
	*<b>prepared score to send by sms<b>
	*/
	public static int smsScore = 0;
	/**
	*<b>info to the user to install the newer valid version from the wap portal<b>
	*/
	private String expiredMessage = "Die G\u00fcltigkeitsdauer dieser Applikation ist abgelaufen, die aktuelle Version finden " +
			"Sie auf Ihrem WAP-Portal";
	/**
	*<b>shared access to the one helpscreen<b>
	*/
	private static Displayable helpScreen = null;
	/**
	*<b>shared access to the connection for using sms<b>
	*/
	private static Connection smsConnection = null;
	/**
	* Registers this MIDlet as the running instance.
	*/
	public Bandit(){
		super();
		/** initialization */
		GameMidlet.setInstance(this);
	}
	/**
	* Registers the command listeners, reads the saved settings and shows the intro screen.
	*/
	public void startApp() {
		  trySMS = false;
		  BanditResources.getConfirmList().setCommandListener(this);
		  BanditResources.optionsList.setCommandListener(this);
		  BanditResources.smsList.setCommandListener(this);
		  BanditResources.highscoreList.setCommandListener(this);
		 
		  // Routes incoming SMS data to receiveData.
		  Connection.setListener(this);
		  System.gc();
		  
		  /* read saved information */
		  BanditResources.playerData.open();
		  BanditResources.savedSoundOn = BanditResources.playerData.readInt(GameSettings.KEY_EFFECTS);
		  BanditResources.savedSmsOn = BanditResources.playerData.readInt(GameSettings.KEY_TOP5);
		  BanditResources.playerData.close();
		  Light.setLightOn();
		 
		  // A resumed MIDlet keeps the screen it showed once the intro was left.
		  if (BanditResources.introScreen != null)
			  showScreen(BanditResources.introScreen);	
	  }
	
	  public void pauseApp(){
		  
	  }
	  
	  protected void destroyApp(boolean unconditional){
		  Light.setLightOff();
		  showScreen(null);
	  }
	  
	  /**
		 * Switches from a finished screen to the next one, depending on the kind
		 * of the finished screen. The intro screen is released.
		 */
	  public void back(Displayable nextScreen){
		  // Drops the intro screen after its first use so it can be collected; later calls just
		  // set null again.
		  BanditResources.introScreen = null;
		  System.gc();
        
		  // Menu entry 2 shows the options again, entry 1 goes on with the game.
		  if (nextScreen instanceof PlayerSettingsForm){
			 displayScreen(2);
		  }else if (nextScreen instanceof BetDialog){
			  displayScreen(1);
		  }else if (nextScreen instanceof BetDisplay){
			  displayScreen(1);
		  }else if (nextScreen instanceof SlotCanvas){
			  // Below the lowest bet (3 credits) no spin is possible, so the game over screen is
			  // shown instead of the menu.
			  if(BanditResources.gameSession.getCredits() < BanditResources.BET_AMOUNTS[0]){
				showScreen(BanditResources.createGoScreen());
			  }else{
				  displayScreen(7);
			  }
		  }else {
			  displayScreen(7);
		  }
	  }    

	/**
	 * The date built here is never compared; the method only clears the loading flag and shows the
	 * main menu.
	 */
	public void versionControl() {
		Calendar.getInstance();
		Calendar check = Calendar.getInstance();
		check.set(Calendar.YEAR,2002); check.set(Calendar.MONTH,Calendar.MAY);
		check.set(Calendar.HOUR_OF_DAY,0); check.set(Calendar.MINUTE,0); check.set(Calendar.SECOND,0);
		ScoreScreen.loading = false;
		getDisplay().setCurrent(BanditResources.mainMenu);
	}

	/**
	* Implements the traffic control for the different screens. Sets the game state
	* and moves to the spinning game reels, to the configuration screens like options,
	* SMS top5 or highscore tables, to the help screen or back to the main menu.
	*/
	public void displayScreen(int nextScreenState){
		// Callers pass the entry of the main menu: 0 new game, 1 continue, 2 options, 3 sms.top5,
		// 4 highscores, 5 help, 6 exit; or 7 for the main menu itself.
		BanditResources.mainMenu.finishLoading();
		Displayable nextScreen = BanditResources.mainMenu;
		switch (nextScreenState){
			/* Create a new game session with the start credits */
			case 0:{
				// The canvas thread is started at most once per run; later new games reuse the
				// running thread.
				if (!preloadStarted){
					preloadStarted = true;
					Thread preload = new Thread(BanditResources.animationScreen);
					preload.start();
        	}
			BanditResources.gameSession = new SlotGame(BanditResources.START_CREDITS);
			setState(STATE_GAME);
			nextScreen = BanditResources.animationScreen;
			break;
      		}
      		/* Continue the saved game */
			case 1:{
				// The saved game is only read before the canvas thread runs; afterwards the
				// session in memory is continued.
				if (!preloadStarted){
					BanditResources.playerData.open();
					BanditResources.gameSession = new SlotGame(
					BanditResources.playerData.readInt(GameSettings.KEY_CREDITS));
					BanditResources.gameSession.setBet(
					BanditResources.playerData.readInt(GameSettings.KEY_BET));
					BanditResources.playerData.close();
					lastScore = BanditResources.gameSession.getCredits();
					Thread preload = new Thread(BanditResources.animationScreen);
					preload.start();
					preloadStarted = true;
          	}
			// A saved game with fewer credits than the lowest bet restarts with 100 start credits.
			if(BanditResources.gameSession.getCredits() < BanditResources.BET_AMOUNTS[0]){
				/* not enough credits for the lowest bet, start again with the start credits */
				 BanditResources.gameSession = new SlotGame(BanditResources.START_CREDITS);
			}
			setState(STATE_GAME); 
			nextScreen = BanditResources.animationScreen;
			break;
		}
		/* Options list */
		case 2:{
			nextScreen = BanditResources.optionsList;
			break;
          }
		/* Push current score to the SMS top5 */
		case 3:{
			setState(STATE_SMS); 
			nextScreen = BanditResources.smsList;
			break;
		}
		/* Highscore top 5 list */
		case 4:{
			setState(STATE_HIGHSCORE);
			updatePermanentScores();
			BanditResources.highscoreList.loadScores();
			nextScreen = BanditResources.highscoreList;
			break;
		}
		/* Show a help screen */
		case 5:{
			if(helpScreen == null)
			helpScreen = new HelpScreen(this);
			nextScreen = helpScreen;
			break;
		}
		/* Save the scores and exit, on a repeated request only show the main menu */
		case 6:{
				// STATE_EXIT marks an exit in progress: the first request saves the scores and
				// starts the exit thread, a repeat while it is still set only shows the menu.
				if(getState() != STATE_EXIT) {
				setState(STATE_EXIT);
				// Must run while the state is STATE_EXIT, since updatePermanentScores only saves
				// the game in that state.
				updatePermanentScores();
			    new Thread(new ExitTask(this)).start();
			    nextScreen = BanditResources.mainMenu;
				}
				else{
			        nextScreen = BanditResources.mainMenu;
				}
			break;
		}
		/* Show the main menu */
		case 7:{
			setState(STATE_MENU);
		    nextScreen = BanditResources.mainMenu;
			break;
        }
	}
	showScreen(nextScreen);
}
 /**
  * Implements the traffic control for the different screens.
  */
public void commandAction(Command select, Displayable selected){
	if(selected == BanditResources.optionsList){
		if(BanditResources.optionsList.getSelectedIndex() == 0)
			PlayerSettingsForm.show(this, getDisplay());
		else if(BanditResources.optionsList.getSelectedIndex() == 1)
		 	showScreen(BanditResources.getConfirmList());
		else if(BanditResources.optionsList.getSelectedIndex() == 2)
			displayScreen(7);
	}else if(selected == BanditResources.getConfirmList()){
		if(BanditResources.getConfirmList().getSelectedIndex() == 0){
	    	BanditResources.scoreTable.openStore();
		 	BanditResources.scoreTable.resetScores();
		 	BanditResources.scoreTable.closeStore(); 
		 }
		 displayScreen(2);
	}else if (selected == BanditResources.highscoreList){
		displayScreen(7);
	}else if(selected == BanditResources.smsList){
		// Entry 0 enters the score, entry 1 asks for the rank; updatePermanentScores builds the
		// text in STATE_SMS.
		if(BanditResources.smsList.getSelectedIndex() == 0){
		 	ScoreScreen.loading = true;
		 	Bandit.showScreen(BanditResources.mainMenu);
		 	ScoreScreen.askWithScore = true;
		 	updatePermanentScores();
		 }else if(BanditResources.smsList.getSelectedIndex() == 1){
		 	ScoreScreen.loading = true;
		 	Bandit.showScreen(BanditResources.mainMenu);
		 	ScoreScreen.askRank = true;
		 	updatePermanentScores();
		}
		if(BanditResources.savedSmsOn != 0 || BanditResources.smsList.getSelectedIndex() > 1){
			 ScoreScreen.askWithScore = false;
			 ScoreScreen.askRank = false;
			 displayScreen(7);
		}
	}
  }
	
  /**
   * Plays one tone sequence; each playSound call has its own instance.
   */
  public static class SoundTask implements Runnable{
	  private int toneIndex = 0;
	  public void setToneIndex(int newToneIndex){
		  toneIndex = newToneIndex;
	  }
			
	  public void run(){
		try{
		  switch (toneIndex){
			case 0: {	Sound.playTone(440, 30); 
						// playTone does not block here, so each tone is followed by a sleep of its
						// own length to keep the tones from overlapping.
						Thread.sleep(30);
                    	Sound.playTone(220, 30);
						Thread.sleep(30);
						Sound.playTone(440, 30); 
						Thread.sleep(30);
                    	Sound.playTone(220, 30);
						Thread.sleep(30);
      					Sound.playTone(440, 40);
						Thread.sleep(40);
                    	Sound.playTone(220, 50);
						Thread.sleep(50);
      					Sound.playTone(110, 70);
						Thread.sleep(70);
						break;
	        }
	        		
			case 1: {	Sound.playTone(200, 40); 
				        Thread.sleep(40);
						Sound.playTone(250, 30); 
						Thread.sleep(30);
               			Sound.playTone(350, 25); 
						Thread.sleep(25);
               			Sound.playTone(500, 25); 
						Thread.sleep(25);
               			Sound.playTone(700, 25); 
						Thread.sleep(25);
               			Sound.playTone(950, 25); 
						Thread.sleep(25);
               			Sound.playTone(1250, 25); 
						Thread.sleep(25);
               			Sound.playTone(1600, 25);
						Thread.sleep(25);  
						break;
               }
			case 2: {	Sound.playTone(440, 100); 
						Thread.sleep(150);
               			Sound.playTone(880, 75);
						Thread.sleep(75); 
						break;
               }
              }
			}catch (Exception e){
         } 
       }
     }
	 
	public class ExitTask implements Runnable{
		 private Bandit game = null;
		  
		 public ExitTask(Bandit runningGame){
			 game = runningGame;
         }
         
		 public void run(){
		 	 /* wait while the score SMS is pending before exit */
		 	 while(trySMS){
		 	 	try {
			    Thread.sleep(200);
			 } catch ( Exception e ) {}
		 	 }
		     game.exitGame();
         }
     }
	/**
	 * Cleanup all resources including the current screen and notify the MIDP system
	 */
	public void exitGame(){
		BanditResources.animationScreen.shutdown();
		destroyApp(false);
		notifyDestroyed();
	}
  /**
   * Update credit and bet
   */
	public void updatePermanentScores(){
		// Thresholds: more than 100 credits counts as a score worth saving, otherwise the start
		// value is stored for the next game.
		int  actualScore = BanditResources.gameSession.getCredits();
		smsScore = actualScore;
	 	// Opens the settings store once for all branches; every branch closes it, some before
	 	// writing the score table.
	 	if(BanditResources.playerData == null)
		  	BanditResources.playerData = new GameSettings();
		  	BanditResources.playerData.open();
		 	String playerName = BanditResources.playerData.readString(GameSettings.KEY_PLAYER_NAME);
		 	if(actualScore > BanditResources.START_CREDITS){
				if (getState() == STATE_EXIT){
				BanditResources.playerData.writeInt(GameSettings.KEY_CREDITS, actualScore);
				BanditResources.playerData.writeInt(GameSettings.KEY_BET, BanditResources.gameSession.getBet());
			 	BanditResources.playerData.close();
			 	
				// A value of 0 means SMS is enabled.
				if(BanditResources.savedSmsOn == 0){
					trySMS = true;
					BanditResources.mainMenu.finishLoading();
					ScoreScreen.askWithScore = true;
					ScoreScreen.askRank = false;
					ScoreScreen.smsSent = false;
					// Score message format, for example with name Max and 250 credits:
					// 101|9|1|1|Max|250|0|0.
					smsText = "101|9|1|1|"+playerName+"|"+actualScore+"|0|0";
					showScreen(BanditResources.mainMenu);
				}
				BanditResources.scoreTable.open();
				BanditResources.scoreTable.insertScore(playerName, actualScore);
				BanditResources.scoreTable.close();
				lastScore = actualScore;
				}else if (getState() == STATE_SMS){
					BanditResources.playerData.close();	
					if (ScoreScreen.askRank){
						if(BanditResources.savedSmsOn == 0){
							smsText = "102|9";
							displayScreen(7);
						}
					}else{
						if(BanditResources.savedSmsOn == 0){
							smsText = "101|9|1|1|"+playerName+"|"+actualScore+"|0|0";
							displayScreen(7);
						}
						BanditResources.scoreTable.open();
						BanditResources.scoreTable.insertScore(playerName, actualScore);
						BanditResources.scoreTable.close();
						lastScore = actualScore;
					}
					
				}else if(getState() == STATE_HIGHSCORE){
				BanditResources.playerData.close();	
					// Skips the insert when the same credits were already entered, so reopening
					// the table adds no duplicates.
					if (lastScore != actualScore){
						BanditResources.scoreTable.open();
						BanditResources.scoreTable.insertScore(playerName, actualScore);
						BanditResources.scoreTable.close();
						lastScore = actualScore;
					}
				}
		 	}else{
				if (getState() == STATE_SMS){
				if (ScoreScreen.askRank){
					if(BanditResources.savedSmsOn == 0){
						smsText = "102|3";
					    displayScreen(7);
					}
				}else{
					if(BanditResources.savedSmsOn == 0){
						smsText = "101|3|1|1|"+playerName+"|"+actualScore+"|0|0";
						displayScreen(7);
					}
				}
				}else if (getState() == STATE_EXIT){ // use the initial value
				// At 100 credits or less the saved game restarts at the 100 start credits.
				BanditResources.playerData.writeInt(GameSettings.KEY_CREDITS, BanditResources.START_CREDITS);
				BanditResources.playerData.writeInt(GameSettings.KEY_BET, BanditResources.gameSession.getBet());
				}
		 	BanditResources.playerData.close();
		 }
	}
	 	/**
	 	* Plays a tone sequence in its own thread.
	 	* @param sound index of the tone sequence
	 	*/
	  	public static void playSound(int sound){
		  // A task of its own for each call, so a later call cannot change the sequence an earlier
		  // thread has yet to read.
		  SoundTask soundPlayer = new SoundTask();
		  soundPlayer.setToneIndex(sound);
		  new Thread(soundPlayer).start();
	  }
	  /**
	  * Listens to a new highscore message to display the result.
	  */
	  public void receiveData(byte[] data){
		 BanditResources.mainMenu.finishLoading();
		 String message = new String(data);
		 // A leading plus marks a new high score; the first character is always removed, so an
		 // empty message throws.
		 if (message.startsWith("+")) 
			message = "Bandit\n" + "\n" + "Gratuliere! Du bist " + message.substring(1);
		 else 
			message = message.substring(1);
		 	
		 BanditResources.getHighscoreAlert().setString(message);
		 setState(STATE_MENU);
		 getDisplay().setCurrent(BanditResources.getHighscoreAlert(), BanditResources.mainMenu);
	  }
	  /**
	  * Sends the text by SMS to the score service.
	  * @param text contains the data
	  * @return true if the sending was not blocked
	  */
	 public static boolean sendSMS(String text){
		  // Created once and reused for all later sends.
		  if (smsConnection == null)
		  	smsConnection = new Connection("SMS:+490000000000");
		 try{
			 smsConnection.send(text.getBytes());
		 }catch (NotAllowedException e){
		 	return false;
		 }
		 ScoreScreen.smsSent = true;
	 	 return true;
	}
 }
