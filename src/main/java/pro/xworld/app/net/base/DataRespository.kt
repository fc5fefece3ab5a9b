/*
 * Wraps an HttpRespository so that each request returns a RequestResult instead of a raw string or
 * a thrown exception. The get, post, delete, postJson and postForm methods send the request, log
 * the raw reply under the "http" tag and pass a non-null reply to the caller's parser. A parsed
 * value becomes Success. A null reply, a null parse result or any thrown Exception becomes Error.
 * postOddJson sends through postJson but uses an OddResponse parser and does no logging. The class
 * keeps no state beyond the injected transport.
 */
package pro.xworld.app.net.base

import android.util.Log

class DataRespository(val httpRespository: HttpRespository) {


    /**
     * The header map may be null and is passed to the transport unchanged.
     */
    fun <T> get(
        url: String,
        header: Map<String, List<String>>?,
        responseParse: ResponseParser<HttpResult<T>>
    ): RequestResult<HttpResult<T>> {
        return try {
            var response = httpRespository.get(url, header)
            // Kotlin's toString on a nullable value yields "null", so a missing reply is logged
            // rather than crashing here.
            Log.d("http", response.toString())

            if (response != null) {
                val data = responseParse.parse(response)
                // A parser that hands back null is reported as a "parse error", so Success never
                // wraps a missing value.
                if (data != null) {
                    RequestResult.Success(data)
                } else {
                    RequestResult.Error(Exception("parse error"))
                }
            } else {
                RequestResult.Error(Exception("request error"))
            }
        } catch (e: Exception) {
            RequestResult.Error(e)
        }
    }

    /**
     * Same flow as get, with the body string sent as request content.
     */
    fun <T> post(
        url: String,
        header: Map<String, List<String>>?,
        body: String,
        responseParse: ResponseParser<HttpResult<T>>
    ): RequestResult<HttpResult<T>> {
        return try {
            var data = httpRespository.post(url, header, body)
            Log.d("http", data.toString())
            if (data != null) {
                val result = responseParse.parse(data)
                if (result != null) {
                    RequestResult.Success(result)
                } else {
                    RequestResult.Error(Exception("parse error"))
                }
            } else {
                RequestResult.Error(Exception("request error"))
            }
        } catch (e: Exception) {
            RequestResult.Error(e)
        }
    }

    /**
     * Same flow as post, but the transport's delete receives the body.
     */
    fun <T> delete(
        url: String,
        header: Map<String, List<String>>?,
        body: String,
        responseParse: ResponseParser<HttpResult<T>>
    ): RequestResult<HttpResult<T>> {
        return try {
            var data = httpRespository.delete(url, header, body)
            Log.d("http", data.toString())
            if (data != null) {
                val result = responseParse.parse(data)
                if (result != null) {
                    RequestResult.Success(result)
                } else {
                    RequestResult.Error(Exception("parse error"))
                }
            } else {
                RequestResult.Error(Exception("request error"))
            }
        } catch (e: Exception) {
            RequestResult.Error(e)
        }
    }

    fun <T> postJson(
        url: String,
        header: Map<String, List<String>>?,
        json: String,
        responseParse: ResponseParser<HttpResult<T>>
    ): RequestResult<HttpResult<T>> {
        return try {
            var data = httpRespository.postJson(url, header, json)
            Log.d("http", data.toString())
            if (data != null) {
                val result = responseParse.parse(data)
                if (result != null) {
                    RequestResult.Success(result)
                } else {
                    RequestResult.Error(Exception("parse error"))
                }
            } else {
                RequestResult.Error(Exception("request error"))
            }
        } catch (e: Exception) {
            RequestResult.Error(e)
        }
    }

    /**
     * The params map reaches the transport untouched, so how values are encoded is left to the
     * HttpRespository implementation.
     */
    fun <T> postForm(
        url: String,
        header: Map<String, List<String>>?,
        params: Map<String, Any>,
        responseParse: ResponseParser<HttpResult<T>>
    ): RequestResult<HttpResult<T>> {
        return try {
            var data = httpRespository.postForm(url, header, params)
            Log.d("http", data.toString())
            if (data != null) {
                val result = responseParse.parse(data)
                if (result != null) {
                    RequestResult.Success(result)
                } else {
                    RequestResult.Error(Exception("parse error"))
                }
            } else {
                RequestResult.Error(Exception("request error"))
            }
        } catch (e: Exception) {
            RequestResult.Error(e)
        }
    }

    /**
     * OddResponse.parse catches its own header and payload failures, so a non-null reply yields
     * Success even when data1 and data2 are null. Callers must check the code inside the
     * OddResult, where -1000 marks a payload parse failure.
     */
    fun <T1, T2> postOddJson(
        url: String,
        header: Map<String, List<String>>?,
        json: String,
        responseParse: OddResponse<T1, T2>
    ): RequestResult<OddResult<T1, T2>> {
        return try {
            var response = httpRespository.postJson(url, header, json)
            if (response != null) {
                val data = responseParse.parse(response)
                RequestResult.Success(data)
            } else {
                RequestResult.Error(Exception("request error"))
            }
        } catch (e: Exception) {
            RequestResult.Error(e)
        }
    }
}
