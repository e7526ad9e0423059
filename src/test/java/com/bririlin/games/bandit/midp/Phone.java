package com.bririlin.games.bandit.midp;

import com.bririlin.games.bandit.midp.slots.ReelSpinner;
import com.bririlin.games.bandit.midp.slots.ReelStrip;
import com.bririlin.midlet.GameMidlet;
import com.bririlin.splash.ScoreScreen;
import com.bririlin.splash.SplashScreen;

import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.app.Headless;

/**
 * Test harness: starts Bandit once per JVM in MicroEmulator's headless emulator, on the phone
 * of stubs/device, and waits for the screens as a player would.
 */
public final class Phone {
    /** key codes of the phone in stubs/device */
    public static final int UP = -59, DOWN = -60, SELECT = -5, LEFT_SOFT = -1, RIGHT_SOFT = -4;

    /** the first screen that the started MIDlet showed */
    public static Displayable firstScreen = null;

    /** Starts the MIDlet on the first call; later calls return the running one. */
    public static synchronized Bandit start() {
        if (GameMidlet.getInstance() == null) {
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[] {"--device", "device/device.xml", "--appclassloader", "system",
                    "com.bririlin.games.bandit.midp.Bandit"});
            firstScreen = waitFor(Displayable.class);
        }
        return (Bandit) GameMidlet.getInstance();
    }

    /** The screen that the phone shows now. */
    public static Displayable current() {
        return GameMidlet.getDisplay().getCurrent();
    }

    /** Waits up to 8 s until the phone shows a screen of the given kind and returns it. */
    public static <T> T waitFor(final Class<T> kind) {
        if (!waitUntil(() -> kind.isInstance(current()), 8000)) {
            throw new AssertionError("shows " + current() + ", not a " + kind.getSimpleName());
        }
        return kind.cast(current());
    }

    /** Waits up to 8 s until the phone shows the given screen. */
    public static void waitFor(final Displayable screen) {
        if (!waitUntil(() -> current() == screen, 8000)) {
            throw new AssertionError("shows " + current() + ", not " + screen);
        }
    }

    /** Polls until done holds or the milliseconds have passed; tells whether it holds. */
    private static boolean waitUntil(BooleanSupplier done, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            sleep(10);
        }
        return done.getAsBoolean();
    }

    /** Tells whether the phone's event thread, which paints, runs a call within the milliseconds. */
    public static boolean answersWithin(long ms) {
        final AtomicBoolean ran = new AtomicBoolean();
        GameMidlet.getDisplay().callSerially(() -> ran.set(true));
        return waitUntil(ran::get, ms);
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Leaves the intro with a key and waits for the main menu, and for all the key asked to show. */
    public static ScoreScreen menu() {
        start();
        if (current() == firstScreen) {
            ((SplashScreen) firstScreen).keyPressed(SELECT);
        }
        waitFor(BanditResources.mainMenu);
        answersWithin(1000);
        return BanditResources.mainMenu;
    }

    /** Picks the entry of the main menu as the player would. */
    public static void chooseInMenu(int entry) {
        menu();
        for (int i = 0; i < 7; i++) {
            BanditResources.mainMenu.keyPressed(UP);
        }
        for (int i = 0; i < entry; i++) {
            BanditResources.mainMenu.keyPressed(DOWN);
        }
        BanditResources.mainMenu.keyPressed(SELECT);
    }

    /** Chooses an entry of a list, as its select key would. */
    public static void choose(List list, int index) {
        list.setSelectedIndex(index, true);
        ((CommandListener) get(list, "listener")).commandAction(List.SELECT_COMMAND, list);
    }

    /** From now on keeps what the phone's stand-ins print, beside printing it. */
    public static StringBuffer watchOutput() {
        final StringBuffer printed = new StringBuffer();
        final PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) {
                out.write(b);
                printed.append((char) b);
            }
        }, true));
        return printed;
    }

    /** Waits up to 15 s until the printed text holds the line. */
    public static void waitForOutput(final StringBuffer printed, final String line) {
        if (!waitUntil(() -> printed.indexOf(line) >= 0, 15000)) {
            throw new AssertionError("not printed: " + line);
        }
    }

    /** The score table's five ranks, each as name and score. */
    public static String[] topFive() {
        BanditResources.scoreTable.openStore();
        String[] ranks = BanditResources.scoreTable.getNames();
        int[] scores = BanditResources.scoreTable.getScores();
        BanditResources.scoreTable.closeStore();
        for (int i = 0; i < ranks.length; i++) {
            ranks[i] += " " + scores[i];
        }
        return ranks;
    }

    /**
     * Pulls the lever down and pushes it up again, with the reels set to stop at these symbols,
     * one per reel (6 is a blank); then waits up to 8 s until the reels stand.
     */
    public static void spinTo(final int... symbols) {
        set(BanditResources.animationScreen, "reelState", new ReelSpinner(new ReelStrip[0]) {
            public int[] spin() {
                return symbols.clone();
            }
        });
        BanditResources.animationScreen.keyPressed(DOWN);
        BanditResources.animationScreen.keyPressed(UP);
        waitUntil(() -> (Boolean) get(BanditResources.animationScreen, "idle"), 8000);
    }

    /** Gives the screen's command of that field name to its listener, as its soft key would. */
    public static void command(Displayable screen, String commandField) {
        command(screen, screen, commandField);
    }

    /** Gives the command, a field of the owner, to the screen's listener. */
    public static void command(Displayable screen, Object owner, String commandField) {
        ((CommandListener) get(screen, "listener")).commandAction((Command) get(owner, commandField), screen);
    }

    /** Reads a private field of the object or of a class it extends. */
    public static Object get(Object owner, String name) {
        try {
            return field(owner, name).get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void set(Object owner, String name, Object value) {
        try {
            field(owner, name).set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Object owner, String name) throws NoSuchFieldException {
        for (Class<?> kind = owner.getClass(); kind != null; kind = kind.getSuperclass()) {
            try {
                Field field = kind.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the class it extends
            }
        }
        throw new NoSuchFieldException(name);
    }
}
