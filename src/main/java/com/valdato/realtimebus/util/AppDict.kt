/*
 * Caches dictionary entries and app channel records fetched over HTTP, behind one lazily created
 * shared instance. Public lookups block the calling thread with runBlocking on the IO dispatcher.
 * The first call that finds a cache list empty fetches the whole list under that cache's Mutex,
 * and later calls read from memory. A failed request or parse is logged and yields an empty list,
 * so a later call fetches again. Dictionary lookups filter the full list by type, then match on
 * code or value.
 */
package com.valdato.realtimebus.util

import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.OkGo
import com.lzy.okgo.convert.StringConvert
import com.valdato.commonlib.ext.gson
import com.valdato.realtimebus.entity.ChannelModel
import com.valdato.realtimebus.entity.DicModel
import com.valdato.realtimebus.entity.ResponseResult
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class AppDict {

    /**
     * Holds the entries of every type together; getItems filters by type on each call.
     */
    private val allItems: MutableList<DicModel> = mutableListOf()
    private val channelList: MutableList<ChannelModel> = mutableListOf()
    /**
     * Serializes the empty check and the refill of channelList, so concurrent callers wait on one
     * fetch instead of each starting their own.
     */
    private val channelLock = Mutex()
    private val dicLock = Mutex()

    companion object {
        // The JvmName gives Java the getter dicInstance(), so the property getter does not clash
        // with the explicit getDicInstance() below.
        @get:JvmName("dicInstance")
        val dicInstance: AppDict by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AppDict()
        }

        @JvmStatic
        fun getDicInstance(): AppDict = dicInstance
    }

    private fun queryChannel(): MutableList<ChannelModel> {
        // Runs a synchronous GET on the current thread, then parses the body as ResponseResult;
        // its data is decoded by Gson, and a null result becomes an empty list.
        val respondT = JSON.parseObject(
            OkGo.get<String>("https://api.realtimebus.example/corp-admin/appManagement/appChannel")
                .params("appId", "YOUR_APP_ID")
                .tag(this)
                .converter(StringConvert())
                .adapt().execute().body(), ResponseResult::class.java)
        return gson.fromJson(respondT.data,
            object : TypeToken<MutableList<ChannelModel>>() {}.type) ?: mutableListOf()
    }

    private fun queryDict(): MutableList<DicModel> {
        val respondT = JSON.parseObject(
            OkGo.get<String>("https://api.realtimebus.example/business-dict-api/dict/listAll")
                .tag(this)
                .converter(StringConvert())
                .adapt().execute().body(), ResponseResult::class.java)
        return gson.fromJson(respondT.data,
            object : TypeToken<MutableList<DicModel>>() {}.type) ?: mutableListOf()
    }

    fun getDicModel(type: String, code: String?): DicModel? {
        // A null or empty code returns null without loading the cache.
        if (null == code || code.isEmpty()) return null
        return getItems(type).firstOrNull { it.code == code }
    }

    /**
     * 通过 字典名称 获取 字典key
     *
     * @param type 字典类型名 (如:`organization`)
     * @param name 字典名称（如:`上海交警总队`）
     */
    fun getDictKey(type: String, name: String): String? {
        // If several entries share the same name, the first one in the order the service returned
        // wins.
        return getItems(type).firstOrNull { it.value == name }?.code
    }

    /**
     * 通过 字典key 获取 字典值
     *
     * @param type 字典类型名 (如:`organization`)
     * @param code 字典key （如:`1001`）
     */
    fun getDictValue(type: String, code: String?): String? {
        if (null == code || code.isEmpty()) return null
        return getItems(type).firstOrNull { it.code == code }?.value
    }

    private suspend fun requestChannel(mutex: Mutex): MutableList<ChannelModel> {
        return withContext(Dispatchers.IO) {
            mutex.withLock {
                // Any exception is logged and becomes an empty list, which leaves the cache empty
                // and makes the next call fetch again.
                try {
                    queryChannel()
                } catch (e: Exception) {
                    LogUtils.e(e.message)
                    mutableListOf()
                }
            }
        }
    }

    private suspend fun requestDic(mutex: Mutex): MutableList<DicModel> {
        return withContext(Dispatchers.IO) {
            mutex.withLock {
                try {
                    queryDict()
                } catch (e: Exception) {
                    LogUtils.e(e.message)
                    mutableListOf()
                }
            }
        }
    }

    fun getChannelItems(appId: String): ChannelModel? {
        return runBlocking(Dispatchers.IO) {
            val mutex = Mutex()
            channelLock.withLock {
                // Only an empty list triggers a fetch, so if the service returns no channels,
                // every call requests them again.
                if (channelList.isEmpty()) {
                    channelList.clear()
                    channelList.addAll(requestChannel(mutex))
                }
            }
            channelList.firstOrNull { it.appId == appId }
        }
    }

    fun getChannels(): MutableList<ChannelModel> {
        return runBlocking(Dispatchers.IO) {
            val mutex = Mutex()
            channelLock.withLock {
                if (channelList.isEmpty()) {
                    channelList.clear()
                    channelList.addAll(requestChannel(mutex))
                }
            }
            // Returns the cached list itself, so changes the caller makes also change what later
            // calls see.
            channelList
        }
    }

    /**
     * 获取 指定类型的 所有字典
     *
     * @param type 字典类型名 (如:`organization`)
     */
    fun getItems(type: String): MutableList<DicModel> {
        return runBlocking(Dispatchers.IO) {
            val mutex = Mutex()
            dicLock.withLock {
                if (allItems.isEmpty()) {
                    allItems.clear()
                    allItems.addAll(requestDic(mutex))
                }
            }
            // Builds a new list, so callers can change it without touching the cache; an unknown
            // type gives an empty list.
            return@runBlocking allItems.filter { it.type == type }.toMutableList()
        }
    }

    /**
     * Preloads the dictionary cache and blocks until the fetch succeeds or fails.
     */
    fun initDic() {
        runBlocking(Dispatchers.IO) {
            val mutex = Mutex()
            dicLock.withLock {
                if (allItems.isEmpty()) {
                    allItems.clear()
                    allItems.addAll(requestDic(mutex))
                }
            }
        }
    }

    /**
     * Clears only the dictionary cache, so the next lookup fetches it again; channelList keeps its
     * entries.
     */
    fun removeData() {
        allItems.clear()
    }
}
