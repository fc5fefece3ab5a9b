package pro.xworld.app.ui.home

// Handler message id
private const val MSG_CHECK_TIME = 1
