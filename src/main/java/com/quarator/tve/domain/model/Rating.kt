/*
 * Lists the content ratings, each tied to a string resource. listRatings returns those resources
 * in declaration order.
 */
package com.quarator.tve.domain.model

import com.quarator.tve.R

enum class Rating(val stringRes: Int) {
    U(R.string.rating_u),
    P13(R.string.rating_13),
    R18(R.string.rating_18);
    companion object
    {val listRatings: List<Int>
        get() = Rating.values().map { it.stringRes }
    }
}
