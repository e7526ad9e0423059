/*
 * Edits the player's name and the yes/no choices for the top list and effects, which are kept in
 * the shared settings store. show fills one reused form from the store, opening and closing it
 * around the reads, and then displays the form. OK writes the three values back, copies the two
 * choices into the shared in-memory flags and returns to the game. Cancel only returns.
 */
package com.bririlin.games.bandit.midp.screens;

import com.bririlin.games.bandit.midp.Bandit;
import com.bririlin.games.bandit.midp.BanditResources;
import com.bririlin.games.bandit.midp.GameSettings;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class PlayerSettingsForm extends Form implements CommandListener {
    /**
     * Static and replaced on each show call, so commandAction returns to whichever game opened the
     * form last.
     */
    private static Bandit owner = null;

    /**
     * Created on the first show and kept, so later calls reuse the same items.
     */
    private static PlayerSettingsForm instance = null;

    private TextField nameField = null;

    private ChoiceGroup top5Choice = null;

    private ChoiceGroup effectsChoice = null;

    private Command okCommand = null;

    private Command cancelCommand = null;

    /**
     * Reuse the form to change game setting.
     */
    private PlayerSettingsForm() {
        super(BanditResources.PLAYER_DATA_LABEL);

        // create display and edit components
        nameField = new TextField(BanditResources.NAME_LABEL, "", 10, TextField.ANY);
        // Both choice groups use the same yes/no options, and the stored integer is the selected
        // index.
        top5Choice = new ChoiceGroup(BanditResources.SMS_TOP5_LABEL, Choice.EXCLUSIVE,
                BanditResources.YES_NO_OPTIONS, null);
        effectsChoice = new ChoiceGroup(BanditResources.EFFECTS_LABEL, Choice.EXCLUSIVE,
                BanditResources.YES_NO_OPTIONS, null);
        okCommand = new Command(BanditResources.OK_LABEL, Command.SCREEN, 2);
        cancelCommand = new Command(BanditResources.CANCEL_LABEL, Command.EXIT, 2);

        // build the screen
        append(nameField);
        // Effects appear above the top-list choice on screen, whatever order the keys have.
        append(effectsChoice);
        append(top5Choice);
        addCommand(okCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
    }

    /**
     * Show the form and allow updates of player settings.
     * 
     * @param owner
     *            the game to return to
     * @param display
     *            display to select new screen
     */
    public static void show(Bandit owner, Display display) {
        PlayerSettingsForm.owner = owner;

        if (instance == null) {
            instance = new PlayerSettingsForm();
        }

        // prepare the screen to edit
        BanditResources.playerData.open();
        instance.nameField.setString(BanditResources.playerData.readString(GameSettings.KEY_PLAYER_NAME));
        // Stored values are used directly as choice indices, so they must fit YES_NO_OPTIONS; an
        // out-of-range value makes setSelectedIndex throw IndexOutOfBoundsException. GameSettings
        // writes 0 by default, which is the first option.
        instance.top5Choice.setSelectedIndex(BanditResources.playerData.readInt(GameSettings.KEY_TOP5), true);
        instance.effectsChoice.setSelectedIndex(BanditResources.playerData.readInt(GameSettings.KEY_EFFECTS), true);
        // The store is closed right after reading, before the form is shown.
        BanditResources.playerData.close();

        // show the edit screen
        display.setCurrent(instance);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * javax.microedition.lcdui.CommandListener#commandAction(javax.microedition
     * .lcdui.Command, javax.microedition.lcdui.Displayable)
     */
    public void commandAction(Command c, Displayable d) {
        if (c == okCommand) {
            if (BanditResources.playerData == null) {
                BanditResources.playerData = new GameSettings();
            }
            BanditResources.playerData.open();
            // Leading and trailing spaces are dropped before saving; the text field itself accepts
            // at most ten characters.
            String name = nameField.getString().trim();
            if (name.length() > 10) {
                name = name.substring(0, 9);
            }
            BanditResources.playerData.writeString(GameSettings.KEY_PLAYER_NAME, name);
            BanditResources.playerData.writeInt(GameSettings.KEY_TOP5, top5Choice.getSelectedIndex());
            BanditResources.playerData.writeInt(GameSettings.KEY_EFFECTS, effectsChoice.getSelectedIndex());
            BanditResources.playerData.close();
            // The slot canvas and the win display play sounds only when savedSoundOn is 0, so the
            // first option turns effects on without the store being reopened.
            BanditResources.savedSoundOn = effectsChoice.getSelectedIndex();
            BanditResources.savedSmsOn = top5Choice.getSelectedIndex();
        }
        // Reached for OK and cancel alike; d is this form, handed back to the owner.
        owner.back(d);
    }
}
