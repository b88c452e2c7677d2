/*
 * Checks that PreferencesManager reads items as locked and the rated flag as unset until they are
 * changed, and that changes made through one instance are read back by a new instance on the same
 * application.
 */
package com.synovel.plusgachcaracters;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.synovel.plusgachcaracters.util.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesManagerTest {

    @Test
    public void itemsStayLockedUntilUnlockedAndTheRatedFlagIsKept() {
        PreferencesManager preferences = new PreferencesManager(RuntimeEnvironment.getApplication());
        // Item 12 has never been set, so it reads as locked.
        assertTrue(preferences.getIsLocked(12));
        assertFalse(preferences.getIsRated());

        preferences.setIsLocked(12, false);
        preferences.setIsRated(true);

        // A second instance sees the writes, so the values are stored rather than held in the
        // first instance.
        PreferencesManager again = new PreferencesManager(RuntimeEnvironment.getApplication());
        assertFalse(again.getIsLocked(12));
        // Unlocking item 12 leaves item 1 locked.
        assertTrue(again.getIsLocked(1));
        assertTrue(again.getIsRated());
    }
}
