/*
 * Callback contract that delivers refreshed message and user asset info, either of which may be
 * null.
 */
package pro.xworld.app.ui.main

import pro.xworld.app.net.bean.MsgInfo
import pro.xworld.app.net.bean.UserInfo

interface IMainCallBackListener {

    fun onRefreshMsg(msg: MsgInfo?)

    fun onRefreshAsset(asset: UserInfo?)
}
