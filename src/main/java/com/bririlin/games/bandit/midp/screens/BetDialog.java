/*
 * Lets the player pick one of the fixed bet options and, on OK, stores the matching amount as the
 * session bet before returning to the game; cancel returns without changing anything.
 */
package com.bririlin.games.bandit.midp.screens;

import com.bririlin.games.bandit.midp.Bandit;
import com.bririlin.games.bandit.midp.BanditResources;
import com.bririlin.midlet.GameMidlet;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Form to select or change the amount to pay.
 */
public class BetDialog extends Form implements CommandListener {
    private final Bandit owner;

    private final ChoiceGroup betChoice;

    private final Command okCommand;

    private final Command cancelCommand;

    /**
     * Form to select or change the amount to pay.
     * 
     * @param owner
     *            game to use the bet amount.
     */
    public BetDialog(GameMidlet owner) {
        super(BanditResources.CHANGE_BET_LABEL);
        // The owner passed in must be a Bandit, or this cast throws ClassCastException.
        this.owner = (Bandit) owner;
        betChoice = new ChoiceGroup(BanditResources.BET_PREFIX_LABEL, Choice.EXCLUSIVE,
                BanditResources.BET_OPTIONS, null);
        // The first option is preselected when the form is created, whatever the current bet is.
        betChoice.setSelectedIndex(0, true);
        append(betChoice);
        okCommand = new Command(BanditResources.OK_LABEL, Command.SCREEN, 2);
        addCommand(okCommand);
        cancelCommand = new Command(BanditResources.CANCEL_LABEL, Command.EXIT, 2);
        addCommand(cancelCommand);
        setCommandListener(this);
    }

    public void commandAction(Command command, Displayable sender) {
        if (command == okCommand) {
            int index = betChoice.getSelectedIndex();
            // BET_AMOUNTS is read with the chosen option's position, so it must line up with
            // BET_OPTIONS entry by entry.
            int bet = BanditResources.BET_AMOUNTS[index];
            BanditResources.gameSession.setBet(bet);
            owner.back(this);
        } else if (command == cancelCommand) {
            // Cancel leaves the session bet as it was; any other command is ignored.
            owner.back(this);
        }
    }
}
