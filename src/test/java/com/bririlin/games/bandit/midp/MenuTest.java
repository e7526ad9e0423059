/*
 * Drives the main menu and the screens it opens through one running MIDlet: menu scrolling, the
 * player form and its reload on restart, clearing the highscores behind a confirm list, entering
 * the session's credits into the table, and the help topics. Every test ends back on the main
 * menu, since the next test's Phone.chooseInMenu waits up to 8 s for it. The player name and the
 * score table persist between tests, so checks read the stored name rather than assume one.
 */
package com.bririlin.games.bandit.midp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bririlin.games.bandit.midp.screens.PlayerSettingsForm;
import com.bririlin.games.bandit.midp.slots.SlotGame;
import com.bririlin.splash.ScoreScreen;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

/** The main menu and the screens it opens, but the game and the SMS. */
public class MenuTest {
    /**
     * Phone.start launches the MIDlet on its first call in the JVM and returns the running one
     * after that.
     */
    @BeforeClass
    public static void startPhone() {
        Phone.start();
    }

    /**
     * Reads the menu's private selected entry and its first visible row by reflection.
     */
    private static void assertMenuAt(int selected, int topIndex) {
        assertEquals(selected, Phone.get(BanditResources.mainMenu, "selected"));
        assertEquals(topIndex, Phone.get(BanditResources.mainMenu, "topIndex"));
    }

    /** Presses the key on the menu as often as given. */
    private static void press(int key, int times) {
        // Presses follow each other with no wait between them.
        for (int i = 0; i < times; i++) {
            BanditResources.mainMenu.keyPressed(key);
        }
    }

    @Test
    public void theMenuScrollsThreeRowsAndOpensTheChosenEntry() {
        ScoreScreen menu = Phone.menu();
        // Seven UP presses from anywhere reach entry 0 and stay there, with row 0 at the top.
        press(Phone.UP, 7);
        assertMenuAt(0, 0);
        // Three rows fit: going down to 3 scrolls the view by one, so row 1 comes to the top.
        press(Phone.DOWN, 3);
        assertMenuAt(3, 1);
        // Five more presses stop at 6, the last entry, with rows 4 to 6 shown.
        press(Phone.DOWN, 5);
        assertMenuAt(6, 4);
        // Moving up to 3, above the rows 4 to 6 shown, brings row 3 to the top.
        press(Phone.UP, 3);
        assertMenuAt(3, 3);
        menu.keyPressed(Phone.SELECT);
        Phone.waitFor(BanditResources.smsList);
        // Index 2 of the SMS list leads back to the main menu.
        Phone.choose(BanditResources.smsList, 2);
        Phone.waitFor(BanditResources.mainMenu);
    }

    @Test
    public void playerDataAreSavedAndReadAgainAtTheNextStart() {
        Phone.chooseInMenu(2);
        Phone.choose(Phone.waitFor(List.class), 0);
        PlayerSettingsForm form = Phone.waitFor(PlayerSettingsForm.class);
        ((TextField) Phone.get(form, "nameField")).setString("Max");
        ((ChoiceGroup) Phone.get(form, "top5Choice")).setSelectedIndex(1, true);
        ((ChoiceGroup) Phone.get(form, "effectsChoice")).setSelectedIndex(1, true);
        // Index 1 in both choice groups is expected to come back as 1 in savedSmsOn and
        // savedSoundOn, as the restart below checks.
        Phone.command(form, "okCommand");
        Phone.waitFor(BanditResources.optionsList);
        BanditResources.playerData.open();
        assertEquals("Max", BanditResources.playerData.readString(GameSettings.KEY_PLAYER_NAME));
        BanditResources.playerData.close();

        // Both are set to 0 first, so the 1s after startApp can only come from the store.
        BanditResources.savedSmsOn = 0;
        BanditResources.savedSoundOn = 0;
        // Calls startApp on the running MIDlet, since start launches no second one.
        Phone.start().startApp();
        assertEquals(1, BanditResources.savedSmsOn);
        assertEquals(1, BanditResources.savedSoundOn);
        // Index 0 of the options list reopens the same form object, now filled from the store.
        Phone.choose(BanditResources.optionsList, 0);
        Phone.waitFor(form);
        assertEquals("Max", ((TextField) Phone.get(form, "nameField")).getString());
        Phone.command(form, "cancelCommand");
        Phone.waitFor(BanditResources.optionsList);
        Phone.choose(BanditResources.optionsList, 2);
        Phone.waitFor(BanditResources.mainMenu);
    }

    @Test
    public void clearingTheHighscoresAsksFirst() {
        // A known score at rank 0 lets both the declined and the confirmed clear be told apart.
        BanditResources.scoreTable.openStore();
        BanditResources.scoreTable.insertScore("Max", 500);
        BanditResources.scoreTable.closeStore();
        Phone.chooseInMenu(2);
        Phone.waitFor(BanditResources.optionsList);
        Phone.choose(BanditResources.optionsList, 1);
        Phone.choose(Phone.waitFor(List.class), 1);
        Phone.waitFor(BanditResources.optionsList);
        // Max 500 still at rank 0 shows the first pass cleared nothing.
        assertEquals("Max 500", Phone.topFive()[0]);

        Phone.choose(BanditResources.optionsList, 1);
        Phone.waitFor(BanditResources.getConfirmList());
        // Index 0 of the confirm list sets all five ranks to the empty name with 100.
        Phone.choose(BanditResources.getConfirmList(), 0);
        Phone.waitFor(BanditResources.optionsList);
        assertArrayEquals(new String[] {"<leer> 100", "<leer> 100", "<leer> 100", "<leer> 100", "<leer> 100"}, Phone.topFive());
        Phone.choose(BanditResources.optionsList, 2);
        Phone.waitFor(BanditResources.mainMenu);
    }

    @Test
    public void theHighscoresEnterTheCreditsAbove100Once() {
        // Empties the table and reads whatever player name is stored, so the check below does not
        // depend on test order.
        BanditResources.scoreTable.openStore();
        BanditResources.scoreTable.resetScores();
        BanditResources.scoreTable.closeStore();
        BanditResources.playerData.open();
        String name = BanditResources.playerData.readString(GameSettings.KEY_PLAYER_NAME);
        BanditResources.playerData.close();
        BanditResources.gameSession = new SlotGame(250);
        // Opening the highscores with a 250-credit session enters that score under the stored
        // name.
        Phone.chooseInMenu(4);
        Phone.waitFor(BanditResources.highscoreList);
        // The text holds rank and name on one line and the indented score on the next.
        String shown = ((StringItem) Phone.get(BanditResources.highscoreList, "statusItem")).getText();
        assertTrue(shown, shown.startsWith("1. " + name + "\n   250\n2. <leer>\n   100\n"));
        Phone.command(BanditResources.highscoreList, "backCommand");
        Phone.waitFor(BanditResources.mainMenu);

        // A second opening with the same session must not add another 250 row.
        Phone.chooseInMenu(4);
        Phone.waitFor(BanditResources.highscoreList);
        Phone.command(BanditResources.highscoreList, "backCommand");
        // Exactly 100 credits is not above 100, so this opening enters nothing either.
        BanditResources.gameSession = new SlotGame(100);
        Phone.chooseInMenu(4);
        Phone.waitFor(BanditResources.highscoreList);
        assertArrayEquals(new String[] {name + " 250", "<leer> 100", "<leer> 100", "<leer> 100", "<leer> 100"}, Phone.topFive());
        Phone.command(BanditResources.highscoreList, "backCommand");
        Phone.waitFor(BanditResources.mainMenu);
    }

    @Test
    public void eachHelpTopicShowsItsTextAndMenuLeaves() {
        Phone.chooseInMenu(5);
        HelpScreen help = Phone.waitFor(HelpScreen.class);
        // The topic form and its text item are fetched once because every topic shows in these
        // same objects.
        Form topic = (Form) Phone.get(help, "helpForm");
        StringItem text = (StringItem) Phone.get(help, "textItem");
        String[] titles = {"Aufgabe", "Steuerung", "Punkte", "Highscore"};
        for (int i = 0; i < titles.length; i++) {
            Phone.choose(help, i);
            Phone.waitFor(topic);
            assertEquals(titles[i], text.getLabel());
            // The back command is a field of the help screen but goes to the topic form's
            // listener.
            Phone.command(topic, help, "backCommand");
            Phone.waitFor(help);
        }
        // After the loop the item still holds the text of the last topic, Highscore.
        assertTrue(text.getText().startsWith("Es gibt eine lokale Highscoreliste"));
        Phone.choose(help, 2);
        Phone.waitFor(topic);
        // The menu command goes from a topic straight to the main menu.
        Phone.command(topic, help, "menuCommand");
        Phone.waitFor(BanditResources.mainMenu);
        assertSame(BanditResources.mainMenu, Phone.current());
    }
}
