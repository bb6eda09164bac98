/*
 * Exercises the download record store through a Room database built for each test. Records are
 * inserted, read back by content id, video id or status, replaced and deleted, and every lookup is
 * scoped to one account. open() builds the database and takes its DAO before each test, and
 * close() shuts it afterwards, so each test works on its own connection.
 */
package app.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.room.Room;
import org.robolectric.RuntimeEnvironment;
import com.brightcove.backer.bgs.offline.sdk.database.OfflineDatabase;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The offline store the download jobs keep their records in: save, find by state, delete. */
@RunWith(RobolectricTestRunner.class)
// BBCApplication does not build yet (see README): a plain Application hosts these.
@Config(application = android.app.Application.class)
public class OfflineDownloadDaoTest {

    private OfflineDatabase database;
    private DownloadStore store;

    @Before
    public void open() {
        // allowMainThreadQueries is needed because the tests call the DAO directly on the test
        // thread, which Robolectric runs as the main thread and where Room otherwise refuses
        // database work.
        database = Room.databaseBuilder(RuntimeEnvironment.getApplication(), OfflineDatabase.class, "offline-test.db")
                .allowMainThreadQueries().build();
        store = database.getDownloadInfoDao();
    }

    @After
    public void close() {
        database.close();
    }

    /**
     * Sets every stored field, so a read-back shows each column surviving the round trip,
     * including the double progress, the long expiry and the string map. videoId is "v-" plus the
     * content id.
     */
    private static CatalogResult record(String contentId, String accountId, int status) {
        CatalogResult record = new CatalogResult();
        record.contentId = contentId;
        record.videoId = "v-" + contentId;
        record.accountId = accountId;
        record.name = "Episode " + contentId;
        record.status = status;
        record.progress = 42.5;
        record.expiryTime = 1234L;
        record.offlineImageMap = Collections.singletonMap("tile", "/files/tile.png");
        return record;
    }

    @Test
    public void insertStoresAndDeleteRemoves() {
        // Status 3, progress 42.5, expiry 1234 and the tile path are all read back unchanged
        // below.
        store.insert(record("/brand/b1/b1-s1/b1-s1-e1", "acc1", 3));

        CatalogResult found = store.findByContentId("/brand/b1/b1-s1/b1-s1-e1", "acc1");
        assertEquals("v-/brand/b1/b1-s1/b1-s1-e1", found.videoId);
        assertEquals(3, found.status);
        assertEquals(42.5, found.progress, 0.0);
        assertEquals(1234L, found.expiryTime);
        assertEquals("/files/tile.png", found.offlineImageMap.get("tile"));

        // Deletes the record that was read back, after which the same lookup finds nothing.
        store.delete(found);
        assertNull(store.findByContentId("/brand/b1/b1-s1/b1-s1-e1", "acc1"));
    }

    @Test
    public void insertReplacesTheRecordOfTheSameContent() {
        // A second record with the same content id and account replaces the first. Progress then
        // reads 80, and a query over states 1, 2 and 3 counts one record, not two.
        store.insert(record("e1", "acc1", 3));
        CatalogResult update = record("e1", "acc1", 1);
        update.progress = 80;
        store.insert(update);

        assertEquals(80, store.findByContentId("e1", "acc1").progress, 0.0);
        assertEquals(1, store.findByDownloadStates(new int[]{1, 2, 3}, "acc1").size());
    }

    @Test
    public void statusQueriesKeepToTheirStatesAndAccount() {
        store.insert(record("e1", "acc1", 1));
        store.insert(record("e2", "acc1", 2));
        store.insert(record("e3", "acc1", 4));
        store.insert(record("e4", "acc2", 2));

        // e1 and e2 match with states 1 and 2. e3 has state 4, and e4 belongs to acc2, so the
        // count is 2.
        List<CatalogResult> active = store.findByDownloadStates(new int[]{1, 2, 3}, "acc1");
        assertEquals(2, active.size());
        List<CatalogResult> complete = store.findByDownloadState(4, "acc1");
        assertEquals("e3", complete.get(0).contentId);
        assertEquals("v-e2", store.findByVideoCloudAssetId("v-e2", "acc1").videoId);
        // e4 exists only under acc2, so asking for it under acc1 yields null.
        assertNull(store.findByContentId("e4", "acc1"));
    }
}
