/*
 * A menu canvas that scrolls a list of item images and also shows the SMS status screens. All its
 * state is static and shared by every instance. paint picks a screen from the flags loading,
 * askWithScore, askRank and smsSent, checked in that order. The prompt and sent screens start
 * background threads that wait, change the flags and repaint; the waiting flag keeps a second
 * thread from starting. Choosing an item shows the loading text and passes the selected index to
 * the midlet.
 */
package com.bririlin.splash;

import com.bririlin.games.bandit.midp.Bandit;
import com.bririlin.midlet.GameMidlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScoreScreen extends Canvas  {

    private static Image background = null;
    private static Image arrow = null;
    /**
     * Item images are drawn one under another at the height of the first one, so paint needs at
     * least visibleCount of them.
     */
    private static Image[] items = null;
    private static int itemX = 0;
    private static int itemY = 0;
    /**
     * selected is the index of the marked item, and topIndex is the first of the visibleCount rows
     * shown.
     */
    private static int selected = 0;
    private static int topIndex = 0;
    private static int itemCount = 0;
    private static int visibleCount = 3;
    /**
     * Set from outside to choose a status screen. paint tests loading first, then askWithScore,
     * then askRank, and smsSent last.
     */
    public static boolean loading = false;
    public static boolean askWithScore = false;
    public static boolean smsSent = false;
    public static boolean askRank = false;
    /** set while a thread of the status screens waits or sends, so a repaint starts no second one */
    private static volatile boolean waiting = false;

    /**
     * Everything is stored in static fields, so a new instance replaces the images of older ones,
     * while selected and topIndex keep their values.
     */
    public ScoreScreen(Image background, Image[] items, Image arrow, int itemX, int itemY) {
        ScoreScreen.background = background;
        ScoreScreen.arrow = arrow;
        ScoreScreen.items = items;
        itemCount = items.length;
        ScoreScreen.itemX = itemX;
        ScoreScreen.itemY = itemY;
    }

    public void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (loading) {
            g.setColor(0x000000);
            g.drawString("Daten werden\ngeladen.", 10, 20, Graphics.LEFT | Graphics.TOP);
        } else if (askWithScore) {
            g.setColor(0x000000);
            g.drawString("Wollen Sie Ihren Rang\n(" + Bandit.smsScore + " Punkte)\nin der sms.top5\nBestenliste\nerfahren?", 2, 5, Graphics.LEFT | Graphics.TOP);

            sendAfterPrompt(true);
        } else if(askRank){
            g.setColor(0x000000);
            g.drawString("Wollen Sie Ihren Rang\nin der sms.top5\nBestenliste\nerfahren?", 2, 5, Graphics.LEFT | Graphics.TOP);

            sendAfterPrompt(false);
        } else if (!smsSent) {
            g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
            for (int i = 0; i < visibleCount; i++) {
                g.drawImage(items[topIndex + i], itemX, itemY + i * items[0].getHeight(), Graphics.TOP | Graphics.LEFT);
            }
            // The arrow sits 3 pixels left of the items, on the row of the selected item within
            // the visible window.
            g.drawImage(arrow, itemX - 3 - arrow.getWidth(), itemY + (selected - topIndex) * items[0].getHeight(), Graphics.TOP | Graphics.LEFT);
        } else {
            g.setColor(0x000000);
            g.drawString("SMS gesendet", 14, 20, Graphics.LEFT | Graphics.TOP);

            // After one second the sent flag is cleared. If Bandit.trySMS is set, the loading text
            // then shows for five more seconds before trySMS is cleared. loading stays set until
            // finishLoading runs.
            if (!waiting) {
                waiting = true;
                new Thread() {
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (Exception e) {
                        }
                        smsSent = false;
                        if (Bandit.trySMS) {
                            loading = true;
                            repaint();
                            try {
                                Thread.sleep(5000);
                            } catch (Exception e) {
                            }
                        }
                        waiting = false;
                        repaint();
                        Bandit.trySMS = false;
                    }
                }.start();
            }
        }
        g.setClip(0, 0, getWidth(), getHeight());
    }

    /**
     * Keeps the prompt visible for four seconds before the SMS is sent; the wait and the send run
     * in a thread of their own, so paint returns at once.
     *
     * @param withScore whether the prompt with the score shows, else the one for the rank
     */
    private void sendAfterPrompt(final boolean withScore) {
        if (!waiting) {
            waiting = true;
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(4000);
                    } catch (Exception e) {
                    }

                    // Clearing the prompt flag lets the next paint fall through to the sent screen
                    // or, if sending failed, to the menu.
                    if (withScore) {
                        askWithScore = false;
                    } else {
                        askRank = false;
                    }
                    smsSent = Bandit.sendSMS(Bandit.smsText);
                    if (withScore && !smsSent) {
                        // A failed send of the score also turns off the follow-up loading screen.
                        Bandit.trySMS = false;
                    }
                    waiting = false;
                    repaint();
                }
            }.start();
        }
    }

    public void keyPressed(int keyCode) {
        switch (getGameAction(keyCode)) {
            case Canvas.UP:
                if (selected > 0) {
                    selected--;
                    // Scrolls the window up when the mark moves above its top row.
                    if (selected < topIndex) {
                        topIndex--;
                    }
                }
                repaint();
                break;
            case Canvas.DOWN:
                if (selected != itemCount - 1) {
                    selected++;
                    // Example with five items: selected 3 moves topIndex to 1 and selected 4 moves
                    // it to 2. After that topIndex + 3 equals 5 and the window stops.
                    if (selected >= visibleCount) {
                        if (topIndex + visibleCount != itemCount) {
                            topIndex++;
                        }
                    }
                }
                repaint();
                break;
            case Canvas.RIGHT:
            case Canvas.FIRE:
                // serviceRepaints forces the loading text onto the screen before displayScreen
                // runs on this thread.
                loading = true;
                repaint();
                serviceRepaints();
                Thread.yield();
                System.gc();
                GameMidlet.getInstance().displayScreen(selected);
                break;
        }
    }

    protected void showNotify() {
        super.showNotify();
        repaint();
    }

    /**
     * Clears only the flag and does not repaint; the menu appears on the next paint.
     */
    public void finishLoading() {
        loading = false;
    }
}
