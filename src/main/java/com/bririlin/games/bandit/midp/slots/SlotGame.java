package com.bririlin.games.bandit.midp.slots;

import com.bririlin.games.bandit.midp.BanditResources;

/**
 * A SlotGame keeps track of the game's state (credits, current bet, etc.).
 * Additionally, it evaluates and keeps tabs on the results of a game,
 * computing any payouts or losses.
 */
public class SlotGame {
   private int credits;
   private int bet = BanditResources.DEFAULT_BET;
   private int[] creditDigits;
   private int[] betDigits;

   public SlotGame(int
                   credits) {
      this.credits = credits;
      creditDigits = BanditResources.digitsOf(credits);
      betDigits = BanditResources.digitsOf(bet);
   }

   public final int getCredits() {
      return (credits);
   }

   public final int getBet() {
      return (bet);
   }

   public final void setBet(int newBet) {
      bet = newBet;
      betDigits = BanditResources.digitsOf(newBet);
   }

   /**
    * evaluate() checks to see if the array of reel symbols entered indicates
    * a win, a 2-in-a-row, or a loss.  This is where the bulk of the game
    * rules are present, consisting of some hard-coded rules, and the use
    * of constant tables.
    *
    * Additionally, this evaluate() has a "commit" argument, enabling it to
    * dry-run the computations and simply return the hypothetical earnings,
    * or to actually apply the results of the computations --- i.e. add
    * to total credits — or subtract from total credits — depending on the
    * result.
    *
    * Update the credit total according to how much was won and the current
    * bet size. Return the amount that was won (or nothing, if it was a loss).
    */
   public int evaluate(int[] symbols, boolean commit) {
      /* First, check for an exact three-symbol combination.
       */
      int numPositions = BanditResources.TRIPLE_HASHES.length;
      // Packs the three symbols as decimal digits, so it assumes at least three reels and symbols
      // 0 to 9; {1,2,3} gives 123.
      int reelHash
            = 100 * symbols[0] + 10 * symbols[1] + symbols[2];

      // The first matching table entry wins, and its index selects the multiplier in
      // TRIPLE_PAYOUTS.
      for (int i = 0; i < numPositions; i++) {
         if (BanditResources.TRIPLE_HASHES[i] == reelHash) {
            if (commit) {
               // The stake is deducted after the gross payout is added, so a multiplier of 1
               // leaves credits unchanged.
               credits += BanditResources.TRIPLE_PAYOUTS[i] * bet;
               credits -= bet;
               // The digit array is rebuilt on every credit change so the display stays in step
               // with the total.
               creditDigits = BanditResources.digitsOf(credits);
            }
            // Returns the gross win before the stake is subtracted, both in a dry run and on
            // commit.
            return BanditResources.TRIPLE_PAYOUTS[i] * bet;
         }
      }

      /* Otherwise, look for a matching pair, checking reels 0 and 1 first,
       * then 0 and 2, then 1 and 2, and build a two-digit hash from it:
       */
      int twoHash;
      // A three-of-a-kind that was not in the first table also ends up here as a pair of reels 0
      // and 1.
      if (symbols[0] == symbols[1]) { /* reels 0 and 1 */
         // For {4,7,4} the second branch gives 44.
         twoHash = 10 * symbols[0] + symbols[1];
      } else if (symbols[0] == symbols[2]) { /* reels 0 and 2 */
         twoHash = 10 * symbols[0] + symbols[2];
      } else if (symbols[1] == symbols[2]) { /* reels 1 and 2 */
         twoHash = 10 * symbols[1] + symbols[2];
      } else { /* no two matching symbols: a loss */
         // On a loss only the stake is taken.
         if (commit) {
            credits -= bet;
            creditDigits = BanditResources.digitsOf(credits);
         }
         return (0);
      }

      numPositions = BanditResources.PAIR_HASHES.length;
      for (int i = 0; i < numPositions; i++) {
         if (BanditResources.PAIR_HASHES[i] == twoHash) {
            if (commit) {
               credits += BanditResources.PAIR_PAYOUTS[i] * bet;
               credits -= bet;
               creditDigits = BanditResources.digitsOf(credits);
            }
            return BanditResources.PAIR_PAYOUTS[i] * bet;
         }
      }
      return (0);
   }

   public final int[] getBetDigits() {
      return (betDigits);
   }

   public final int[] getCreditDigits() {
      return (creditDigits);
   }
}
