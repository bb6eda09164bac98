package com.quarator.tve.globalsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.SearchManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The TV's global search asks the provider the manifest names; it answers from the middleware's search. */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchProviderTest {

    private static final Uri SUGGEST = Uri.parse("content://bbc.globalsearch/search/search_suggest_query");
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start("127.0.0.1", 0);
        System.setProperty("quarator.server", server.address());
    }

    @After
    public void tearDown() {
        System.clearProperty("quarator.server");
        server.stop();
    }

    private Cursor query(String text) {
        return RuntimeEnvironment.getApplication().getContentResolver()
                .query(SUGGEST, null, null, new String[] {text}, null);
    }

    @Test
    public void queryGivesRowsFromTheMiddlewaresSearch_andEmptyQueryAnEmptyCursor() {
        Cursor found = query("storm");
        assertEquals(1, found.getCount());
        found.moveToFirst();
        assertEquals("Storm Warning", found.getString(found.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        assertEquals("Episode 2 - Season 2", found.getString(found.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_2)));
        assertEquals("com.quarator.tve.GLOBAL_SEARCH",
                found.getString(found.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_ACTION)));
        assertEquals("storm|0|/brand/b1|/brand/b1/b1-s2|/brand/b1/b1-s2/b1-s2-e2|Storm Warning",
                found.getString(found.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID)));
        assertTrue(found.getString(found.getColumnIndex(SearchManager.SUGGEST_COLUMN_RESULT_CARD_IMAGE))
                .startsWith(server.address()));

        Cursor empty = query("");
        assertEquals(0, empty.getCount());
        assertTrue(empty.getColumnIndex(BaseColumns._ID) >= 0);
    }
}
