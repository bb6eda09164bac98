package n3

import androidx.fragment.app.Fragment

/** The free-trial offer shown over a modal; it has no layout of its own, so it shows nothing. */
class OfferFragment : Fragment()
