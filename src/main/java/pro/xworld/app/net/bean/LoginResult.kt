package pro.xworld.app.net.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LoginResult(
    @SerializedName("is_new_account") val isNewAccount: Boolean?,
    @SerializedName("secret_key") val secretKey: String?,
    @SerializedName("user_id") val userId: Long?,
    @SerializedName("user_login") val userLogin: String?,
    @SerializedName("username") val username: String?
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them; changing either order shifts
     * every value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readString(),
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue records nulls, so nullable Boolean and Long survive the round trip.
        parcel.writeValue(isNewAccount)
        parcel.writeString(secretKey)
        parcel.writeValue(userId)
        parcel.writeString(userLogin)
        parcel.writeString(username)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this companion by the name CREATOR to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<LoginResult> {
        override fun createFromParcel(parcel: Parcel): LoginResult {
            return LoginResult(parcel)
        }

        override fun newArray(size: Int): Array<LoginResult?> {
            return arrayOfNulls(size)
        }
    }
}
