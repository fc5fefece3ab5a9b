package pro.xworld.app.net.normal.header

private const val TAG = "EncryptInterceptor"

// sign
const val XB_SIG = "xbsig_v2"

// encryption
const val XB_CPT = "xbcpt_v1"

// compress
const val XB_ZIP = "xbzip_v1"

// header carrying the sign, encryption and compress tags
const val XB_SL = "XBSL"


const val KEY_1 = "YOUR_KEY_PART_1"

const val IV_1 = "YOUR_KEY_PART_1"
