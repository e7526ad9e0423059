/*
 * Holds the running MIDlet in a static field and the game state as a static number, so other
 * classes can reach the display and switch screens through static calls. The constructor registers
 * the instance first, and getDisplay and showScreen then look up the display through that instance
 * on every call.
 */
package com.bririlin.midlet;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public abstract class GameMidlet extends MIDlet {
    private static final int STATE_NONE = 0;
	public static final int STATE_MENU = 1;
	public static final int STATE_GAME = 2;
	public static final int STATE_SMS = 3;
	public static final int STATE_HIGHSCORE = 4;
	public static final int STATE_EXIT = 6;
	
	/**
	 * Shared by every class through getState and setState; the game starts in STATE_MENU.
	 */
	public static int currentState = STATE_MENU;

	
	public static GameMidlet instance = null;
	
	/**
	 * Sets instance before any subclass code runs, so the static display methods work from then
	 * on.
	 */
	public GameMidlet() {
		super();		
		/* initialization */
		instance = this;
		
	}
	
	// methods from MIDlet
	public abstract void startApp();
    public abstract void pauseApp();
    protected abstract void destroyApp(boolean unconditional);	
 
    // display related methods
    public void displayScreen(int screen) {
    }
	
	// status related methods
    public static int getState() {
        return currentState;
    }
    
    public static void setState(int state) {
		currentState = state;
	}
	 
    public static Display getDisplay() {
		return Display.getDisplay(instance);
    }
    
    /**
     * Passing null is how destroyApp in the subclass clears the current screen.
     */
    public static void showScreen(Displayable tobeDisplayed) {
		getDisplay().setCurrent(tobeDisplayed);
	} 
	
    public static void setInstance(GameMidlet midlet) {
		instance = midlet;
	}
	
	public static GameMidlet getInstance() {
		return instance;
	}
}
