/*
 * Runs the main screen, where a ViewPager2 of HomeTabFragment pages is kept in step with a bottom
 * tab bar built from binding.pnvMain. onCreate makes the window fullscreen, inflates the layout
 * and calls the subclass hook. It then fills three parallel lists one tab at a time, attaches the
 * adapter and navigation controller, and applies any "action.show_tab" intent. currentFragment (an
 * index) and currentTabName (an identifier) change when a tab is selected and are saved with the
 * instance state. They also decide the header colours, the drawer lock and whether the top bar
 * shows. Back presses return to index 1 first, then go to the current page, then need a second
 * press within 2000 ms to finish.
 */
package pro.xworld.app.ui.main

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager2.widget.ViewPager2
import pro.xworld.app.R
import pro.xworld.app.databinding.ActivityMainBinding
import pro.xworld.app.notify.SAUtils
import pro.xworld.app.ui.BaseActivity
import pro.xworld.app.ui.login.LoginActivity
import pro.xworld.app.ui.wallet.WalletFragment
import pro.xworld.app.ui.web.WebFragment
import pro.xworld.app.utils.ClickHandler
import pro.xworld.app.utils.InfoHelper
import pro.xworld.app.views.basepager.MainViewPageAdapter
import pro.xworld.app.views.basepager.TabEntity
import pro.xworld.app.views.bottomtab.BaseTabItem
import pro.xworld.app.views.bottomtab.BottomTab
import pro.xworld.app.views.bottomtab.NavigationController
import pro.xworld.app.views.bottomtab.OnTabRepeatedListener
import pro.xworld.app.views.bottomtab.PageNavigationView

/**
 * Milliseconds allowed between two back presses for the second to close the screen. For example,
 * presses at 10000 and 11500 ms differ by 1500, which is under 2000, so the activity finishes.
 */
private const val CLICK_TIME_THRESHOLD = 2000

const val EXTRA_TAB_URL = "extra.tab_url"

const val EXTRA_TAB_IDENTIFIER = "extra.tab_identifier"

abstract class BaseMainActivity : BaseActivity() {

    /**
     * Index of the selected page in fragments and tabEntities. The default of 1 is the "xworld"
     * entry, which initNormalFragments adds second, so it matches the default currentTabName.
     */
    protected var currentFragment: Int = 1

    /**
     * Identifier of the selected tab, compared without regard to case in setCurrentHeaderView. It
     * is refreshed from tabEntities in the tab-selected listener.
     */
    protected var currentTabName: String? = "xworld"

    /** NFT 底部按钮 */
    protected var tabNft: BottomTab? = null

    /** 挖矿底部按钮 */
    protected var tabPool: BottomTab? = null

    /**
     * Assigned in onCreate before any init method reads it, and onDestroy also uses it.
     */
    protected lateinit var binding: ActivityMainBinding

    /**
     * Filled in step with tabEntities and tabs: addFragment appends one entry to each list, so
     * index i names the same tab in all three.
     */
    private val fragments: ArrayList<HomeTabFragment>
    private val tabEntities: ArrayList<TabEntity>
    private val tabs: ArrayList<BottomTab>

    /**
     * Stays null until a fragment-init method builds it, which is why every use goes through ?. .
     */
    private var controller: NavigationController? = null
    private lateinit var pageAdapter: MainViewPageAdapter
    /**
     * Time of the last back press that reached the exit check. It starts at 0, so the first such
     * press always shows the toast instead of finishing.
     */
    private var lastBackTime = 0L

    init {
        fragments = arrayListOf()
        tabEntities = arrayListOf()
        tabs = arrayListOf()
    }

    /**
     * Called in onCreate after the layout is set and before the tabs are built.
     */
    abstract fun initViewModel()

    /**
     * Runs after the controller selects a tab, but only for an index that setCurrentTab accepts.
     */
    abstract fun onTabSelected()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window setup runs before the content view is set. Building the tabs needs binding,
        // and getIntent runs last so the range check on extra.tab_index sees the full fragment
        // list.
        initWindow()
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViewModel()
        initBottomTabView()
        getIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A notice-link extra is opened through ClickHandler before any tab switch that the same
        // intent asks for.
        intent?.getStringExtra("exra.notic.link")?.let { ClickHandler.showNoticLink(this, it) }
        getIntent(intent)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Applies the immersive setup again each time focus returns, for example after a dialog
        // closes.
        if (hasFocus) initWindow()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("currentFragment", currentFragment)
        outState.putString("currentTab", currentTabName)
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // getInt returns 0 if the key is missing. Only the header is refreshed here: the pager and
        // the controller selection are left unchanged.
        currentFragment = savedInstanceState.getInt("currentFragment")
        currentTabName = savedInstanceState.getString("currentTab")
        setCurrentHeaderView()
    }

    override fun onBackPressed() {
        // 不在首页时，后退先回到首页
        if (fragments.size > 1 && currentFragment != 1) {
            setCurrentTab(1)
            return
        }

        // 后退Fragment
        val homeTabFragment: HomeTabFragment = fragments[currentFragment]
        // The current page may consume the press. If it returns true, the double-press exit logic
        // is skipped.
        if (homeTabFragment.onBackPressed()) return

        if (System.currentTimeMillis() - lastBackTime < CLICK_TIME_THRESHOLD) {
            InfoHelper.instance.setStartTime(0L)
            finish()
        } else {
            Toast.makeText(this, R.string.press_back_tips, Toast.LENGTH_SHORT).show()
        }
        // The time is updated on both branches, so a third press counts its 2000 ms window from
        // the second press.
        lastBackTime = System.currentTimeMillis()
    }

    override fun onDestroy() {
        super.onDestroy()
        fragments.clear()
        tabEntities.clear()
        tabs.clear()
        // The listener was registered in initPageAdapter and is removed here along with the
        // cleared lists.
        binding.vpMain.unregisterOnPageChangeCallback(viewPagerChangeListener)
    }

    /**
     * Acts only on the "action.show_tab" action. An in-range extra.tab_index wins. Otherwise
     * extra.tab is matched against the identifiers without regard to case. For example, index 5
     * with four tabs falls back to "GAME", which selects index 2. A missing extra.tab becomes "".
     */
    private fun getIntent(intent: Intent?) {
        if (intent == null) return

        if ("action.show_tab" == intent.action) {
            val tabId = intent.getStringExtra("extra.tab") ?: ""
            val index: Int = intent.getIntExtra("extra.tab_index", -1)
            if (index in 0 until fragments.size) {
                currentFragment = index
                setCurrentTab(index)
                return
            }

            for (i in 0 until fragments.size) {
                val tabEntity = tabEntities[i]
                if (tabId.equals(tabEntity.identifier, ignoreCase = true)) {
                    currentFragment = getCurrentTabIndex(tabId)
                    setCurrentTab(currentFragment)
                    return
                }
            }
        }
    }

    /**
     * The order matters: the lists must exist before the adapter is built, and the adapter must be
     * in place before the controller binds to the pager.
     */
    private fun initBottomTabView() {
        initNormalFragments()
        initPageAdapter()
        initViewPage()
    }

    /**
     * Builds four tabs in a fixed order: nft (0, web), xworld (1, MainFragment), game (2, web pool
     * page), trade (3, WalletFragment). The lists are cleared first so that a repeat call does not
     * duplicate entries. The local tabNft and tabPool are title strings that hide the BottomTab
     * properties, and newItem sets those properties.
     */
    private fun initNormalFragments() {
        fragments.clear()
        tabEntities.clear()
        tabs.clear()
        val builder = binding.pnvMain.custom()

        val nftUrl = getWebUrl("petV2?from=appTab")
        val tabNft = resources.getString(R.string.tab_nft)
        addFragment(builder, "nft", nftUrl, "web", tabNft, R.mipmap.ic_tab_elves, R.mipmap.ic_tab_elves_s)

        val tabHome = resources.getString(R.string.tab_game)
        addFragment(builder, "xworld", "", "xworld", tabHome, R.mipmap.ic_tab_library, R.mipmap.ic_tab_library_s)

        val profitUrl = getWebUrl("pool?from=appTab")
        val tabPool = resources.getString(R.string.tab_pool)
        addFragment(builder, "game", profitUrl, "web", tabPool, R.mipmap.ic_tab_pool, R.mipmap.ic_tab_pool_s)

        val walletText = resources.getString(R.string.tab_wallet)
        addFragment(builder, "trade", "", "trade", walletText, R.mipmap.ic_tab_wallet, R.mipmap.ic_tab_wallet_s)

        controller = builder.apply { enableAnimateLayoutChanges() }.build()
    }

    /**
     * Builds a layout with only the nft web tab, so setCurrentTab then accepts index 0 alone.
     */
    private fun initHttpFragments() {
        fragments.clear()
        tabEntities.clear()
        tabs.clear()
        val builder = binding.pnvMain.custom()

        val nftUrl = getWebUrl("petV2?from=appTab")
        val tabNFT = resources.getString(R.string.tab_nft)
        addFragment(builder, "nft", nftUrl, "web", tabNFT, R.mipmap.ic_tab_elves, R.mipmap.ic_tab_elves_s)
        controller = builder.apply { enableAnimateLayoutChanges() }.build()
    }

    private fun initPageAdapter() {
        // offscreenPageLimit equals the page count, so every page stays created. Swiping is turned
        // off, so pages change only through the tab bar or code. currentItem is set before the
        // callback is registered, so this first move is not reported to it.
        pageAdapter = MainViewPageAdapter(this, fragments).apply { setNewData(tabEntities) }

        binding.vpMain.adapter = pageAdapter
        val pageCount = fragments.size
        binding.vpMain.offscreenPageLimit = pageCount
        binding.vpMain.currentItem = currentFragment
        binding.vpMain.isUserInputEnabled = false
        setCurrentHeaderView()

        binding.vpMain.registerOnPageChangeCallback(viewPagerChangeListener)
    }

    private fun initViewPage() {
        // After the pager is linked, the listener keeps the shared state in step, and the final
        // setCurrentTab selects the starting index.
        controller?.setupWithViewPager(binding.vpMain)
        controller?.addTabItemSelectedListener(object : OnTabRepeatedListener {
            override fun onSelected(index: Int, old: Int) {
                currentFragment = index
                currentTabName = getCurrentTab()
                setCurrentHeaderView()

                // 打点分析
                val action = when (currentFragment) {
                    0 -> {
                        "beast"
                    }

                    2 -> {
                        "profit"
                    }

                    3 -> {
                        "wallet"
                    }

                    else -> {
                        "xworld"
                    }
                }

                SAUtils.reportClick(this@BaseMainActivity, "new_home", "new_home_main", action)
            }

            override fun onRepeat(index: Int) { /* 重复点击不作任何处理 */ }
        })

        setCurrentTab(currentFragment)
    }

    /**
     * type picks the page class: "xworld" gives MainFragment and "trade" gives WalletFragment,
     * both ignoring url. Any other type gives a WebFragment loading url under identifier. One
     * TabEntity and one builder item are appended for each call.
     */
    private fun addFragment(
        builder: PageNavigationView.CustomBuilder,
        identifier: String, url: String, type: String,
        title: String, @DrawableRes drawableRes: Int, @DrawableRes checkedDrawableRes: Int
    ) {
        if (type.equals("xworld", ignoreCase = true)) {
            fragments.add(MainFragment())
        } else if (type.equals("trade", ignoreCase = true)) {
            fragments.add(WalletFragment())
        } else {
            fragments.add(WebFragment.newInstance(url, identifier))
        }

        tabEntities.add(TabEntity(identifier, type, title))
        builder.addItem(newItem(identifier, drawableRes, checkedDrawableRes, title))
    }

    private fun newItem(
        identifier: String, @DrawableRes drawable: Int,
        @DrawableRes checkedDrawable: Int, text: String?
    ): BottomTab {
        // A message number of -1 is passed for every tab built here, and each one has
        // setCheckLogin(true).
        val tab = BottomTab(this).apply {
            setTabIdentifier(identifier)
            setTabTitle(text)
            setTabImage(drawable, checkedDrawable)
            setMessageNumber(-1)
            setCheckLogin(true)
        }

        tab.setClick(object : BaseTabItem.ItemClick {
            override fun onItemClick() {
                // When the item click fires, every tab except "xworld" launches LoginActivity.
                if (identifier.equals("xworld", ignoreCase = true)) return
                startActivity(LoginActivity.createIntent(this@BaseMainActivity))
            }
        })

        // The nft and game tabs are kept in protected fields so subclasses can reach them
        // directly.
        if (identifier == "nft") tabNft = tab
        if (identifier == "game") tabPool = tab
        tabs.add(tab)
        return tab
    }

    /**
     * This overload takes drawables as strings and sets no click handler, no login check and no
     * message number. Its tab is not stored in tabNft or tabPool.
     */
    private fun newItem(identifier: String, drawable: String, checkedDrawable: String, text: String?): BottomTab {
        val tab = BottomTab(this).apply {
            setTabIdentifier(identifier)
            setTabTitle(text)
            setTabImage(drawable, checkedDrawable)
        }

        tabs.add(tab)
        return tab
    }

    fun setCurrentTab(index: Int) {
        // Out-of-range indexes are ignored, including the -1 that getCurrentTabIndex returns when
        // nothing matches. onTabSelected runs even when the index is already selected.
        if (index in 0 until fragments.size) {
            controller?.setSelect(index)
            onTabSelected()
        }
    }

    fun getCurrentTab(): String? {
        // Returns "" rather than null when currentFragment is out of range.
        return if (currentFragment in 0 until tabEntities.size) {
            tabEntities[currentFragment].identifier
        } else ""
    }

    /**
     * Returns the first tab whose identifier matches without regard to case, or -1 for null, empty
     * or unknown input.
     */
    private fun getCurrentTabIndex(identifier: String?): Int {
        if (identifier.isNullOrEmpty()) return -1

        val pageCount = tabEntities.size
        for (i in 0 until pageCount) {
            val tabEntity = tabEntities[i]
            if (identifier.equals(tabEntity.identifier, ignoreCase = true)) {
                return i
            }
        }
        return -1
    }

    /**
     * Draws edge to edge and hides the status and navigation bars, which a swipe brings back for a
     * moment. On API 28 and above, content may also extend into display cutouts on the short
     * edges.
     */
    private fun initWindow() {
        supportActionBar?.hide()

        window.also {
            WindowCompat.setDecorFitsSystemWindows(it, false)
            val controller = WindowInsetsControllerCompat(it, it.decorView)
            controller.hide(WindowInsetsCompat.Type.systemBars())
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                it.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        }
    }

    /** 刷新头部 */
    private fun setCurrentHeaderView() {
        // The "game" tab uses light icons and dark balance pills with white text. Every other tab
        // uses the default set.
        if ("game".equals(currentTabName, ignoreCase = true)) {
            binding.inMain.ivOpenDrawer.setImageResource(R.mipmap.ic_main_drawer_light)
            binding.inMain.ivInvite.setImageResource(R.mipmap.ic_invite_box_light)
            binding.inMain.ivMessage.setImageResource(R.mipmap.ic_message_box_light)
            binding.inMain.rlXusd.setBackgroundResource(R.drawable.bg_wallet_num_dark)
            binding.inMain.rlXct.setBackgroundResource(R.drawable.bg_wallet_num_dark)
            binding.inMain.rlBuild.setBackgroundResource(R.drawable.bg_wallet_num_dark)
            binding.inMain.tvXusd.setTextColor(resources.getColor(R.color.white))
            binding.inMain.tvXct.setTextColor(resources.getColor(R.color.white))
            binding.inMain.tvBuild.setTextColor(resources.getColor(R.color.white))
        } else {
            binding.inMain.ivOpenDrawer.setImageResource(R.mipmap.ic_main_drawer)
            binding.inMain.ivInvite.setImageResource(R.mipmap.ic_invite_box)
            binding.inMain.ivMessage.setImageResource(R.mipmap.ic_message_box)
            binding.inMain.rlXusd.setBackgroundResource(R.drawable.bg_wallet_num)
            binding.inMain.rlXct.setBackgroundResource(R.drawable.bg_wallet_num)
            binding.inMain.rlBuild.setBackgroundResource(R.drawable.bg_wallet_num)
            binding.inMain.tvXusd.setTextColor(resources.getColor(R.color.main_header_color))
            binding.inMain.tvXct.setTextColor(resources.getColor(R.color.main_header_color))
            binding.inMain.tvBuild.setTextColor(resources.getColor(R.color.main_header_color))
        }

        // The drawer is locked closed only on the "trade" tab and unlocked everywhere else.
        val lockMode = if (!"trade".equals(currentTabName, ignoreCase = true)) {
            DrawerLayout.LOCK_MODE_UNLOCKED
        } else DrawerLayout.LOCK_MODE_LOCKED_CLOSED

        binding.dlMain.setDrawerLockMode(lockMode)

        // 只有钱包和首页不显示头部
        if ("trade".equals(currentTabName, ignoreCase = true) || "xworld".equals(currentTabName, ignoreCase = true)) {
            binding.inMain.topBar.visibility = View.GONE
        } else {
            binding.inMain.topBar.visibility = View.VISIBLE
        }
    }

    /**
     * Joins the H5 base and the path with "/" and does not trim either part. A base B gives
     * "B/pool?from=appTab".
     */
    fun getWebUrl(param: String): String {
        return InfoHelper.instance.getH5Url() + "/" + param
    }

    private val viewPagerChangeListener: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            // Selects the stored currentFragment rather than position, so any pager page change
            // pulls the tab bar back to the tracked index and calls onTabSelected.
            setCurrentTab(currentFragment)
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }
}
