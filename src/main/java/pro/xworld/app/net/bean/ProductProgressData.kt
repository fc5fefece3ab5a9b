/*
 * Holds one progress record that Gson fills from the JSON keys in the annotations; only state is
 * non-null and mutable.
 */
package pro.xworld.app.net.bean

import com.google.gson.annotations.SerializedName

data class ProductProgressData(
    @SerializedName("duration_task_id")
    val taskId: Long?,
    //最多时长
    @SerializedName("duration")
    val duration: Int?,
    //当前软抵押时长
    @SerializedName("cur_duration")
    val curDuration: Int?,
    //title（中文）
    @SerializedName("title")
    val title: String?,
    //key（英文）
    @SerializedName("title_key")
    val titleKey: String?,
    //选择时长前贡献值
    @SerializedName("base_build")
    val baseBuild: Double?,
    //未持久化的贡献值
    @SerializedName("acc_build")
    val accBuild: Double?,
    //状态
    @SerializedName("state")
    var state: Int
){
    /**
     * Treats a missing part as zero, so baseBuild 12.5 with accBuild null gives 12.5 + 0.0 = 12.5,
     * and both null give 0.0.
     */
    fun getContributeValue():Double{
        return (baseBuild?.toDouble()?:0.0) + (accBuild?.toDouble() ?: 0.0)
    }
}
