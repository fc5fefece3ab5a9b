@file:JvmName("MainActivityKt")

package pro.xworld.app.ui.main

/** 刷新挖矿的信息, 7s */
private const val DELAY_POOL_TIME = 7_000L

/** 数据上报间隔, 10分钟 */
private const val DELAY_REPORT_TIME = 600_000L

/** 自动结束, 30分钟 */
private const val DELAY_FINISH_TIME = 1_800_000L

/**
 * 5_000 ms = 5 s. All delays here are in ms, for example 600_000 = 10 min.
 */
private const val DELAY_DELETE_POOL_TIME = 5_000L

/** 更新挖矿信息 */
private const val MSG_UPDATE_POOL = 0x02

/** 上报数据 */
private const val MSG_UPDATE_REPORT = 0x01

/** 删除挖矿信息 */
private const val MSG_DELETE_POOL = 0x03

/** 自动结束 */
private const val MSG_FINISH_ALL = 0x04
