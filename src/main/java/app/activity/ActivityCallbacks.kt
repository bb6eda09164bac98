package app.activity

/**
 * What a screen does once its presenter has checked the user's token and rights for playback or a download.
 */
interface ActivityCallbacks {
    fun checkStarhubAuth()
    fun showPlansScreen()
    fun subscribeOrSignIn()
    fun signIn()
    fun onTrialExpired()
    fun handleAuthError(message: String)
    fun downloadVideo()
    fun onError(message: String)
    fun onPinRequired()
}
