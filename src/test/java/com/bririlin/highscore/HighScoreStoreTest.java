/*
 * Checks the five-rank score table. Each test starts from a freshly opened and reset store and
 * closes it afterwards, and insertScore returns the 1-based rank a score took, or -1.
 */
package com.bririlin.highscore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.bririlin.games.bandit.midp.Phone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HighScoreStoreTest {
    private final HighScoreStore table = new HighScoreStore();

    @Before
    public void openAnEmptyTable() {
        Phone.start();
        table.openStore();
        // Reset fills all five ranks with 100, so every score above 100 in these tests ranks until
        // real entries fill the table.
        table.resetScores();
    }

    @After
    public void closeTheTable() {
        table.closeStore();
    }

    @Test
    public void aScoreGoesAboveEqualOnesAndPushesTheFifthOut() {
        assertEquals(1, table.insertScore("A", 300));
        assertEquals(1, table.insertScore("B", 300));
        assertEquals(3, table.insertScore("C", 200));
        assertEquals(4, table.insertScore("D", 150));
        assertEquals(5, table.insertScore("E", 120));
        // With five real entries, 110 is below the lowest score of 120 and misses. G's equal 120
        // then takes rank 5 and pushes E out.
        assertEquals(-1, table.insertScore("F", 110));
        assertEquals(5, table.insertScore("G", 120));
        assertArrayEquals(new String[] {"B", "A", "C", "D", "G"}, table.getNames());
        assertArrayEquals(new int[] {300, 300, 200, 150, 120}, table.getScores());
    }

    @Test
    public void resetLeavesFiveEmptyRanksOf100() {
        table.insertScore("A", 300);
        table.resetScores();
        assertArrayEquals(new String[] {"<leer>", "<leer>", "<leer>", "<leer>", "<leer>"}, table.getNames());
        assertArrayEquals(new int[] {100, 100, 100, 100, 100}, table.getScores());
    }
}
