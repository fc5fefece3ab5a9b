/*
 * Mutable carrier for the two payload values plus the server code and message; the data fields are
 * null when the key was absent or parsing failed.
 */
package pro.xworld.app.net.base

class OddResult<T1, T2>(var data1: T1?, var data2: T2?, var code: Int, var message: String?) {
    /**
     * Labels data1 as "data" and data2 as "app_list".
     */
    override fun toString(): String {
        return "OddResult{" +
                "data=" + data1 +
                ", app_list=" + data2 +
                ", code=" + code +
                ", message='" + message + "'" +
                "}"
    }

}
