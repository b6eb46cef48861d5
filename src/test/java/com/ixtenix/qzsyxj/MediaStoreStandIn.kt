package com.ixtenix.qzsyxj

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import org.robolectric.Robolectric
import java.io.File

/**
 * Test host only: the device's MediaStore (the "media" authority), which Robolectric lacks. Its files are rows of
 * an in-memory SQLite table, queried with the asker's own projection, selection and order, as MediaStore does
 * (its thumbnails table is empty: none are cached); a content uri ending in a row's id opens that row's file. What
 * the app saves is inserted as a new row and written through that uri.
 */
class MediaStoreStandIn : ContentProvider() {
    private val db = SQLiteDatabase.create(null).apply {
        execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, mime_type TEXT, media_type INTEGER, width INTEGER, " +
            "height INTEGER, duration INTEGER, _size INTEGER, bucket_display_name TEXT, _display_name TEXT, bucket_id INTEGER, " +
            "date_added INTEGER, date_modified INTEGER, datetaken INTEGER, orientation INTEGER, relative_path TEXT, is_pending INTEGER)")
        execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY, _data TEXT, kind INTEGER, image_id INTEGER, video_id INTEGER)")
    }

    /** A file on the device as MediaStore lists it: images are media_type 1, videos 3. */
    fun add(file: File, mimeType: String, width: Int, height: Int, durationMs: Long = 0) = apply {
        db.insert("files", null, ContentValues().apply {
            put("_data", file.path); put("mime_type", mimeType); put("media_type", if (mimeType.startsWith("video")) 3 else 1)
            put("width", width); put("height", height); put("duration", durationMs); put("_size", file.length())
            put("bucket_display_name", "Camera"); put("_display_name", file.name); put("bucket_id", 1)
            put("date_added", file.lastModified() / 1000); put("date_modified", file.lastModified() / 1000); put("orientation", 0)
        })
    }

    private fun id(uri: Uri) = uri.lastPathSegment?.toLongOrNull()

    private fun column(uri: Uri, name: String) = db.rawQuery("SELECT $name FROM files WHERE _id = ?",
        arrayOf(id(uri).toString())).use { if (it.moveToFirst()) it.getString(0) else null }

    /** A uri ending in an id asks for that row alone. */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor {
        val where = listOfNotNull(id(uri)?.let { "_id = $it" }, selection?.let { "($it)" }).joinToString(" AND ").ifEmpty { null }
        return db.query(if ("thumbnails" in uri.pathSegments) "thumbnails" else "files", projection, where, args, null, null, order)
    }

    /** A saved photo or video: a new row whose file is its display name under its relative path. */
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val row = ContentValues(values)
        val file = File(Environment.getExternalStoragePublicDirectory(row.getAsString("relative_path") ?: Environment.DIRECTORY_DCIM),
            row.getAsString("_display_name"))
        file.parentFile!!.mkdirs()
        row.put("_data", file.path)
        row.put("media_type", if ("video" in uri.pathSegments) 3 else 1)
        return ContentUris.withAppendedId(uri, db.insertOrThrow("files", null, row))
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) =
        db.update("files", values, "_id = ?", arrayOf(id(uri).toString()))

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File(column(uri, "_data")!!), ParcelFileDescriptor.parseMode(mode))

    override fun getType(uri: Uri) = column(uri, "mime_type")
    override fun onCreate() = true
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0

    companion object {
        fun install(): MediaStoreStandIn = Robolectric.setupContentProvider(MediaStoreStandIn::class.java, "media")
    }
}
