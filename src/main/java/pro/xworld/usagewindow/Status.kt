package pro.xworld.usagewindow

/**
 * Steps after a home or recents press: first wait for the target app to leave, then for it to
 * come back.
 */
enum class Status {
    HOME_CHECK_BACKGROUND,
    HOME_CHECK_FOREROUND
}
