package pro.xworld.app.views.guide

import android.view.LayoutInflater
import android.view.View

/**
 * A view shown beside the highlighted target of a Guide.
 */
interface Component {

    fun getView(inflater: LayoutInflater): View

    /**
     * Which side of the target the view goes: ANCHOR_TOP above it, ANCHOR_BOTTOM below it.
     */
    fun getAnchor(): Int

    /**
     * How the view lines up with the target across that side; FIT_PARENT spans the whole mask.
     */
    fun getFitPosition(): Int

    fun getXOffset(): Int

    fun getYOffset(): Int

    /**
     * The guide is going away: stop what the view animates.
     */
    fun dismiss()

    companion object {
        const val ANCHOR_TOP = 2
        const val ANCHOR_BOTTOM = 4
        const val FIT_PARENT = 64
    }
}
