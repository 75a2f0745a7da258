/*
 * Robolectric tests for the data AppCache saves. The first area is the join-meeting history:
 * newest first, capped at five, renamed in place, deleted by joinValue and kept per server
 * address. The second is the init defaults, and the third is the saved account, password and phone
 * number. Several tests switch ConfigService's current serverIp to reach another server's store,
 * and the @After hook puts the default address back so that later tests see their own data.
 */
package com.drabefen.fastmeetingcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.drabefen.fastmeetingcloud.domain.JoinMeetingRecord;
import com.drabefen.manager.config.ConfigService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved data (issue 5).
 */
@RunWith(RobolectricTestRunner.class)
public class AppCacheTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final ConfigService.ConfigEntity config = ConfigService.getConfigEntityInstance();
    /**
     * Captured before any test changes the address, so restoreServer can put it back even after a
     * failed assertion.
     */
    private final String defaultServer = config.serverIp;

    @After
    public void restoreServer() {
        config.serverIp = defaultServer;
    }

    @Test
    public void savedRecords_readBackNewestFirst() {
        save("1001", "Daily");
        save("1002", "Review");
        save("1003", null);
        // A record with a null name is still saved. Index 0 is the latest save.
        assertEquals("[1003, 1002, 1001]", joinValues().toString());
        // getLast is the oldest record, the first one saved.
        assertEquals("Daily", AppCache.getJoinMeetingHistory().getLast().roomName);
    }

    @Test
    public void history_capRenameDelete() {
        for (int i = 1; i <= 6; i++) {
            // Saves joinValues 101 to 106. 101 is the oldest, so it is the one that goes at the
            // cap of five.
            save("10" + i, "room " + i);
        }
        // five at most: the oldest goes
        assertEquals("[106, 105, 104, 103, 102]", joinValues().toString());

        // a known joinValue only gets its name refreshed, in place; no name changes nothing
        save("104", "renamed");
        save("103", null);
        assertEquals("[106, 105, 104, 103, 102]", joinValues().toString());
        // Index 2 is still 104: the rename kept its position instead of moving it to the front.
        assertEquals("renamed", AppCache.getJoinMeetingHistory().get(2).roomName);
        // The null name left record 103 with its earlier name.
        assertEquals("room 3", AppCache.getJoinMeetingHistory().get(3).roomName);

        // The record passed carries only a joinValue and no name, and the call returns the list
        // that remains.
        List<JoinMeetingRecord> left = AppCache.delJoinMeetingHistory(new JoinMeetingRecord("105", null));
        assertEquals(4, left.size());
        assertEquals("[106, 104, 103, 102]", joinValues().toString());
        // Deleting an unknown joinValue changes nothing.
        AppCache.delJoinMeetingHistory(new JoinMeetingRecord("999", null));
        assertEquals(4, joinValues().size());
    }

    @Test
    public void history_isKeptPerServer() {
        save("1001", "A");
        // Under another address the history starts empty, so the saved records are keyed by server
        // address.
        config.serverIp = "10.0.0.2";
        assertTrue(joinValues().isEmpty());
        save("2001", "B");
        // Clearing touches only the current server's history; 1001 under the default address comes
        // back afterwards.
        AppCache.clearJoinMeetingHistory();
        assertTrue(joinValues().isEmpty());
        config.serverIp = defaultServer;
        assertEquals("[1001]", joinValues().toString());
    }

    @Test
    public void init_setsDefaultsOnlyOnce() {
        // Audio enhancement already reads as on before this test calls init.
        assertTrue(AppCache.isCustomAudioEnhancementEnable());
        AppCache.init();
        assertFalse(AppCache.isCustomAudioEnable() || AppCache.isCustomVideoEnable()
                || AppCache.isCustomLocalVideoPreviewEnable());
        AppCache.setCustomVideoState(true);
        AppCache.setCustomAudioEnhancementState(false);
        // A second init leaves the values set after the first one untouched.
        AppCache.init();
        assertTrue(AppCache.isCustomVideoEnable());
        assertFalse(AppCache.isCustomAudioEnhancementEnable());
    }

    @Test
    public void credentials_encryptedPerServer_emptyNotSaved() {
        AppCache.saveAccountAndPassword(app, "alice", "s3cret");
        AppCache.savePhoneNumber(app, "13800000000");
        assertEquals("alice", AppCache.getSaveAccount(app));
        assertEquals("s3cret", AppCache.getSavePassword(app));
        assertEquals("13800000000", AppCache.getSavePhoneNumber(app));
        // Reads the raw preference entry, keyed by the server address followed by PASSWORD, to
        // check that the stored form differs from the plain password.
        String stored = app.getSharedPreferences("aes_encrypted_file", Context.MODE_PRIVATE)
                .getString(defaultServer + "PASSWORD", null);
        assertNotEquals("s3cret", stored);

        // empty input writes nothing and keeps the earlier values
        AppCache.saveAccountAndPassword(app, "bob", "");
        AppCache.savePhoneNumber(app, null);
        assertEquals("alice", AppCache.getSaveAccount(app));
        assertEquals("13800000000", AppCache.getSavePhoneNumber(app));

        // Another server has no saved account. clearSaveInfoForServer then removes only that
        // server's entries, because the default server's password is still readable after
        // switching back.
        config.serverIp = "10.0.0.2";
        assertNull(AppCache.getSaveAccount(app));
        AppCache.saveAccountAndPassword(app, "carol", "pw");
        AppCache.clearSaveInfoForServer(app);
        assertNull(AppCache.getSavePassword(app));
        config.serverIp = defaultServer;
        assertEquals("s3cret", AppCache.getSavePassword(app));
    }

    private static void save(String joinValue, String roomName) {
        AppCache.saveJoinMeetingHistory(new JoinMeetingRecord(joinValue, roomName));
    }

    /**
     * Flattens the history to its joinValues in stored order, so one string comparison checks both
     * content and order.
     */
    private static List<String> joinValues() {
        List<String> values = new ArrayList<>();
        for (JoinMeetingRecord record : AppCache.getJoinMeetingHistory()) {
            values.add(record.joinValue);
        }
        return values;
    }
}
