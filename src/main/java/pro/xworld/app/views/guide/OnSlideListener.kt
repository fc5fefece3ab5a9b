/*
 * A single callback that receives a nullable GuideBuilder.SlideState value.
 */
package pro.xworld.app.views.guide

interface OnSlideListener {
    fun onSlideListener(state: GuideBuilder.SlideState?)
}
