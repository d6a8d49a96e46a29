/*
 * Stores each user's common card entries in the COMMON_CARD_BEAN table of a greenDAO database, and
 * keeps them at three per user. The constructor opens the database once. The companion passes the
 * private constructor to SingletonHolder, so callers get the instance through it. Every query runs
 * as raw SQL on mDatabase, and the lookups and deletes swap a null or empty user id for DEFAULTID.
 * An insert first counts the user's rows, drops one if three already exist, and then writes the
 * new row.
 */
package com.valdato.realtimebus.db

import android.content.Context
import android.text.TextUtils
import com.valdato.commonlib.utils.SingletonHolder
import com.valdato.realtimebus.entity.CommonCardBean
import org.greenrobot.greendao.database.Database

class DBManager private constructor(context: Context) {

    val DB_NAME = "realtime_db"

    val DEFAULTID = "defaultid"

    var mContext: Context?

    private var mDaoMaster: DaoMaster?

    private var mDaoSession: DaoSession?

    private var mDatabase: Database?

    fun getDaoMaster(): DaoMaster? {
        return mDaoMaster
    }

    fun getDaoSession(): DaoSession? {
        return mDaoSession
    }

    init {
        mContext = context
        // The session must exist before getDatabase runs, because getDatabase dereferences
        // getDaoSession with !!. The helper opens a writable handle to realtime_db.
        val helper = DaoMaster.DevOpenHelper(context, DB_NAME, null)
        mDaoMaster = DaoMaster(helper.writableDb)
        mDaoSession = mDaoMaster?.newSession()
        mDatabase = getDatabase()
    }


    /** 删除最前的一条信息 根据userid */
    fun deleteFirstHistoryWithUid(uid: String?) {
        // Null and empty ids both fall back to DEFAULTID, so entries without a user share one
        // bucket.
        var uid2 = uid ?: "";
        if (TextUtils.isEmpty(uid)) {
            uid2 = DEFAULTID
        }
        // The subquery has no ORDER BY, so the row removed is whichever one SQLite returns first
        // for that user.
        mDatabase?.execSQL(
            "delete from 'COMMON_CARD_BEAN' where rowId = (SELECT rowId FROM 'COMMON_CARD_BEAN' WHERE USER_ID = ? limit 1)",
            arrayOf(uid2)
        )
    }

    /**
     * 删除userid信息
     */
    fun deleteHistoryByUid(user_id: String) {
        val uid2 = if (TextUtils.isEmpty(user_id)) DEFAULTID else user_id
        val sqlDelete = "delete from 'COMMON_CARD_BEAN' where USER_ID=?"
        mDatabase?.execSQL(sqlDelete, arrayOf(uid2))
    }

    /**
     * 获取填充的个数
     */
    fun getCountByUid(userid: String?): Int {
        var count = 0
        try {
            var userid2 = userid ?: "";
            if (TextUtils.isEmpty(userid)) {
                userid2 = DEFAULTID
            }
            // LIMIT 3 caps the result, so the count is 0 to 3 even when more rows exist. An
            // exception before the count is read leaves 0.
            val cursor = mDatabase?.rawQuery(
                "select rowId from 'COMMON_CARD_BEAN' where USER_ID = ?  order by UUID DESC limit 3",
                arrayOf(userid2)
            )
            if (cursor != null) {
                count = cursor.count
            }
            cursor?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return count
    }

    /**
     * 获取userid前三条信息
     */
    fun getTopThreeHistoryByUid(userid: String?): MutableList<CommonCardBean>? {
        var list: MutableList<CommonCardBean>? = null
        try {
            var userid2 = userid ?: "";
            if (TextUtils.isEmpty(userid)) {
                userid2 = DEFAULTID
            }
            // UUID is ordered as text, so uuids "c", "a", "b" come back as c, b, a.
            val cursor = mDatabase?.rawQuery(
                "select * from 'COMMON_CARD_BEAN' where USER_ID = ? order by UUID DESC limit 3",
                arrayOf(userid2)
            )
            // An empty result, or an error before any row is read, returns null rather than an
            // empty list.
            if (cursor != null && cursor.count > 0 && cursor.moveToFirst()) {
                list = mutableListOf<CommonCardBean>()
                do {
                    val historyInfo = CommonCardBean().apply {
                        this.userId =
                            cursor.getString(cursor.getColumnIndexOrThrow("USER_ID"))
                        this.uuid =
                            cursor.getString(cursor.getColumnIndexOrThrow("UUID"))
                        this.name =
                            cursor.getString(cursor.getColumnIndexOrThrow("NAME"))
                        this.no =
                            cursor.getString(cursor.getColumnIndexOrThrow("NO"))
                        this.isCommon =
                            cursor.getString(cursor.getColumnIndexOrThrow("IS_COMMON"))
                        this.isMen =
                            cursor.getString(cursor.getColumnIndexOrThrow("IS_MEN"))
                        this.isSet =
                            cursor.getString(cursor.getColumnIndexOrThrow("IS_SET"))
                    }
                    list?.add(historyInfo)
                } while (cursor.moveToNext())
            }
            cursor?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }

    /**
     * @FunctionName : 插入
     */
    fun insertIntoHistoryTable(locationcard: CommonCardBean?) {
        if (locationcard == null) {
            return
        }
        // Only the uuid gets DEFAULTID here, and userId is passed through as given.
        locationcard.uuid =
            if (TextUtils.isEmpty(locationcard.uuid)) DEFAULTID else locationcard.uuid
        // A count of three means at least three rows, so one row is deleted before the insert and
        // a user with three stored ends with three again.
        if (getCountByUid(locationcard.userId) == 3) {
            deleteFirstHistoryWithUid(locationcard.userId)
        }
        mDatabase!!.execSQL(
            "INSERT INTO 'COMMON_CARD_BEAN'(USER_ID,UUID,NAME,NO,IS_COMMON,IS_MEN,IS_SET)" +
                    "VALUES(?,?,?,?,?,?,?);",
            arrayOf(
                locationcard.userId,
                locationcard.uuid,
                locationcard.name,
                locationcard.no,
                locationcard.isCommon,
                locationcard.isMen,
                locationcard.isSet
            )
        )
    }

    fun checkSameKey(userid: String?, uuid: String?): Boolean {
        val list = getTopThreeHistoryByUid(userid)
        if (list?.isNotEmpty()==true) {
            for (info in list) {
                // Stored values are trimmed but the arguments are not, and only the three rows
                // from getTopThreeHistoryByUid are searched.
                if (info.uuid.trim().toString() == uuid) {
                    if (info.userId.trim().toString() == userid)
                        return true
                }
            }
        }
        return false
    }

    fun deleteOneWithKey(userId: String, uuid: String) {
        // The scalar subquery yields one rowId, so at most one matching row is deleted even if
        // several share the key.
        mDatabase!!.execSQL(
            "delete from 'COMMON_CARD_BEAN' where rowId = (SELECT rowId FROM 'COMMON_CARD_BEAN' WHERE UUID = ?  AND USER_ID= ? )",
            arrayOf(uuid, userId)
        )
    }

    fun getDatabase(): Database? {
        return getDaoSession()!!.database
    }


    companion object : SingletonHolder<DBManager, Context>(::DBManager)

}
