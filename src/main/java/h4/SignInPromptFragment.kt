package h4

import androidx.fragment.app.Fragment

/** The prompt shown before the sign-in form; its screen comes with the sign-in issue. */
class SignInPromptFragment : Fragment()
