/*
 * Shows help as an implicit list of four topics. Picking a topic loads its title and text into a
 * single reused form and shows that form. The list and the form share one command listener, which
 * tells them apart by the displayable that sent the command. From the form, the back command
 * returns to the list, and the menu command hands control to the owner, as the list's own menu
 * command does.
 */
package com.bririlin.games.bandit.midp;

import com.bririlin.midlet.GameMidlet;
import com.bririlin.splash.ScreenListener;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

public class HelpScreen extends List implements CommandListener {
    private static final int TOPIC_COUNT = 4;

    /**
     * Titles, texts and icons are matched by list index, so the three arrays must keep the same
     * order and length; the List constructor rejects an icon array whose length differs from the
     * titles.
     */
    private static final String[] TOPIC_TITLES = {"Aufgabe", "Steuerung", "Punkte", "Highscore"};

    private static final String[] TOPIC_TEXTS = {
            "Der Bandit ist der klassische einaramige Bandit. Durch das Ziehen des Hebels werden die 3 Räder angetrieben und durch das Zurückdrücken des Hebels werden diese wieder abgebremst. Erscheinen nun 2 oder 3 gleiche Symbole dann bedeutet dies einen Gewinn. Vom anfänglichen Startkapital von 100 Credits können bis zu 3 Credits gesetzt werden. Der Gewinn vervielfacht sich entsprechend. Wenn kein Gewinn erreicht wurde, kann ein einzelnes Rad gehalten werden und die anderen beiden Räder erneut gedreht werden. So kann man die Gewinnchance einmal erhöhen. Ein Rad kann nur eine Runde lang gehalten werden.",
            "Der Cursor dient zum Starten und Beenden des Drehens. Nach unten startet den Vorgang. Nach oben beendet die Rotation. Mit den Tasten 1, 2, und 3 kann man, falls möglich, einzelne Räder halten um die Gewinnchance zu erhöhen.",
            "3xBAR  1000$\n3xApfel  500$\n3xBirne  200$\n3xTrauben  100$\n3xKirschen  75$\n3xOrangen  50$\n2xBAR  30$\n2xApfel  20$\n2xBirne  12$\n2xTrauben  8$\n2xKirschen  6$\n2xOrangen  4$\n",
            "Es gibt eine lokale Highscoreliste, die am Handy gespeichert wird und eine sms.top5 Liste, die über das Internet abgerufen werden kann."};

    private static final Image[] TOPIC_ICONS = {BanditResources.loadImage("icons/icn_abort.png"),
            BanditResources.loadImage("icons/icn_abort.png"), BanditResources.loadImage("icons/icn_abort.png"),
            BanditResources.loadImage("icons/icn_abort.png")};

    /**
     * Set once in the constructor; it receives the back call when the player leaves help.
     */
    private ScreenListener owner = null;

    private Form helpForm = null;

    private StringItem textItem = null;

    /**
     * These commands are static, so every HelpScreen instance adds the same Command objects.
     */
    private static Command backCommand = new Command("Zurück", Command.SCREEN, 2);

    private static Command menuCommand = new Command(BanditResources.MENU_LABEL, Command.EXIT, 3);

    private static Command okCommand = new Command(BanditResources.OK_LABEL, Command.OK, 2);

    public HelpScreen(ScreenListener owner) {
        super("Hilfe", List.IMPLICIT, TOPIC_TITLES, TOPIC_ICONS);
        this.owner = owner;
        helpForm = new Form("Hilfe");
        // Starts empty; its label and text are replaced on each selection, so one form serves
        // every topic.
        textItem = new StringItem(null, null);
        helpForm.append(textItem);
        helpForm.setCommandListener(this);
        helpForm.addCommand(backCommand);
        helpForm.addCommand(menuCommand);
        // The list carries only the menu command; choosing a topic arrives through the implicit
        // select command instead.
        this.addCommand(menuCommand);
        this.setCommandListener(this);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * javax.microedition.lcdui.CommandListener#commandAction(javax.microedition
     * .lcdui.Command, javax.microedition.lcdui.Displayable)
     */
    public void commandAction(Command c, Displayable d) {
        if (d == this) {
            // With an IMPLICIT list, choosing an entry arrives as SELECT_COMMAND; every other
            // command on the list is the menu command and leaves help.
            if (c == List.SELECT_COMMAND) {
                int index = getSelectedIndex();
                textItem.setLabel(TOPIC_TITLES[index]);
                textItem.setText(TOPIC_TEXTS[index]);
                GameMidlet.showScreen(helpForm);
            } else {
                System.gc();
                // Passes the list, not the form, to the owner in both exit paths, so the owner
                // gets the same screen whichever one was showing.
                owner.back(this);
            }
        } else if (d == helpForm) {
            if (c == menuCommand) {
                System.gc();
                owner.back(this);
            } else {
                // Any other command on the form, which is the back command, redisplays the topic
                // list.
                GameMidlet.showScreen(this);
            }
        }
    }
}
