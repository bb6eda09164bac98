/*
 * Its button asks the account service to log out with the stored provider and access token on an
 * IO thread. When that call ends, whether it succeeds or fails, the stored session is cleared.
 */
package g4

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import binding.FragmentSignOutBinding
import c3.AccountService
import com.quarator.tve.ui.activity.signIn.SignInActivity
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import logging.Logger
import mc.BaseFragment
import t2.PreferenceStorage

/**
 * Signing out: the account service ends the session (the access token as the bearer), then the stored session ends;
 * the sign-in screen replaces the program's screens.
 */
class SignOutFragment : BaseFragment() {

    @Inject
    lateinit var preferenceStorage: PreferenceStorage
    lateinit var accountService: AccountService

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentSignOutBinding.inflate(inflater, container, false)
        binding.signOutButton.setOnClickListener {
            // A missing provider is sent as an empty string. The subscription is not kept in any
            // disposable, so it keeps running after this fragment goes.
            accountService.logout(preferenceStorage.getProvider().orEmpty(), preferenceStorage.getAccessToken())
                .subscribeOn(Schedulers.io())
                .doFinally { preferenceStorage.clearSession() }
                .subscribe({}, { Logger.logError(it) })
            // Runs right after subscribing, so the sign-in screen opens before the logout call or
            // the session clearing has finished.
            startActivity(SignInActivity.createIntent(requireContext()))
        }
        return binding.root
    }

    companion object {
        fun newInstance() = SignOutFragment()
    }
}
