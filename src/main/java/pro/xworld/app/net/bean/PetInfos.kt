/*
 * Wraps the pet_nft_list array of PetInfo records in one object.
 */
package pro.xworld.app.net.bean

import com.google.gson.annotations.SerializedName

data class PetInfos(
    @SerializedName("pet_nft_list")
    val petNfts: List<PetInfo>
)
