package com.bririlin.games.bandit.midp.screens;

import com.bririlin.games.bandit.midp.Bandit;
import com.bririlin.games.bandit.midp.BanditResources;
import com.bririlin.games.bandit.midp.slots.BitRandom;
import com.bririlin.games.bandit.midp.slots.ReelSpinner;
import com.bririlin.games.bandit.midp.slots.ReelStrip;
import com.bririlin.midlet.GameMidlet;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Canvas showing the slot machine and running its reels.
 */
public class SlotCanvas extends Canvas implements Runnable {
    private final Bandit game;

    private BitRandom random = new BitRandom();

    // define the reels
    private static final ReelStrip[] reelConfigs = {
            new ReelStrip(BanditResources.SYMBOL_COUNTS_A, BanditResources.BLANK_COUNT_A),
            new ReelStrip(BanditResources.SYMBOL_COUNTS_B, BanditResources.BLANK_COUNT_B),
            new ReelStrip(BanditResources.SYMBOL_COUNTS_C, BanditResources.BLANK_COUNT_C)};

    private ReelSpinner reelState = new ReelSpinner(reelConfigs);

    // spinning timer
    private Timer spinTimer;

    // size of a reel
    private final int symbolsPerReel = BanditResources.REEL_SYMBOLS.length / 2;

    private static final int reelCount = reelConfigs.length;

    // reel status
    private boolean[] held = new boolean[reelCount];

    private int[] targets = new int[reelCount];

    // reel display
    private int[] offsets = new int[reelCount];

    private int[] stepsLeft = new int[reelCount];

    private int[] extraSteps = new int[reelCount];

    private int[] brakeSteps = new int[reelCount];

    // hold refused or not
    private boolean holdBlocked = true;

    private boolean holdEnabled = false;

    private boolean holdPending = false;

    // size of reel symbols
    private int symbolWidth;

    private int symbolHeight;

    private int gapHeight;

    private int reelLength;

    // spinning flag
    private volatile boolean stopRequested = false;

    private volatile boolean spinning = false;

    private boolean fastSpin = false;

    private boolean blurred = false;

    private boolean stopping = false;

    private int spinTicks = 0;

    // thread synchronization flag
    private volatile boolean idle = true;

    public SlotCanvas(Bandit game) {
        this.game = game;
        symbolWidth = BanditResources.REEL_SYMBOLS[0].getWidth();
        symbolHeight = BanditResources.REEL_SYMBOLS[0].getHeight();
        gapHeight = BanditResources.REEL_SYMBOLS[1].getHeight();

        // One full turn in pixels, for example 6 symbols of (20 + 5) px gives 150; offsets always
        // stay within [0, reelLength).
        reelLength = symbolsPerReel * (symbolHeight + gapHeight);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Runnable#run()
     */
    public void run() {
        while (!stopRequested) {
            // Waits on this monitor until toggleSpin or shutdown notifies; checking stopRequested
            // here lets shutdown wake the thread and end it. The flags are checked under the
            // monitor, so a notify between the check and the wait is not lost.
            synchronized (this) {
                while (!spinning && !stopRequested) {
                    // wait for the next spin event
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            // game loop
            if (!stopRequested) {
                advanceReels();
                repaint();
                Thread.yield();
            }
        }
    }

    /**
     * advance the slot reels.
     */
    private void advanceReels() {
        boolean allStopped = true;

        // In fast spin the tick counter only switches the painter to blurred frames after 20
        // ticks.
        if (fastSpin) {
            if (spinTicks > 20) {
                blurred = true;
            } else {
                ++spinTicks;
            }
        }
        // Offsets and step plans are changed under this lock so that planStop never works from a
        // half-updated offset.
        synchronized (offsets) {
            for (int i = 0; i < reelCount; ++i) {
                if (held[i]) {
                    continue;
                }
                if (fastSpin) {
                    allStopped = false;
                    // Fast spin has no planned end and keeps every reel that is not held moving at
                    // full speed.
                    addOffset(i, BanditResources.REEL_SPEEDS[i]);
                } else if (stepsLeft[i] > 0) {
                    allStopped = false;
                    addOffset(i, BanditResources.REEL_SPEEDS[i]);
                    --stepsLeft[i];
                } else if (extraSteps[i] > 0) {
                    allStopped = false;
                    addOffset(i, BanditResources.REEL_SPEEDS[i] - 1);
                    --extraSteps[i];
                } else if (brakeSteps[i] > 0) {
                    allStopped = false;
                    addOffset(i, brakeSteps[i]);
                    --brakeSteps[i];
                }
            }
        }

        // check the result
        if (allStopped) {
            spinning = false;
            stopping = false;
            int score = BanditResources.gameSession.evaluate(targets, true);
            // When credits fall below the smallest bet, the game leaves the canvas.
            if (BanditResources.gameSession.getCredits() < BanditResources.BET_AMOUNTS[0]) {
                game.back(this);
            }
            if (score > 0) {
                releaseHolds();
                // After a win, holds are cleared and a later hold request shows an error.
                holdBlocked = true;
                GameMidlet.showScreen(BanditResources.getWinScreen(score));
                holdEnabled = false;
            } else {
                holdBlocked = false;
                // After a loss, a hold becomes possible for the next spin only if none was used on
                // this one, so a reel can be held for one round at most.
                holdEnabled = !(holdPending && anyHeld());
                holdPending = holdEnabled;
                if (!holdEnabled) {
                    releaseHolds();
                }
            }
            idle = true;
        }
    }

    /**
     * Adds an offset and takes care of wrap-around.
     * 
     * @param itemId
     *            item ID
     * @param offset
     *            offset within an item
     */
    private void addOffset(int itemId, int offset) {
        // Offsets only grow, so the modulo keeps them within one reel turn.
        offsets[itemId] = (offsets[itemId] + offset) % reelLength;
    }

    /**
     * Shutdown the game.
     */
    public void shutdown() {
        stopRequested = true;
        synchronized (this) {
            notifyAll();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.microedition.lcdui.Canvas#paint(javax.microedition.lcdui.Graphics)
     */
    public void paint(Graphics graphics) {
        graphics.setClip(0, 0, getWidth(), getHeight());
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 0, getWidth(), getHeight());

        // draw a machine
        graphics.drawImage(BanditResources.SCREEN_BANDIT_ANIM, 0, 0, Graphics.TOP | Graphics.LEFT);

        // draw the lever
        if (spinning && !stopping) {
            graphics.drawImage(BanditResources.LEVER_DOWN_IMAGE, 69, 30, Graphics.TOP | Graphics.LEFT);
        } else {
            graphics.drawImage(BanditResources.LEVER_UP_IMAGE, 69, 30, Graphics.TOP | Graphics.LEFT);
        }
        // try to display reels
        for (int reel = 0; reel < reelCount; ++reel) {
            graphics.setClip(0, 0, getWidth(), getHeight());
            if (held[reel]) {
                graphics.setColor(0, 0, 0);
            } else {
                graphics.setColor(255, 255, 255);
            }
            // Hold indicator box under each reel: black when held, white otherwise; reel 0 is
            // shifted by one pixel.
            graphics.fillRect(14 + reel * 21 + (reel == 0 ? 1 : 0), 57, 8, 6);
            graphics.setColor(0, 0, 0);
            if (!held[reel]) {
                graphics.drawImage(BanditResources.SMALL_DIGITS_HIGHLIGHT[reel], 14 + reel * 21
                        + (reel == 0 ? 2 : 1), 56, Graphics.TOP | Graphics.LEFT);
            }
            if (blurred && !held[reel]) {
                // Blurred frames are drawn only once blurred is set; FAST_REEL_FRAMES has one
                // entry per symbol, hence the "% symbolsPerReel".
                graphics.setClip(8 + reel * 21, 16, 19, 31);
                // try to find half an image
                int index = offsets[reel] / (symbolHeight + gapHeight);
                index = index % symbolsPerReel;
                int restOffset = offsets[reel] % (symbolHeight + gapHeight);
                int displayIndex;
                boolean even;
                // determine position and half images
                if (restOffset > symbolHeight) {
                    // start within the gap image
                    displayIndex = ((index << 1) + 1) % symbolsPerReel;
                    restOffset -= symbolHeight;
                    even = false;
                } else {
                    displayIndex = (index << 1) % symbolsPerReel;
                    even = true;
                }
                // draw segments of this image
                restOffset = 16 - restOffset;
                while (restOffset < 47) {
                    graphics.drawImage(BanditResources.FAST_REEL_FRAMES[displayIndex], 8 + reel * 21, restOffset,
                            Graphics.TOP | Graphics.LEFT);
                    restOffset += (even ? symbolHeight : gapHeight);
                    ++displayIndex;
                    if (displayIndex >= symbolsPerReel) {
                        displayIndex = 0;
                    }
                    even = !even;
                }
            } else {
                graphics.setClip(8 + reel * 21, 16, 19, 31);
                // try to find half an image
                int index = offsets[reel] / (symbolHeight + gapHeight);
                index = index % symbolsPerReel;
                int restOffset = offsets[reel] % (symbolHeight + gapHeight);
                int displayIndex;
                boolean even;
                // determine position and half images
                if (restOffset > symbolHeight) {
                    // start within the gap image
                    displayIndex = (index << 1) + 1;
                    restOffset -= symbolHeight;
                    even = false;
                } else {
                    displayIndex = index << 1;
                    even = true;
                }
                // draw segments of this image
                restOffset = 16 - restOffset;
                while (restOffset < 47) {
                    graphics.drawImage(BanditResources.REEL_SYMBOLS[displayIndex], 8 + reel * 21, restOffset,
                            Graphics.TOP | Graphics.LEFT);
                    restOffset += (even ? symbolHeight : gapHeight);
                    ++displayIndex;
                    // Image indices run over symbols and gaps, 2 * symbolsPerReel in all, before
                    // wrapping.
                    if (displayIndex >= (symbolsPerReel << 1)) {
                        displayIndex = 0;
                    }
                    even = !even;
                }
            }
        }
        // display bars, credit and bet status
        graphics.setClip(0, 0, getWidth(), getHeight());
        // The credit digits follow the symbol at index 11 and the bet digits follow the one at
        // index 10; digits are 6 px apart.
        int[] betDigits = BanditResources.gameSession.getBetDigits();
        int[] creditDigits = BanditResources.gameSession.getCreditDigits();
        graphics.drawImage(BanditResources.SMALL_DIGITS_AND_SYMBOLS[11], 5, 5, Graphics.TOP
                | Graphics.LEFT);
        for (int i = 0; i < creditDigits.length; ++i) {
            graphics.drawImage(BanditResources.SMALL_DIGITS_AND_SYMBOLS[creditDigits[i]], 5 + (i + 2) * 6,
                    5, Graphics.TOP | Graphics.LEFT);
        }
        graphics.drawImage(BanditResources.SMALL_DIGITS_AND_SYMBOLS[10], 49, 5, Graphics.TOP
                | Graphics.LEFT);
        for (int i = 0; i < betDigits.length; ++i) {
            graphics.drawImage(BanditResources.SMALL_DIGITS_AND_SYMBOLS[betDigits[i]], 49 + (i + 1) * 6, 5,
                    Graphics.TOP | Graphics.LEFT);
        }
        // draw command text bar
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, getHeight() - 12, getWidth(), getHeight());
        graphics.setColor(255, 255, 255);
        graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        graphics.drawString(BanditResources.BET_LABEL, 1, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
        graphics.drawImage(((!spinning) ? BanditResources.ICON_SPIN : BanditResources.ICON_STOP), getWidth() >> 1,
                getHeight(), Graphics.BOTTOM | Graphics.HCENTER);
        graphics.drawString(BanditResources.MENU_LABEL, getWidth() - 1, getHeight(), Graphics.BOTTOM | Graphics.RIGHT);

        // Asks for garbage collection after every frame.
        System.gc();
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.microedition.lcdui.Canvas#keyPressed(int)
     */
    public void keyPressed(int keyCode) {
        int gameAction = getGameAction(keyCode);
        // Down starts a spin and up stops it; this is checked before the idle gate, so stopping
        // works while the reels turn.
        if ((spinning && gameAction == UP) || (!spinning && gameAction == DOWN)) {
            // start or stop spinning
            toggleSpin();
        }
        // disabled while spinning
        if (!idle) {
            return;
        }
        if (gameAction == FIRE) {
            // soft keys: back to menu or change the bet
            if (keyCode == -4) {
                game.back(this);
            } else if (keyCode == -1) {
                // open bet adjustment screen if nothing held
                if (!anyHeld()) {
                    GameMidlet.showScreen(BanditResources.getBetScreen());
                }
            }
        }
        switch (keyCode) {
            case KEY_NUM1:
            case KEY_NUM4:
            case KEY_NUM7:
                toggleHold(0);
                break;
            case KEY_NUM2:
            case KEY_NUM5:
            case KEY_NUM8:
                toggleHold(1);
                break;
            case KEY_NUM3:
            case KEY_NUM6:
            case KEY_NUM9:
                toggleHold(2);
                break;
            default:
                // nothing
        }
    }

    /**
     * start or stop reel spinning.
     */
    protected void toggleSpin() {
        if (idle) {
            // Refuses to start when the bet would take credits below zero.
            if (BanditResources.gameSession.getCredits() - BanditResources.gameSession.getBet() < 0) {
                ErrorAlert.show(GameMidlet.getDisplay(), BanditResources.MSG_NOT_ENOUGH_CREDITS);
                return;
            }
            // start spinning
            idle = false;
            spinning = true;
            fastSpin = true;
            if (BanditResources.savedSoundOn == 0) {
                Bandit.playSound(2);
            }
            if (spinTimer == null) {
                spinTimer = new Timer();
            }
            // stop automatically after 10 seconds
            spinTimer.schedule(new SpinTask(this), 10000L);
            synchronized (this) {
                notifyAll();
            }
        } else if (!stopping) {
            // stop spinning
            blurred = false;
            stopping = true;
            spinTicks = 0;
            rollResult();
            if (BanditResources.savedSoundOn == 0) {
                Bandit.playSound(0);
            }
            if (spinTimer != null) {
                // A cancelled Timer cannot take new tasks, so it is dropped and a new one is
                // created on the next spin.
                spinTimer.cancel();
                spinTimer = null;
            }
        }
    }

    /**
     * mark a reel for keeping or releasing.
     * 
     * @param reel
     *            reel ID
     */
    private void toggleHold(int reel) {
        // Releasing a hold always works; setting one needs holdBlocked false, holdEnabled true and
        // no reel already held, so at most one reel is held.
        if (held[reel]) {
            held[reel] = false;
            repaint();
        } else if (holdBlocked) {
            ErrorAlert.show(GameMidlet.getDisplay(), BanditResources.MSG_CANNOT_HOLD);
        } else if (!anyHeld()) {
            if (holdEnabled) {
                held[reel] = true;
                repaint();
            }
        }
    }

    /**
     * release all held reels.
     */
    private void releaseHolds() {
        held[0] = false;
        held[1] = false;
        held[2] = false;
    }

    /**
     * check if any reel is held.
     * 
     * @return true if any reel is held
     */
    private boolean anyHeld() {
        return held[0] || held[1] || held[2];
    }

    /**
     * Spin all reels and stop them gradually at the specified targets.
     * 
     * @param symbol0
     *            reel 1 target
     * @param symbol1
     *            reel 2 target
     * @param symbol2
     *            reel 3 target
     */
    private void stopAt(int symbol0, int symbol1, int symbol2) {
        synchronized (offsets) {
            // compute reel0 stop-offsets
            if (symbol0 == BanditResources.SYMBOL_COUNTS_A.length) {
                planStop(0, ((random.nextBoundedBits(BanditResources.SYMBOL_COUNT, 3) << 1) + 1)
                        * symbolHeight);
            } else {
                planStop(0, symbol0 * (symbolHeight + gapHeight));
            }
            // compute reel1
            if (symbol1 == BanditResources.SYMBOL_COUNTS_B.length) {
                planStop(1, ((random.nextBoundedBits(BanditResources.SYMBOL_COUNT, 3) << 1) + 1)
                        * symbolHeight);
            } else {
                planStop(1, symbol1 * (symbolHeight + gapHeight));
            }
            // compute reel2
            if (symbol2 == BanditResources.SYMBOL_COUNTS_C.length) {
                planStop(2, ((random.nextBoundedBits(BanditResources.SYMBOL_COUNT, 3) << 1) + 1)
                        * symbolHeight);
            } else {
                planStop(2, symbol2 * (symbolHeight + gapHeight));
            }
        }
        fastSpin = false;
    }

    /**
     * plan how to stop a reel at the exact offset.
     * 
     * @param offset
     *            stopping offset
     * @param reelIndex
     *            reel ID
     */
    private void planStop(int reelIndex, int offset) {
        // compute a lower reach bound: the distance covered while braking
        int brakeDistance = 0;
        int rest = BanditResources.REEL_SPEEDS[reelIndex] - 1;
        if (rest > 0) {
            brakeDistance = rest * (rest + 1) / 2;
        }
        brakeSteps[reelIndex] = rest;

        // compute the stopping offset
        while (true) {
            int x = offset - offsets[reelIndex] - brakeDistance;
            if (x >= 0) {
                int steps = (x + BanditResources.REEL_SPEEDS[reelIndex] - 1)
                        / BanditResources.REEL_SPEEDS[reelIndex];
                extraSteps[reelIndex] = steps * BanditResources.REEL_SPEEDS[reelIndex] - x;
                // When the target is too close, stepsLeft goes negative and the target moves one
                // full reel turn further.
                stepsLeft[reelIndex] = steps - extraSteps[reelIndex];
                if (stepsLeft[reelIndex] >= 0) {
                    break; // enough precision
                }
            }
            offset += reelLength;
        }
    }

    /**
     * Prepare a stopping position for each reel.
     */
    public void rollResult() {
        // random positions to stop
        int[] current = reelState.spin();
        if (!held[0]) {
            targets[0] = current[0];
        }
        if (!held[1]) {
            targets[1] = current[1];
        }
        if (!held[2]) {
            targets[2] = current[2];
        }
        stopAt(targets[0], targets[1], targets[2]);
    }

    /**
     * Timer task that toggles the spinning of the canvas.
     */
    private static class SpinTask extends TimerTask {
        private final SlotCanvas canvas;

        private SpinTask(SlotCanvas parent) {
            this.canvas = parent;
        }

        /*
         * (non-Javadoc)
         *
         * @see java.util.TimerTask#run()
         */
        public void run() {
            canvas.toggleSpin();
        }
    }
}
