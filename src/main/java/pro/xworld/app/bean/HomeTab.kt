/*
 * Holds one tab's display and target data and flattens it to and from a Parcel. The order of
 * writes in writeToParcel must match the order of reads in the secondary constructor. The type
 * field travels as its ordinal, and HomeTabType.fromOrdinal turns it back into a value.
 */
package pro.xworld.app.bean

import android.os.Parcel
import android.os.Parcelable

data class HomeTab (
    var icon: String? = null,
    var iconSelected: String? = null,
    var title: String? = null,
    var identifier: String? = null,
    var type: HomeTabType? = null,
    var url: String? = null,
    var badge: String? = null,
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            HomeTabType.fromOrdinal(parcel.readInt()),
            parcel.readString(),
            parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(icon)
        parcel.writeString(iconSelected)
        parcel.writeString(title)
        parcel.writeString(identifier)
        // A null type is written as -1, which fromOrdinal reads back as null.
        parcel.writeInt(type?.ordinal ?: -1)
        parcel.writeString(url)
        parcel.writeString(badge)
    }

    /**
     * Throws if type is null. The three parts are joined with no separator and a null identifier
     * or url becomes the text "null", so WEB with identifier null and url "a" gives "WEBnulla".
     */
    fun uniqueId(): String {
        return type!!.name + identifier + url
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HomeTab> {
        override fun createFromParcel(parcel: Parcel): HomeTab {
            return HomeTab(parcel)
        }

        override fun newArray(size: Int): Array<HomeTab?> {
            return arrayOfNulls(size)
        }
    }
}
