/*
 * Each call switches to the injected dispatcher, which defaults to IO. It merges the caller's map
 * into the task params through getTaskParams, serializes the result with the inherited json, and
 * sends it through executeHttp.
 */
package pro.xworld.app.networld.task

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pro.xworld.app.net.normal.BaseRequest
import pro.xworld.app.networld.BaseParamsRepository

/**
 * Task and product calls of the home screen; every body carries the task params.
 */
class TaskRepository(private val dispatcher: CoroutineDispatcher = Dispatchers.IO) :
    BaseParamsRepository() {

    /**
     * The client and service are built on the first call, against a fixed base URL.
     */
    private val service: TaskApi by lazy { TaskRetrofitClient("https://task.service.example").service }

    /**
     * An empty map means the body holds only the task params.
     */
    suspend fun initCpl() = withContext(dispatcher) {
        executeHttp { service.initCpl(BaseRequest.toBody(getTaskParams(HashMap()), json)) }
    }

    /**
     * The caller's map is passed to getTaskParams, which combines it with the task params.
     */
    suspend fun getDailyDurationInfo(params: HashMap<String, Any>) = withContext(dispatcher) {
        executeHttp { service.getDailyDurationInfo(BaseRequest.toBody(getTaskParams(params), json)) }
    }

    suspend fun reclaimDailyDuration(params: HashMap<String, Any>) = withContext(dispatcher) {
        executeHttp { service.reclaimDailyDuration(BaseRequest.toBody(getTaskParams(params), json)) }
    }

    suspend fun getDailyMissionInfo() = withContext(dispatcher) {
        executeHttp { service.getDailyMissionInfo(BaseRequest.toBody(getTaskParams(HashMap()), json)) }
    }

    suspend fun getRecentUsed() = withContext(dispatcher) {
        executeHttp { service.getRecentUsed(BaseRequest.toBody(getTaskParams(HashMap()), json)) }
    }

    suspend fun getProductInfo(params: HashMap<String, Any>) = withContext(dispatcher) {
        executeHttp { service.getProductInfo(BaseRequest.toBody(getTaskParams(params), json)) }
    }
}
