/*
 * Runs the MIDlet's end-of-game score update directly with sessions of 250, 100 and 80 credits,
 * and hands reply bytes of the score service to receiveData. Over 100 credits is expected to be
 * saved and entered, exactly 100 not entered again, and 80 saved as 100 with the bet kept. A reply
 * starting with "+" shows a congratulation in the Highscore alert; one with "-" shows the rest of
 * the text alone.
 */
package com.bririlin.games.bandit.midp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.bririlin.games.bandit.midp.slots.SlotGame;
import com.bririlin.midlet.GameMidlet;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

/** The score kept when the game ends, and the score service's reply. */
public class ScoresTest {
    /**
     * Loads with the class, so the MIDlet runs before either test.
     */
    private static final Bandit bandit = Phone.start();

    /**
     * Returns the stored credits and bet, opening and closing the store around the reads.
     */
    private static int[] saved() {
        BanditResources.playerData.open();
        int[] saved = {BanditResources.playerData.readInt(GameSettings.KEY_CREDITS),
                BanditResources.playerData.readInt(GameSettings.KEY_BET)};
        BanditResources.playerData.close();
        return saved;
    }

    @Test
    public void atTheEndCreditsAbove100AreSavedAndEnteredElse100IsSaved() {
        Phone.menu();
        // With savedSmsOn at 1 the update is expected to leave trySMS false.
        BanditResources.savedSmsOn = 1;
        // The exit state holds for the update calls and is set back to the menu state at the end
        // of the test.
        GameMidlet.setState(GameMidlet.STATE_EXIT);
        BanditResources.gameSession = new SlotGame(250);
        BanditResources.gameSession.setBet(5);
        bandit.updatePermanentScores();
        assertArrayEquals(new int[] {250, 5}, saved());
        assertArrayEquals(new String[] {"Anonym 250", "<leer> 100", "<leer> 100", "<leer> 100", "<leer> 100"}, Phone.topFive());
        assertFalse(Bandit.trySMS);

        BanditResources.gameSession = new SlotGame(100);
        bandit.updatePermanentScores();
        // The 100-credit session adds no row, so the table is as before.
        assertArrayEquals(new String[] {"Anonym 250", "<leer> 100", "<leer> 100", "<leer> 100", "<leer> 100"}, Phone.topFive());
        BanditResources.gameSession = new SlotGame(80);
        BanditResources.gameSession.setBet(10);
        // Bet 10 is saved with 100 credits in place of the 80 the session holds.
        bandit.updatePermanentScores();
        assertArrayEquals(new int[] {100, 10}, saved());
        GameMidlet.setState(GameMidlet.STATE_MENU);
    }

    @Test
    public void aScoreReplyShowsInTheHighscoreAlertOverTheMenu() {
        Phone.menu();
        // The "+" is dropped and the rest follows the alert's fixed head and congratulation.
        bandit.receiveData("+3. Platz".getBytes());
        Alert alert = Phone.waitFor(Alert.class);
        assertEquals("Highscore", alert.getTitle());
        assertEquals("Bandit\n\nGratuliere! Du bist 3. Platz", alert.getString());

        // The same alert now shows the rest of the "-" reply with no head.
        bandit.receiveData("-12. Platz".getBytes());
        assertEquals("12. Platz", alert.getString());
        // Puts the main menu back over the alert for the next test.
        GameMidlet.showScreen(BanditResources.mainMenu);
    }
}
