/*
 * Checks SlotGame's payouts by passing fixed reel symbols to evaluate and reading the win and the
 * credits afterwards. Each case starts from a fresh game of 100 credits, so no case can affect
 * another.
 */
package com.bririlin.games.bandit.midp.slots;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.bririlin.games.bandit.midp.Phone;

import org.junit.BeforeClass;
import org.junit.Test;

public class SlotGameTest {
    @BeforeClass
    public static void startPhone() {
        // Runs once, before any test builds a SlotGame.
        Phone.start();
    }

    /** Plays one result at bet 3 from 100 credits; returns {win, credits}. */
    private static int[] play(int... symbols) {
        SlotGame game = new SlotGame(100);
        int win = game.evaluate(symbols, true);
        return new int[] {win, game.getCredits()};
    }

    @Test
    public void threeAlikePayTheScoreSteps() {
        // Credits after a win are the start minus the bet plus the win: 100 − 3 + 3000 = 3097.
        assertArrayEquals(new int[] {3000, 3097}, play(0, 0, 0));
        assertArrayEquals(new int[] {150, 247}, play(5, 5, 5));
    }

    @Test
    public void aPairOnAnyTwoReelsPaysThePairTable() {
        assertArrayEquals(new int[] {90, 187}, play(0, 0, 6));
        assertArrayEquals(new int[] {60, 157}, play(1, 3, 1));
        assertArrayEquals(new int[] {12, 109}, play(6, 5, 5));
    }

    @Test
    public void blanksAndNoMatchLoseTheBet() {
        assertArrayEquals(new int[] {0, 97}, play(6, 6, 2));
        assertArrayEquals(new int[] {0, 97}, play(6, 6, 6));
        assertArrayEquals(new int[] {0, 97}, play(0, 1, 2));
    }

    @Test
    public void aDryRunLeavesTheCredits() {
        SlotGame game = new SlotGame(100);
        game.setBet(10);
        // The pair 0,0 pays 30 per bet unit: 90 at bet 3 above and 300 here at bet 10. With false
        // the win is only reported, and no credits are charged or paid.
        assertEquals(300, game.evaluate(new int[] {0, 0, 1}, false));
        assertEquals(100, game.getCredits());
        assertArrayEquals(new int[] {1, 0, 0}, game.getCreditDigits());
    }
}
