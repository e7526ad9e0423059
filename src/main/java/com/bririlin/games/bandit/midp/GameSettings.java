/*
 * Keeps the player's name, the top-list and effects choices, the credit balance and the bet in one
 * named persistent store. When the store is first set up, initialize adds five empty records and
 * then writes a default value into each one through the key constants.
 */
package com.bririlin.games.bandit.midp;

import com.bririlin.store.PersistentStore;

/**
 * Persistent player and game settings.
 */
public final class GameSettings extends PersistentStore {
    private static final int RECORD_COUNT = 5;

    private static final String STORE_NAME = "__game_settings";

    public static final int KEY_PLAYER_NAME = 1;

    public static final int KEY_TOP5 = 2;

    public static final int KEY_EFFECTS = 3;

    public static final int KEY_CREDITS = 4;

    public static final int KEY_BET = 5;

    /**
     * 
     * Constructor.
     */
    public GameSettings() {
        super(STORE_NAME);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.bririlin.store.PersistentStore#initialize()
     */
    protected boolean initialize() {
        try {
            // Adds one empty record for each key constant, so the writes below have a record to
            // fill.
            for (int i = 0; i < RECORD_COUNT; ++i) {
                store.addRecord(null, 0, 0);
            }

            writeString(KEY_PLAYER_NAME, "Anonym");
            writeInt(KEY_TOP5, 0);
            writeInt(KEY_EFFECTS, 0);
            writeInt(KEY_CREDITS, BanditResources.START_CREDITS);
            writeInt(KEY_BET, BanditResources.DEFAULT_BET);

            return true; // initialization successful
        } catch (Exception e) {
            // Any failure, including one in a write, ends up here and makes initialize report
            // false.
            e.printStackTrace();
        }
        return false; // initialization failed
    }
}
