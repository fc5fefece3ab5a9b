/*
 * Declares suspending wallet queries for addresses, token details, transfer history, wallet info
 * and asset totals, each returning its payload inside an HttpResult wrapped in a RequestResult.
 */
package pro.xworld.app.respository

import pro.xworld.app.net.base.HttpResult
import pro.xworld.app.net.base.RequestResult
import pro.xworld.app.net.bean.CWallet
import pro.xworld.app.net.bean.TokenInfo
import pro.xworld.app.net.bean.TotalAsset
import pro.xworld.app.net.bean.TransferHistory
import pro.xworld.app.net.bean.WalletAddress
import pro.xworld.app.net.bean.WalletInfo

interface WalletRespository {

    suspend fun walletAddress(): RequestResult<out HttpResult<Array<WalletAddress>>>
    /**
     * Looks up a token by address plus a Long id, whereas offchainTokenInfo identifies it by asset
     * type alone.
     */
    suspend fun onchainTokenInfo(
        addr: String,
        tractId: Long,
    ): RequestResult<out HttpResult<TokenInfo>>

    suspend fun offchainTokenInfo(
        assetType: String,
    ): RequestResult<out HttpResult<TokenInfo>>

    /**
     * Takes a page number, so callers request history one page at a time.
     */
    suspend fun transferHistory(page: Int): RequestResult<out HttpResult<Array<TransferHistory>>>

    suspend fun cwalletInfo(): RequestResult<out HttpResult<CWallet>>

    suspend fun walletInfo(addr: String): RequestResult<out HttpResult<Array<WalletInfo>>>

    suspend fun totalAsset(): RequestResult<out HttpResult<TotalAsset>>

    /**
     * Also paged, and yields the same TotalAsset type as totalAsset.
     */
    suspend fun tokens(
        page: Int,
    ): RequestResult<out HttpResult<TotalAsset>>

}
