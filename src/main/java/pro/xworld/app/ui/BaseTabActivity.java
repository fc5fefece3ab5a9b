/*
 * Hosts a tab bar of TabButton views above one content container in which each tab's TabFragment
 * page is added, shown or hidden, keeping the lists tabs and tabButtons aligned by position with
 * currentTabIndex pointing into both. Pages are registered in the FragmentManager under their
 * HomeTab uniqueId tag; the selected page is added at once and the others are added hidden by
 * lazyAddTab after a 3000 ms delay, with the commitAdded flag recording that an add is already
 * queued. initTabs rebuilds the whole bar from tabs, updateTabs replaces the set from a HomeTab
 * array, and setCurrentTab or showTab switch pages by showing one fragment and hiding the rest.
 * TabFragment turns selection, view and resume state into a single lazyInit call and paired
 * onUserVisible callbacks.
 */
package pro.xworld.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pro.xworld.app.R;
import pro.xworld.app.bean.HomeTab;
import pro.xworld.app.views.TabButton;

/**
 * Subclasses supply the initial tabs, the default index and new pages from a HomeTab; every tab
 * button routes its click back here through onClick.
 */
public abstract class BaseTabActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Int extra naming the tab position to open; onCreate reads it only when there is no saved
     * state, and onNewIntent ignores values outside the tab list.
     */
    public static final String EXTRA_SHOW_TAB = "extra.show_tab";
    /**
     * Bundle handed to the opened tab's onEnter, both on first launch and from onNewIntent.
     */
    public static final String EXTRA_SHOW_TAB_ARGUMENTS = "extra.show_tab_arguments";
    /**
     * When true, onNewIntent calls onTop(false) on the target tab before onEnter.
     */
    public static final String EXTRA_TO_TOP = "extra.to_top";
    /**
     * The uniqueId tag is saved rather than the position, so restore finds the same tab even if
     * its position differs after recreation.
     */
    private static final String SAVED_CURRENT_TAB_TAG = "saved_current_tab_tag";

    private FrameLayout mFragmentContainer;
    /**
     * tabs and tabButtons hold one entry per tab in the same order; the update methods index both
     * lists with one counter and throw if their sizes differ.
     */
    private ArrayList<TabFragment> tabs;
    private ArrayList<TabButton> tabButtons;
    /**
     * Can point past the end of tabs, for example after removals, so most readers check the range
     * before using it.
     */
    private int currentTabIndex = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base_tab);

        mFragmentContainer = findViewById(R.id.content);

        tabs = new ArrayList<>();
        tabButtons = new ArrayList<>();
        // Null entries from generateTabs are kept here, unlike addTab, which skips them.
        TabFragment[] setupTabs = generateTabs();
        tabs.addAll(Arrays.asList(setupTabs));

        // Precedence is saved tag, then intent extra, then getDefaultTab; with a saved tag
        // matching position 1, position 1 wins even if the intent asks for 3.
        int targetTabIndex = getDefaultTab();
        if (savedInstanceState == null) {
            if (getIntent().hasExtra(EXTRA_SHOW_TAB)) {
                // Not range-checked here; a position outside tabs leaves initTabs marking no tab
                // current and adding every page lazily.
                targetTabIndex = getIntent().getIntExtra(EXTRA_SHOW_TAB, targetTabIndex);
            }
        } else {
            String tag = savedInstanceState.getString(SAVED_CURRENT_TAB_TAG);
            // Returns -1 when no tab has the saved tag, which keeps the default position.
            int index = findTabIndexByTag(tag);
            if (index >= 0 && index < tabs.size()) {
                targetTabIndex = index;
            }
        }
        currentTabIndex = targetTabIndex;

        // currentTabIndex must be set first, because initTabs decides from it which page is added
        // now and which is deferred.
        initTabs();
        // A last index of -1 marks the first selection, with no previous tab.
        onTabSelected(currentTabIndex, -1);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // After recreation the extra arguments are not delivered again, so onEnter runs only on a
        // fresh launch.
        if (savedInstanceState == null) {
            Bundle arguments = getIntent().getBundleExtra(EXTRA_SHOW_TAB_ARGUMENTS);
            if (currentTabIndex >= 0 && currentTabIndex < tabs.size()) {
                tabs.get(currentTabIndex).onEnter(arguments);
            }
        }
    }

    /**
     * The parameter shadows the field, hence this.tabs; every call rebuilds all buttons and
     * schedules lazy adds again, and lazyAddTab drops the duplicates.
     */
    protected void addTab(TabFragment... tabs) {
        for (TabFragment tab : tabs) {
            if (tab != null) {
                this.tabs.add(tab);
            }
        }

        initTabs();
    }

    protected void addTabAt(int index, TabFragment tabFragment) {
        if (tabFragment == null) {
            return;
        }

        // Keeps the same tab selected: with current 2, inserting at 1 moves current to 3; an
        // out-of-range current is left alone. An index above the list size makes ArrayList.add
        // throw.
        if (index <= currentTabIndex && currentTabIndex < tabs.size()) {
            currentTabIndex++;
        }
        tabs.add(index, tabFragment);
        initTabs();
        updateTab();
    }

    /**
     * Linear scan by uniqueId; TextUtils.equals treats two nulls as equal.
     */
    private static boolean isTabFragmentHasTag(HomeTab[] homeTabs, String tag) {
        for (HomeTab homeTab : homeTabs) {
            if (TextUtils.equals(homeTab.uniqueId(), tag)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the first fragment whose HomeTab has the tag, or null; every fragment in the list
     * needs a non-null mHomeTab.
     */
    private static TabFragment findTabFragment(List<TabFragment> tabFragments, String tag) {
        for (TabFragment tabFragment : tabFragments) {
            if (TextUtils.equals(tabFragment.mHomeTab.uniqueId(), tag)) {
                return tabFragment;
            }
        }

        return null;
    }

    /**
     * Replaces the tab set with homeTabs in array order, reusing fragment instances and buttons
     * where possible, and queues every add, show, hide and remove in one transaction.
     */
    protected void updateTabs(HomeTab[] homeTabs) {
        // The current tab is remembered by tag so the selection follows the tab rather than its
        // old position.
        String currentTabTag = null;
        if (currentTabIndex >= 0 && currentTabIndex < tabs.size()) {
            currentTabTag = tabs.get(currentTabIndex).mHomeTab.uniqueId();
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // First pass queues removal of pages absent from homeTabs; clearing commitAdded marks them
        // as no longer added.
        for (TabFragment tabFragment : tabs) {
            if (!isTabFragmentHasTag(homeTabs, tabFragment.mHomeTab.uniqueId())) {
                Log.d("TabActivity", "updateTabs, remove old: " + tabFragment.mHomeTab);
                tabFragment.setCommitAdded(false);
                fragmentTransaction.remove(tabFragment);
            }
        }

        // If the current tab is gone, the same position is kept when homeTabs is long enough, else
        // position 0: current 3 with three new tabs falls back to 0, with five it selects
        // homeTabs[3]. Otherwise the retained tag's new position is found, e.g. old 0 now at
        // homeTabs[2] gives 2.
        if (!isTabFragmentHasTag(homeTabs, currentTabTag) && homeTabs.length > 0) {
            if (currentTabIndex >= 0 && currentTabIndex < homeTabs.length) {
                currentTabTag = homeTabs[currentTabIndex].uniqueId();
            } else {
                currentTabIndex = 0;
                currentTabTag = homeTabs[0].uniqueId();
            }
        } else {
            for (int i = 0; i < homeTabs.length; i++) {
                if (TextUtils.equals(homeTabs[i].uniqueId(), currentTabTag)) {
                    currentTabIndex = i;
                    break;
                }
            }
        }

        // Old buttons are reused in order instead of being recreated; leftovers are dropped after
        // the loop.
        List<TabButton> cachedTabButtons = new ArrayList<>();
        cachedTabButtons.addAll(tabButtons);
        tabButtons.clear();
        LinearLayoutCompat buttonContent = findViewById(R.id.tabButtonContent);
        buttonContent.removeAllViews();

        // Snapshot of the old instances, searched by findTabFragment after tabs is cleared.
        List<TabFragment> cachedTabs = new ArrayList<>(tabs);
        tabs.clear();

        for (HomeTab homeTab : homeTabs) {
            String tag = homeTab.uniqueId();
            boolean isCurrent = TextUtils.equals(currentTabTag, tag);

            // Reuse order: the instance already registered under the tag, then an old list
            // instance with no queued add, else a new one; an old instance whose add is queued but
            // not yet run is passed over.
            Fragment oldFragment = fragmentManager.findFragmentByTag(tag);
            TabFragment tabFragment = null;

            if (oldFragment instanceof TabFragment) {
                tabFragment = (TabFragment) oldFragment;
                Log.d("TabActivity", "updateTabs, use added: " + tabFragment.mHomeTab);
                tabFragment.mHomeTab = homeTab;
            } else {
                tabFragment = findTabFragment(cachedTabs, tag);
                if (tabFragment != null && !tabFragment.isCommitAdded()) {
                    Log.d("TabActivity", "updateTabs, use old: " + tabFragment.mHomeTab);
                    tabFragment.mHomeTab = homeTab;
                } else {
                    tabFragment = null;
                }
            }

            if (tabFragment == null) {
                Log.d("TabActivity", "updateTabs, use new: " + homeTab);
                // newTabFragment may return null, in which case this HomeTab gets neither a page
                // nor a button.
                tabFragment = newTabFragment(homeTab);
            }

            if (tabFragment != null) {
                // Only instances not yet registered and without a queued add are added: the
                // current one in this transaction, the others after lazyAddTab's delay.
                if (tabFragment != oldFragment && !tabFragment.isCommitAdded()) {
                    if (isCurrent) {
                        tabFragment.setCommitAdded(true);
                        fragmentTransaction.add(R.id.content, tabFragment, tag);
                    } else {
                        lazyAddTab(tabFragment);
                    }
                }
                tabFragment.setSelected(isCurrent);
                // Pages still waiting for a lazy add are not shown or hidden here; the delayed add
                // hides them itself unless they are current by then.
                if (tabFragment.isCommitAdded()) {
                    if (isCurrent) {
                        fragmentTransaction.show(tabFragment);
                    } else {
                        fragmentTransaction.hide(tabFragment);
                    }
                }

                tabs.add(tabFragment);

                TabButton button = null;
                if (cachedTabButtons.size() > 0) {
                    button = cachedTabButtons.remove(0);
                }
                if (button == null) {
                    button = new TabButton(this);
                }

                button.setTag(tag);
                if (isCurrent) {
                    button.setIcon(tabFragment.getTabButtonOffSrc(), tabFragment.getTabButtonOnSrc(), true, tabFragment.getTabButtonOnDefaultSrc());
                    button.setTextColor(getResources().getColor(R.color.tabbar_text_selected_color));
                } else {
                    button.setIcon(tabFragment.getTabButtonOffSrc(), tabFragment.getTabButtonOnSrc(), false, tabFragment.getTabButtonOffDefaultSrc());
                    button.setTextColor(getResources().getColor(R.color.tabbar_text_normal_color));
                }
                button.setTitle(tabFragment.getButtonTitle(this));
                button.setBadge(tabFragment.getBadge());
                button.setSelected(isCurrent);
                button.setOnClickListener(this);

                // Zero width with weight 1 gives every button an equal share of the bar.
                buttonContent.addView(button, new LinearLayoutCompat.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                tabButtons.add(button);
            }
        }

        cachedTabButtons.clear();

        // Allows committing even after state was saved; such changes may be lost if the activity
        // is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Returns the button at position 2; with fewer than three buttons tabButtons.get throws.
     */
    public View getTab() {
        if (tabButtons != null) {
            return tabButtons.get(2);
        }
        return null;
    }

    /**
     * initTabs runs before the range check, so with a stale index it marks no tab current; the
     * reset then selects position 0. Example: current 2 of three, removing the third leaves size
     * 2, so current becomes 0.
     */
    protected void removeTab(TabFragment fragment) {
        if (tabs.remove(fragment)) {
            removeTabFragment(fragment);
        }
        initTabs();

        if (tabs.size() <= currentTabIndex) {
            currentTabIndex = 0;
            updateTab();
        }
    }

    protected void removeTab(int position) {
        // Positions outside the list are ignored.
        if (position < 0 || position >= tabs.size()) {
            return;
        }

        removeTabFragment(tabs.remove(position));
        initTabs();

        if (tabs.size() <= currentTabIndex) {
            currentTabIndex = 0;
            updateTab();
        }
    }

    /**
     * Prefers the instance registered under the tag; if none is registered yet but an add was
     * queued, the instance itself is removed so the queued add is undone in a later transaction.
     */
    private void removeTabFragment(TabFragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment added = fragmentManager.findFragmentByTag(fragment.mHomeTab.uniqueId());
        if (added == null && fragment.isCommitAdded()) {
            added = fragment;
        }
        // Cleared before removal so later checks treat the page as not added.
        fragment.setCommitAdded(false);
        if (added != null) {
            fragmentManager.beginTransaction().remove(added).commitAllowingStateLoss();
        }
    }

    /**
     * Returns 0 before onCreate has created the list.
     */
    protected int getTabCount() {
        return tabs != null ? tabs.size() : 0;
    }

    protected TabFragment getTabAt(int position) {
        if (position < 0 || position >= tabs.size()) {
            return null;
        }
        return tabs.get(position);
    }

    /**
     * Returns the first tab, in bar order, that is an instance of the class, or null.
     */
    protected TabFragment getTabByClass(Class<TabFragment> target) {
        for (TabFragment fragment : tabs) {
            if (target.isInstance(fragment)) {
                return fragment;
            }
        }

        return null;
    }

    /**
     * Position in tabs by indexOf, or -1 when absent.
     */
    protected int getTabInndex(TabFragment tabFragment) {
        return tabs.indexOf(tabFragment);
    }

    /**
     * Matches on getIdentifier, a different key from the uniqueId tag used by findTabIndexByTag.
     */
    public int getTabIndex(String identifier) {
        for (int i = 0; i < tabs.size(); i++) {
            if (TextUtils.equals(tabs.get(i).getIdentifier(), identifier)) {
                return i;
            }
        }

        return -1;
    }

    public int getCurrentTabIndex() {
        return currentTabIndex;
    }

    public TabFragment getCurrentTab() {
        if (currentTabIndex >= 0 && currentTabIndex < tabs.size()) {
            return tabs.get(currentTabIndex);
        }
        return null;
    }

    protected abstract int getDefaultTab();

    protected abstract TabFragment newTabFragment(HomeTab homeTab);

    protected abstract TabFragment[] generateTabs();

    /**
     * Returning true vetoes the click entirely, including the onTop call for reselecting the
     * current tab.
     */
    public boolean onTabClicked(int position) {
        return false;
    }

    /**
     * Runs after the switch transaction is committed; lastTabIndex is -1 on the first call from
     * onCreate.
     */
    public void onTabSelected(int tabIndex, int lastTabIndex) {
    }

    /**
     * Rebuilds every button from scratch and reconciles each tab with the FragmentManager; a
     * fragment already registered under the tag, such as one restored after recreation, replaces
     * the list instance so the list tracks the page actually in the container.
     */
    private void initTabs() {
        tabButtons.clear();
        LinearLayoutCompat buttonContent = findViewById(R.id.tabButtonContent);
        buttonContent.removeAllViews();

        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        for (int i = 0; i < tabs.size(); i++) {
            boolean isCurrent = i == currentTabIndex;

            String tag = tabs.get(i).mHomeTab.uniqueId();
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment != null) {
                // The cast assumes anything registered under a tab tag is a TabFragment.
                tabs.set(i, (TabFragment) fragment);
                tabs.get(i).setSelected(isCurrent);

                if (isCurrent) {
                    fragmentTransaction.show(fragment);
                } else {
                    fragmentTransaction.hide(fragment);
                }
            } else {
                if (isCurrent) {
                    // setSelected(true) before the add means onViewCreated will run lazyInit; a
                    // queued add is not repeated.
                    if (!tabs.get(i).isCommitAdded()) {
                        tabs.get(i).setSelected(true);
                        tabs.get(i).setCommitAdded(true);
                        fragmentTransaction.add(R.id.content, tabs.get(i), tag);
                    }
                } else {
                    // Non-current pages are added later, hidden, by the delayed task.
                    lazyAddTab(tabs.get(i));
                }
            }

            TabButton button = new TabButton(this);
            button.setTag(tag);
            if (isCurrent) {
                button.setIcon(tabs.get(i).getTabButtonOffSrc(), tabs.get(i).getTabButtonOnSrc(), true, tabs.get(i).getTabButtonOnDefaultSrc());
                button.setTextColor(getResources().getColor(R.color.tabbar_text_selected_color));
            } else {
                button.setIcon(tabs.get(i).getTabButtonOffSrc(), tabs.get(i).getTabButtonOnSrc(), false, tabs.get(i).getTabButtonOffDefaultSrc());
                button.setTextColor(getResources().getColor(R.color.tabbar_text_normal_color));
            }
            button.setTitle(tabs.get(i).getButtonTitle(this));
            button.setBadge(tabs.get(i).getBadge());
            button.setSelected(isCurrent);
            button.setOnClickListener(this);

            buttonContent.addView(button, new LinearLayoutCompat.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            tabButtons.add(button);
        }

        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Nothing is saved when the index is out of range, so restore falls back to the default
        // tab.
        if (currentTabIndex >= 0 && currentTabIndex < tabs.size()) {
            outState.putString(SAVED_CURRENT_TAB_TAG, tabs.get(currentTabIndex).mHomeTab.uniqueId());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // -1 when absent means no switch; the order is showTab, then the page's onNewIntent,
        // optional onTop, and onEnter last.
        int tabIndex = intent.getIntExtra(EXTRA_SHOW_TAB, -1);
        Bundle arguments = intent.getBundleExtra(EXTRA_SHOW_TAB_ARGUMENTS);
        boolean toTop = intent.getBooleanExtra(EXTRA_TO_TOP, false);
        if (tabIndex >= 0 && tabIndex < tabs.size()) {
            showTab(tabIndex);
            tabs.get(tabIndex).onNewIntent(intent);

            if (toTop) {
                tabs.get(tabIndex).onTop(false);
            }

            tabs.get(tabIndex).onEnter(arguments);
        }
    }

    /**
     * Refreshes every button, then shows the current registered page and hides the others; a page
     * not registered yet is only marked selected, and its pending lazy add later sees it is
     * current and leaves it shown.
     */
    public void updateTab() {
        for (int i = 0; i < tabs.size(); i++) {
            if (i == currentTabIndex) {
                tabButtons.get(i).setIcon(tabs.get(i).getTabButtonOffSrc(), tabs.get(i).getTabButtonOnSrc(), true, tabs.get(i).getTabButtonOnDefaultSrc());
                tabButtons.get(i).setTextColor(getResources().getColor(R.color.tabbar_text_selected_color));
            } else {
                tabButtons.get(i).setIcon(tabs.get(i).getTabButtonOffSrc(), tabs.get(i).getTabButtonOnSrc(), false, tabs.get(i).getTabButtonOffDefaultSrc());
                tabButtons.get(i).setTextColor(getResources().getColor(R.color.tabbar_text_normal_color));
            }
            tabButtons.get(i).setTitle(tabs.get(i).getButtonTitle(this));
            tabButtons.get(i).setBadge(tabs.get(i).getBadge());
            tabButtons.get(i).setSelected(i == this.currentTabIndex);
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            boolean isCurrent = i == currentTabIndex;
            String tag = tabs.get(i).mHomeTab.uniqueId();
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment != null) {
                if (isCurrent) {
                    fragmentTransaction.show(fragment);
                } else {
                    fragmentTransaction.hide(fragment);
                }
            }

            tabs.get(i).setSelected(isCurrent);
        }

        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Same button refresh as updateTab, without touching fragments or their selected state.
     */
    public void updateTabButton() {
        for (int i = 0; i < tabs.size(); i++) {
            if (i == currentTabIndex) {
                tabButtons.get(i).setIcon(tabs.get(i).getTabButtonOffSrc(), tabs.get(i).getTabButtonOnSrc(), true, tabs.get(i).getTabButtonOnDefaultSrc());
                tabButtons.get(i).setTextColor(getResources().getColor(R.color.tabbar_text_selected_color));
            } else {
                tabButtons.get(i).setIcon(tabs.get(i).getTabButtonOffSrc(), tabs.get(i).getTabButtonOnSrc(), false, tabs.get(i).getTabButtonOffDefaultSrc());
                tabButtons.get(i).setTextColor(getResources().getColor(R.color.tabbar_text_normal_color));
            }
            tabButtons.get(i).setTitle(tabs.get(i).getButtonTitle(this));
            tabButtons.get(i).setBadge(tabs.get(i).getBadge());
            tabButtons.get(i).setSelected(i == this.currentTabIndex);
        }
    }

    public void updateTabBadge() {
        // Skips the refresh once mDestoryed is set.
        if (mDestoryed) {
            return;
        }

        for (int i = 0; i < tabs.size(); i++) {
            tabButtons.get(i).setBadge(tabs.get(i).getBadge());
        }
    }

    /**
     * Returns -1 when no tab has the tag.
     */
    private int findTabIndexByTag(String tag) {
        for (int i = 0; i < tabs.size(); i++) {
            if (TextUtils.equals(tag, tabs.get(i).mHomeTab.uniqueId())) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public void onClick(View v) {
        // Each button's tag is its tab's uniqueId, set when the bar is built; an unknown tag gives
        // -1, which setCurrentTab ignores.
        String tag = (String) v.getTag();
        setCurrentTab(findTabIndexByTag(tag));
    }

    /**
     * Switches to tabIndex: buttons first, then one transaction that adds or shows the new page
     * and hides the old one, then selection flags and the onTabSelected hook.
     */
    public void setCurrentTab(int tabIndex) {
        if (tabIndex < 0 || tabIndex >= tabs.size()) {
            return;
        }
        if (onTabClicked(tabIndex)) {
            return;
        }

        String tag = tabs.get(tabIndex).mHomeTab.uniqueId();

        // Reselecting the current tab only calls onTop(true); the block below is skipped since the
        // index is unchanged.
        if (currentTabIndex == tabIndex) {
            tabs.get(currentTabIndex).onTop(true);
        }

        int oldIndex = currentTabIndex;
        if (currentTabIndex != tabIndex) {
            currentTabIndex = tabIndex;
            updateTabButton();

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            TabFragment fragment = (TabFragment) fragmentManager.findFragmentByTag(tag);
            // Not registered yet: add it now unless an add is already queued, in which case only a
            // show is queued.
            if (fragment == null) {
                Log.d("TabActivity", "add: " + tag + ", commitAdded: " + tabs.get(tabIndex).isCommitAdded());
                fragment = tabs.get(tabIndex);
                if (!fragment.isCommitAdded()) {
                    fragment.setCommitAdded(true);
                    fragmentTransaction.add(R.id.content, fragment, tag);
                } else {
                    fragmentTransaction.show(fragment);
                }
            } else {
                fragmentTransaction.show(fragment);
            }

            // The old page is hidden only if it is registered; a page still waiting for a lazy add
            // has nothing to hide.
            if (oldIndex >= 0 && oldIndex < tabs.size()) {
                String oldTag = tabs.get(oldIndex).mHomeTab.uniqueId();
                Fragment oldFragment = fragmentManager.findFragmentByTag(oldTag);
                if (oldFragment != null) {
                    Log.d("TabActivity", "hide: " + oldTag);
                    fragmentTransaction.hide(oldFragment);
                }
            }

            fragmentTransaction.commitAllowingStateLoss();

            // Runs after the commit is queued; setSelected drives lazyInit and onUserVisible on
            // each page.
            for (int i = 0; i < tabs.size(); i++) {
                if (i == currentTabIndex) {
                    tabs.get(i).setSelected(true);
                } else {
                    tabs.get(i).setSelected(false);
                }
            }

            onTabSelected(currentTabIndex, oldIndex);
        }
    }

    /**
     * Posts the add 3000 ms later on the container's view; at that time the add happens only if
     * mDestoryed is not set, the instance is still in tabs, no add is queued and nothing is
     * registered under the tag, so repeated scheduling yields one add.
     */
    private void lazyAddTab(final TabFragment fragment) {
        mFragmentContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mDestoryed) {
                    return;
                }

                boolean containsTabFragment = tabs.contains(fragment);
                FragmentManager fragmentManager = getSupportFragmentManager();
                String tag = fragment.mHomeTab.uniqueId();
                if (containsTabFragment && !fragment.isCommitAdded() && fragmentManager.findFragmentByTag(tag) == null) {
                    fragment.setCommitAdded(true);
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.content, fragment, tag);

                    // The current tab is looked up by tag at run time, because the selection may
                    // have changed during the delay.
                    boolean isSelectedTab = TextUtils.equals(currentTabIndex >= 0 && currentTabIndex < tabs.size() ? tabs.get(currentTabIndex).mHomeTab.uniqueId() : null, tag);
                    fragment.setSelected(isSelectedTab);
                    if (!isSelectedTab) {
                        fragmentTransaction.hide(fragment);
                    }
                    fragmentTransaction.commitAllowingStateLoss();

                    Log.d("TabActivity", "lazyAddTab, " + tag + ", isSelectedTab: " + isSelectedTab);
                } else {
                    Log.e("TabActivity", "lazyAddTab, " + tag + (containsTabFragment ? ", already added." : ", not in tabs."));
                }
            }
        }, 3000L);
    }

    /**
     * Unlike setCurrentTab, has no range check and calls neither onTabClicked nor onTabSelected;
     * onNewIntent range-checks before calling it.
     */
    public void showTab(int posgtion) {
        if (this.currentTabIndex != posgtion) {
            this.currentTabIndex = posgtion;
            updateTab();
        }
    }

    /**
     * Matches buttons by their tag against the HomeTab uniqueId; null when absent.
     */
    private TabButton findTabButton(HomeTab homeTab) {
        for (TabButton tabButton : tabButtons) {
            if (TextUtils.equals((String) tabButton.getTag(), homeTab.uniqueId())) {
                return tabButton;
            }
        }
        return null;
    }

    public void setTabButton(HomeTab homeTab, int drawableResId) {
        if (mDestoryed) {
            return;
        }

        TabButton tabButton = findTabButton(homeTab);
        if (tabButton == null) {
            return;
        }

        // A resource id of 0 or less restores the tab's own icon and text color for its selected
        // state; a positive id replaces the icon. tabButtons.get(currentTabIndex) throws if the
        // index is out of range.
        if (drawableResId <= 0) {
            TabButton currentTabButton = tabButtons.get(currentTabIndex);
            int tabIndex = tabButtons.indexOf(tabButton);
            if (tabButton == currentTabButton) {
                tabButtons.get(tabIndex).setIcon(tabs.get(tabIndex).getTabButtonOffSrc(), tabs.get(tabIndex).getTabButtonOnSrc(), true, tabs.get(tabIndex).getTabButtonOnDefaultSrc());
                tabButtons.get(tabIndex).setTextColor(getResources().getColor(R.color.tabbar_text_selected_color));
            } else {
                tabButtons.get(tabIndex).setIcon(tabs.get(tabIndex).getTabButtonOffSrc(), tabs.get(tabIndex).getTabButtonOnSrc(), false, tabs.get(tabIndex).getTabButtonOffDefaultSrc());
                tabButtons.get(tabIndex).setTextColor(getResources().getColor(R.color.tabbar_text_normal_color));
            }
        } else {
            tabButton.setIcon(drawableResId);
        }
    }

    public void startTabButtonRotateAnimation(HomeTab homeTab) {
        if (mDestoryed) {
            return;
        }

        TabButton tabButton = findTabButton(homeTab);
        if (tabButton == null) {
            return;
        }

        tabButton.startRotateAnimation();
    }

    /**
     * Tab page base class; the activity drives it through setSelected and setCommitAdded, and
     * subclasses override the empty hooks and supply button text and icons.
     */
    public static abstract class TabFragment extends Fragment {
        public static final String EXTRA_HOME_TAB = "extra.home_tab";

        /**
         * Set when the activity queues an add and cleared on removal; until that transaction runs,
         * findFragmentByTag returns nothing for the tag, so this flag is what prevents a second
         * add.
         */
        private boolean commitAdded;
        /**
         * Public because the activity reads its uniqueId as the fragment tag and replaces it when
         * updateTabs reuses an instance.
         */
        public HomeTab mHomeTab;
        private boolean mSelected;
        private boolean mViewCreated;
        protected boolean mResumed;
        private Bundle savedInstanceState;
        private boolean mLazyInited = false;
        private boolean isVisibleToUser = false;

        /**
         * Needs an accessible no-argument constructor; the HomeTab goes into arguments so onCreate
         * restores it after recreation, and into mHomeTab so the activity can read the tag before
         * the fragment is created. Returns null when reflection fails.
         */
        public static TabFragment newInstance(Class<? extends TabFragment> clazz, HomeTab homeTab) {
            try {
                TabFragment fragment = clazz.newInstance();
                Bundle args = new Bundle();
                args.putParcelable(EXTRA_HOME_TAB, homeTab);
                fragment.setArguments(args);
                fragment.mHomeTab = homeTab;
                return fragment;
            } catch (Fragment.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Restores mHomeTab from arguments, which survive system recreation.
            Bundle args = getArguments();
            if (args != null) {
                mHomeTab = args.getParcelable(EXTRA_HOME_TAB);
            }
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            mViewCreated = true;
            // Kept so a later setSelected(true) can run lazyInit with the same saved state.
            this.savedInstanceState = savedInstanceState;
            // A page added while selected initializes here; otherwise lazyInit waits for
            // setSelected.
            if (mSelected && !mLazyInited) {
                lazyInit(view, savedInstanceState);
            }
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();

            mViewCreated = false;
        }

        @Override
        public void onResume() {
            super.onResume();
            // onUserVisible(true) is sent only when the page is both selected and resumed;
            // isVisibleToUser keeps the calls paired.
            mResumed = true;
            if (mSelected && !isVisibleToUser) {
                isVisibleToUser = true;
                onUserVisible(true);
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            mResumed = false;
            if (mSelected && isVisibleToUser) {
                isVisibleToUser = false;
                onUserVisible(false);
            }
        }

        public void onNewIntent(Intent intent) {
        }

        public void setCommitAdded(boolean commitAdded) {
            this.commitAdded = commitAdded;
        }

        public boolean isCommitAdded() {
            return commitAdded;
        }

        /**
         * Overrides must call super, or mLazyInited stays false and lazyInit runs again on the
         * next selection.
         */
        public void lazyInit(View view, Bundle savedInstanceState) {
            mLazyInited = true;
        }

        public void onEnter(Bundle arguments) {
        }

        /**
         * Example: resumed, not visible, setSelected(true) runs lazyInit if the view exists and is
         * not yet initialized, then onUserVisible(true); setSelected(false) while visible sends
         * onUserVisible(false).
         */
        public void setSelected(boolean selected) {
            mSelected = selected;
            if (mViewCreated && selected && !mLazyInited) {
                lazyInit(getView(), savedInstanceState);
            }

            if (isVisibleToUser && (!mResumed || !mSelected)) {
                isVisibleToUser = false;
                onUserVisible(false);
            } else if (!isVisibleToUser && mResumed && mSelected) {
                isVisibleToUser = true;
                onUserVisible(true);
            }
        }

        public boolean isSelected() {
            return mSelected;
        }

        public boolean isViewCreated() {
            return mViewCreated;
        }

        public boolean isLazyInited() {
            return mLazyInited;
        }

        public void onUserVisible(boolean visible) {
        }

        public boolean onExitPressed() {
            return false;
        }

        public boolean onBackPressed() {
            return false;
        }

        public void onTrimMemory(int level) {
        }

        public void onTop(boolean toTop) {
        }

        public boolean needBadge() {
            return false;
        }

        public String getBadge() {
            return null;
        }

        public void refreshTheme(boolean isDark) {
        }

        /**
         * Key searched by the activity's getTabIndex.
         */
        public abstract String getIdentifier();

        public abstract String getButtonTitle(Context context);

        public abstract String getTabButtonOnSrc();

        /**
         * Fallback icon resource passed to TabButton.setIcon for the selected state; -1 by
         * default.
         */
        public int getTabButtonOnDefaultSrc() {
            return -1;
        }

        public abstract String getTabButtonOffSrc();

        /**
         * Fallback icon resource for the unselected state; -1 by default.
         */
        public int getTabButtonOffDefaultSrc() {
            return -1;
        }
    }
}
