/*
 * Draws two resource images onto a new 101 by 80 image, with the second placed directly under the
 * first.
 */
package com.bririlin.image;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageMerger {

    public static Image stackImages(String firstImage, String secondImage) {

        Image top = null;
        Image bottom = null;

        Image image = Image.createImage(101, 80);
        Graphics g = image.getGraphics();

        // A resource that fails to load leaves its image null, and the exception is dropped.
        try {
            top = Image.createImage(firstImage);
            bottom = Image.createImage(secondImage);
        } catch (Exception ex) {
        }
        g.drawImage(top, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(bottom, 0, top.getHeight(), Graphics.TOP | Graphics.LEFT);

        return image;
    }
}
