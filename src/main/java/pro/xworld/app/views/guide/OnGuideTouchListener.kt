/*
 * Callbacks for a plain touch, a touched rectangle and a target touch.
 */
package pro.xworld.app.views.guide

import android.graphics.RectF

interface OnGuideTouchListener {
    fun onTouch()
    fun onTouchRect(rectF: RectF?)
    fun onTargetTouch()
}
