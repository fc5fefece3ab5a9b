/*
 * Callbacks run on the main thread when the first and the last image of a burst land.
 */
package pro.xworld.app.views.goldmove

interface GoldListener {
    fun onFirstEnd();

    fun onLastEnd();
}
