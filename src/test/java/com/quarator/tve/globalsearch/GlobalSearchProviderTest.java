/*
 * Starts a StandInServer on loopback and points the app at it through the quarator.server system
 * property, then queries the global-search suggestion provider through the ContentResolver. The
 * first test queries a fixed suggestion URI and checks the row's columns. The second builds the
 * URI as the system search does: it finds the activity that handles ACTION_SEARCH, reads its
 * searchable XML, queries with the authority, path and selection found there, and resolves the
 * suggestion's intent to MainActivity. The property has to be set before any query, and tearDown
 * clears it and stops the server.
 */
package com.quarator.tve.globalsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.util.Xml;

import com.quarator.tve.ui.activity.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.xmlpull.v1.XmlPullParser;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The TV's global search asks the provider the manifest names; it answers from the middleware's search. */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchProviderTest {

    /**
     * A fixed suggestion URI used by the direct query; the second test derives its URI from the
     * manifest instead.
     */
    private static final Uri SUGGEST = Uri.parse("content://bbc.globalsearch/search/search_suggest_query");
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; address() gives the actual address the
        // property points to.
        server = StandInServer.start("127.0.0.1", 0);
        System.setProperty("quarator.server", server.address());
    }

    @After
    public void tearDown() {
        System.clearProperty("quarator.server");
        server.stop();
    }

    /**
     * The search text goes in as the single selection argument, with null projection and null
     * selection.
     */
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
        // The data id is one pipe-joined string compared as a whole, so any change in its fields
        // or their order breaks the test.
        assertEquals("storm|0|/brand/b1|/brand/b1/b1-s2|/brand/b1/b1-s2/b1-s2-e2|Storm Warning",
                found.getString(found.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID)));
        // The card image URL must start with the configured server address.
        assertTrue(found.getString(found.getColumnIndex(SearchManager.SUGGEST_COLUMN_RESULT_CARD_IMAGE))
                .startsWith(server.address()));

        Cursor empty = query("");
        assertEquals(0, empty.getCount());
        // An empty query still returns a cursor with an _ID column, just no rows, so callers that
        // read columns do not fail.
        assertTrue(empty.getColumnIndex(BaseColumns._ID) >= 0);
    }

    /**
     * As the system's search does: the activities taking ACTION_SEARCH, the searchable configuration their
     * android.app.searchable meta-data names, then a suggestion query on its authority and path, the text as the
     * selection's argument; a suggestion's action opens MainActivity.
     */
    @Test
    public void theSystemsSearchFindsTheProviderThroughTheSearchableConfiguration() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // GET_META_DATA is needed for loadXmlMetaData to find the searchable entry; get(0) throws
        // if no activity handles ACTION_SEARCH.
        ActivityInfo activity = pm.queryIntentActivities(new Intent(Intent.ACTION_SEARCH).setPackage(app.getPackageName()),
                PackageManager.GET_META_DATA).get(0).activityInfo;
        assertEquals(MainActivity.class.getName(), activity.name);
        XmlResourceParser xml = activity.loadXmlMetaData(pm, "android.app.searchable");
        // Skips START_DOCUMENT and anything else before the root element.
        while (xml.next() != XmlPullParser.START_TAG) { }
        assertEquals("searchable", xml.getName());
        // The order of this attribute array sets the indices read below: 0 authority, 1 path, 2
        // selection, 3 intent action.
        TypedArray searchable = app.getResources().obtainAttributes(Xml.asAttributeSet(xml), new int[] {
                android.R.attr.searchSuggestAuthority, android.R.attr.searchSuggestPath,
                android.R.attr.searchSuggestSelection, android.R.attr.searchSuggestIntentAction});
        Uri.Builder suggest = new Uri.Builder().scheme("content").authority(searchable.getString(0))
                .appendEncodedPath(searchable.getString(1)).appendPath(SearchManager.SUGGEST_URI_PATH_QUERY);
        String selection = searchable.getString(2);
        // With a searchSuggestSelection the text goes in as the selection argument; without one it
        // is appended as the last path segment.
        String[] args = selection == null ? null : new String[] {"storm"};
        if (selection == null) suggest.appendPath("storm");

        Cursor found = app.getContentResolver().query(suggest.build(), null, selection, args, null);
        assertEquals(1, found.getCount());
        found.moveToFirst();
        assertEquals("Storm Warning", found.getString(found.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        // The intent's data is the suggestion's data URI, a slash, then the encoded data id;
        // Uri.encode escapes the id's slashes and pipes into one path segment.
        Intent chosen = new Intent(searchable.getString(3), Uri.parse(
                found.getString(found.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA)) + "/"
                + Uri.encode(found.getString(found.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID)))));
        // The suggestion's action and data must resolve through the manifest to MainActivity.
        assertEquals(MainActivity.class.getName(), pm.resolveActivity(chosen, 0).activityInfo.name);
    }
}
