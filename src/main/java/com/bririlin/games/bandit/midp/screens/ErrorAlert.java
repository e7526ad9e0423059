package com.bririlin.games.bandit.midp.screens;

import com.bririlin.games.bandit.midp.BanditResources;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

/**
 * Shows an alert message. This class can be safely reused.
 */
public class ErrorAlert extends Alert {
    /**
     * A single alert is reused; each call replaces its message.
     */
    private static ErrorAlert instance = null;

    /**
     * Reusable alert message.
     */
    private ErrorAlert() {
        super(BanditResources.ERROR_LABEL);
        setType(AlertType.ERROR);
        // Closes itself after 2000 ms and returns to the screen that was current before.
        setTimeout(2000);
    }

    /**
     * Show an alert message.
     * 
     * @param display
     *            display to change screens.
     * @param message
     *            message string to display.
     */
    public static void show(Display display, String message) {
        if (instance == null) {
            instance = new ErrorAlert();
        }
        instance.setString(message);
        // Without a next displayable, the alert returns to the screen that was current before it.
        display.setCurrent(instance);
    }
}
