/*
 * Wraps one private preferences file behind a lazily built singleton. Each getter reads a key with
 * a fixed default, and each setter writes it with apply, which saves asynchronously. Signing in is
 * not a stored flag: a user counts as signed in whenever the stored id is above zero. Two values
 * are worked out on read: getDid creates and saves an id the first time it is asked for, and
 * getAdvertiserId reconciles the live advertising id with the saved copy. The wallet guide time is
 * kept per user under a key suffixed with the user id.
 */
package pro.xworld.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The signed-in user, the pending deep-link ids and the device ids, kept in SharedPreferences.
 * The device id (did) is made once and kept; the advertiser id is the Play advertising id that
 * WorldApplication reads into DeviceConstant.ADID, kept for the next start.
 */
public class ConfigHelp {
    /**
     * The file name; changing it leaves every saved value behind in the old file.
     */
    private static final String PREF_NAME = "config_help";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_SECRET = "user_secret";
    private static final String KEY_USER_LOGIN = "user_login";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_USER_ICON = "user_icon";
    private static final String KEY_USER_WALLET_ADDRESS = "user_wallet_address";
    private static final String KEY_USER_CREATE_AT_UTC = "user_create_at_utc";
    private static final String KEY_USER_FINGER_DATA = "user_finger_data";
    private static final String KEY_USER_CIPHER_IV_DATA = "user_cipher_iv_data";
    private static final String KEY_WALLET_CREATE_GUIDE_UTC = "wallet_create_guide_utc_";
    private static final String KEY_DEEPLINK_ID = "deeplink_id";
    private static final String KEY_DEEPLINK_PRO_ID = "deeplink_pro_id";
    private static final String KEY_DID = "did";
    private static final String KEY_ADVERTISER_ID = "advertiser_id";
    private static final String KEY_AF_STATUS = "af_status";

    /**
     * Volatile so the double-checked lock in getInstance never hands out a half-built instance.
     */
    private static volatile ConfigHelp sInstance;
    private final SharedPreferences mPreferences;

    private ConfigHelp(Context context) {
        mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static ConfigHelp getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ConfigHelp.class) {
                if (sInstance == null) {
                    // The application context is kept, so the singleton never holds an activity
                    // alive.
                    sInstance = new ConfigHelp(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    public long getUserId() {
        // 0 is the default, and isLogined reads any id of 0 or below as signed out.
        return mPreferences.getLong(KEY_USER_ID, 0L);
    }

    public void setUserId(long userId) {
        mPreferences.edit().putLong(KEY_USER_ID, userId).apply();
    }

    public boolean isLogined() {
        return getUserId() > 0;
    }

    public String getUserSecret() {
        return mPreferences.getString(KEY_USER_SECRET, null);
    }

    public void setUserSecret(String userSecret) {
        mPreferences.edit().putString(KEY_USER_SECRET, userSecret).apply();
    }

    public String getUserLogin() {
        return mPreferences.getString(KEY_USER_LOGIN, null);
    }

    public void setUserLogin(String userLogin) {
        mPreferences.edit().putString(KEY_USER_LOGIN, userLogin).apply();
    }

    public String getUserName() {
        return mPreferences.getString(KEY_USER_NAME, null);
    }

    public void setUserName(String userName) {
        mPreferences.edit().putString(KEY_USER_NAME, userName).apply();
    }

    public String getUserIcon() {
        return mPreferences.getString(KEY_USER_ICON, null);
    }

    public void setUserIcon(String userIcon) {
        mPreferences.edit().putString(KEY_USER_ICON, userIcon).apply();
    }

    public String getUserWalletAddress() {
        return mPreferences.getString(KEY_USER_WALLET_ADDRESS, null);
    }

    public void setUserWalletAddress(String userWalletAddress) {
        mPreferences.edit().putString(KEY_USER_WALLET_ADDRESS, userWalletAddress).apply();
    }

    /** Seconds since the epoch. */
    public int getUserCreateAtUtc() {
        // Stored as int seconds; 0 when never set.
        return mPreferences.getInt(KEY_USER_CREATE_AT_UTC, 0);
    }

    public void setUserCreateAtUtc(int userCreateAtUtc) {
        mPreferences.edit().putInt(KEY_USER_CREATE_AT_UTC, userCreateAtUtc).apply();
    }

    public String getUserFingerData() {
        // Empty string rather than null when unset, unlike the other string getters.
        return mPreferences.getString(KEY_USER_FINGER_DATA, "");
    }

    public void setUserFingerData(String userFingerData) {
        mPreferences.edit().putString(KEY_USER_FINGER_DATA, userFingerData).apply();
    }

    public String getUserCipherIvData() {
        return mPreferences.getString(KEY_USER_CIPHER_IV_DATA, "");
    }

    public void setUserCipherIvData(String userCipherIvData) {
        mPreferences.edit().putString(KEY_USER_CIPHER_IV_DATA, userCipherIvData).apply();
    }

    /** Records now (seconds since the epoch) as the last time the wallet guide showed to the user. */
    public void setWalletCreateGuideShow(long userId) {
        // Milliseconds are divided down to whole seconds, for example 1_700_000_000_123 becomes
        // 1_700_000_000.
        int now = (int) (System.currentTimeMillis() / 1000);
        // The user id is appended to the key, so user 42 is stored under
        // "wallet_create_guide_utc_42" and each user keeps a separate time.
        mPreferences.edit().putInt(KEY_WALLET_CREATE_GUIDE_UTC + userId, now).apply();
    }

    /** 0 when the wallet guide never showed to the user. */
    public int getWalletCreateGuideUtc(long userId) {
        return mPreferences.getInt(KEY_WALLET_CREATE_GUIDE_UTC + userId, 0);
    }

    public String getDeeplinkId() {
        return mPreferences.getString(KEY_DEEPLINK_ID, null);
    }

    public void setDeeplinkId(String deeplinkId) {
        mPreferences.edit().putString(KEY_DEEPLINK_ID, deeplinkId).apply();
    }

    public String getDeeplinkProId() {
        return mPreferences.getString(KEY_DEEPLINK_PRO_ID, null);
    }

    public void setDeeplinkProId(String deeplinkProId) {
        mPreferences.edit().putString(KEY_DEEPLINK_PRO_ID, deeplinkProId).apply();
    }

    /**
     * Synchronized so two first calls cannot each make and save a different id.
     */
    public synchronized String getDid() {
        String did = mPreferences.getString(KEY_DID, null);
        // An empty saved value is treated like a missing one and replaced.
        if (TextUtils.isEmpty(did)) {
            did = UUID.randomUUID().toString();
            mPreferences.edit().putString(KEY_DID, did).apply();
        }
        return did;
    }

    public String getAdvertiserId() {
        String adid = DeviceConstant.ADID;
        // Empty string when nothing was ever saved.
        String saved = mPreferences.getString(KEY_ADVERTISER_ID, "");
        if (TextUtils.isEmpty(adid)) {
            // The live id is unset until the background fetch finishes, so early calls fall back
            // to the copy from an earlier start.
            return saved;
        }
        if (!adid.equals(saved)) {
            // Written only on change, which avoids a disk write on every call.
            mPreferences.edit().putString(KEY_ADVERTISER_ID, adid).apply();
        }
        return adid;
    }

    public void setAfStatus(String afStatus) {
        mPreferences.edit().putString(KEY_AF_STATUS, afStatus).apply();
    }
}
