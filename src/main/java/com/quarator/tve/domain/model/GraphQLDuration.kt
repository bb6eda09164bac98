/*
 * Splits a threeten Duration into whole hours, leftover minutes and leftover seconds; for example
 * 3725 seconds gives 1, 2 and 5, and nanoseconds are dropped.
 */
package com.quarator.tve.domain.model

import org.threeten.bp.Duration

class GraphQLDuration(val hours: Long, val minutes: Long, val seconds: Long) {

  companion object {
    fun fromDuration(duration: Duration) = GraphQLDuration(
        hours = duration.toHours(),
        minutes = duration.minusHours(duration.toHours()).toMinutes(),
        seconds = duration.minusHours(duration.toHours())
            .minusMinutes(duration.minusHours(duration.toHours()).toMinutes()).seconds
    )
  }
}
