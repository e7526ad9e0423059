package com.bririlin.image;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Builds a 101x80 image with the second resource drawn directly below the first.
 */
public class ImageMerger {

    public static Image stackImages(String firstImage, String secondImage) {

        Image temp1 = null;
        Image temp2 = null;

        Image image = Image.createImage(101, 80);
        Graphics g = image.getGraphics();

        // If either resource fails to load, the draws below get a null image.
        try {
            temp1 = Image.createImage(firstImage);
            temp2 = Image.createImage(secondImage);
        } catch (Exception ex) {
        }
        g.drawImage(temp1, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(temp2, 0, temp1.getHeight(), Graphics.TOP | Graphics.LEFT);

        return image;
    }
}
