/*
 * Callback a screen calls to hand control back, passing itself.
 */
package com.bririlin.splash;

import javax.microedition.lcdui.Displayable;

public interface ScreenListener {
    void back(Displayable d);

}
