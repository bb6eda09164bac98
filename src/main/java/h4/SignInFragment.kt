package h4

import androidx.fragment.app.Fragment

/** The sign-in form; its screen comes with the sign-in issue. */
class SignInFragment : Fragment()
