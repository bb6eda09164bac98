package p2

/** Asks the main screen to close its open submenu. */
class CollapseMenuEvent
