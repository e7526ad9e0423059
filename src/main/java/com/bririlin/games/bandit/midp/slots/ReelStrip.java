/*
 * Lays out a reel as a flat array in which each symbol index repeats as often as its weight,
 * followed by the blanks, so a uniform position draw lands on symbols in proportion to weight.
 */
package com.bririlin.games.bandit.midp.slots;

public class ReelStrip {
    private int[] weights = null;
    private int blanks = 0;
    private int[] strip = null;
    private int length = 0;

    public ReelStrip( int[] symbolCount, int numBlanks ) {
        weights = symbolCount;
        blanks = numBlanks;
        length = blanks;
        for( int symbol = 0; symbol < weights.length; symbol++ ) {
            length += weights[ symbol ];
        }

        strip = new int[ length ];
        int stripIndex = 0;

        for( int symbol = 0; symbol < weights.length; symbol++ ) {
            for( int count = 0; count < weights[ symbol ]; count++ ) {
                // stripIndex carries over into the blank loop, so blanks fill the tail of the
                // strip.
                strip[ stripIndex++ ] = symbol;
            }
        }

        // blank positions use the symbol index just past the last real symbol
        int blankIndex = weights.length;
        for( int blank = 0; blank < blanks; blank++ ) {
            // For weights {2,1} and one blank the strip becomes {0,0,1,2}, length 4.
            strip[ stripIndex++ ] = blankIndex;
        }
    }

    public final int getLength() {
        return( length );
    }

    public int getSymbol( int position ) {
        return( strip[ position ] );
    }
}
