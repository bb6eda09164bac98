package com.quarator.tve.domain.model

/**
 * The Live and Channels submenus: each channel with the programme it is showing now, read from the TV guide.
 */
class SubMenuLive(val items: List<LiveItem>) {

    class LiveItem(
        val channel: String,
        val channelName: String,
        val programme: TvGuideChannelSchedule.Schedule?
    )
}
