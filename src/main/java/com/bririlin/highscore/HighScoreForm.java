/*
 * Shows the five high-score entries as text in one status item. The item starts with a loading
 * note, and loadScores then opens the shared score store, reads the names and scores, replaces the
 * text and closes the store again.
 */
package com.bririlin.highscore;

import com.bririlin.games.bandit.midp.BanditResources;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public class HighScoreForm extends Form {

    private static final String loadingText = "Lade Highscores";
    private static final String backLabel = "Zur\u00fcck";
    /**
     * Static, so every form shares one item and shows the text of the most recent load.
     */
    private static StringItem statusItem = new StringItem(null, loadingText);
    private static StringBuffer buffer = null;
    private static Command backCommand = new Command(backLabel, Command.SCREEN, 1);

    public HighScoreForm(String title) {
        super(title);
        append(statusItem);
        addCommand(backCommand);
    }

    public void loadScores() {

        buffer = new StringBuffer();
        BanditResources.scoreTable.openStore();

        int[] points = BanditResources.scoreTable.getScores();
        String[] names = BanditResources.scoreTable.getNames();
        for (int i = 0; i < names.length; i++) {
            // The int sum is worked out first, so index 0 gives "1. " and not "01. ". The score
            // follows on its own indented line.
            buffer.append(i + 1 + ". " + names[i] + "\n");
            buffer.append("   " + points[i] + "\n");
        }
        statusItem.setText(buffer.toString());
        BanditResources.scoreTable.closeStore();
    }
}
