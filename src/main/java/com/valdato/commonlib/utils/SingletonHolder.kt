package com.valdato.commonlib.utils

/**
 * 使用 Kotlin 实现单例模式
 */
open class SingletonHolder<out T : Any, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator
    @Volatile
    private var instance: T? = null

    /**
     * Only the first call's arg is used and later ones are ignored; a null arg on that call
     * throws.
     */
    fun getInstance(arg: A?): T {
        val i = instance  // 先检查 instance 是否已经被初始化
        if (i != null) {
            return i
        }

        return synchronized(this) {  // 加锁，避免多线程竞争问题
            val i2 = instance  // 再次检查 instance 是否已被初始化
            if (i2 != null) {
                i2
            } else {
                val created = creator!!(arg!!)  // 使用 creator 创建 instance
                instance = created
                creator = null  // 清除 creator
                created
            }
        }
    }
}
