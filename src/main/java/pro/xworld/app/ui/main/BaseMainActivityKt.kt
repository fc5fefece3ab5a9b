@file:JvmName("BaseMainActivityKt")

package pro.xworld.app.ui.main

/**
 * 2000 ms, the same gap as the double-back exit check.
 */
private const val CLICK_TIME_THRESHOLD = 2000

/**
 * Intent extra key. It is distinct from "extra.tab", which getIntent reads.
 */
const val EXTRA_TAB_URL = "extra.tab_url"

/**
 * Intent extra key. It is distinct from "extra.tab", which getIntent reads.
 */
const val EXTRA_TAB_IDENTIFIER = "extra.tab_identifier"
