/*
 * Transport contract used by DataRespository: each call performs one request and returns the reply
 * body as a string, with null treated there as a "request error".
 */
package pro.xworld.app.net.base

interface HttpRespository {

    /**
     * Header values are lists so a name can carry several values.
     */
    fun get(url: String, header: Map<String, List<String>>?): String?

    fun post(url: String, header: Map<String, List<String>>?, content: String): String?

    fun delete(url: String, header: Map<String, List<String>>?, content: String): String?

    fun postJson(url: String, header: Map<String, List<String>>?, json: String): String?

    fun postForm(
        url: String,
        header: Map<String, List<String>>?,
        params: Map<String, Any>
    ): String?
}
