/*
 * Keeps a five-place high-score table in a record store, with one record per name and one per
 * score, in rank order. When the store is first created it gets ten records holding placeholder
 * names and a score of 100. insertScore pushes a new entry in and drops the lowest one. The reads
 * and writes need openStore to run first; without it they yield null or -1, or write nothing.
 */
package com.bririlin.highscore;

import com.bririlin.store.PersistentStore;

public class HighScoreStore extends PersistentStore implements ScoreStore {

    private static final String storeName = "__score_store";
    private static final int entryCount = 5;

    /**
     * Record ids: rank n keeps its name at 2n-1 and its score at 2n.
     */
    public static final int rank1Name = 1;
    public static final int rank1Score = 2;
    public static final int rank2Name = 3;
    public static final int rank2Score = 4;
    public static final int rank3Name = 5;
    public static final int rank3Score = 6;
    public static final int rank4Name = 7;
    public static final int rank4Score = 8;
    public static final int rank5Name = 9;
    public static final int rank5Score = 10;

    public HighScoreStore() {
        super(storeName);
    }

    protected boolean initialize() {
        try {
            // A new store hands out ids from 1, so these ten adds create records 1 to 10, which
            // resetScores then overwrites.
            for (int i = 0; i < (entryCount * 2); i++) {
                store.addRecord(null, 0, 0);
            }
            resetScores();
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public int insertScore(String name, int score) {
        int rank = -1;

        int[] scores = getScores();
        String[] names = getNames();

        // odd record ids hold names, even record ids hold the matching scores
        for (int i = 0; i < scores.length; i++) {
            // Scores are kept in descending order, so the first place the new score reaches is its
            // rank, and a tie goes ahead of the old entry. Example: with 500, 300, 100, 100, 100,
            // a new 300 lands at index 1 as rank 2.
            if (score >= scores[i]) {
                writeString(((i + 1) * 2) - 1, name);
                writeInt((i + 1) * 2, score);
                rank = (i + 1);
                // Moves each lower entry down one place, using the arrays read before any write,
                // so the old fifth entry is lost. A score below all five leaves the table as it is
                // and returns -1.
                for (int x = i + 1; x < scores.length; x++) {
                    writeString(((x + 1) * 2) - 1, names[x - 1]);
                    writeInt((x + 1) * 2, scores[x - 1]);
                }
                break;
            }
        }
        return rank;
    }

    public int getScore(String name) {
        int score = -1;
        String[] names = getNames();

        // There is no break, so if a name appears more than once the lowest-ranked match wins. No
        // match returns -1.
        for (int i = 0; i < names.length; i++) {
            if (name.equals(names[i])) {
                score = readInt((i + 1) * 2);
            }
        }
        return score;
    }

    public String[] getNames() {
        String[] names = new String[entryCount];
        names[0] = readString(rank1Name);
        names[1] = readString(rank2Name);
        names[2] = readString(rank3Name);
        names[3] = readString(rank4Name);
        names[4] = readString(rank5Name);

        return names;
    }

    public int[] getScores() {
        int[] scores = new int[entryCount];
        scores[0] = readInt(rank1Score);
        scores[1] = readInt(rank2Score);
        scores[2] = readInt(rank3Score);
        scores[3] = readInt(rank4Score);
        scores[4] = readInt(rank5Score);

        return scores;
    }

    public void resetScores() {
        writeString(rank1Name, "<leer>");
        writeInt(rank1Score, 100);
        writeString(rank2Name, "<leer>");
        writeInt(rank2Score, 100);
        writeString(rank3Name, "<leer>");
        writeInt(rank3Score, 100);
        writeString(rank4Name, "<leer>");
        writeInt(rank4Score, 100);
        writeString(rank5Name, "<leer>");
        writeInt(rank5Score, 100);
    }

    public void openStore() {
        super.open();
    }

    public void closeStore() {
        super.close();

    }
}
