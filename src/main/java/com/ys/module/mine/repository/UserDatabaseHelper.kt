/*
 * Users are stored on the device in user.db. The helper is a lazily built singleton over the
 * application context from Kue.kue, so Kue.kue must be set first. Its dao works on the writable
 * database, where saveOnlineUser marks only the saved user online and getOnlineUser reads that row
 * back.
 */
package com.ys.module.mine.repository

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.zm.common.Kue

/** The user as the server sends it. */
class UserInfo(val user_id: String = "", val user_name: String = "", val head_img: String? = null, val member: Int = 0, val sex: Int = 0)

/** The users on this device; the one last signed in is online. */
class UserInfoDao(private val db: SQLiteDatabase) {
    fun getOnlineUser(): UserInfo? =
        db.query("user_info", null, "online = ?", arrayOf("1"), null, null, null).use {
            // An empty result fails moveToFirst and yields null; use closes the cursor either way.
            if (!it.moveToFirst()) null else UserInfo(
                it.getString(it.getColumnIndexOrThrow("user_id")),
                it.getString(it.getColumnIndexOrThrow("user_name")),
                it.getString(it.getColumnIndexOrThrow("head_img")),
                it.getInt(it.getColumnIndexOrThrow("member"))
            )
        }

    /** Stores [user] as the online user. */
    fun saveOnlineUser(user: UserInfo) = db.run {
        beginTransaction()
        try {
            // Clearing every row before the upsert keeps at most one row online. CONFLICT_REPLACE
            // swaps the row of an existing user_id, so saving A, then B, then A again leaves two
            // rows with only A online.
            update("user_info", ContentValues().apply { put("online", 0) }, null, null)
            insertWithOnConflict("user_info", null, ContentValues().apply {
                put("user_id", user.user_id)
                put("user_name", user.user_name)
                put("head_img", user.head_img)
                put("member", user.member)
                put("online", 1)
            }, SQLiteDatabase.CONFLICT_REPLACE)
            setTransactionSuccessful()
        } finally {
            // Without setTransactionSuccessful, as when a step throws, endTransaction rolls both
            // writes back.
            endTransaction()
        }
    }
}

class UserDatabaseHelper private constructor() : SQLiteOpenHelper(Kue.kue.context, "user.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) = db.execSQL(
        "CREATE TABLE user_info (user_id TEXT PRIMARY KEY, user_name TEXT, head_img TEXT, member INTEGER, online INTEGER)")

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun getUserDatabase() = this

    fun userInfoDao() = UserInfoDao(writableDatabase)

    companion object {
        private var instance: UserDatabaseHelper? = null

        // Synchronized so two threads cannot build two helpers.
        @Synchronized
        fun getInstance() = instance ?: UserDatabaseHelper().also { instance = it }
    }
}
