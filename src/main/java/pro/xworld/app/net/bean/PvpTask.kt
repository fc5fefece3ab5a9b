/*
 * Carries one PVP arena entry parsed from JSON by Gson and lets it be written to and rebuilt from
 * an Android Parcel. writeToParcel and the Parcel constructor must handle the fields in the same
 * order, because a parcel stores values by position with no field names.
 */
package pro.xworld.app.net.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PvpTask(
    @SerializedName("game_id")
    val gameId: Long?,
    @SerializedName("game")
    val game: String?,
    @SerializedName("arena_id")
    val arenaId: Long?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("logo_url")
    val logoUrl: String?,
    @SerializedName("max_people_num")
    val maxPeopleNum: Long?,
    @SerializedName("ticket_type")
    val ticketType: String?,
    @SerializedName("ticket_value")
    val ticketValue: String?,
    @SerializedName("award_type")
    val awardType: String?,
    @SerializedName("award_value")
    val awardValue: String?,
    @SerializedName("detail_link")
    val detailLink: String?,
) : Parcelable {
    /**
     * Reads the fields in exactly the write order. The three Long fields use readValue, so a
     * written null comes back as null rather than 0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readString(),
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * The Long fields go through writeValue, which stores a type tag and so can hold null. The
     * other fields are written as nullable strings.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(gameId)
        parcel.writeString(game)
        parcel.writeValue(arenaId)
        parcel.writeString(title)
        parcel.writeString(logoUrl)
        parcel.writeValue(maxPeopleNum)
        parcel.writeString(ticketType)
        parcel.writeString(ticketValue)
        parcel.writeString(awardType)
        parcel.writeString(awardValue)
        parcel.writeString(detailLink)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this CREATOR field to rebuild PvpTask instances when a parcel is read.
     */
    companion object CREATOR : Parcelable.Creator<PvpTask> {
        override fun createFromParcel(parcel: Parcel): PvpTask {
            return PvpTask(parcel)
        }

        override fun newArray(size: Int): Array<PvpTask?> {
            return arrayOfNulls(size)
        }
    }
}
