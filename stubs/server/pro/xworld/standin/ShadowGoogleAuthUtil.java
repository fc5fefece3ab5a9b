package pro.xworld.standin;

import android.content.Context;

import com.google.android.gms.auth.GoogleAuthUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for Google Play services' OAuth token call on the Robolectric host, which has no Play
 * services: GoogleAuthUtil.getToken, which GoogleAccountCredential calls for the signed-in
 * account, hands out a token at once. Registered in src/test/resources/robolectric.properties.
 */
@Implements(GoogleAuthUtil.class)
public class ShadowGoogleAuthUtil {

    @Implementation
    protected static String getToken(Context context, String accountName, String scope) {
        return "token-" + accountName;
    }
}
