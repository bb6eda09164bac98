package searchapi

import android.app.SearchManager

/** The suggestion columns the TV's global search shows for each result. */
object SearchColumns {
    const val titleColumn = SearchManager.SUGGEST_COLUMN_TEXT_1
    const val subtitleColumn = SearchManager.SUGGEST_COLUMN_TEXT_2
    const val imageColumn = SearchManager.SUGGEST_COLUMN_RESULT_CARD_IMAGE
    const val detailColumn = SearchManager.SUGGEST_COLUMN_CONTENT_TYPE
    const val extraColumn = SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA
}
