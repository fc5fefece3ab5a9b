/*
 * Drives BiometricCreator under Robolectric with a faked fingerprint sensor. One test stores data
 * behind a fingerprint and reads it back; the other has no fingerprint enrolled and follows the
 * dialog to the system settings. Both tests first switch on the fingerprint feature, a secure
 * keyguard and detected hardware. The JVM has no Android keystore, so the first test installs an
 * in-memory one. Its generator and its store share the companion object's map.
 */
package pro.xworld.app.biometric

import android.app.KeyguardManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import android.provider.Settings
import android.security.keystore.KeyGenParameterSpec
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowFingerprintManager
import pro.xworld.app.R

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class BiometricCreatorTest {

    @Test
    fun protectThenUnlockReturnsTheData() {
        // The JVM has no Android keystore: a provider of that name keeps AES keys in memory.
        Security.insertProviderAt(object : Provider("AndroidKeyStore", "1.0", "test keystore") {
            // JCA builds a fresh instance of each named SPI class on every getInstance, so the
            // keys have to live in the companion object rather than in instances. Position 1 puts
            // this provider ahead of all others in lookup order.
            init {
                put("KeyStore.AndroidKeyStore", MemoryKeyStore::class.java.name)
                put("KeyGenerator.AES", MemoryKeyGenerator::class.java.name)
            }
        }, 1)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        shadowOf(activity.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
        shadowOf(activity.getSystemService(KeyguardManager::class.java)).setIsKeyguardSecure(true)
        val sensor = Shadow.extract<ShadowFingerprintManager>(activity.getSystemService(FingerprintManager::class.java))
        sensor.setIsHardwareDetected(true)
        // One enrolled fingerprint; the other test leaves this out.
        sensor.setDefaultFingerprints(1)

        var saved = ""
        // The error callback throws, so any failure path inside BiometricCreator fails the test at
        // once. authenticationSucceeds answers the authentication this call started, so it must
        // come after it.
        BiometricCreator(activity).showBiometric("seed words", { saved = it }) { code, err -> throw AssertionError("$code $err") }
        sensor.authenticationSucceeds()
        var unlocked = ""
        // saved is never handed back. With empty data, this second creator has to find the stored
        // value itself and pass the original text to its success callback.
        BiometricCreator(activity).showBiometric("", { unlocked = it }) { code, err -> throw AssertionError("$code $err") }
        sensor.authenticationSucceeds()

        assertNotEquals("", saved)
        assertEquals("seed words", unlocked)
    }

    @Test
    fun noEnrolledFingerprintOpensSettings() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        shadowOf(activity.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
        shadowOf(activity.getSystemService(KeyguardManager::class.java)).setIsKeyguardSecure(true)
        Shadow.extract<ShadowFingerprintManager>(activity.getSystemService(FingerprintManager::class.java)).setIsHardwareDetected(true)
        // Only the general settings screen is installed, not a ROM's own fingerprint screen.
        shadowOf(activity.application).checkActivities(true)
        // checkActivities(true) makes Robolectric throw ActivityNotFoundException for any started
        // intent that nothing resolves. This ResolveInfo is what lets the settings intent through.
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Settings.ACTION_SETTINGS), ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.android.settings"; name = "Settings" }
        })

        var code = 0
        BiometricCreator(activity).showBiometric("", {}) { c, _ -> code = c }
        // tv_bt is the button of the dialog that the missing fingerprint brings up. Clicking it
        // should start the settings screen and report code 50 to the error callback, both checked
        // below.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_bt).performClick()

        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        assertEquals(50, code)
    }

    /**
     * Takes the alias from the KeyGenParameterSpec passed to init and files each new 128-bit AES
     * key (16 random bytes) under it. The other init overloads leave the alias at its initial
     * empty value.
     */
    class MemoryKeyGenerator : KeyGeneratorSpi() {
        private var alias = ""
        override fun engineInit(random: SecureRandom?) {}
        override fun engineInit(keysize: Int, random: SecureRandom?) {}
        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            alias = (params as KeyGenParameterSpec).keystoreAlias
        }

        override fun engineGenerateKey(): SecretKey =
            SecretKeySpec(ByteArray(16).also { SecureRandom().nextBytes(it) }, "AES").also { keys[alias] = it }
    }

    /**
     * A key store view of the same map: getKey returns whatever the generator or setKeyEntry
     * stored under the alias, and it ignores the password. There are no certificates, byte-array
     * entries are dropped, and load and store do nothing, so a load(null) before use succeeds.
     */
    class MemoryKeyStore : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String?): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String?): Certificate? = null
        override fun engineGetCreationDate(alias: String?): Date? = null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            keys[alias] = key
        }
        override fun engineSetKeyEntry(alias: String?, key: ByteArray?, chain: Array<out Certificate>?) {}
        override fun engineSetCertificateEntry(alias: String?, cert: Certificate?) {}
        override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
        override fun engineAliases(): java.util.Enumeration<String> = Collections.enumeration(keys.keys)
        override fun engineContainsAlias(alias: String): Boolean = keys.containsKey(alias)
        override fun engineSize(): Int = keys.size
        override fun engineIsKeyEntry(alias: String): Boolean = keys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String?): Boolean = false
        override fun engineGetCertificateAlias(cert: Certificate?): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    }

    companion object {
        /**
         * Shared by both SPI classes and by every instance JCA creates; nothing clears it between
         * tests.
         */
        val keys = HashMap<String, Key>()
    }
}
