package g4

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import binding.FragmentSignOutBinding
import com.quarator.tve.ui.activity.signIn.SignInActivity
import javax.inject.Inject
import mc.BaseFragment
import t2.PreferenceStorage

/** Signing out: the stored session ends and the sign-in screen replaces the program's screens. */
class SignOutFragment : BaseFragment() {

    @Inject
    lateinit var preferenceStorage: PreferenceStorage

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentSignOutBinding.inflate(inflater, container, false)
        binding.signOutButton.setOnClickListener {
            preferenceStorage.clearSession()
            startActivity(SignInActivity.createIntent(requireContext()))
        }
        return binding.root
    }

    companion object {
        fun newInstance() = SignOutFragment()
    }
}
