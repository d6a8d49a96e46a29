package com.valdato.realtimebus.util

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.fastjson.JSON
import java.lang.reflect.Type

/**
 * ARouter 用于 withObject 传参与 @Autowired 对象字段的序列化服务
 */
@Route(path = "/service/json")
class JsonServiceImpl : SerializationService {

    override fun init(context: Context?) {}

    override fun <T> json2Object(input: String?, clazz: Class<T>?): T = JSON.parseObject(input, clazz)

    override fun object2Json(instance: Any?): String = JSON.toJSONString(instance)

    override fun <T> parseObject(input: String?, clazz: Type?): T = JSON.parseObject(input, clazz)
}
