/*
 * Formats wallet amounts as compact or grouped strings that use a comma as the decimal separator.
 * It also holds small Android helpers: opening system settings, clearing the stored user session
 * and signing out of the Facebook and Google SDKs, Base64 text encoding and decoding, and copying
 * text to the clipboard with a toast. simNumanWalletNum picks a scale suffix and hands digit
 * formatting to humanWalletNum, while the other helpers stand alone.
 */
package pro.xworld.app.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.widget.Toast;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;

import pro.xworld.app.ConfigHelp;
import pro.xworld.app.R;

public class Utils {
    /**
     * Scales by range and truncates rather than rounds: 12,345,678 gives "12M", 1,234,567 gives
     * humanWalletNum(1.234567, 1) = "1,2M", 1,050,000 gives "1M" because the trailing zero and
     * comma are stripped, and 5.678 gives "5,67".
     */
    public static String simNumanWalletNum(double amount) {
        if(amount >= 10000000) return ((int)(amount / 1000000)) + "M";
        if(amount >= 1000000) return humanWalletNum(amount / 1000000,1) + "M";
        if(amount >= 100000) return ((int)(amount / 1000)) + "K";
        if(amount >= 1000) return humanWalletNum(amount / 1000,1) + "K";
        if(amount >= 100) return String.valueOf((int) amount);
        if(amount >= 10) return humanWalletNum(amount,1);
        return humanWalletNum(amount,2);
    }

    public static String humanWalletNum(double amount, int digitsAfterComma) {
        if (amount == 0.0) return "0";

        // Fractional values use BigDecimal's plain string so no exponent appears, and whole values
        // are cast to int so no ".0" is kept; the dot then becomes the decimal comma.
        String out = (Math.abs(amount % 1) > 0 ? BigDecimal.valueOf(amount).toPlainString() : String.valueOf((int) amount)).replace(".", ",");

        if (amount >= 1000) {
            int index = out.indexOf(",");
            StringBuilder sb = new StringBuilder(out);
            if (index < 4) index = out.length() > 3 ? out.length() : 0;
            // With no comma the whole string is grouped, otherwise only the digits left of the
            // comma. Dots go in every three digits from right to left, so earlier insert positions
            // stay valid: "1234567,5" becomes "1.234.567,5".
            if (index > 0) for (int i = index - 3; i > 0; i -= 3) sb.insert(i, ".");
            out = sb.toString();
        }

        int lastIndexOfComma = out.lastIndexOf(",");
        // Trims only when more decimals exist than allowed. The loop walks back from the last kept
        // digit, drops trailing zeros, and drops the comma too if no nonzero decimal remains:
        // "1,05" with one digit becomes "1".
        if (lastIndexOfComma > 0 && (out.length() - lastIndexOfComma - 1) > digitsAfterComma) {
            int end = lastIndexOfComma + digitsAfterComma;
            for (int i = end; i >= lastIndexOfComma; --i) {
                if (out.charAt(i) == ',') {
                    end = i;
                    break;
                }
                if (out.charAt(i) != '0') {
                    end = i + 1;
                    break;
                }
            }
            out = out.substring(0, end);
        }
        return out;
    }

    public static void startNetworkSettingActivity(Context context) {
        Intent intent = new Intent();
        // From API 14 the general settings screen opens, while older releases target the wireless
        // settings component by class name; NEW_TASK lets a non-Activity context start it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            intent = new Intent(Settings.ACTION_SETTINGS);
        } else {
            intent.setClassName("com.android.settings", "com.android.settings.WirelessSettings");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void logoutWithClearData(Context context) {
        // Clears the stored session (id reset to 0, other fields to null) before signing out of
        // both SDKs; each sign-out catches its own exceptions, so one failing never skips the
        // other.
        ConfigHelp.getInstance(context.getApplicationContext()).setUserId(0L);
        ConfigHelp.getInstance(context.getApplicationContext()).setUserSecret(null);
        ConfigHelp.getInstance(context.getApplicationContext()).setUserLogin(null);
        ConfigHelp.getInstance(context.getApplicationContext()).setUserIcon(null);
        ConfigHelp.getInstance(context.getApplicationContext()).setUserName(null);
        ConfigHelp.getInstance(context.getApplicationContext()).setUserWalletAddress(null);
        logoutFacebook();
        logoutGoogle(context);
    }

    private static void logoutFacebook() {
        try {
            LoginManager.getInstance().logOut();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void logoutGoogle(Context context) {
        try {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com")
                    .build();
            GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(context.getApplicationContext(), gso);
            // signOut returns a Task whose result is not observed, so sign-out may finish after
            // this method returns.
            mGoogleSignInClient.signOut();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String encodeByBase64(String str) {
        if (str == null) return null;
        try {
            // NO_WRAP keeps the output on one line; null input or any failure returns null.
            return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decode(String str) {
        if (str == null) return null;
        try {
            byte[] data = Base64.decode(str, Base64.NO_WRAP);
            // new String uses the platform default charset, which is UTF-8 on Android and so
            // matches encodeByBase64; malformed Base64 throws and yields null.
            return new String(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void copyText(Context context, CharSequence text) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(context.getPackageName(), text);
            clipboard.setPrimaryClip(clip);
            // The toast only shows if setting the clip did not throw.
            Toast.makeText(context, context.getResources().getString(R.string.toast_copy_success), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
