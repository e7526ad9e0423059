package com.bririlin.games.bandit.midp.screens;

import com.bririlin.games.bandit.midp.Bandit;
import com.bririlin.games.bandit.midp.BanditResources;
import com.bririlin.splash.ScreenListener;
import com.bririlin.splash.SplashScreen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Displays an image with an amount, the win.
 */
public class BetDisplay extends SplashScreen {
    /**
     * Starts as a single zero digit, so paint has a valid index before setAmount is called.
     */
    private int[] digits = {0};

    /**
     * Displays an image with an amount, the win.
     * 
     * @param splash
     *            image to show
     * @param owner
     *            screen to return to
     * @param durationMs
     *            time to show the screen
     */
    public BetDisplay(Image splash, ScreenListener owner, int durationMs) {
        super(splash, owner, durationMs);
    }

    /**
     * Sets the amount shown.
     * 
     * @param value
     *            new amount.
     */
    public void setAmount(int value) {
        digits = BanditResources.digitsOf(value);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.bririlin.splash.SplashScreen#paint(javax.microedition.lcdui.Graphics)
     */
    public void paint(Graphics graphics) {
        // Reads the flag before the superclass paint changes it, so the sound is produced only on
        // the first paint; the digits are drawn on every paint.
        boolean busy = painted;
        super.paint(graphics);
        for (int i = 0; i < digits.length; ++i) {
            // Each digit picks a LARGE_DIGITS image, so every digit must be 0 to 9; digits are
            // 12 pixels apart from x 62.
            graphics.drawImage(BanditResources.LARGE_DIGITS[digits[i]], 62 + i * 12, 35, Graphics.TOP
                    | Graphics.LEFT);
        }
        if (!busy) {
            // A stored value of 0 means effects are on, because 0 is the first YES_NO option.
            if (BanditResources.savedSoundOn == 0) {
                Bandit.playSound(1);
            }
        }
    }
}
