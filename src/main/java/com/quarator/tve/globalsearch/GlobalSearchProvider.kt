/*
 * Serves system search suggestions as a content provider. A query on the matched suggestion URI
 * sends the first selection argument, plus a fixed suffix, to a remote search API and turns the
 * returned nodes into a cursor. The request runs on an io thread, and query blocks on a latch
 * until onResults or onEmpty has stored a cursor and counted down. onResults fills a nine-column
 * cursor whose rows carry a subtitle and a pipe-joined suggestion id, and onEmpty builds a
 * six-column cursor with no rows. Both callbacks report the result count to analytics, and insert,
 * update and delete do nothing.
 */
package com.quarator.tve.globalsearch

import android.app.SearchManager
import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.BaseColumns

import com.quarator.tve.R
import com.quarator.tve.domain.model.MWContentItem

import com.google.gson.Gson

import analytics.AnalyticsManager

import analyticsimpl.AnalyticsManagerImpl

import io.reactivex.disposables.Disposable as SearchDisposable

import okhttp3.ResponseBody

import logging.Logger

import io.reactivex.observers.DisposableObserver as ResultObserver

import prefs.PrefStore

import io.reactivex.schedulers.Schedulers as BackgroundSchedulers

import searchapi.SearchApi
import searchapi.SearchColumns

import org.json.JSONArray
import org.json.JSONObject

import java.util.ArrayList
import java.util.concurrent.CountDownLatch

class GlobalSearchProvider: ContentProvider() {

    /**
     * Set in onCreate and used to register the returned cursor for change notifications.
     */
    private var contentResolver: ContentResolver? = null
    /**
     * trackSearch replaces this with a new instance on every tracked search rather than creating
     * it once.
     */
    lateinit var analyticsManager: AnalyticsManager
    /**
     * These keys give the path data.search.nodes in the response JSON; if any level is missing,
     * onNext throws and ends in onEmpty.
     */
    val dataKey = "data";
    val searchKey = "search";
    val nodesKey = "nodes";

    /**
     * Gives the no-result path a signal that carries no list; ResultsCallback adds the case with a
     * list.
     */
    abstract class SearchCallback{
        abstract fun onEmpty()
    }

    abstract class ResultsCallback: SearchCallback() {
        abstract fun onResults(searchResults: List<MWContentItem>)
    }

    /**
     * Holds the subscription of the latest query, and each new query overwrites it.
     */
    private var searchDisposable: SearchDisposable? = null

    /**
     * Runs and delivers on the io scheduler, so a caller on the main thread can wait; errors and
     * parse failures both end in onEmpty, so the waiting query still gets a cursor.
     */
    private fun fetchGlobalSearch(
        query: String,
        pref: PrefStore,
        resultsCallback: GlobalSearchProvider.ResultsCallback
    ): SearchDisposable {
        return SearchApi.create(pref)
            .search(query)
            .subscribeOn(BackgroundSchedulers.io())
            .subscribeWith(object : ResultObserver<ResponseBody>() {

                override fun onComplete() {}

                override fun onError(e: Throwable) {
                    resultsCallback.onEmpty()
                }

                override fun onNext(t: ResponseBody) {
                    try {
                        val response = JSONObject(t.string())
                        val dataJSONObject: JSONObject = response.getJSONObject(dataKey)
                        val searchJSONObject: JSONObject = dataJSONObject.getJSONObject(searchKey)
                        val nodesJSONArray: JSONArray = searchJSONObject.getJSONArray(nodesKey)
                        // An empty nodes array counts as no results and goes to onEmpty, the same
                        // as a parse failure.
                        val searchResults: MutableList<MWContentItem> = ArrayList<MWContentItem>()
                        for (i in 0 until nodesJSONArray.length()) {
                            val node = nodesJSONArray.getJSONObject(i).toString()
                            val searchResult: MWContentItem = Gson().fromJson(node,MWContentItem::class.java)
                            searchResults.add(searchResult)
                        }
                        if (searchResults.isNotEmpty()) {
                            resultsCallback.onResults(searchResults)
                        } else {
                            resultsCallback.onEmpty()
                        }
                    } catch (e: Exception) {
                        resultsCallback.onEmpty()
                        Logger.error("Error parsing search results: $e")
                    }
                }
            })
    }

    /**
     * Builds and initialises an analytics manager on every call, then records the term and count.
     * It runs on the search thread from both callbacks.
     */
    private fun trackSearch(size: Int, searchTerm: String, pref: PrefStore){
        analyticsManager = context?.let { AnalyticsManagerImpl(it, pref) }!!
        analyticsManager.initialize()
        analyticsManager.trackSearchResults(searchTerm, size)
    }

    override fun onCreate(): Boolean {
        // Cached once here so query can pass it to setNotificationUri.
        contentResolver = context!!.contentResolver
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        // Only the two URI forms registered in the matcher are served; any other URI throws.
        if (uriMatcher.match(uri) != QUERY) {
            throw UnsupportedOperationException("Unknown uri: $uri")
        } else {
            // The search term is selectionArgs[0]. With no arguments it is empty, so the API
            // receives only the suffix, "-allContent", while "dog" becomes "dog-allContent".
            val query = if (selectionArgs != null && selectionArgs.isNotEmpty()) selectionArgs[0] else ""
            val prefStore = context?.let {
                PrefStore(it)
            }
            var c: Cursor? = null

            // Without a context no search runs and c stays null, so query returns null.
            if(prefStore != null){
                val done = CountDownLatch(1)
                val prefs = prefStore
                // The suffixed text goes only to the API; the plain query goes into the suggestion
                // ids and analytics.
                searchDisposable = fetchGlobalSearch(query+"-allContent", prefStore, object: ResultsCallback() {
                    override fun onResults(results: List<MWContentItem>) {
                        // These names define the row layout, and the add calls below must use the
                        // same names.
                        val MAX_COLUMNS = 9
                        val cols = arrayOfNulls<String>(MAX_COLUMNS)
                        cols[0] = BaseColumns._ID
                        cols[1] = SearchColumns.titleColumn
                        cols[2] = SearchColumns.subtitleColumn
                        cols[3] = SearchColumns.imageColumn
                        cols[4] = SearchColumns.detailColumn
                        cols[5] = SearchColumns.extraColumn
                        cols[6] = SearchManager.SUGGEST_COLUMN_INTENT_ACTION
                        cols[7] = SearchManager.SUGGEST_COLUMN_INTENT_DATA
                        cols[8] = SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID

                        val matrixCursor = MatrixCursor(cols)
                        var itemPos = 0
                        for (item in results) {
                            val subTitle = buildSubtitle(item)
                            // itemPos counts from 0 in result order, so the first result's id
                            // holds position 0.
                            val intentDataId = buildSuggestionId(item, query, itemPos++)

                            // Every row points at the same data URI and has empty detail and extra
                            // values, so the data id string is what tells one selected suggestion
                            // from another. The image is null when the item has no tile or image.
                            matrixCursor.newRow()
                                .add(BaseColumns._ID, item.id)
                                .add(SearchColumns.titleColumn, item.name)
                                .add(SearchColumns.subtitleColumn, subTitle)
                                .add(SearchColumns.imageColumn, item.tile?.image?.url)
                                .add(SearchColumns.detailColumn, "")
                                .add(SearchColumns.extraColumn, "")
                                .add(SearchManager.SUGGEST_COLUMN_INTENT_ACTION, context?.getString(R.string.global_search))
                                .add(SearchManager.SUGGEST_COLUMN_INTENT_DATA, "content://com.quarator.tve/search")
                                .add(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID, intentDataId)
                        }

                        // The cursor is assigned before countDown so the waiting query thread sees
                        // it once await returns.
                        c = matrixCursor
                        trackSearch(results.size, query, prefs)
                        done.countDown()
                    }

                    override fun onEmpty() {
                        // The empty cursor has only the display columns and the id, and no rows.
                        val cols = arrayOfNulls<String>(6)
                        cols[0] = SearchColumns.titleColumn
                        cols[1] = SearchColumns.subtitleColumn
                        cols[2] = SearchColumns.imageColumn
                        cols[3] = SearchColumns.detailColumn
                        cols[4] = SearchColumns.extraColumn
                        cols[5] = BaseColumns._ID

                        val matrixCursor = MatrixCursor(cols)
                        c = matrixCursor
                        // Empty and failed searches are both tracked with a count of 0.
                        trackSearch(0, query, prefs)
                        done.countDown()
                    }
                })

                // Block until one of the callbacks has set the cursor
                done.await()
            }

                // c is null only when no context was available.
                c?.setNotificationUri(contentResolver, uri)
                return c
        }
    }

    /**
     * The format is chosen by typeName. For example, episode 3 of season 2 reads "Episode 3 -
     * Season 2", and any type other than Episode or Season shows season and episode counts.
     */
    fun buildSubtitle(contentItem: MWContentItem): String{
            val subTitle = when (contentItem.typeName) {
            "Episode" -> "Episode ${contentItem.episodeNumber} - Season ${contentItem.seasonNumber}"
            "Season" -> "Season ${contentItem.seasonNumber} - Episodes ${contentItem.episodeCount}"
            else -> "Seasons ${contentItem.seasonCount} - Episodes ${contentItem.episodeCount}"
        }
        return subTitle
    }

    /**
     * Six pipe-joined fields: query, position, three id slots, name. A Season with id 7 in
     * series 4, query "dog", position 0, name "Tails" gives "dog|0|4|7||Tails". A null series or
     * season becomes the text "null".
     */
    fun buildSuggestionId(contentItem: MWContentItem, rawQuery: String, itemPos: Int): String{
        val suggestIdList = mutableListOf<String>().apply {
            add(rawQuery)
            add(itemPos.toString())
            // The three middle slots are always added, and left empty to suit the type, so the
            // name stays the sixth field. A Movie with id 9 and the same query, position and name
            // gives "dog|0|9|||Tails".
            when (contentItem.typeName) {
                "Episode" -> {
                    add(contentItem.series?.id.toString())
                    add(contentItem.season?.id.toString())
                    add(contentItem.id.toString())
                }
                "Season" -> {
                    add(contentItem.series?.id.toString())
                    add(contentItem.id.toString())
                    add("")
                }
                else -> {
                    add(contentItem.id.toString())
                    add("")
                    add("")
                }
            }
            add(contentItem.name)
        }
        // Nothing is escaped, so a query or name that contains "|" adds extra fields to the id.
        return suggestIdList.joinToString (separator = "|")
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int { return 0 }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int { return 0 }

    override fun insert(uri: Uri, values: ContentValues?): Uri? { return null }

    override fun getType(uri: Uri): String? { return "" }

    companion object {
        /**
         * This is only a match code; it needs to differ from NO_MATCH for the check in query to
         * work.
         */
        private const val QUERY = 3

        private val uriMatcher = createMatcher()

        private fun createMatcher(): UriMatcher {
            val matcher = UriMatcher(UriMatcher.NO_MATCH)
            // Registers the suggestion path both bare and with one trailing segment, and both
            // forms map to QUERY.
            matcher.addURI("bbc.globalsearch", "search/" + SearchManager.SUGGEST_URI_PATH_QUERY, QUERY)
            matcher.addURI("bbc.globalsearch", "search/" + SearchManager.SUGGEST_URI_PATH_QUERY + "/*", QUERY)
            return matcher
        }
    }
}
