package p2

/** The start margin, in pixels, the main screen's content page leaves for the menu and submenu. */
class ContentMarginEvent(val margin: Int)
