/*
 * Holds a launch payload of user, task and product identifiers and can be passed through an
 * Android Parcel. writeToParcel writes the fields in declaration order, and the Parcel constructor
 * reads them back in that same order, so the two must change together. The CREATOR companion is
 * how instances are rebuilt from a Parcel.
 */
package pro.xworld.usagewindow

import android.os.Parcel
import android.os.Parcelable

data class StartData(
    val hello: Boolean = true,
    val packageName: String,
    val username: String?,
    val headUrl: String?,
    val xworldGameUrl: String?,
    val userId: Long?,
    val mainTaskId: Long?,
    val taskId: Long?,
    val productId: Long?,
    val gid: String?,
    val clickId: String?,
    val logo: String? = null
) : Parcelable {
    /**
     * The empty-string fallback only satisfies the non-null type, since packageName is always
     * written as non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readByte() > 0,
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (hello) 1 else 0)
        parcel.writeString(packageName)
        parcel.writeString(username)
        parcel.writeString(headUrl)
        parcel.writeString(xworldGameUrl)
        // writeValue is used instead of writeLong because it keeps a type tag, so a null Long
        // reads back as null.
        parcel.writeValue(userId)
        parcel.writeValue(mainTaskId)
        parcel.writeValue(taskId)
        parcel.writeValue(productId)
        parcel.writeString(gid)
        parcel.writeString(clickId)
        parcel.writeString(logo)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so the framework finds it as the static field required for
     * unparceling.
     */
    companion object CREATOR : Parcelable.Creator<StartData> {
        override fun createFromParcel(parcel: Parcel): StartData {
            return StartData(parcel)
        }

        override fun newArray(size: Int): Array<StartData?> {
            return arrayOfNulls(size)
        }
    }
}
