/*
 * Spins each reel by picking a uniformly random strip position and returning its symbol, one
 * result per reel in array order.
 */
package com.bririlin.games.bandit.midp.slots;

public class ReelSpinner {
   private ReelStrip[] reels = null;
   private int reelCount = 0;
   private BitRandom random = null;

   public ReelSpinner(ReelStrip[]
                            stripArray) {
      reels = stripArray;
      reelCount = reels.length;
      random = new BitRandom();
   }

   /* One symbol per reel, taken from a uniformly chosen strip position. */
   public int[] spin() {
      int[] results = new int[reelCount];
      for (int i = 0; i < reelCount; i++) {
         // For a strip of length 5, nextBounded draws 3-bit values 0..7 and redraws any of 5..7.
         results[i] = reels[i].getSymbol(random.nextBounded(reels[i].getLength()));
      }
      return results;
   }
}
