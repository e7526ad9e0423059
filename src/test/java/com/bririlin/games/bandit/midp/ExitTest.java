/*
 * Exits with 250 credits at bet 5 and checks, in order, that credits and bet reach the player
 * store and the score tops the table at once, that the score SMS prints while the loading screen
 * stays and painting goes on, and that only after that the backlight goes off and the slot screen
 * is told to stop.
 */
package com.bririlin.games.bandit.midp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bririlin.games.bandit.midp.slots.SlotGame;
import com.bririlin.splash.ScoreScreen;

import org.junit.Test;

/** Beenden ends the MIDlet: in a JVM of its own. */
public class ExitTest {
    @Test
    public void beendenSavesEntersOffersTheScoreSmsAndExits() {
        StringBuffer printed = Phone.watchOutput();
        Phone.menu();
        BanditResources.savedSmsOn = 0;
        BanditResources.gameSession = new SlotGame(250);
        BanditResources.gameSession.setBet(5);
        // Store and table are read without waiting, so saving and entering must be done by the
        // time the select returns.
        Phone.chooseInMenu(6);
        BanditResources.playerData.open();
        assertEquals(250, BanditResources.playerData.readInt(GameSettings.KEY_CREDITS));
        assertEquals(5, BanditResources.playerData.readInt(GameSettings.KEY_BET));
        BanditResources.playerData.close();
        BanditResources.scoreTable.openStore();
        assertEquals(250, BanditResources.scoreTable.getScores()[0]);
        BanditResources.scoreTable.closeStore();

        String sms = "SMS to SMS:+490000000000: 101|9|1|1|Anonym|250|0|0\n";
        Phone.waitForOutput(printed, sms);
        // The loading screen must still show 1.5 s after the SMS, while the event thread keeps
        // answering.
        Phone.sleep(1500);
        assertTrue(ScoreScreen.loading);
        assertTrue(Phone.answersWithin(1000));
        // The light must not go off before the loading pause ends.
        assertEquals(-1, printed.indexOf("light off"));
        Phone.waitForOutput(printed, "light off\n");
        assertTrue(printed.indexOf(sms) < printed.indexOf("light off\n"));
        // The slot screen's private stop flag, read by reflection, shows the exit asked it to
        // stop.
        assertEquals(Boolean.TRUE, Phone.get(BanditResources.animationScreen, "stopRequested"));
    }
}
