/*
 * Sends both entries of the sms.top5 list and checks the printed SMS text: entry 0 sends the score
 * entry and enters the score into the local table, entry 1 sends the rank query. The second field
 * of the text is 9 with 250 credits and 3 with 100, and 100 credits enters nothing. With
 * savedSmsOn at 1 neither entry prints an SMS or leaves a prompt flag set, and the menu comes
 * back, though entry 0 still enters a 300 score locally.
 */
package com.bririlin.games.bandit.midp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bririlin.games.bandit.midp.slots.SlotGame;
import com.bririlin.splash.ScoreScreen;

import org.junit.Test;

/** sms.top5: the entry and the rank query, sent after their prompt screens only when it is on. */
public class SmsTest {
    /**
     * Captures output from the class's load on; each send clears it first.
     */
    private static final StringBuffer printed = Phone.watchOutput();

    /**
     * Chooses the entry of the sms.top5 list with these credits and waits for the SMS; while the
     * prompt shows, the phone still answers.
     */
    private static void send(int entry, int credits, String text) {
        Phone.start();
        // 0 turns sms.top5 on; the last test sets 1 to turn it off.
        BanditResources.savedSmsOn = 0;
        BanditResources.gameSession = new SlotGame(credits);
        printed.setLength(0);
        choose(entry);
        // No SMS after half a second shows the prompt screen comes first, and answersWithin shows
        // the event thread still runs meanwhile.
        Phone.sleep(500);
        assertTrue(Phone.answersWithin(1000));
        assertEquals(-1, printed.indexOf("SMS"));
        Phone.waitForOutput(printed, "SMS to SMS:+490000000000: " + text + "\n");
    }

    private static void choose(int entry) {
        // Entry 3 of the main menu opens the SMS list.
        Phone.chooseInMenu(3);
        Phone.waitFor(BanditResources.smsList);
        Phone.choose(BanditResources.smsList, entry);
    }

    @Test
    public void anEntrySendsAndEntersTheScoreAndAQueryAsksForTheRank() {
        send(0, 250, "101|9|1|1|Anonym|250|0|0");
        // The sent entry is also in the local table.
        assertEquals("Anonym 250", Phone.topFive()[0]);
        send(1, 250, "102|9");
    }

    @Test
    public void atMost100CreditsTheTextsSaySoAndNothingIsEntered() {
        Phone.start();
        // The table is kept from before, since 100 credits must leave it unchanged.
        String[] before = Phone.topFive();
        send(0, 100, "101|3|1|1|Anonym|100|0|0");
        send(1, 100, "102|3");
        assertArrayEquals(before, Phone.topFive());
    }

    @Test
    public void withSmsTop5OffBothEntriesSendNothingAndShowTheMenu() {
        // A query with sms.top5 on comes first, showing that sending works before it is turned
        // off.
        send(1, 250, "102|9");
        BanditResources.savedSmsOn = 1;
        BanditResources.gameSession = new SlotGame(300);
        printed.setLength(0);
        for (int entry = 0; entry < 2; entry++) {
            choose(entry);
            Phone.waitFor(BanditResources.mainMenu);
            Phone.sleep(500);
            // None of the three prompt flags may be set when nothing is sent.
            assertFalse(ScoreScreen.loading || ScoreScreen.askWithScore || ScoreScreen.askRank);
        }
        assertEquals(-1, printed.indexOf("SMS"));
        // Entry 0 still puts the 300 score at rank 0 of the local table.
        assertEquals("Anonym 300", Phone.topFive()[0]);
    }
}
