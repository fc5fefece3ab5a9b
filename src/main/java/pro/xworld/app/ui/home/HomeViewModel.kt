/*
 * Drives the home screen by loading the user's profile, pets, missions, task lists and pool data
 * from HomeRespository and publishing each result through its own LiveData. Every fetch helper
 * switches to Dispatchers.IO and turns a RequestResult.Error into null or false, and the public
 * refresh methods launch in viewModelScope and post the values. Login state is read from
 * ConfigHelp.userId, and any value of 0 or less is treated as logged out. Pet info, the setting
 * missions and the CPL list are also stored in PrefsRespository, so a cached copy can be shown
 * before the network answers. Two refresh paths exist: refresh() with its helpers, and
 * refreshNew() with the user, CPL, pool and PVP helpers declared below it.
 */
package pro.xworld.app.ui.home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pro.xworld.app.ConfigHelp
import pro.xworld.app.WorldApplication
import pro.xworld.app.net.base.OddData
import pro.xworld.app.net.base.RequestResult
import pro.xworld.app.net.bean.CPLTask
import pro.xworld.app.net.bean.CWallet
import pro.xworld.app.net.bean.DayMission
import pro.xworld.app.net.bean.MarketInfo
import pro.xworld.app.net.bean.PetInfo
import pro.xworld.app.net.bean.PoolInfo
import pro.xworld.app.net.bean.PvpTask
import pro.xworld.app.net.bean.SbtInfo
import pro.xworld.app.net.bean.SimpleMission
import pro.xworld.app.net.bean.UserInfo
import pro.xworld.app.respository.HomeRespository
import pro.xworld.app.respository.PrefsRespository
import pro.xworld.app.utils.Base58
import pro.xworld.usagewindow.PackageUtils

class HomeViewModel(
    application: Application,
    val homeRespository: HomeRespository,
    val prefsRespository: PrefsRespository
) : AndroidViewModel(application) {
    /**
     * Set to true only after a user profile loads, and set to false when the user is logged out or
     * when the profile or asset fetch fails.
     */
    private val _loginStatus = MutableLiveData<Boolean>()

    /**
     * Results are posted as Result(info, "") by both refreshUserInfo and refreshUser, so observers
     * get whichever of the two ran last.
     */
    private val _userInfo = MutableLiveData<Result<UserInfo>>()

    private val _sbtInfo = MutableLiveData<SbtInfo>()

    private val _unreadDaily = MutableLiveData<Boolean>()

    private val _unreadCnt = MutableLiveData<Int>()

    private val _petInfo = MutableLiveData<PetInfo>()

    private val _poolInfo = MutableLiveData<PoolInfo>()

    private val _dayMission = MutableLiveData<DayMission>()

    private val _cplList = MutableLiveData<Array<CPLTask>>()

    private val _cplProgressList = MutableLiveData<Array<CPLTask>>()

    private val _settingMissions = MutableLiveData<Array<SimpleMission>>()

    val loginStatus: LiveData<Boolean> = _loginStatus

    val userInfo: LiveData<Result<UserInfo>> = _userInfo

    val sbtInfo: LiveData<SbtInfo> = _sbtInfo

    val unreadDaily: LiveData<Boolean> = _unreadDaily

    val unreadCnt: LiveData<Int> = _unreadCnt

    val petInfo: LiveData<PetInfo> = _petInfo

    val poolInfo: LiveData<PoolInfo> = _poolInfo

    val dayMission: LiveData<DayMission> = _dayMission

    val cplList: LiveData<Array<CPLTask>> = _cplList

    val cplProgressList: LiveData<Array<CPLTask>> = _cplProgressList

    val settingMissions: LiveData<Array<SimpleMission>> = _settingMissions

    /**
     * Runs on IO and also updates ConfigHelp as a side effect, so every caller changes the stored
     * login even if it ignores the return value.
     */
    private suspend fun fetchUserInfo(): UserInfo? {
        return withContext(Dispatchers.IO) {
            when (val result = homeRespository.userInfo()) {
                is RequestResult.Error -> {
                    null
                }
                is RequestResult.Success -> {
                    // When the server returns code 1004, the user id is reset to 0. Every later
                    // userId <= 0 check then treats the user as logged out.
                    if (result.data.code == 1004) {
                        // Clear the stored login on this response code
                        ConfigHelp.getInstance(getApplication()).userId = 0
                        ConfigHelp.getInstance(getApplication()).userSecret = null
                        ConfigHelp.getInstance(getApplication()).userLogin = null
                    }
                    else {
                        // Any of these may be null when the payload or wallet is missing, and the
                        // null overwrites the stored value.
                        ConfigHelp.getInstance(getApplication()).userIcon = result.data.data?.avatar
                        ConfigHelp.getInstance(getApplication()).userName = result.data.data?.userName
                        ConfigHelp.getInstance(getApplication()).userWalletAddress = result.data.data?.cWallet?.address
                    }
                    // The payload is returned on both branches, so for code 1004 the caller still
                    // gets whatever data the response carried.
                    result.data.data
                }
            }
        }
    }

    private suspend fun fetchSbtInfo(): SbtInfo? {
        return withContext(Dispatchers.IO) {
            when (val result = homeRespository.sbtInfo()) {
                is RequestResult.Error -> {
                    null
                }
                is RequestResult.Success -> {
                    result.data.data
                }
            }
        }
    }

    /**
     * A network error becomes null inside the when, so the let returns false for errors as well as
     * for empty payloads. The result is true only for a non-null, non-empty payload.
     */
    private suspend fun fetchUnreadDaily(): Boolean {
        return withContext(Dispatchers.IO) {
            when (val result = homeRespository.unreadDaily()) {
                is RequestResult.Error -> {
                    null
                }
                is RequestResult.Success -> {
                    result.data.data
                }
            }.let {
                it != null && it.isNotEmpty()
            }
        }
    }

    private suspend fun fetchUnreadCount(): Int? {
        return withContext(Dispatchers.IO) {
            when (val result = homeRespository.unreadCount()) {
                is RequestResult.Error -> {
                    null
                }
                is RequestResult.Success -> {
                    result.data.data
                }
            }
        }
    }

    /**
     * The response carries a collection, and only its first element is used. An empty collection
     * or an error gives null.
     */
    private suspend fun fetchPetInfo(): PetInfo? {
        return withContext(Dispatchers.IO) {
            when (val result = homeRespository.petInfo()) {
                is RequestResult.Error -> {
                    null
                }
                is RequestResult.Success -> {
                    result.data.data
                }
            }
        }?.firstOrNull()
    }

    private suspend fun fetchPoolInfo(): PoolInfo? {
        return withContext(Dispatchers.IO) {
            when (val result = homeRespository.poolInfo()) {
                is RequestResult.Error -> {
                    null
                }
                is RequestResult.Success -> {
                    result.data.data
                }
            }
        }
    }

    private suspend fun fetchDayMission(): DayMission? {
        return withContext(Dispatchers.IO) {
            when (val result = homeRespository.dayMission()) {
                is RequestResult.Error -> {
                    null
                }
                is RequestResult.Success -> {
                    result.data.data
                }
            }
        }
    }

    /**
     * Reports true only when the init call succeeds with a non-null payload. Both callers ignore
     * this result.
     */
    private suspend fun initCPL(): Boolean {
        return withContext(Dispatchers.IO) {
            when (val result = homeRespository.cplInit()) {
                is RequestResult.Error -> {
                    false
                }
                is RequestResult.Success -> {
                    result.data.data != null
                }
            }
        }
    }

    private suspend fun fetchCPLList(): Array<CPLTask>? {
        return withContext(Dispatchers.IO) {
            when (val result = homeRespository.cplList()) {
                is RequestResult.Error -> {
                    null
                }
                is RequestResult.Success -> {
                    result.data.data
                }
            }
        }
    }

    private suspend fun fetchCPLProgressList(): Array<CPLTask>? {
        return withContext(Dispatchers.IO) {
            when (val result = homeRespository.cplProgressList()) {
                is RequestResult.Error -> {
                    null
                }
                is RequestResult.Success -> {
                    result.data.data
                }
            }
        }
    }

    private suspend fun fetchAllMission(): Array<SimpleMission>? {
        return withContext(Dispatchers.IO) {
            when (val result = homeRespository.getAllMission()) {
                is RequestResult.Error -> {
                    null
                }
                is RequestResult.Success -> {
                    result.data.data
                }
            }
        }
    }

    /**
     * The keys "setting_mission", "cpl_list" and "pet_info" must match between each put and get
     * pair, or cached data will never be read back.
     */
    private suspend fun setPrefsSettingMission(value: Array<SimpleMission>?) {
        withContext(Dispatchers.IO) {
            prefsRespository.putObject("setting_mission", value)
        }
    }

    private suspend fun getPrefsSettingMission(): Array<SimpleMission>? {
        return withContext(Dispatchers.IO) {
            prefsRespository.getObject("setting_mission", Array<SimpleMission>::class.java)
        }
    }

    private suspend fun setPrefsCplList(value: Array<CPLTask>) {
        withContext(Dispatchers.IO) {
            prefsRespository.putObject("cpl_list", value)
        }
    }

    private suspend fun getPrefsCplList(): Array<CPLTask>? {
        return withContext(Dispatchers.IO) {
            prefsRespository.getObject("cpl_list", Array<CPLTask>::class.java)
        }
    }

    private suspend fun setPrefsPetInfo(value: PetInfo?) {
        withContext(Dispatchers.IO) {
            prefsRespository.putObject("pet_info", value)
        }
    }

    private suspend fun getPrefsPetInfo(): PetInfo? {
        return withContext(Dispatchers.IO) {
            prefsRespository.getObject("pet_info", PetInfo::class.java)
        }
    }

    /**
     * Republishes only the cached setting missions, with no network call. Nothing is posted when
     * the cache is empty.
     */
    fun refreshMission() {
        if (ConfigHelp.getInstance(getApplication()).userId <= 0L) {
            return
        }
        viewModelScope.launch {
            getPrefsSettingMission()?.let { mission ->
                _settingMissions.postValue(mission)
            }
        }
    }

    fun refreshUnreadDaily() {
        if (ConfigHelp.getInstance(getApplication()).userId <= 0L) {
            return
        }
        viewModelScope.launch {
            val unread = fetchUnreadDaily()
            _unreadDaily.postValue(unread)
        }
    }

    fun refreshUnreadCount() {
        if (ConfigHelp.getInstance(getApplication()).userId <= 0L) {
            return
        }
        viewModelScope.launch {
            val cnt = fetchUnreadCount()
            // A failed fetch is shown as 0 unread rather than leaving the previous count in place.
            _unreadCnt.postValue(cnt ?: 0)
        }
    }

    /**
     * No login check happens here, and a failed fetch keeps the last posted SBT info instead of
     * clearing it.
     */
    fun refreshNftInfo() {
        viewModelScope.launch {
            val nftInfo = fetchSbtInfo()
            if (nftInfo != null) {
                _sbtInfo.postValue(nftInfo)
            }
        }
    }

    /**
     * When logged out, the cache and the live value are both cleared. Otherwise the fetched value
     * is posted and then cached, so a failed fetch stores null over the previous cache.
     */
    fun refreshPetInfo() {
        if (ConfigHelp.getInstance(getApplication()).userId <= 0L) {
            viewModelScope.launch {
                setPrefsPetInfo(null)
                _petInfo.postValue(null)
            }
            return
        }
        viewModelScope.launch {
            val petInfo = fetchPetInfo()
            _petInfo.postValue(petInfo)
            setPrefsPetInfo(petInfo)
        }
    }

    fun refreshDayMission() {
        if (ConfigHelp.getInstance(getApplication()).userId <= 0L) {
            return
        }
        viewModelScope.launch {
            val dayMission = fetchDayMission()
            _dayMission.postValue(dayMission)
        }
    }

    /**
     * When logged out, only the cache is cleared. When logged in, a cached list is reused, and the
     * installed-app list is only rebuilt when no cache exists.
     */
    fun refreshSettingMission() {
        if (ConfigHelp.getInstance(getApplication()).userId <= 0L) {
            viewModelScope.launch {
                setPrefsSettingMission(null)
            }
            return
        }
        viewModelScope.launch {
            val settingMission = getPrefsSettingMission()
            if (settingMission != null) {
                _settingMissions.postValue(settingMission)
            }
            else {
                initSettingMission()
            }
        }
    }

    /**
     * Keeps the missions whose cplData.packageName is installed, in server order, then posts the
     * first three and caches them. For example, with installed missions at positions 1, 3, 4 and 6
     * of the server list, the first three of these are kept. When none are installed, size - 1 is
     * -1, the range 0..-1 is empty, and an empty array is posted and cached.
     */
    fun initSettingMission() {
        viewModelScope.launch {
            fetchAllMission()?.let { all ->
                val packageInfo = getApplication<Application>()
                val list = arrayListOf<SimpleMission>()
                all.forEach { item ->
                    val pkg = item.cplData?.packageName
                    // Missions with no cplData or no packageName are dropped.
                    if (pkg != null && PackageUtils.isPackageInstalled(packageInfo, pkg)) {
                        list.add(item)
                    }
                }
                val array = list.toTypedArray<SimpleMission>()
                // Keep at most the first three installed missions
                val new = array.sliceArray(0..(minOf(2, array.size - 1)))
                _settingMissions.postValue(new)
                setPrefsSettingMission(new)
            }
        }
    }

    /**
     * No login check happens here. Only a non-null list is posted and cached, so a failed fetch
     * leaves the earlier list in place.
     */
    fun refreshCPLList() {
        viewModelScope.launch {
            val list = fetchCPLList()
            if (list != null) {
                _cplList.postValue(list)
                setPrefsCplList(list)
            }
        }
    }

    fun refreshCPLProgressList() {
        if (ConfigHelp.getInstance(getApplication()).userId <= 0L) {
            return
        }
        viewModelScope.launch {
            val list = fetchCPLProgressList()
            if (list != null) {
                _cplProgressList.postValue(list)
            }
        }
    }

    /**
     * A failed fetch posts null here, whereas refreshPool below keeps the last value.
     */
    fun refreshPoolInfo() {
        viewModelScope.launch {
            val poolInfo = fetchPoolInfo()
            _poolInfo.postValue(poolInfo)
        }
    }

    /**
     * The cached list is shown first. initCPL is awaited before the two refreshes start, and those
     * two then run in their own coroutines, concurrently with each other.
     */
    fun refreshCPLInfo() {
        viewModelScope.launch {
            val cache = getPrefsCplList()
            if (cache != null) {
                _cplList.postValue(cache)
            }
            initCPL()
            refreshCPLList()
            refreshCPLProgressList()
        }
    }

    /**
     * When logged out, the visible state is reset at once without launching a coroutine. The
     * cached CPL list is still published by refreshCPLInfo when refresh() runs.
     */
    fun refreshUserInfo() {
        if (ConfigHelp.getInstance(getApplication()).userId <= 0L) {
            _loginStatus.postValue(false)
            _sbtInfo.postValue(null)
            _petInfo.postValue(null)
            _settingMissions.postValue(emptyArray())
            _unreadCnt.postValue(0)
            _cplList.postValue(emptyArray())
            _cplProgressList.postValue(emptyArray())
            return
        }

        viewModelScope.launch {
            // Cached missions are posted before the profile request, so the mission area shows
            // data while the network call is pending.
            val cache = getPrefsSettingMission()
            if (cache != null) {
                _settingMissions.postValue(cache)
            }
            // After this returns, ConfigHelp may already have been cleared by the 1004 branch,
            // which the follow-up refreshes' login checks then see.
            val userInfo = fetchUserInfo()
            if (userInfo != null) {
                _userInfo.postValue(Result(userInfo, ""))
                _loginStatus.postValue(true)
                // Each of these launches its own coroutine, so they run concurrently and their
                // results arrive in no fixed order.
                refreshNftInfo()
                refreshPetInfo()
                refreshDayMission()
                refreshUnreadDaily()
                refreshUnreadCount()
                refreshSettingMission()
            }
            else {
                _loginStatus.postValue(false)
                _unreadCnt.postValue(0)
                _petInfo.postValue(null)
                // On a failed profile load, the cached missions and pet are cleared, so the next
                // start does not show another session's data.
                setPrefsSettingMission(null)
                setPrefsPetInfo(null)
            }
        }
    }

    /**
     * The three calls start independent work, and none waits for another.
     */
    fun refresh() {
        refreshUserInfo()
        refreshCPLInfo()
        refreshPoolInfo()
    }

    private val _worldPrices = MutableLiveData<MarketInfo>()

    private val _taskCplList = MutableLiveData<Array<CPLTask>>()

    private val _taskAppList = MutableLiveData<Array<CPLTask>>()

    private val _takeTask = MutableLiveData<Boolean>()

    private val _pvpList = MutableLiveData<Array<PvpTask>>()

    val worldPrices: LiveData<MarketInfo> = _worldPrices

    val taskCplList: LiveData<Array<CPLTask>> = _taskCplList

    val taskAppList: LiveData<Array<CPLTask>> = _taskAppList

    val takeTask: LiveData<Boolean> = _takeTask

    val pvpList: LiveData<Array<PvpTask>> = _pvpList

    /**
     * The second refresh path. It feeds the same login, profile, pet and pool LiveData as
     * refresh(), plus the task, app and PVP lists.
     */
    fun refreshNew() {
        refreshUser()
        refreshCPL()
        refreshPool()
        refreshPvp()
    }

    /**
     * The logged-out reset here also clears unreadDaily, but unlike refreshUserInfo it leaves the
     * mission and CPL lists untouched.
     */
    private fun refreshUser() {
        if (ConfigHelp.getInstance(getApplication()).userId <= 0L) {
            _loginStatus.postValue(false)
            _sbtInfo.postValue(null)
            _unreadDaily.postValue(false)
            _unreadCnt.postValue(0)
            _petInfo.postValue(null)
            return
        }

        viewModelScope.launch {
            // The profile and asset requests run one after the other, and both must succeed with a
            // non-null userAsset for the user to count as logged in.
            val userInfo = fetchUserInfo()
            val assetInfo = fetchUserData()
            if (userInfo != null && assetInfo != null && assetInfo.userAsset != null) {
                // The profile's wallet is replaced by a CWallet built from the asset fields usdt,
                // world and build, and the last two constructor arguments are set to null.
                val newInfo = UserInfo(
                    userInfo.userName,
                    userInfo.avatar,
                    userInfo.level,
                    userInfo.remainExp,
                    userInfo.nextLevelExp,
                    CWallet(
                        ctokenKusdt = assetInfo.userAsset.usdt,
                        ctokenKther = assetInfo.userAsset.world,
                        ctokenContribute = assetInfo.userAsset.build
                    ),
                    null,
                    null
                )
                _userInfo.postValue(Result(newInfo, ""))
                _loginStatus.postValue(true)
                refreshNftInfo()
                refreshUnreadDaily()
                refreshUnreadCount()
                refreshPetInfo()
            }
            else {
                _loginStatus.postValue(false)
                _sbtInfo.postValue(null)
                _unreadDaily.postValue(false)
                _unreadCnt.postValue(0)
                _petInfo.postValue(null)
            }
        }
    }

    private suspend fun fetchUserData(): UserInfo? {
        return withContext(Dispatchers.IO) {
            when (val result = homeRespository.userAsset()) {
                is RequestResult.Error -> {
                    null
                }
                is RequestResult.Success -> {
                    result.data.data
                }
            }
        }
    }

    /**
     * Posts market info only when the fetch succeeds, so a failure keeps the last prices.
     */
    fun refreshWorld() {
        viewModelScope.launch {
            val marketInfo = fetchWorld()
            if (marketInfo != null) {
                _worldPrices.postValue(marketInfo)
            }
        }
    }

    private suspend fun fetchWorld(): MarketInfo? {
        return withContext(Dispatchers.IO) {
            when (val result = homeRespository.marketInfo()) {
                is RequestResult.Error -> {
                    null
                }
                is RequestResult.Success -> {
                    result.data.data
                }
            }
        }
    }

    /**
     * Read and written only inside viewModelScope coroutines, which run on the main thread. It is
     * set before the suspending initCPL call, so a second refreshCPL that starts during that call
     * skips the init.
     */
    private var isInit: Boolean = false

    private fun refreshCPL() {
        viewModelScope.launch {
            if (!isInit) {
                isInit = true
                initCPL()
            }
            // The hot list and the "my apps" list come from separate sources, and each is posted
            // only when it is non-null.
            val list1 = fetchTaskList("app_homepage_hotlist")
            if (list1 != null) {
                _taskCplList.postValue(list1)
            }
            val filterList = fetchTaskFilterList("app_homepage_myapps")
            // App offers are requested only when at least one encoded package name survived the
            // install filter.
            val tmpData = if (filterList?.data2 != null && filterList.data2!!.isNotEmpty()) {
                fetchAppList("app_homepage_myapps", filterList.data2!!)
            }
            else {
                null
            }

            // When both exist, the filter tasks come first. For example, 2 filter tasks and 3 app
            // offers produce 5 entries in that order. On a successful filter response, data1 is
            // passed on as an array, possibly empty, so the last branch is reached mainly when the
            // filter request failed.
            val list = if (filterList?.data1 != null && tmpData != null) {
                filterList.data1!! + tmpData
            }
            else if (filterList?.data1 != null) {
                filterList.data1
            }
            else {
                tmpData
            }
            if (list != null) {
                _taskAppList.postValue(list)
            }
        }
    }

    private suspend fun fetchTaskList(source: String): Array<CPLTask>? {
        return withContext(Dispatchers.IO) {
            when (val result = homeRespository.taskList(source = source)) {
                is RequestResult.Error -> {
                    null
                }
                is RequestResult.Success -> {
                    result.data.data
                }
            }
        }
    }

    /**
     * Returns null only on a request error. On success, data1 becomes an empty array when it is
     * null or empty.
     */
    private suspend fun fetchTaskFilterList(source: String): OddData<Array<CPLTask>?, Array<String>?>? {
        return withContext(Dispatchers.IO) {
            when (val result = homeRespository.taskFilterList(source = source)) {
                is RequestResult.Error -> {
                    null
                }
                is RequestResult.Success -> {
                    var data1 = result.data.data1
                    if (data1.isNullOrEmpty()) {
                        data1 = arrayOf()
                    }
                    else {
                        // Only tasks whose package is missing are changed, to isInstalled = false.
                        // Installed ones keep the value they arrived with.
                        data1.forEach { item ->
                            if (item.packageName != null) {
                                if (!PackageUtils.isPackageInstalled(WorldApplication.instance, item.packageName!!)) {
                                    item.isInstalled = false
                                }
                            }
                        }
                    }

                    val data2 = result.data.data2
                    val newData2: Array<String>
                    if (data2.isNullOrEmpty()) {
                        newData2 = arrayOf()
                    }
                    else {
                        val tmpData =  arrayListOf<String>()
                        var cnt = 0
                        // Entries are Base58-encoded package names; keep up to 10 installed ones
                        run fillData@ {
                            // The encoded string is kept, not the decoded name, so fetchAppList
                            // sends encoded ids. Entries that decode to an empty string or to an
                            // app that is not installed are skipped.
                            data2.forEach { item ->
                                val pack = Base58.decode(item).toString(Charsets.UTF_8)
                                if (pack.isNotEmpty() && PackageUtils.isPackageInstalled(WorldApplication.instance.applicationContext, pack)) {
                                    tmpData.add(item)
                                    cnt++
                                }

                                // return@fillData leaves the whole run block and stops the loop.
                                // For example, with 15 entries of which 12 are installed, the
                                // first 10 installed ones are kept in order.
                                if (cnt >= 10) {
                                    return@fillData
                                }
                            }
                        }
                        newData2 = tmpData.toTypedArray()
                    }

                    return@withContext OddData(data1, newData2)
                }
            }
        }
    }

    private suspend fun fetchAppList(source: String, appIds: Array<String>?): Array<CPLTask>? {
        return withContext(Dispatchers.IO) {
            // A null id array is sent as an empty array.
            when (val result = homeRespository.appOffers(source = source, apps = appIds ?: arrayOf())) {
                is RequestResult.Error -> {
                    null
                }
                is RequestResult.Success -> {
                    result.data.data
                }
            }
        }
    }

    fun takeTask(parentId: String, clickId: String, packageName: String) {
        viewModelScope.launch {
            _takeTask.postValue(fetchTakeTask(parentId, clickId, packageName))
        }
    }

    /**
     * A task counts as taken only when the call succeeds with a non-null payload. An error posts
     * false.
     */
    private suspend fun fetchTakeTask(parentId: String, clickId: String, packageName: String): Boolean {
        return withContext(Dispatchers.IO) {
            when (val result = homeRespository.takeTask(parentId, clickId, packageName)) {
                is RequestResult.Error -> {
                    false
                }
                is RequestResult.Success -> {
                    result.data.data != null
                }
            }
        }
    }

    /**
     * Posts only a non-null list, so a failed request keeps the previous PVP tasks.
     */
    private fun refreshPvp() {
        viewModelScope.launch {
            val list = fetchPvp()
            if (list != null) {
                _pvpList.postValue(list)
            }
        }
    }

    private suspend fun fetchPvp(): Array<PvpTask>? {
        return withContext(Dispatchers.IO) {
            when (val result = homeRespository.pvpInfo()) {
                is RequestResult.Error -> {
                    null
                }
                is RequestResult.Success -> {
                    result.data.data
                }
            }
        }
    }

    /**
     * Unlike refreshPoolInfo, a null result is not posted, so observers keep the previous pool
     * info.
     */
    private fun refreshPool() {
        viewModelScope.launch {
            val poolInfo = fetchPoolInfo()
            if (poolInfo != null) {
                _poolInfo.postValue(poolInfo)
            }
        }
    }

    companion object {
        /**
         * create ignores modelClass and always builds a HomeViewModel, so the unchecked cast works
         * only when this factory is used to request HomeViewModel.
         */
        fun provideFactory(
            application: Application,
            homeRespository: HomeRespository,
            prefsRespository: PrefsRespository
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return HomeViewModel(application, homeRespository, prefsRespository) as T
            }
        }
    }
}
