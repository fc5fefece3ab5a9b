package pro.xworld.app.bean

/**
 * Kinds of tab, each with its own lowercase identifier string.
 */
enum class HomeTabType(val identifier: String) {
    XWORLD("xworld"),
    WEB("web");

    companion object {
        /**
         * Negative or too-large ordinals, such as -1 or 2, return null.
         */
        fun fromOrdinal(ordinal: Int): HomeTabType? {
            return if (ordinal < 0 || ordinal >= values().size) null else values()[ordinal]
        }
    }
}
