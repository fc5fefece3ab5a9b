/*
 * Describes one wallet on a network, with balance and change figures, read by Gson from JSON and
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * keep the same field order, because values are read back by position.
 */
package pro.xworld.app.net.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class WalletInfo(
    @SerializedName("network")
    val network: String?,
    @SerializedName("tract_id")
    val tractId: Long?,
    @SerializedName("tract_name")
    val tractName: String?,
    @SerializedName("uri")
    val uri: String?,
    @SerializedName("logo")
    val logo: String?,
    @SerializedName("gover_symbol")
    val symbol: String?,
    @SerializedName("balance")
    val balance: Double?,
    @SerializedName("balace2usdt")
    val balance2usdt: Double?,
    @SerializedName("change_percent")
    var changePercent: Double?,
    @SerializedName("chain_tag")
    var chainTag: String?,
) : Parcelable {
    /**
     * Reads fields in the same order writeToParcel wrote them. readValue restores a null written
     * by writeValue, so nullable numbers survive the round trip.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readString()
    )

    /**
     * Zero flags no file descriptors in the written contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(network)
        parcel.writeValue(tractId)
        parcel.writeString(tractName)
        parcel.writeString(uri)
        parcel.writeString(logo)
        parcel.writeString(symbol)
        parcel.writeValue(balance)
        parcel.writeValue(balance2usdt)
        parcel.writeValue(changePercent)
        parcel.writeString(chainTag)
    }

    /**
     * Android finds this creator through the static CREATOR field when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<WalletInfo> {
        override fun createFromParcel(parcel: Parcel) = WalletInfo(parcel)

        /**
         * Slots start null for the caller to fill.
         */
        override fun newArray(size: Int): Array<WalletInfo?> = arrayOfNulls(size)
    }
}
