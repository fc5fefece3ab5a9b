package pro.xworld.app.ui.tokendetail

/**
 * The key both newInstance and onViewCreated use for the symbol argument.
 */
const val ACTION_SYMBOL = "action_symbol"
