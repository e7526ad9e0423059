/*
 * Chooses Beenden with 121 credits and presses select again while the score question shows, then
 * checks that the score SMS and the light-off line each print once. The second rank of the table
 * must stay the empty 100 row.
 */
package com.bririlin.games.bandit.midp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bririlin.games.bandit.midp.slots.SlotGame;
import com.bririlin.splash.ScoreScreen;

import org.junit.Test;

/** Beenden with a second select on the score question: in a JVM of its own, as it ends the MIDlet. */
public class ExitSelectedAgainTest {
    @Test
    public void aSecondSelectOnTheScoreQuestionStillSendsOnceAndExits() {
        StringBuffer printed = Phone.watchOutput();
        Phone.menu();
        BanditResources.savedSmsOn = 0;
        BanditResources.gameSession = new SlotGame(121);
        Phone.chooseInMenu(6);
        assertTrue(ScoreScreen.askWithScore);
        // The extra select arrives while the question shows; it must not send a second SMS or end
        // the MIDlet twice.
        BanditResources.mainMenu.keyPressed(Phone.SELECT);

        String sms = "SMS to SMS:+490000000000: 101|9|1|1|Anonym|121|0|0\n";
        Phone.waitForOutput(printed, sms);
        Phone.waitForOutput(printed, "light off\n");
        // Half a second gives a duplicate time to print before the first and last positions are
        // compared.
        Phone.sleep(500);
        assertEquals(printed.indexOf(sms), printed.lastIndexOf(sms));
        assertEquals(printed.indexOf("light off"), printed.lastIndexOf("light off"));
        // The 121 score takes rank 0, so an empty row at rank 1 shows it was entered once.
        assertEquals("<leer> 100", Phone.topFive()[1]);
    }
}
