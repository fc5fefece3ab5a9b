/*
 * Loads home-screen data through TaskRepository in viewModelScope and publishes the results as
 * LiveData. Each public entry point launches at most one job of its kind at a time. The
 * recent-products path runs in order: a one-time initCpl, the recently-used list, which is cut
 * down to products whose decoded package is installed, then a product-info request for those ids,
 * then posting the result and reporting the package names. Daily detail is the only result handed
 * back through a callback instead of LiveData.
 */
package pro.xworld.app.ui.main

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pro.xworld.app.ConfigHelp
import pro.xworld.app.WorldApplication
import pro.xworld.app.net.bean.MissionProgress
import pro.xworld.app.net.bean.ProductData
import pro.xworld.app.net.bean.ProductDetail
import pro.xworld.app.net.normal.BaseResult
import pro.xworld.app.networld.task.TaskRepository
import pro.xworld.app.notify.SAUtils
import pro.xworld.app.ui.home.SplashViewModel
import pro.xworld.app.utils.Base58
import pro.xworld.usagewindow.PackageUtils

class MainHomeViewModel(application: Application) : SplashViewModel(application) {
    /**
     * Each job field backs the duplicate-call guard of its public method. A null or finished job
     * lets a new launch.
     */
    var queryDailyJob: Job? = null
    private var queryProductsJob: Job? = null
    private var reclaimJob: Job? = null
    private var queryMissionsJob: Job? = null
    /**
     * Set before initCpl runs, so initCpl is attempted only on the first product query of this
     * ViewModel.
     */
    private var isInit = false
    val repository by lazy {
        TaskRepository()
    }

    private val _queryProductsState = MutableLiveData<List<ProductData>?>()
    val queryProductsState: LiveData<List<ProductData>?> = _queryProductsState
    private val _queryLoadingState = MutableLiveData<Boolean>()
    val queryLoadingState: LiveData<Boolean> = _queryLoadingState
    internal val _reclaimState = MutableLiveData<Boolean>()
    val reclaimState: LiveData<Boolean> = _reclaimState
    private val _queryMissionsState = MutableLiveData<MissionProgress?>()
    val queryMissionsState: LiveData<MissionProgress?> = _queryMissionsState

    fun queryRecentlyProducts() {
        // A call made while the earlier job is still active is dropped, not queued.
        if (queryProductsJob?.isActive == true) return
        queryProductsJob = launchQueryProducts()
    }

    /**
     * If the call is dropped by the guard, result is never invoked for it.
     */
    fun queryDailyProduct(productId: Long, result: (ProductDetail?) -> Unit) {
        if (queryDailyJob?.isActive == true) return
        queryDailyJob = launchQueryDaily(productId, result)
    }

    fun reclaimProductValue(productId: Long, taskId: Long) {
        if (reclaimJob?.isActive == true) return
        reclaimJob = launchReclaimProduct(productId, taskId)
    }

    fun queryDailyMissions() {
        if (queryMissionsJob?.isActive == true) return
        queryMissionsJob = launchQueryMissions()
    }

    private fun launchQueryProducts() = viewModelScope.launch {
        // Loading goes true first. Every exit below posts false before the product result, so
        // observers never see loading left on.
        _queryLoadingState.postValue(true)
        if (!isInit) {
            isInit = true
            repository.initCpl()
        }
        // A failed request (null) and an empty filtered list are handled alike: loading ends and
        // null is posted.
        val apps = fetchFilterProducts()
        if (apps.isNullOrEmpty()) {
            _queryLoadingState.postValue(false)
            _queryProductsState.postValue(null)
            return@launch
        }
        val productData = fetchProducts(apps)
        if (productData.isNullOrEmpty()) {
            _queryLoadingState.postValue(false)
            _queryProductsState.postValue(null)
            return@launch
        }
        _queryLoadingState.postValue(false)
        _queryProductsState.postValue(productData)
        // The report is sent only for a positive userId, and only after the products have been
        // posted.
        if (ConfigHelp.getInstance(getApplication()).userId > 0L)
            SAUtils.reportPageResult(getApplication(), "page_view", "new_home_recently", report(productData))
    }

    fun launchQueryDaily(productId: Long, data: (ProductDetail?) -> Unit) =
        viewModelScope.launch {
            val param = HashMap<String, Any>()
            param["product_id"] = productId
            val ret = repository.getDailyDurationInfo(param)
            // On any non-Success result the callback receives null. A Success whose inner data is
            // null also gives null.
            data.invoke(
                if (ret is BaseResult.Success) ret.data.data
                else null
            )
        }

    private fun launchReclaimProduct(productId: Long, taskId: Long) =
        viewModelScope.launch {
            val param = HashMap<String, Any>()
            param["product_id"] = productId
            param["duration_task_id"] = taskId
            val ret = repository.reclaimDailyDuration(param)
            // A value is posted on every call, so observers see false again after each failed
            // reclaim.
            if (ret is BaseResult.Success)
                _reclaimState.postValue(true)
            else
                _reclaimState.postValue(false)
        }

    private fun launchQueryMissions() = viewModelScope.launch {
        val ret = repository.getDailyMissionInfo()
        if (ret is BaseResult.Success)
            _queryMissionsState.postValue(ret.data.data)
        else
            _queryMissionsState.postValue(null)
    }

    /**
     * Returns null when the request fails and an empty list when the response has no apps.
     * Otherwise it returns product ids of installed apps, in response order.
     */
    private suspend fun fetchFilterProducts(): MutableList<Long>? = withContext(Dispatchers.IO) {
        val ret = repository.getRecentUsed()
        if (ret is BaseResult.Success) {
            val apps = ret.data.data?.appList
            if (!apps.isNullOrEmpty()) {
                val output = mutableListOf<Long>()
                var count = 0
                for (task in apps) {
                    // The decoded bytes are read as UTF-8 and used as a package name. Entries that
                    // decode to an empty name are skipped.
                    val decode = Base58.decode(task.pg ?: "")
                    val packageName = String(decode, Charsets.UTF_8)
                    if (packageName.isNotEmpty()) {
                        if (PackageUtils.isPackageInstalled(
                                WorldApplication.getInstance().applicationContext,
                                packageName
                            )
                        ) {
                            // A null productId is still added, as 0L.
                            output.add(task.productId ?: 0L)
                            ++count
                        }
                    }
                    // Keep at most 10 installed products
                    if (count >= 10) break
                }
                output
            } else mutableListOf()
        } else null
    }

    /**
     * Returns the product list from a successful response, or null on failure or missing data.
     */
    private suspend fun fetchProducts(apps: List<Long>) = withContext(Dispatchers.IO) {
        val param = HashMap<String, Any>()
        param["product_list"] = apps
        val ret = repository.getProductInfo(param)
        if (ret is BaseResult.Success)
            ret.data.data?.products
        else
            null
    }

    /**
     * Joins the package names with a comma after each one, so names x and y give "x,y,". An empty
     * list gives "".
     */
    private suspend fun report(apps: List<ProductData>) = withContext(Dispatchers.IO) {
        var output = ""
        apps.forEach {
            output = "$output${it.packageName},"
        }
        output
    }
}
