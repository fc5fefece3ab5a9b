package pro.xworld.app.views

/**
 * Builds a SimpleCreator, applies the init block to it, and passes it to creator.
 */
inline fun FragVpAdapter.Builder.creator(init: SimpleCreator.() -> Unit) =
        creator(SimpleCreator().apply(init))
