package pro.xworld.app.ui.home

/**
 * Bundle key shared by newInstance and onViewCreated; both must use this same key.
 */
const val ACTION_CATEGORY = "action_category"
