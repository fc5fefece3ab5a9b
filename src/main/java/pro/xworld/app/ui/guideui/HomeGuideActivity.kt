/*
 * A two-page onboarding screen, drawn full screen with the system bars hidden. Page one moves six
 * images back and forth on a 20 ms RxJava interval. Page two starts chained property animators:
 * images slide into place and then bob forever. When image four finishes rising, image five fades
 * in and rocks, and image six rises; when six's rise ends, fgView starts drawing. showGuide1 and
 * showGuide2 switch which group is visible, and each start method returns early unless its group
 * is visible, so lifecycle callbacks restart only the visible page.
 */
package pro.xworld.app.ui.guideui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.Transformation
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import pro.xworld.app.ConfigHelp
import pro.xworld.app.R
import pro.xworld.app.WorldApplication
import pro.xworld.app.databinding.ActivityHomeGuideBinding
import pro.xworld.app.notify.SAUtils
import pro.xworld.app.ui.login.LoginActivity
import pro.xworld.app.utils.PreferenceUtils

class HomeGuideActivity : AppCompatActivity() {

    private lateinit var binding: ActivityHomeGuideBinding

    /**
     * Time of the last back press in milliseconds, compared against the 2000 ms window in
     * onBackPressed.
     */
    private var lastBackTime: Long = 0

    //first 引导图1
    private var trans11 = 0f
    /**
     * Page-one sweep state: scrollTop is the current direction, and scrollY moves between 0 and
     * about -trans11 pixels, overshooting by less than one step when trans11 is not a multiple of
     * the step.
     */
    private var scrollTop = true
    private var scrollY = 0
    /**
     * Holds the interval subscription while page one animates; it is null when stopped.
     */
    private var disposable: Disposable? = null

    //second 引导图2
    private var trans21 = 0f
    private var trans22 = 0f
    private var trans23 = 0f
    private var trans24 = 0f
    private var trans26 = 0f;
    /**
     * Each page-two animator is built on first use and then reused, so it keeps the trans values
     * read at that moment.
     */
    private var animatorGuide21: AnimatorSet? = null
    private var animatorGuide22: AnimatorSet? = null
    private var animatorGuide23: AnimatorSet? = null
    private var animatorGuide24: AnimatorSet? = null
    private var animatorGuide25A: ObjectAnimator? = null
    private var animatorGuide26: AnimatorSet? = null
    /**
     * Makes sure the page-two page_view event is reported only once, however many times showGuide2
     * runs.
     */
    private var isShowGuide2 = false

    /**
     * Every press resets the timer. Example: a press at 0 ms shows the toast, a press at 1500 ms
     * closes all activities, but a press at 2500 ms would only show the toast again.
     */
    override fun onBackPressed() {
        if (System.currentTimeMillis() - lastBackTime < 2000) {
            WorldApplication.instance.appLifecycle.finishAllActivities()
        } else {
            Toast.makeText(this, R.string.press_back_tips, Toast.LENGTH_SHORT).show()
        }
        lastBackTime = System.currentTimeMillis()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initWindow()
        binding = ActivityHomeGuideBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupUI()
    }

    private fun setupUI() {
        binding.tvNext1.setOnClickListener {
            SAUtils.reportPageResult(it.context, "item_click", "new_guide_1", null, "next")
            showGuide2()
        }
        binding.tvNext2.setOnClickListener {
            SAUtils.reportPageResult(it.context, "item_click", "new_guide_2", null, "next")
            // Stores the flag before finishing and drops the exit transition; login opens only
            // when the stored user id is 0 or less.
            PreferenceUtils.putBoolean(this, "first_guide_showed", true);
            finish()
            overridePendingTransition(0, 0)
            if (ConfigHelp.getInstance(this).getUserId() <= 0) {
                startActivity(LoginActivity.createIntent(it.context, "main"))
            }
        }
        // showGuide1 subscribes before trans11 is assigned below, but the first tick arrives 20 ms
        // later on the main thread, after this method has returned, so the bound is set in time.
        showGuide1()
        trans11 = getDimen(200f).toFloat()
        trans21 = getDimen(160f).toFloat()
        trans22 = getDimen(140f).toFloat()
        trans23 = getDimen(170f).toFloat()
        trans24 = getDimen(60f).toFloat()
        trans26 = getDimen(60f).toFloat()
    }

    private fun showGuide1() {
        SAUtils.reportPageResult(this, "page_view", "new_guide_1")
        binding.clGuide1.visibility = View.VISIBLE
        binding.clGuide2.visibility = View.GONE
        binding.view1.isEnabled = true
        binding.view2.isEnabled = false
        // Stops the other page first, so only one page's animation runs at a time.
        stopGuide2Animator()
        startGuide1Animator()
    }

    private fun showGuide2() {
        if (!isShowGuide2) {
            isShowGuide2 = true
            SAUtils.reportPageResult(this, "page_view", "new_guide_2")
        }
        binding.clGuide1.visibility = View.GONE
        binding.clGuide2.visibility = View.VISIBLE
        binding.view1.isEnabled = false
        binding.view2.isEnabled = true
        stopGuide1Animator()
        startGuide2Animator()
    }

    /**
     * Both start methods run, but only the one whose group is visible goes on past its visibility
     * check.
     */
    override fun onStart() {
        super.onStart()
        startGuide1Animator()
        startGuide2Animator()
    }

    override fun onStop() {
        super.onStop()
        stopGuide1Animator()
        stopGuide2Animator()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopGuide1Animator()
        stopGuide2Animator()
    }

    private fun startGuide1Animator() {
        if (binding.clGuide1.visibility != View.VISIBLE) return
        stopGuide1Animator()
        // 0.5 dp is truncated to whole pixels, but never below 1 px. For example, at density 3.0
        // this gives 1 px per 20 ms tick, so a 200 dp sweep of 600 px takes about 12 s.
        val delta: Int = getDimen(0.5f).coerceAtLeast(1)
        disposable = Observable
            .interval(20, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The direction is flipped before the step, so the step that reaches a bound is
                // followed by a step the other way. Example: trans11 600 and delta 1 take scrollY
                // from 0 to -600, then to -599.
                if (scrollTop) {
                    if (scrollY <= -trans11) {
                        scrollTop = false
                    }
                } else {
                    if (scrollY >= 0) {
                        scrollTop = true
                    }
                }
                if (scrollTop) {
                    scrollY -= delta
                } else {
                    scrollY += delta
                }
                // The signs alternate, so odd-numbered images scroll one way while even-numbered
                // ones scroll the other by the same amount.
                binding.iv1.scrollY = -scrollY
                binding.iv2.scrollY = scrollY
                binding.iv3.scrollY = -scrollY
                binding.iv4.scrollY = scrollY
                binding.iv5.scrollY = -scrollY
                binding.iv6.scrollY = scrollY
            }
    }

    private fun stopGuide1Animator() {
        disposable?.dispose()
        disposable = null;
    }

    /**
     * In each set, play(a).before(b) starts b only after a ends. The looping b repeats forever, so
     * a set never finishes on its own and must be cancelled in stopGuide2Animator.
     */
    private fun startGuide2Animator() {
        if (binding.clGuide2.visibility != View.VISIBLE) return
        stopGuide2Animator()
        // img1 Right Down
        if (animatorGuide21 == null) {
            val animX21 = ObjectAnimator.ofFloat(binding.ivGuide2Img1, "translationX", 0f, trans21)
            animX21.interpolator = DecelerateInterpolator()
            animX21.duration = 1200
            // The bob distance is 10 raw pixels and is not converted through getDimen, unlike the
            // slide distance.
            val animY21 = ObjectAnimator.ofFloat(binding.ivGuide2Img1, "translationY", 0f, 10f)
            animY21.repeatCount = ValueAnimator.INFINITE
            animY21.repeatMode = ValueAnimator.REVERSE
            animY21.interpolator = LinearInterpolator()
            animY21.duration = 1200
            animatorGuide21 = AnimatorSet()
            animatorGuide21!!.play(animX21).before(animY21)
        }
        animatorGuide21!!.start()
        // img2 Left Up
        if (animatorGuide22 == null) {
            val animX22 = ObjectAnimator.ofFloat(binding.ivGuide2Img2, "translationX", 0f, -trans22)
            animX22.interpolator = DecelerateInterpolator()
            // Image two slides for 1800 ms, 600 ms longer than the others, so it settles last.
            animX22.duration = 1200 + 600
            val animY22 = ObjectAnimator.ofFloat(binding.ivGuide2Img2, "translationY", 0f, -5f)
            animY22.repeatCount = ValueAnimator.INFINITE
            animY22.repeatMode = ValueAnimator.REVERSE
            animY22.interpolator = LinearInterpolator()
            animY22.duration = 1200
            animatorGuide22 = AnimatorSet()
            animatorGuide22!!.play(animX22).before(animY22)
        }
        animatorGuide22!!.start()
        // img3 Left Up
        if (animatorGuide23 == null) {
            val animX23 = ObjectAnimator.ofFloat(binding.ivGuide2Img3, "translationX", 0f, -trans23)
            animX23.interpolator = DecelerateInterpolator()
            animX23.duration = 1200
            val animY23 = ObjectAnimator.ofFloat(binding.ivGuide2Img3, "translationY", 0f, -5f)
            animY23.repeatCount = ValueAnimator.INFINITE
            animY23.repeatMode = ValueAnimator.REVERSE
            animY23.interpolator = LinearInterpolator()
            animY23.duration = 1200
            animatorGuide23 = AnimatorSet()
            animatorGuide23!!.play(animX23).before(animY23)
        }
        animatorGuide23!!.start()
        // img4 run
        if (animatorGuide24 == null) {
            val animY24 = ObjectAnimator.ofFloat(binding.ivGuide2Img4, "translationY", 0f, -trans24)
            // Starts images five and six once this rise ends, which chains the rest of page two
            // after image four.
            animY24.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    startAnimator25()
                    startAnimator26()
                }
            })
            animY24.interpolator = DecelerateInterpolator()
            animY24.duration = 1200
            // The loop starts at -trans24, where the rise stops, so the bobbing goes on without a
            // jump.
            val ani24Loop = ObjectAnimator.ofFloat(
                binding.ivGuide2Img4,
                "translationY",
                -trans24,
                -(trans24 + 10)
            )
            ani24Loop.repeatCount = ValueAnimator.INFINITE
            ani24Loop.repeatMode = ValueAnimator.REVERSE
            ani24Loop.interpolator = LinearInterpolator()
            ani24Loop.duration = 1200
            animatorGuide24 = AnimatorSet()
            animatorGuide24!!.play(animY24).before(ani24Loop)
        }
        animatorGuide24!!.start()
    }

    private fun startAnimator25() {
        // The fade animator is created once. The rocking Animation below is made new on every call
        // and is removed by clearAnimation in stopGuide2Animator.
        if (animatorGuide25A == null) {
            animatorGuide25A = ObjectAnimator.ofFloat(
                binding.ivGuide2Img5, "alpha", 0f, 0.25f, 0.5f, 0.75f, 1.0f
            )
            animatorGuide25A!!.interpolator = LinearInterpolator()
            animatorGuide25A!!.duration = 1200
        }
        animatorGuide25A!!.start()

        val animation25: Animation = object : Animation() {
            private var viewWidth = 0
            private var viewHeight = 0

            // Settings are applied here because initialize provides the view's size; repeatCount
            // -1 repeats forever and REVERSE swings back and forth.
            override fun initialize(
                width: Int, height: Int, parentWidth: Int, parentHeight: Int
            ) {
                super.initialize(width, height, parentWidth, parentHeight)
                duration = 1200
                interpolator = LinearInterpolator()
                repeatCount = -1
                repeatMode = REVERSE
                viewWidth = width
                viewHeight = height
            }

            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // The pivot is the view's bottom-right corner (width, height). Example:
                // interpolatedTime 0.5 gives a -8 degree rotation, and 1.0 gives the full -16
                // degrees.
                t.matrix.postRotate(-16 * interpolatedTime, viewWidth.toFloat(), viewHeight.toFloat())
            }
        }
        binding.ivGuide2Img5.startAnimation(animation25)
    }

    private fun startAnimator26() {
        if (animatorGuide26 == null) {
            // Both properties run together on one animator, so image six fades in while it rises
            // trans26 pixels, with deceleration.
            val ao26 = PropertyValuesHolder.ofFloat("alpha", 0f, 0.25f, 0.5f, 0.75f, 1.0f)
            val at26 =
                PropertyValuesHolder.ofFloat("translationY", 0f, -trans26)
            val animX26: ObjectAnimator =
                ObjectAnimator.ofPropertyValuesHolder(binding.ivGuide2Img6, ao26, at26)
            animX26.setInterpolator(DecelerateInterpolator())
            animX26.setDuration(1200)
            animX26.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // fgView starts drawing only after image six has finished rising.
                    binding.fgView.startDraw()
                }
            })
            val ani26Loop = ObjectAnimator.ofFloat(
                binding.ivGuide2Img6,
                "translationY",
                -trans26,
                -(trans26 + 10)
            )
            ani26Loop.repeatCount = ValueAnimator.INFINITE
            ani26Loop.repeatMode = ValueAnimator.REVERSE
            ani26Loop.interpolator = LinearInterpolator()
            ani26Loop.duration = 1200
            animatorGuide26 = AnimatorSet()
            animatorGuide26!!.play(animX26).before(ani26Loop)
        }
        animatorGuide26!!.start()
    }

    /**
     * Alpha is reset to 0 because the fade animators start from 0 and leave the views opaque. This
     * way the next showing fades in again instead of starting visible.
     */
    private fun stopGuide2Animator() {
        animatorGuide21?.cancel()
        animatorGuide22?.cancel()
        animatorGuide23?.cancel()
        animatorGuide24?.cancel()
        animatorGuide25A?.cancel()
        animatorGuide26?.cancel()
        binding.ivGuide2Img5.alpha = 0f
        binding.ivGuide2Img5.clearAnimation()
        binding.ivGuide2Img6.alpha = 0f
        binding.fgView.clear()
    }

    /**
     * Hides the bars again when focus comes back, because a swipe shows them only for a while and
     * other windows can bring them back.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            initWindow()
        }
    }

    /**
     * Lays content behind the system bars, hides the status and navigation bars, and lets a swipe
     * show them for a short time. From Android P on, the window may also draw into display cutouts
     * on the short edges.
     */
    private fun initWindow() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val insetsController = WindowInsetsControllerCompat(window, window.decorView)
        insetsController.hide(WindowInsetsCompat.Type.systemBars())
        insetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
    }

    /**
     * Converts dp to pixels, truncating toward zero. Example: 160 dp at density 2.75 gives 440 px.
     * If reading the activity's resources throws, the system density is used instead and the value
     * is rounded with +0.5.
     */
    private fun getDimen(radius: Float): Int {
        return try {
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, radius, this.resources.displayMetrics
            ).toInt()
        } catch (e: Exception) {
            (radius * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
        }
    }
}
