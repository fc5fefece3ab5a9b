/*
 * Opens the device's fingerprint settings: getFingerClassName picks a settings activity class from
 * the first matching RomUtils vendor check, gotoFingerPrint launches it as an explicit component,
 * and any exception falls back to the general system settings screen.
 */
package pro.xworld.app.biometric

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.provider.Settings

import pro.xworld.app.utils.RomUtils

object FingerPrintHelper {
    fun gotoFingerPrint(context: Context){
        try {
            val intent = Intent()
            // The component pairs the com.android.settings package with the chosen class; if that
            // activity is absent, startActivity throws and the catch branch runs.
            intent.component = ComponentName("com.android.settings", getFingerClassName())
            intent.action = "android.intent.action.VIEW"
            // FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            // The fallback launch is not guarded, so a failure here reaches the caller.
            val intent = Intent(Settings.ACTION_SETTINGS)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private fun getFingerClassName(): String {
        // Checks run top to bottom and the first true one wins; an unmatched ROM gets the plain
        // Settings class.
        return when {
            RomUtils.isHuawei() -> "com.android.settings.fingerprint.FingerprintSettingsActivity"
            RomUtils.isXiaomi() -> "com.android.settings.NewFingerprintActivity"
            RomUtils.isOppo() -> "com.coloros.settings.feature.fingerprint.ColorFingerprintSettings"
            RomUtils.isVivo() -> "com.android.settings.Settings\$FingerpintAndFaceSettingsActivity"
            RomUtils.isMeizu() -> "com.android.settings.Settings\$SecurityDashboardActivity"
            RomUtils.isZte() -> "com.android.settings.ChooseLockGeneric"
            RomUtils.isOneplus() -> "com.android.settings.biometrics.fingerprint.FingerprintEnrollIntroduction"
            RomUtils.isNubia() -> "cn.nubia.settings.fingerprint.FingerprintSettings"
            RomUtils.isSony() -> "com.android.settings.Settings\$FingerprintEnrollSuggestionActivity"
            RomUtils.isSamsung() -> "com.samsung.android.settings.biometrics.BiometricsDisclaimerActivity"
            else -> "com.android.settings.Settings"
        }
    }
}
