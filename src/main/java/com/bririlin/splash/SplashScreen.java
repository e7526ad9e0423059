package com.bririlin.splash;

import com.bririlin.games.bandit.midp.Bandit;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows one centered image on white and hides itself on any key press or after a delay, then hands
 * control to the owner.
 */
public class SplashScreen extends Canvas {

    private Image image = null;
    private ScreenListener owner = null;
    private int offsetX = 0;
    private int offsetY = 0;
    protected boolean painted = false;
    private  Timer timer;
    private static int delay = 5000;

    public SplashScreen(Image image, ScreenListener owner,int duration) {
        this.owner = owner;
        try{
            this.image = image;
            // Each instance centers its own image.
            this.offsetX = (getWidth() - this.image.getWidth()) / 2;
            this.offsetY = (getHeight() - this.image.getHeight()) / 2;
        }catch(Exception ex){

        }
        // A duration of zero keeps whatever delay is already stored; the default is 5000 ms.
        if(duration != 0){
            delay = duration;
            timer = new Timer();
        }

    }

    public void paint(Graphics g) {
        // Draws on every paint; the flag tells that this showing was painted, hide() clears it.
        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.drawImage(image, offsetX, offsetY, Graphics.TOP | Graphics.LEFT);
        painted = true;
    }

    public void keyPressed(int keyCode) {
        hide();
    }

    private static class HideTask extends TimerTask {

        private final SplashScreen splash;

        private HideTask(SplashScreen splash) {
            this.splash = splash;
        }

        public void run() {
            splash.hide();
        }
    }


    /**
     * Each showing schedules a single hide after the delay, recreating the timer if hide()
     * discarded it.
     */
    protected void showNotify() {
        if(this.timer != null){
            timer.schedule(new HideTask(this), delay);
        }
        else{
            timer = new Timer();
            timer.schedule(new HideTask(this), delay);
        }
    }

    /**
     * Runs either from a key press or from the timer thread; the owner must be a Bandit or the
     * cast fails. A second hide of the same showing finds the timer gone and does nothing.
     */
    protected void hide() {
        if (timer == null) {
            return;
        }
        painted = false;
        timer.cancel();
        timer = null;
        ((Bandit)owner).versionControl();
        owner.back(this);
    }

}
