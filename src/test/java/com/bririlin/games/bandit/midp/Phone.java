package com.bririlin.games.bandit.midp;

import com.bririlin.midlet.GameMidlet;

import javax.microedition.lcdui.Displayable;

import org.microemu.app.Headless;

/**
 * Test harness: starts Bandit once per JVM in MicroEmulator's headless emulator, on the phone
 * of stubs/device, and waits for the screens as a player would.
 */
public final class Phone {
    /** the first screen that the started MIDlet showed */
    static Displayable firstScreen = null;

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
    public static <T> T waitFor(Class<T> kind) {
        long end = System.currentTimeMillis() + 8000;
        while (!kind.isInstance(current()) && System.currentTimeMillis() < end) {
            sleep(20);
        }
        if (!kind.isInstance(current())) {
            throw new AssertionError("shows " + current() + ", not a " + kind.getSimpleName());
        }
        return kind.cast(current());
    }

    /** Waits up to 8 s until the phone shows the given screen. */
    public static void waitFor(Displayable screen) {
        long end = System.currentTimeMillis() + 8000;
        while (current() != screen && System.currentTimeMillis() < end) {
            sleep(20);
        }
        if (current() != screen) {
            throw new AssertionError("shows " + current() + ", not " + screen);
        }
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
