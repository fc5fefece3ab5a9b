/*
 * Looks up the device MAC address by trying three sources in turn: the wlan0 interface, the
 * interface owning the first active non-loopback IPv4 address, and the WifiInfo from ParamUtil.
 * Each source returns 02:00:00:00:00:00 when it finds nothing or throws. isAddressNotInExcepts
 * rejects that value and empty strings, which moves the search on to the next source. If all three
 * sources are rejected, the result is an empty string.
 */
package pro.xworld.app.net.normal.utils

import android.net.wifi.WifiInfo
import android.text.TextUtils
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Enumeration

object MacUtil {

    /**
     * 获取3种方式的mac地址,第一种方法拿不到则拿第二种,第二种拿不到拿第三种,第三种拿不到返回空串
     *
     * @return mac地址
     */
    fun getMacAddress(): String {
        var macAddress = getMacAddressByNetworkInterface()
        if (!isAddressNotInExcepts(macAddress)) {
            macAddress = getMacAddressByInetAddress()
            if (!isAddressNotInExcepts(macAddress)) {
                macAddress = getMacAddressByWifiInfo()
                if (!isAddressNotInExcepts(macAddress)) {
                    return ""
                }
            }
        }
        return macAddress
    }

    /**
     * 根据NetworkInterface获取mac
     *
     * @return mac
     */
    private fun getMacAddressByNetworkInterface(): String {
        try {
            val nis:Enumeration<NetworkInterface> = NetworkInterface.getNetworkInterfaces()
            while (nis.hasMoreElements()) {
                val ni: NetworkInterface? = nis.nextElement()
                // Only the interface named wlan0, compared case-insensitively, is examined; every
                // other interface is skipped.
                if (ni == null || !ni.name.equals("wlan0", ignoreCase = true)) {
                    continue
                }

                val macBytes: ByteArray? = ni.hardwareAddress
                if (macBytes != null && macBytes.isNotEmpty()) {
                    val mac: StringBuilder = StringBuilder()
                    for (b in macBytes)
                        // %02x applied to a Byte prints two lowercase hex digits even for negative
                        // bytes. For example, bytes 0x0A and 0xFF give "0a:ff:", and the substring
                        // below then cuts off the trailing colon to leave "0a:ff".
                        mac.append(String.format("%02x:", b))
                    return mac.substring(0, mac.length - 1)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Returned when wlan0 is absent, has no hardware address, or enumeration throws;
        // getMacAddress treats this value as a miss.
        return "02:00:00:00:00:00"
    }

    /**
     * MAC地址是否在排除列表中
     *
     * @param address mac地址
     * @return true 表示不在排除列表中
     */
    private fun isAddressNotInExcepts(address:String ):Boolean {
        if (TextUtils.isEmpty(address)) {
            return false
        }
        if ("02:00:00:00:00:00" == address) {
            return false
        }
        return true
    }

    /**
     * 根据IP地址获取MAC地址
     */
    private fun getMacAddressByInetAddress():String {
        try {
            val inetAddress:InetAddress? = getInetAddress()
            if (inetAddress != null) {
                // getByInetAddress returns null when no interface is bound to the address, which
                // falls through to the fixed fallback value below.
                val network:NetworkInterface? = NetworkInterface.getByInetAddress(inetAddress)
                if (network != null) {
                    val macBytes:ByteArray? = network.hardwareAddress
                    if (macBytes != null && macBytes.isNotEmpty()) {
                        val mac:StringBuilder = StringBuilder()
                        macBytes.forEach {
                            mac.append(String.format("%02x:", it))
                        }
                        return mac.substring(0, mac.length - 1)
                    }
                }
            }
        } catch (e:Exception) {
            e.printStackTrace()
        }

        return "02:00:00:00:00:00"
    }

    /**
     * 根据WIFI获取MAC地址
     */
    private fun getMacAddressByWifiInfo():String {
        try {
            // Any exception from ParamUtil or WifiInfo is caught below, so this source also ends
            // in the fixed fallback value.
            val wifiInfo:WifiInfo? = ParamUtil.getNetWorkInfo()
            if (wifiInfo != null) {
                val macAddress = wifiInfo.macAddress
                if (!macAddress.isNullOrEmpty()) {
                    return macAddress
                }
            }
        } catch (e:Exception) {
            e.printStackTrace()
        }

        return "02:00:00:00:00:00"
    }

    private fun getInetAddress():InetAddress? {
        try {
            val enumeration:Enumeration<NetworkInterface> = NetworkInterface.getNetworkInterfaces()
            while (enumeration.hasMoreElements()) {
                val networkInterface = enumeration.nextElement()
                if (networkInterface.isUp) {
                    val enumAddress:Enumeration<InetAddress> = networkInterface.inetAddresses
                    while (enumAddress.hasMoreElements()) {
                        val inetAddress = enumAddress.nextElement()
                        if (!inetAddress.isLoopbackAddress) {
                            val hostAddress = inetAddress.hostAddress
                            // Requiring no ':' in the text excludes IPv6 addresses, so the first
                            // IPv4 address found on an interface that is up is chosen.
                            if (hostAddress != null && hostAddress.indexOf(':') < 0) {
                                return inetAddress
                            }
                        }
                    }
                }
            }
        } catch (ex:SocketException) {
            // Only SocketException is caught here; any other exception propagates to the catch in
            // getMacAddressByInetAddress.
            ex.printStackTrace()
        }
        return null
    }

}
