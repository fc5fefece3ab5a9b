/*
 * Implements WalletRespository over HTTP: each method switches to defaultDispatcher, builds either
 * query parameters or a JSON body carrying the current user id, and hands the URL, headers and a
 * parser to dataRespository. The inner JsonResponseParser is given the target class and the JSON
 * keys to descend into, and JsonResultResponseParser wraps it so the result comes back as a
 * RequestResult<HttpResult<T>>. Headers are rebuilt from ConfigHelp on every call, so a login or
 * logout applies to the next request.
 */
package pro.xworld.app.respository

import android.content.Context
import android.provider.Settings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.json.JSONObject
import pro.xworld.app.ConfigHelp
import pro.xworld.app.DeviceConstant
import pro.xworld.app.net.base.DataRespository
import pro.xworld.app.net.base.HttpResult
import pro.xworld.app.net.base.JsonResponseParser
import pro.xworld.app.net.base.RequestResult
import pro.xworld.app.net.bean.CWallet
import pro.xworld.app.net.bean.TokenInfo
import pro.xworld.app.net.bean.TotalAsset
import pro.xworld.app.net.bean.TransferHistory
import pro.xworld.app.net.bean.WalletAddress
import pro.xworld.app.net.bean.WalletInfo
import pro.xworld.app.utils.InfoHelper
import pro.xworld.app.utils.URLUtils

/**
 * defaultDispatcher is a constructor parameter so callers can swap the Dispatchers.Default thread
 * pool for another dispatcher.
 */
class HttpWalletRespository(
    private val context: Context,
    private val dataRespository: DataRespository,
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
) :
    WalletRespository {

    /**
     * The cwallet endpoint is on a different host from the other wallet URLs, and it is the only
     * one called with GET.
     */
    private val _cwalletUrl = "https://api.service.example/user/regist"
    private val _walletAddressUrl = "https://wallet.service.example/api/wallet/get_all_wallet_addr"
    private val _walletInfoUrl = "https://wallet.service.example/api/wallet/get_wallet_info"
    private val _tokenInfoUrl = "https://wallet.service.example/api/wallet/get_token_info"

    private val transferHistoryUrl = "https://wallet.service.example/api/wallet/transfer_history"
    private val totalAssetUrl = "https://wallet.service.example/api/wallet/total_asset_in_usdt"

    override suspend fun cwalletInfo(): RequestResult<HttpResult<CWallet>> {
        return withContext(defaultDispatcher) {
            // The three flags are sent as query parameters, each with the value "1".
            val url = URLUtils.urlWithParams(
                _cwalletUrl, mapOf(
                    "is_cwallet" to "1",
                    "is_usdt_value" to "1",
                    "is_mission_setting" to "1"
                )
            )

            // The keys "data" then "cwallet" tell the inner parser to map the object nested at
            // data.cwallet to CWallet.
            dataRespository.get(url, headers(),
                JsonResultResponseParser(
                    JsonResponseParser(
                        CWallet::class.java,
                        "data",
                        "cwallet"
                    )
                )
            )
        }
    }

    override suspend fun walletAddress(): RequestResult<HttpResult<Array<WalletAddress>>> {
        return withContext(defaultDispatcher) {
            val json = JSONObject()
            // The user id is sent even when it is 0 or negative, which headers() treats as logged
            // out.
            json.put("user_id", ConfigHelp.getInstance(context).getUserId())

            // Passing the Array class makes the parser map the value under "data" as a JSON array
            // of WalletAddress.
            dataRespository.postJson(
                _walletAddressUrl, headers(), json.toString(),
                JsonResultResponseParser(
                    JsonResponseParser(
                        Array<WalletAddress>::class.java,
                        "data"
                    )
                )
            )
        }
    }

    override suspend fun walletInfo(addr: String): RequestResult<HttpResult<Array<WalletInfo>>> {
        return withContext(defaultDispatcher) {
            val json = JSONObject()
            json.put("user_id", ConfigHelp.getInstance(context).getUserId())
            // The address is sent exactly as given, without checks.
            json.put("addr", addr)

            dataRespository.postJson(
                _walletInfoUrl, headers(), json.toString(),
                JsonResultResponseParser(
                    JsonResponseParser(
                        Array<WalletInfo>::class.java,
                        "data"
                    )
                )
            )
        }
    }

    override suspend fun offchainTokenInfo(assetType: String): RequestResult<HttpResult<TokenInfo>> {
        return withContext(defaultDispatcher) {
            val json = JSONObject()
            json.put("user_id", ConfigHelp.getInstance(context).getUserId())
            json.put("asset_type", assetType)
            // Offchain and onchain token lookups share one URL and differ only in chain_type and
            // their other fields: offchain sends asset_type, while onchain sends addr and
            // tract_id.
            json.put("chain_type", "offchain")

            dataRespository.postJson(
                _tokenInfoUrl, headers(), json.toString(),
                JsonResultResponseParser(
                    JsonResponseParser(
                        TokenInfo::class.java,
                        "data"
                    )
                )
            )
        }
    }

    override suspend fun onchainTokenInfo(
        addr: String,
        tractId: Long
    ): RequestResult<HttpResult<TokenInfo>> {
        return withContext(defaultDispatcher) {
            val json = JSONObject()
            json.put("user_id", ConfigHelp.getInstance(context).getUserId())
            json.put("addr", addr)
            // tractId is put as a JSON number, not a string.
            json.put("tract_id", tractId)
            json.put("chain_type", "onchain")

            dataRespository.postJson(
                _tokenInfoUrl, headers(), json.toString(),
                JsonResultResponseParser(
                    JsonResponseParser(
                        TokenInfo::class.java,
                        "data"
                    )
                )
            )
        }
    }

    override suspend fun transferHistory(page: Int): RequestResult<HttpResult<Array<TransferHistory>>> {
        return withContext(defaultDispatcher) {
            val json = JSONObject()
            json.put("user_id", ConfigHelp.getInstance(context).getUserId())
            // page is forwarded unchanged; any range checking is left to the server.
            json.put("page", page)

            dataRespository.postJson(
                transferHistoryUrl, headers(), json.toString(),
                JsonResultResponseParser(
                    JsonResponseParser(
                        Array<TransferHistory>::class.java,
                        "data"
                    )
                )
            )
        }
    }

    override suspend fun totalAsset(): RequestResult<HttpResult<TotalAsset>> {
        return withContext(defaultDispatcher) {
            val json = JSONObject()
            json.put("user_id", ConfigHelp.getInstance(context).getUserId())

            val filter = JSONObject()
            val topN = JSONObject()
            // The body becomes {"user_id":id,"filter":{"top_n":{"n":10}}}, asking for at most ten
            // entries.
            topN.put("n", 10)
            filter.put("top_n", topN)
            json.put("filter", filter)

            dataRespository.postJson(
                totalAssetUrl, headers(), json.toString(),
                JsonResultResponseParser(
                    JsonResponseParser(
                        TotalAsset::class.java,
                        "data"
                    )
                )
            )
        }
    }

    /**
     * This method posts to the same URL as totalAsset and parses into the same TotalAsset type;
     * only the filter object differs.
     */
    override suspend fun tokens(page: Int): RequestResult<HttpResult<TotalAsset>> {
        return withContext(defaultDispatcher) {
            val json = JSONObject()
            json.put("user_id", ConfigHelp.getInstance(context).getUserId())

            val filter = JSONObject()
            val paging = JSONObject()
            paging.put("paging", true)
            paging.put("page", page)
            // With page 2 the filter is {"all":{"paging":true,"page":2,"page_size":10}}; the page
            // size is fixed at 10.
            paging.put("page_size", 10)
            filter.put("all", paging)
            json.put("filter", filter)

            dataRespository.postJson(
                totalAssetUrl, headers(), json.toString(),
                JsonResultResponseParser(
                    JsonResponseParser(
                        TotalAsset::class.java,
                        "data"
                    )
                )
            )
        }
    }

    // Logged-in users additionally send their user credentials.
    private fun headers(): Map<String, List<String>> {
        // The config is read on every call rather than cached, so credential changes are picked up
        // by the next request.
        val configHelp = ConfigHelp.getInstance(context)
        // Only a user id above zero counts as logged in; in that case the user id, login and
        // secret headers are added to the four headers both branches send.
        return if (configHelp.getUserId() > 0)
            // Each header value is a one-element list, which fits the multi-valued header map that
            // dataRespository expects.
            mapOf(
                "User-Id"         to listOf(configHelp.getUserId().toString()),
                "User-Login"      to listOf(configHelp.getUserLogin()),
                "User-Secret-Key" to listOf(configHelp.getUserSecret()),
                "XB-Language"     to listOf(InfoHelper.getInstance().getLanguage() ?: DeviceConstant.LANGUAGE),
                "Ad-Id"           to listOf(configHelp.getAdvertiserId()),
                "Android-Id"      to listOf(
                    Settings.Secure.getString(
                        context.contentResolver,
                        Settings.Secure.ANDROID_ID
                    )
                ),
                "D-Id" to listOf(configHelp.did),
            )
        else mapOf(
            "XB-Language" to listOf(InfoHelper.getInstance().getLanguage() ?: DeviceConstant.LANGUAGE),
            "Ad-Id"       to listOf(configHelp.getAdvertiserId()),
            "Android-Id"  to listOf(
                Settings.Secure.getString(
                    context.contentResolver,
                    Settings.Secure.ANDROID_ID
                )
            ),
            "D-Id" to listOf(configHelp.did),
        )
    }
}
