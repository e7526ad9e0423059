/*
 * Checks that the settings store gets default values on its first open, and that a written value
 * survives closing and reopening.
 */
package com.bririlin.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bririlin.games.bandit.midp.GameSettings;
import com.bririlin.games.bandit.midp.Phone;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class PersistentStoreTest {
    @Test
    public void theFirstOpenCreatesAndFillsTheStoreLaterOnesKeepIt() throws Exception {
        Phone.start();
        // Deleting the record store first makes the next open a first open, so the checks below
        // see the defaults rather than older data.
        RecordStore.deleteRecordStore("__game_settings");
        GameSettings settings = new GameSettings();
        assertTrue(settings.open());
        assertEquals("Anonym", settings.readString(GameSettings.KEY_PLAYER_NAME));
        assertEquals(0, settings.readInt(GameSettings.KEY_TOP5));
        assertEquals(0, settings.readInt(GameSettings.KEY_EFFECTS));
        assertEquals(100, settings.readInt(GameSettings.KEY_CREDITS));
        assertEquals(3, settings.readInt(GameSettings.KEY_BET));
        settings.writeInt(GameSettings.KEY_CREDITS, 250);
        settings.close();

        // Reading 250 rather than 100 shows that a later open keeps stored values instead of
        // refilling the defaults.
        assertTrue(settings.open());
        assertEquals(250, settings.readInt(GameSettings.KEY_CREDITS));
        settings.close();
    }
}
