package pro.xworld.app.ui.home

// Handler message ids
private const val MSG_CHECK_TIME = 1

/**
 * Each id must differ from the others so the handler can tell messages apart.
 */
private const val MSG_CHECK_MARKET = 2

private const val MSG_PVP = 3
