package s2

/** The signed-in user's name, as stored with the account's other settings. */
typealias UserPreferences = t2.PreferenceStorage
