/*
 * Checks that Fortsetzen takes credits and bet from the player store the first time, and starts
 * over at 100 credits once the session holds only 2. It writes the store before any game is
 * played, then leaves the game and swaps the session.
 */
package com.bririlin.games.bandit.midp;

import static org.junit.Assert.assertEquals;

import com.bririlin.games.bandit.midp.slots.SlotGame;

import org.junit.Test;

/** "Fortsetzen" before any game of the run: in a JVM of its own, as the first game. */
public class ContinueTest {
    @Test
    public void continueReadsTheSavedGameFirstAndRestartsBelowThreeCredits() {
        Phone.start();
        BanditResources.playerData.open();
        // The store is filled before the menu is used, so the first continue can only get 250 and
        // 5 from here.
        BanditResources.playerData.writeInt(GameSettings.KEY_CREDITS, 250);
        BanditResources.playerData.writeInt(GameSettings.KEY_BET, 5);
        BanditResources.playerData.close();
        Phone.chooseInMenu(1);
        Phone.waitFor(BanditResources.animationScreen);
        assertEquals(250, BanditResources.gameSession.getCredits());
        assertEquals(5, BanditResources.gameSession.getBet());

        // The right soft key leaves the slot screen for the main menu.
        BanditResources.animationScreen.keyPressed(Phone.RIGHT_SOFT);
        Phone.waitFor(BanditResources.mainMenu);
        // With 2 credits, below three, entry 1 is expected to start a new game at 100 instead of
        // continuing.
        BanditResources.gameSession = new SlotGame(2);
        Phone.chooseInMenu(1);
        Phone.waitFor(BanditResources.animationScreen);
        assertEquals(100, BanditResources.gameSession.getCredits());
    }
}
