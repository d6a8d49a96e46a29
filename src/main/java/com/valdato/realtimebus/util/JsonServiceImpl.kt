/*
 * Serves as the router's JSON converter and sends both directions to one shared Gson instance. It
 * keeps no state, so init does nothing.
 */
package com.valdato.realtimebus.util

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.service.SerializationService
import com.valdato.commonlib.ext.gson
import java.lang.reflect.Type

/**
 * ARouter 用于 withObject 传参与 @Autowired 对象字段的序列化服务（Gson：按字段读写，Kotlin 数据类不需 kotlin-reflect）
 */
@Route(path = "/service/json")
class JsonServiceImpl : SerializationService {

    override fun init(context: Context?) {}

    override fun <T> json2Object(input: String?, clazz: Class<T>?): T = gson.fromJson(input, clazz)

    override fun object2Json(instance: Any?): String = gson.toJson(instance)

    /**
     * Taking a Type rather than a Class keeps generic arguments, such as a list's element type.
     */
    override fun <T> parseObject(input: String?, clazz: Type?): T = gson.fromJson(input, clazz)
}
