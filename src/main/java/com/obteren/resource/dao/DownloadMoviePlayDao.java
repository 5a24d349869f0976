/*
 * Maps DownloadMoviePlay objects to a 23-column SQLite table and back, as a greenDAO AbstractDao
 * keyed by a Long row id. createTable and dropTable manage the schema. bindValues writes an
 * entity's fields into an insert or update statement. readKey and the two readEntity methods read
 * a cursor row into a new or existing object, and updateKeyAfterInsert copies the generated row id
 * back onto the entity. The Properties ordinals, the column list in createTable, the bind indexes
 * and the cursor offsets must all stay in the same order; adding or moving one column means
 * changing every one of them together.
 */
package com.obteren.resource.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obteren.resource.model.DownloadMoviePlay;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DOWNLOAD_MOVIE_PLAY" (entity {@link DownloadMoviePlay}), in greenDAO's generated form.
 * Every value goes into the statements as a bound parameter.
 */
public class DownloadMoviePlayDao extends AbstractDao<DownloadMoviePlay, Long> {

    /**
     * Must match the table name quoted in createTable and dropTable, which repeat it as literal
     * text.
     */
    public static final String TABLENAME = "DOWNLOAD_MOVIE_PLAY";

    /**
     * Properties of entity DownloadMoviePlay.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name. Only Id
         * is the primary key, on column "_id", and ordinals run 0 to 22 in the same order as the
         * CREATE TABLE column list.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Properties with primitive types (long or int) map to NOT NULL columns; those with String
         * map to nullable TEXT columns.
         */
        public final static Property VideoId = new Property(1, long.class, "videoId", false, "VIDEO_ID");
        public final static Property Jishu = new Property(2, int.class, "jishu", false, "JISHU");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property ImgUrl = new Property(4, String.class, "imgUrl", false, "IMG_URL");
        public final static Property PlayUrl = new Property(5, String.class, "playUrl", false, "PLAY_URL");
        public final static Property DownloadUrl = new Property(6, String.class, "downloadUrl", false, "DOWNLOAD_URL");
        public final static Property BaseHost = new Property(7, String.class, "baseHost", false, "BASE_HOST");
        public final static Property Source = new Property(8, int.class, "source", false, "SOURCE");
        public final static Property TaskId = new Property(9, long.class, "taskId", false, "TASK_ID");
        public final static Property FilePath = new Property(10, String.class, "filePath", false, "FILE_PATH");
        public final static Property DownloadState = new Property(11, int.class, "downloadState", false, "DOWNLOAD_STATE");
        /**
         * IsDownloading, IsKeyMovie and MerFile are plain ints stored as INTEGER; the DAO passes
         * any int value through unchanged, with no restriction to 0 or 1.
         */
        public final static Property IsDownloading = new Property(12, int.class, "isDownloading", false, "IS_DOWNLOADING");
        public final static Property DownloadProgress = new Property(13, int.class, "downloadProgress", false, "DOWNLOAD_PROGRESS");
        /**
         * Speed and TotalFileSize are Strings, so their columns are TEXT and ordering on them
         * compares text, for example "9" sorts after "10".
         */
        public final static Property Speed = new Property(14, String.class, "speed", false, "SPEED");
        public final static Property TotalFileSize = new Property(15, String.class, "totalFileSize", false, "TOTAL_FILE_SIZE");
        public final static Property FailRetryCount = new Property(16, int.class, "failRetryCount", false, "FAIL_RETRY_COUNT");
        public final static Property IsKeyMovie = new Property(17, int.class, "isKeyMovie", false, "IS_KEY_MOVIE");
        public final static Property M3u8KeyName = new Property(18, String.class, "m3u8KeyName", false, "M3U8_KEY_NAME");
        public final static Property LastViewTime = new Property(19, long.class, "lastViewTime", false, "LAST_VIEW_TIME");
        public final static Property LastViewProgress = new Property(20, int.class, "lastViewProgress", false, "LAST_VIEW_PROGRESS");
        public final static Property VideoTotalTime = new Property(21, long.class, "videoTotalTime", false, "VIDEO_TOTAL_TIME");
        public final static Property MerFile = new Property(22, int.class, "merFile", false, "MER_FILE");
    }

    public DownloadMoviePlayDao(DaoConfig config) {
        super(config);
    }

    public DownloadMoviePlayDao(DaoConfig config, DaoSession daoSession) {
        // Also hands the DaoSession to AbstractDao together with the config.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS "DOWNLOAD_MOVIE_PLAY"
        // (...), so calling it when the table exists does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so a NULL _id on insert gets a fresh row id
        // and ids of deleted rows are not reused. Thirteen columns are NOT NULL, one for each
        // primitive field; the nine TEXT columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_MOVIE_PLAY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"VIDEO_ID\" INTEGER NOT NULL," + // 1: videoId
                "\"JISHU\" INTEGER NOT NULL," + // 2: jishu
                "\"TITLE\" TEXT," + // 3: title
                "\"IMG_URL\" TEXT," + // 4: imgUrl
                "\"PLAY_URL\" TEXT," + // 5: playUrl
                "\"DOWNLOAD_URL\" TEXT," + // 6: downloadUrl
                "\"BASE_HOST\" TEXT," + // 7: baseHost
                "\"SOURCE\" INTEGER NOT NULL," + // 8: source
                "\"TASK_ID\" INTEGER NOT NULL," + // 9: taskId
                "\"FILE_PATH\" TEXT," + // 10: filePath
                "\"DOWNLOAD_STATE\" INTEGER NOT NULL," + // 11: downloadState
                "\"IS_DOWNLOADING\" INTEGER NOT NULL," + // 12: isDownloading
                "\"DOWNLOAD_PROGRESS\" INTEGER NOT NULL," + // 13: downloadProgress
                "\"SPEED\" TEXT," + // 14: speed
                "\"TOTAL_FILE_SIZE\" TEXT," + // 15: totalFileSize
                "\"FAIL_RETRY_COUNT\" INTEGER NOT NULL," + // 16: failRetryCount
                "\"IS_KEY_MOVIE\" INTEGER NOT NULL," + // 17: isKeyMovie
                "\"M3U8_KEY_NAME\" TEXT," + // 18: m3u8KeyName
                "\"LAST_VIEW_TIME\" INTEGER NOT NULL," + // 19: lastViewTime
                "\"LAST_VIEW_PROGRESS\" INTEGER NOT NULL," + // 20: lastViewProgress
                "\"VIDEO_TOTAL_TIME\" INTEGER NOT NULL," + // 21: videoTotalTime
                "\"MER_FILE\" INTEGER NOT NULL);"); // 22: merFile
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail; with true it is a
        // no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_MOVIE_PLAY\"";
        db.execSQL(sql);
    }

    /**
     * Copies the entity into the statement by position, with bind index = ordinal + 1 because
     * SQLite parameters are 1-based. For example m3u8KeyName, ordinal 18, binds at 19, and
     * merFile, ordinal 22, binds at 23. Primitive fields are bound unconditionally; String fields
     * are bound only when non-null, leaving the parameter NULL otherwise. The SQLiteStatement
     * overload below repeats the same bindings and must be edited in step with this one.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadMoviePlay entity) {
        // The statement is reused across entities, so clearing first stops a string bound for an
        // earlier entity from remaining where this entity's field is null.
        stmt.clearBindings();

        // Leaving _id unbound when the id is null lets SQLite choose the row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getVideoId());
        // jishu is an int widened to long for bindLong; the other int fields (source,
        // downloadState, isDownloading, downloadProgress, failRetryCount, isKeyMovie,
        // lastViewProgress, merFile) are handled the same way.
        stmt.bindLong(3, entity.getJishu());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(5, imgUrl);
        }

        String playUrl = entity.getPlayUrl();
        if (playUrl != null) {
            stmt.bindString(6, playUrl);
        }

        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(7, downloadUrl);
        }

        String baseHost = entity.getBaseHost();
        if (baseHost != null) {
            stmt.bindString(8, baseHost);
        }
        stmt.bindLong(9, entity.getSource());
        // taskId, lastViewTime and videoTotalTime are already long and are bound as is.
        stmt.bindLong(10, entity.getTaskId());

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(11, filePath);
        }
        stmt.bindLong(12, entity.getDownloadState());
        stmt.bindLong(13, entity.getIsDownloading());
        stmt.bindLong(14, entity.getDownloadProgress());

        String speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindString(15, speed);
        }

        String totalFileSize = entity.getTotalFileSize();
        if (totalFileSize != null) {
            stmt.bindString(16, totalFileSize);
        }
        stmt.bindLong(17, entity.getFailRetryCount());
        stmt.bindLong(18, entity.getIsKeyMovie());

        String m3u8KeyName = entity.getM3u8KeyName();
        if (m3u8KeyName != null) {
            stmt.bindString(19, m3u8KeyName);
        }
        stmt.bindLong(20, entity.getLastViewTime());
        stmt.bindLong(21, entity.getLastViewProgress());
        stmt.bindLong(22, entity.getVideoTotalTime());
        stmt.bindLong(23, entity.getMerFile());
    }

    /**
     * Same indexes and null handling as the DatabaseStatement overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadMoviePlay entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getVideoId());
        stmt.bindLong(3, entity.getJishu());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(5, imgUrl);
        }

        String playUrl = entity.getPlayUrl();
        if (playUrl != null) {
            stmt.bindString(6, playUrl);
        }

        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(7, downloadUrl);
        }

        String baseHost = entity.getBaseHost();
        if (baseHost != null) {
            stmt.bindString(8, baseHost);
        }
        stmt.bindLong(9, entity.getSource());
        stmt.bindLong(10, entity.getTaskId());

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(11, filePath);
        }
        stmt.bindLong(12, entity.getDownloadState());
        stmt.bindLong(13, entity.getIsDownloading());
        stmt.bindLong(14, entity.getDownloadProgress());

        String speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindString(15, speed);
        }

        String totalFileSize = entity.getTotalFileSize();
        if (totalFileSize != null) {
            stmt.bindString(16, totalFileSize);
        }
        stmt.bindLong(17, entity.getFailRetryCount());
        stmt.bindLong(18, entity.getIsKeyMovie());

        String m3u8KeyName = entity.getM3u8KeyName();
        if (m3u8KeyName != null) {
            stmt.bindString(19, m3u8KeyName);
        }
        stmt.bindLong(20, entity.getLastViewTime());
        stmt.bindLong(21, entity.getLastViewProgress());
        stmt.bindLong(22, entity.getVideoTotalTime());
        stmt.bindLong(23, entity.getMerFile());
    }

    /**
     * Reads just the _id column at offset, returning null when it holds NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity from 23 consecutive columns starting at offset, where offset shifts the
     * reads when this entity's columns follow others in the same cursor row. Text columns pass
     * through isNull so NULL becomes Java null. Primitive columns are read directly with getInt or
     * getLong to match the field type. Example: with offset 0, column 13 becomes downloadProgress
     * and column 21 becomes videoTotalTime.
     */
    @Override
    public DownloadMoviePlay readEntity(Cursor cursor, int offset) {
        DownloadMoviePlay entity = new DownloadMoviePlay( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // videoId
            cursor.getInt(offset + 2), // jishu
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // imgUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // playUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // downloadUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // baseHost
            cursor.getInt(offset + 8), // source
            cursor.getLong(offset + 9), // taskId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // filePath
            cursor.getInt(offset + 11), // downloadState
            cursor.getInt(offset + 12), // isDownloading
            cursor.getInt(offset + 13), // downloadProgress
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // speed
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // totalFileSize
            cursor.getInt(offset + 16), // failRetryCount
            cursor.getInt(offset + 17), // isKeyMovie
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // m3u8KeyName
            cursor.getLong(offset + 19), // lastViewTime
            cursor.getInt(offset + 20), // lastViewProgress
            cursor.getLong(offset + 21), // videoTotalTime
            cursor.getInt(offset + 22) // merFile
        );
        return entity;
    }

    /**
     * Refreshes an existing entity in place from the row, with the same offsets, types and null
     * handling as the constructor path above.
     */
    @Override
    public void readEntity(Cursor cursor, DownloadMoviePlay entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVideoId(cursor.getLong(offset + 1));
        entity.setJishu(cursor.getInt(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImgUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPlayUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDownloadUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBaseHost(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSource(cursor.getInt(offset + 8));
        entity.setTaskId(cursor.getLong(offset + 9));
        entity.setFilePath(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDownloadState(cursor.getInt(offset + 11));
        entity.setIsDownloading(cursor.getInt(offset + 12));
        entity.setDownloadProgress(cursor.getInt(offset + 13));
        entity.setSpeed(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTotalFileSize(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setFailRetryCount(cursor.getInt(offset + 16));
        entity.setIsKeyMovie(cursor.getInt(offset + 17));
        entity.setM3u8KeyName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setLastViewTime(cursor.getLong(offset + 19));
        entity.setLastViewProgress(cursor.getInt(offset + 20));
        entity.setVideoTotalTime(cursor.getLong(offset + 21));
        entity.setMerFile(cursor.getInt(offset + 22));
    }

    /**
     * Stores the row id returned by the insert on the entity, so an entity inserted without an id
     * that received row id 12 afterwards returns 12 from getId().
     */
    @Override
    protected final Long updateKeyAfterInsert(DownloadMoviePlay entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Gives null for a null entity as well as for an entity without an id.
     */
    @Override
    public Long getKey(DownloadMoviePlay entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True once an id is present, whether set by the caller or written by updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(DownloadMoviePlay entity) {
        return entity.getId() != null;
    }

    /**
     * Declares that entities are mutable, which the in-place readEntity and updateKeyAfterInsert
     * depend on.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
