package com.siemens.mp.game;

/**
 * Stand-in for the phone's tone generator: the phone is a device, so this only prints the tone it
 * would play. Like the phone's, it does not block.
 */
public class Sound {
    public static void playTone(int frequency, int durationMs) {
        System.out.println("tone " + frequency + " Hz, " + durationMs + " ms");
    }
}
