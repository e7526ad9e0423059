/*
 * Plays the slot screen through the running MIDlet: each test starts a new game from the main
 * menu, fixes where the reels stop with Phone.spinTo, and checks credits, bet, held reels, alerts
 * and screen changes. startGame leaves a game still on screen with the right soft key so the menu
 * can be reached. Sessions are swapped by assigning BanditResources.gameSession directly, and
 * leaveTheWinScreen closes the win display after the winning spins.
 */
package com.bririlin.games.bandit.midp.screens;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bririlin.games.bandit.midp.BanditResources;
import com.bririlin.games.bandit.midp.Phone;
import com.bririlin.games.bandit.midp.slots.SlotGame;
import com.bririlin.splash.SplashScreen;

import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;

import org.junit.Test;

/** The slot screen's jobs, played through the running MIDlet. */
public class GameTest {
    /**
     * Static, so a game runs before the first test; later startGame calls return the same canvas.
     */
    private static final SlotCanvas slots = startGame();

    /** Starts a new game from the main menu and returns the slot screen. */
    private static SlotCanvas startGame() {
        Phone.start();
        // If neither the menu nor the intro shows, a game is on screen and must be left first.
        if (BanditResources.mainMenu != Phone.current() && Phone.current() != Phone.firstScreen) {
            Phone.waitFor(BanditResources.animationScreen);
            BanditResources.animationScreen.keyPressed(Phone.RIGHT_SOFT);
        }
        Phone.chooseInMenu(0);
        Phone.waitFor(BanditResources.animationScreen);
        return BanditResources.animationScreen;
    }

    /** Ends the win screen with a key; the game goes on with the credits the win left. */
    private static void leaveTheWinScreen() {
        // The win is already in the credits when the win screen shows; closing it must not change
        // them.
        int won = BanditResources.gameSession.getCredits();
        Phone.waitFor(BetDisplay.class).keyPressed(Phone.SELECT);
        Phone.waitFor(slots);
        assertEquals(won, BanditResources.gameSession.getCredits());
    }

    private static void assertAlert(String message) {
        // Waits up to 8 s for any alert and compares its text.
        assertEquals(message, Phone.waitFor(Alert.class).getString());
    }

    private static boolean[] held() {
        // The canvas's private hold flags, one per reel, read by reflection.
        return (boolean[]) Phone.get(slots, "held");
    }

    @Test
    public void newGameStartsWith100CreditsAtBet3() {
        // A 7-credit session at bet 10 is set first, so the 100 and 3 below show that a new game
        // replaces it.
        BanditResources.gameSession = new SlotGame(7);
        BanditResources.gameSession.setBet(10);
        startGame();
        assertEquals(100, BanditResources.gameSession.getCredits());
        assertEquals(3, BanditResources.gameSession.getBet());
    }

    @Test
    public void aSpinOnTwoBlanksTakesTheBet() {
        startGame();
        // Symbol 6 is a blank; 100 less the bet of 3 leaves 97, given as the digits 9 and 7.
        Phone.spinTo(6, 6, 2);
        assertEquals(97, BanditResources.gameSession.getCredits());
        assertArrayEquals(new int[] {9, 7}, BanditResources.gameSession.getCreditDigits());
        assertSame(slots, Phone.current());
    }

    @Test
    public void aWinShowsTheWinScreen() {
        startGame();
        // From 100 the bet leaves 97 and three of symbol 0 add 3000, giving 3097.
        Phone.spinTo(0, 0, 0);
        assertEquals(3097, BanditResources.gameSession.getCredits());
        leaveTheWinScreen();
    }

    @Test
    public void belowThreeCreditsTheGameIsOver() {
        startGame();
        // The session is swapped to 5 credits before a spin that loses, after which the game-over
        // splash must follow.
        BanditResources.gameSession = new SlotGame(5);
        Phone.spinTo(0, 1, 2);
        SplashScreen gameOver = Phone.waitFor(SplashScreen.class);
        // The game-over screen is a splash, but neither the win display nor the intro.
        assertFalse(gameOver instanceof BetDisplay);
        assertNotSame(Phone.firstScreen, gameOver);
        gameOver.keyPressed(Phone.SELECT);
        gameOver.keyPressed(Phone.SELECT);
        Phone.waitFor(BanditResources.mainMenu);
    }

    @Test
    public void aReelIsHeldOnlyAfterALostSpinAndForOneRound() {
        startGame();
        Phone.spinTo(0, 0, 0);
        leaveTheWinScreen();
        // Key 1 right after a won spin is refused with the cannot-hold alert.
        slots.keyPressed(Canvas.KEY_NUM1);
        assertAlert(BanditResources.MSG_CANNOT_HOLD);
        assertFalse(held()[0]);

        Phone.spinTo(3, 1, 2);
        // Of these two presses after a lost spin, only reel 0 ends up held.
        slots.keyPressed(Canvas.KEY_NUM7);
        slots.keyPressed(Canvas.KEY_NUM2);
        assertArrayEquals(new boolean[] {true, false, false}, held());

        // Held reel 0 keeps its 3 though the spin asked for 4, and the hold is cleared afterwards.
        Phone.spinTo(4, 5, 6);
        assertArrayEquals(new int[] {3, 5, 6}, (int[]) Phone.get(slots, "targets"));
        assertArrayEquals(new boolean[] {false, false, false}, held());
        // Key 1 after a round that used a hold holds nothing.
        slots.keyPressed(Canvas.KEY_NUM1);
        assertFalse(held()[0]);

        // This spin loses again, so holding works once more; key 6 holds reel 2.
        Phone.spinTo(0, 1, 2);
        slots.keyPressed(Canvas.KEY_NUM6);
        assertTrue(held()[2]);
    }

    @Test
    public void aSpinStartedAsTheReelThreadGoesToWaitStillTurns() throws InterruptedException {
        startGame();
        Phone.spinTo(0, 1, 2);
        // evaluating opens when evaluate begins; locked keeps evaluate from returning until the
        // test owns the canvas's monitor.
        final CountDownLatch evaluating = new CountDownLatch(1), locked = new CountDownLatch(1);
        BanditResources.gameSession = new SlotGame(97) {
            public int evaluate(int[] symbols, boolean commit) {
                evaluating.countDown();
                try {
                    locked.await();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                return super.evaluate(symbols, commit);
            }
        };
        // Pulls and releases the lever to start a spin with the patched session.
        slots.keyPressed(Phone.DOWN);
        slots.keyPressed(Phone.UP);
        evaluating.await();
        // Holding the canvas's monitor keeps the reel thread, once the reels stand, before its wait.
        synchronized (slots) {
            locked.countDown();
            // 100 ms gives the reel thread time to reach the monitor and block on it.
            Phone.sleep(100);
            // This lever pull comes while the reels stand but the reel thread has not waited yet;
            // it must still start a turn.
            slots.keyPressed(Phone.DOWN);
        }
        Phone.spinTo(0, 1, 2);
        // The patched session going from 97 to 91 shows the pull made under the lock was charged
        // along with the final spin.
        assertEquals(91, BanditResources.gameSession.getCredits());
    }

    @Test
    public void aSpinNeedsCreditsForTheBet() {
        startGame();
        // 9 credits under a bet of 10: the pull is refused with an alert and the reels stay idle.
        BanditResources.gameSession = new SlotGame(9);
        BanditResources.gameSession.setBet(10);
        slots.keyPressed(Phone.DOWN);
        assertAlert(BanditResources.MSG_NOT_ENOUGH_CREDITS);
        assertEquals(Boolean.TRUE, Phone.get(slots, "idle"));

        // Exactly 10 credits covers bet 10, and the symbols 0, 0, 1 win, leaving 300.
        BanditResources.gameSession = new SlotGame(10);
        BanditResources.gameSession.setBet(10);
        Phone.spinTo(0, 0, 1);
        assertEquals(300, BanditResources.gameSession.getCredits());
        leaveTheWinScreen();
    }

    @Test
    public void theBetScreenSetsOrKeepsTheBet() {
        startGame();
        // The left soft key opens the bet form.
        slots.keyPressed(Phone.LEFT_SOFT);
        BetDialog bet = Phone.waitFor(BetDialog.class);
        ((ChoiceGroup) Phone.get(bet, "betChoice")).setSelectedIndex(2, true);
        // Index 2 of the choice is 10, as the check below shows; OK applies it.
        Phone.command(bet, "okCommand");
        Phone.waitFor(slots);
        assertEquals(10, BanditResources.gameSession.getBet());

        slots.keyPressed(Phone.LEFT_SOFT);
        Phone.waitFor(bet);
        // Cancel returns without changing the bet.
        Phone.command(bet, "cancelCommand");
        Phone.waitFor(slots);
        assertEquals(10, BanditResources.gameSession.getBet());
    }

    @Test
    public void menuLeavesTheGameAndContinueGoesOn() {
        startGame();
        Phone.spinTo(0, 1, 2);
        slots.keyPressed(Phone.RIGHT_SOFT);
        Phone.waitFor(BanditResources.mainMenu);
        // the phone pauses and resumes the MIDlet, as for a call
        Phone.start().pauseApp();
        Phone.start().startApp();
        // After pause and resume the menu, not the game, is on screen.
        assertSame(BanditResources.mainMenu, Phone.current());
        Phone.chooseInMenu(1);
        Phone.waitFor(slots);
        // Continue keeps the 97 left by the losing spin rather than starting at 100.
        assertEquals(97, BanditResources.gameSession.getCredits());
    }
}
