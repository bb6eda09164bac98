package prefs

/** The TV program's stored session, as the services that call the middleware read it. */
typealias PrefStore = t2.PreferenceStorage
