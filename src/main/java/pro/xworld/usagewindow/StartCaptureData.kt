/*
 * Carries the capture session's settings from UsageWindowManager to CaptureService as the
 * "startData" intent extra; any field may be null.
 */
package pro.xworld.usagewindow

import android.os.Parcel
import android.os.Parcelable

data class StartCaptureData(
    val packageName: String?,
    val userId: Long?,
    val userSecretKey: String?,
    val arenaId: Long?,
    val userInput: String?
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readString(),
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(packageName)
        // writeValue records the type, so a null Long comes back as null through readValue, which
        // writeLong could not do.
        parcel.writeValue(userId)
        parcel.writeString(userSecretKey)
        parcel.writeValue(arenaId)
        parcel.writeString(userInput)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A companion named CREATOR compiles to the static CREATOR field that Parcelable lookup needs.
     */
    companion object CREATOR : Parcelable.Creator<StartCaptureData> {
        override fun createFromParcel(parcel: Parcel): StartCaptureData {
            return StartCaptureData(parcel)
        }

        override fun newArray(size: Int): Array<StartCaptureData?> {
            return arrayOfNulls(size)
        }
    }
}
