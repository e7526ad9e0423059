/*
 * Operations of a high-score table: insert, look up, list, reset, open and close.
 */
package com.bririlin.highscore;

public interface ScoreStore {
    int insertScore(String name, int score);
    int getScore(String name);
    String[] getNames();
    int[] getScores();
    void resetScores();
    void openStore();
    void closeStore();
}
