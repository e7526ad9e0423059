package com.bririlin.games.bandit.midp.slots;

import java.util.Random;

/**
 * This class extends the Random class (a pseudo-random number generator)
 * with methods that draw values from 0 up to (but excluding) an arbitrary
 * bound "n", by drawing random bit sequences of sufficient length and
 * rejecting values that are out of range.
 */
public class BitRandom extends Random {
    /**
     * Returns one more than the index of the highest set bit. For 5 it returns 3, so draws fall in
     * 0 to 7.
     */
    private int bitLength( int boundary ) {
        if( boundary <= 0 ) return( -1 );
        int nBits = 1;
        while( boundary > 1 ) {
            boundary = boundary >>> 1;
            nBits++;
        }
        return( nBits );
    }

    public int nextBounded( int boundary ) {
        int nBits = bitLength( boundary );
        // Values at or above the boundary are redrawn rather than folded down, so every value
        // below the boundary stays equally likely.
        int result = next( nBits );
        while( result >= boundary ) {
            result = next( nBits );
        }
        return( result );
    }

    /**
     * The caller picks the bit width. The loop ends only if some value below the boundary fits in
     * nBits bits.
     */
    public int nextBoundedBits( int boundary, int nBits ) {
        int result = next( nBits );
        while( result >= boundary ) {
            result = next( nBits );
        }
        return( result );
    }
}
