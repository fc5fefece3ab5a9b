/*
 * Drives the guide activities under Robolectric on SDK 35 with synthetic taps and clicks, checking
 * that each one advances through its pages and finishes, several of them with RESULT_OK.
 * NoviceGuideActivity and the two subclasses passed to stepThrough get their page layouts, and the
 * subclasses also get highlight rects, through createIntent; the other guides are built with no
 * extras. The second test only checks that HomeGuideActivity's images scroll without any input.
 */
package pro.xworld.app.ui.guideui

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pro.xworld.app.R
import pro.xworld.app.ui.main.StartDriver.waitUntil

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class GuideActivitiesTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Two page layouts: the plain novice guide finishes on its second tap, while the subclasses
     * are on their last page after one tap and then wait for the crop click.
     */
    private val layouts = intArrayOf(R.layout.layout_guide_home_1, R.layout.layout_guide_home_3)
    /**
     * A getter, so each access builds a fresh list of two default ViewRect values, one per layout,
     * and no test shares the instances with another.
     */
    private val rects get() = arrayListOf(NoviceGuideActivity.ViewRect(), NoviceGuideActivity.ViewRect())

    /**
     * Sends a down and then an up 50 ms later at (10, 10) straight to the activity's onTouchEvent,
     * skipping view dispatch, so only the activity's own touch handling decides what the tap does.
     */
    private fun tap(activity: Activity) {
        val t = SystemClock.uptimeMillis()
        activity.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        activity.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
    }

    /** Taps to the last page, then taps its crop: the guide finishes with RESULT_OK. */
    private fun <T : NoviceGuideActivity> stepThrough(type: Class<T>, intent: Intent) {
        val guide = Robolectric.buildActivity(type, intent).setup().get()
        tap(guide)
        assertFalse(guide.isFinishing)
        guide.findViewById<View>(R.id.crop).performClick()
        assertTrue(guide.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(guide).resultCode)
    }

    @Test
    fun eachGuideStartsStepsThroughAndFinishes() {
        val novice = Robolectric.buildActivity(NoviceGuideActivity::class.java,
            NoviceGuideActivity.createIntent(app, layouts)).setup().get()
        tap(novice)
        assertFalse(novice.isFinishing)
        tap(novice)
        assertTrue(novice.isFinishing)

        stepThrough(TypeWritingGuideActivity::class.java, TypeWritingGuideActivity.createIntent(app, layouts, rects))
        stepThrough(PoolGuideActivity::class.java, PoolGuideActivity.createIntent(app, layouts, rects))

        // PetGuideActivity needs no extras and ends on its first crop click with RESULT_OK.
        val pet = Robolectric.buildActivity(PetGuideActivity::class.java).setup().get()
        pet.findViewById<View>(R.id.crop).performClick()
        assertTrue(pet.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(pet).resultCode)

        // guide3 stays GONE until next2 is clicked, and explore then finishes the activity; no
        // result code is checked for this guide.
        val first = Robolectric.buildActivity(FirstGuideActivity::class.java).setup().get()
        val guide3 = first.findViewById<View>(R.id.guide3)
        assertEquals(View.GONE, guide3.visibility)
        first.findViewById<View>(R.id.next2).performClick()
        assertEquals(View.VISIBLE, guide3.visibility)
        first.findViewById<View>(R.id.explore).performClick()
        assertTrue(first.isFinishing)

        val transparent = Robolectric.buildActivity(TransparentGuideActivity::class.java).setup().get()
        transparent.findViewById<View>(R.id.tv_cancel).performClick()
        assertTrue(transparent.isFinishing)
    }

    @Test
    fun homeGuideImagesDrift() {
        // At the test's density of 1, half a dp is under one pixel.
        val guide = Robolectric.buildActivity(HomeGuideActivity::class.java).setup()
        val image = guide.get().findViewById<View>(R.id.iv_2)
        // waitUntil polls until the scroll offset leaves zero, so the drift has to happen with no
        // touch input; the controller is destroyed once the movement is seen.
        waitUntil("the images move") { image.scrollY != 0 }
        guide.destroy()
    }
}
