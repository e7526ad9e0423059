package com.siemens.mp.game;

/**
 * Stand-in for the phone's backlight: the phone is a device, so this only prints what it would do.
 */
public class Light {
    public static void setLightOn() {
        System.out.println("light on");
    }

    public static void setLightOff() {
        System.out.println("light off");
    }
}
