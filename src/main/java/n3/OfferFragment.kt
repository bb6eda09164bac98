package n3

import androidx.fragment.app.Fragment

/** The free-trial offer shown over a modal; its screen comes with the offer's own issue. */
class OfferFragment : Fragment()
