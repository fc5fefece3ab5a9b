/*
 * Gson-mapped wallet holding per-token balances as strings, an optional USDT value for three of
 * the tokens, and an address.
 */
package pro.xworld.app.net.bean

import com.google.gson.annotations.SerializedName

/**
 * The first three fields have no default, so Kotlin callers must pass them, though null is
 * accepted.
 */
data class CWallet(
    @SerializedName("ctoken_kusdt")
    val ctokenKusdt: String?,
    @SerializedName("ctoken_kther")
    val ctokenKther: String?,
    @SerializedName("ctoken_contribute")
    val ctokenContribute: String?,
    @SerializedName("ctoken_happy")
    val ctokenHappy: String? = null,


    @SerializedName("ctoken_kther_usdt_value")
    val ctokenKtherUsdt: String? = null,
    @SerializedName("ctoken_contribute_usdt_value")
    val ctokenContributeUsdt: String? = null,
    @SerializedName("ctoken_happy_usdt_value")
    val ctokenHappyUsdt: String? = null,
    @SerializedName("address")
    val address: String? = null
)
