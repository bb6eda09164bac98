package analyticsimpl

import analytics.TvAnalyticsManager
import android.content.Context
import prefs.PrefStore

/** The TV analytics manager as the global search builds it, for the stored viewer. */
class AnalyticsManagerImpl(context: Context, prefs: PrefStore) : TvAnalyticsManager()
