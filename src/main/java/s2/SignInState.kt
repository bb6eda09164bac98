package s2

/** Whether a user is signed in and whether the sign-in screen opens on its prompt: kept in the TV program's settings. */
typealias SignInState = t2.PreferenceStorage
