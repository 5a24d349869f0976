/*
 * Maps HistoryMovie objects to a twelve-column SQLite table and back, as a greenDAO AbstractDao
 * keyed by a Long row id. createTable and dropTable manage the schema. bindValues fills a
 * statement from an entity, readKey and readEntity rebuild or refresh entities from a cursor row,
 * and updateKeyAfterInsert writes the generated row id back. All of them rely on one column order,
 * matching the Properties ordinals 0 to 11.
 */
package com.obteren.resource.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obteren.resource.model.HistoryMovie;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HISTORY_MOVIE" (entity {@link HistoryMovie}), in greenDAO's generated form.
 * Every value goes into the statements as a bound parameter.
 */
public class HistoryMovieDao extends AbstractDao<HistoryMovie, Long> {

    /**
     * Must match the literal table name inside the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "HISTORY_MOVIE";

    /**
     * Properties of entity HistoryMovie.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; Id alone
         * is the primary key, on column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * VideoId here is a String, so VIDEO_ID is a nullable TEXT column, bound and read with
         * null checks.
         */
        public final static Property VideoId = new Property(1, String.class, "videoId", false, "VIDEO_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property ImgUrl = new Property(3, String.class, "imgUrl", false, "IMG_URL");
        /**
         * ViewTime is a String in a TEXT column, while LastViewTime is a long in a NOT NULL
         * INTEGER column; the DAO treats them as separate values.
         */
        public final static Property ViewTime = new Property(4, String.class, "viewTime", false, "VIEW_TIME");
        public final static Property UserId = new Property(5, String.class, "userId", false, "USER_ID");
        public final static Property LastViewJi = new Property(6, int.class, "lastViewJi", false, "LAST_VIEW_JI");
        public final static Property LastPlayUrl = new Property(7, String.class, "lastPlayUrl", false, "LAST_PLAY_URL");
        public final static Property Source = new Property(8, int.class, "source", false, "SOURCE");
        public final static Property LastViewTime = new Property(9, long.class, "lastViewTime", false, "LAST_VIEW_TIME");
        public final static Property TotalTime = new Property(10, long.class, "totalTime", false, "TOTAL_TIME");
        public final static Property Type = new Property(11, int.class, "type", false, "TYPE");
    }

    public HistoryMovieDao(DaoConfig config) {
        super(config);
    }

    /**
     * Also passes the DaoSession to AbstractDao with the config.
     */
    public HistoryMovieDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "HISTORY_MOVIE"
        // (...), so running it against an existing table does nothing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT gives a NULL _id a fresh row id on insert and keeps ids of deleted rows
        // from being reused; the five primitive fields map to NOT NULL columns.
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORY_MOVIE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"VIDEO_ID\" TEXT," + // 1: videoId
                "\"TITLE\" TEXT," + // 2: title
                "\"IMG_URL\" TEXT," + // 3: imgUrl
                "\"VIEW_TIME\" TEXT," + // 4: viewTime
                "\"USER_ID\" TEXT," + // 5: userId
                "\"LAST_VIEW_JI\" INTEGER NOT NULL," + // 6: lastViewJi
                "\"LAST_PLAY_URL\" TEXT," + // 7: lastPlayUrl
                "\"SOURCE\" INTEGER NOT NULL," + // 8: source
                "\"LAST_VIEW_TIME\" INTEGER NOT NULL," + // 9: lastViewTime
                "\"TOTAL_TIME\" INTEGER NOT NULL," + // 10: totalTime
                "\"TYPE\" INTEGER NOT NULL);"); // 11: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, execSQL fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORY_MOVIE\"";
        db.execSQL(sql);
    }

    /**
     * Binds by position with index = ordinal + 1, since SQLite parameters start at 1; for example
     * userId, ordinal 5, binds at 6. String fields are bound only when non-null, and the five
     * primitive fields are bound unconditionally. The SQLiteStatement overload below must keep
     * identical bindings.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, HistoryMovie entity) {
        // Clearing first stops a string left from a previous entity on this reused statement from
        // being written where this entity has null.
        stmt.clearBindings();

        // An unbound id leaves _id NULL, so SQLite assigns the row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(2, videoId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(4, imgUrl);
        }

        String viewTime = entity.getViewTime();
        if (viewTime != null) {
            stmt.bindString(5, viewTime);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(6, userId);
        }
        stmt.bindLong(7, entity.getLastViewJi());

        String lastPlayUrl = entity.getLastPlayUrl();
        if (lastPlayUrl != null) {
            stmt.bindString(8, lastPlayUrl);
        }
        stmt.bindLong(9, entity.getSource());
        stmt.bindLong(10, entity.getLastViewTime());
        stmt.bindLong(11, entity.getTotalTime());
        stmt.bindLong(12, entity.getType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HistoryMovie entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(2, videoId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(4, imgUrl);
        }

        String viewTime = entity.getViewTime();
        if (viewTime != null) {
            stmt.bindString(5, viewTime);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(6, userId);
        }
        stmt.bindLong(7, entity.getLastViewJi());

        String lastPlayUrl = entity.getLastPlayUrl();
        if (lastPlayUrl != null) {
            stmt.bindString(8, lastPlayUrl);
        }
        stmt.bindLong(9, entity.getSource());
        stmt.bindLong(10, entity.getLastViewTime());
        stmt.bindLong(11, entity.getTotalTime());
        stmt.bindLong(12, entity.getType());
    }

    /**
     * Reads only the _id column at offset, returning null when it is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity from twelve consecutive columns starting at offset. Text columns go
     * through isNull so NULL becomes Java null, and the NOT NULL integer columns are read
     * directly. Example: with offset 0, column 6 becomes lastViewJi and column 10 becomes
     * totalTime.
     */
    @Override
    public HistoryMovie readEntity(Cursor cursor, int offset) {
        HistoryMovie entity = new HistoryMovie( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // videoId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imgUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // viewTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userId
            cursor.getInt(offset + 6), // lastViewJi
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // lastPlayUrl
            cursor.getInt(offset + 8), // source
            cursor.getLong(offset + 9), // lastViewTime
            cursor.getLong(offset + 10), // totalTime
            cursor.getInt(offset + 11) // type
        );
        return entity;
    }

    /**
     * Overwrites an existing entity's fields from the row, with the same offsets and null handling
     * as the constructor path.
     */
    @Override
    public void readEntity(Cursor cursor, HistoryMovie entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVideoId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImgUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setViewTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLastViewJi(cursor.getInt(offset + 6));
        entity.setLastPlayUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSource(cursor.getInt(offset + 8));
        entity.setLastViewTime(cursor.getLong(offset + 9));
        entity.setTotalTime(cursor.getLong(offset + 10));
        entity.setType(cursor.getInt(offset + 11));
    }

    /**
     * Copies the inserted row id onto the entity, so an entity inserted with a null id that got
     * row id 3 then reports getId() == 3.
     */
    @Override
    protected final Long updateKeyAfterInsert(HistoryMovie entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null for a null entity and for an entity without an id.
     */
    @Override
    public Long getKey(HistoryMovie entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HistoryMovie entity) {
        return entity.getId() != null;
    }

    /**
     * Declares that entities may be modified in place, as updateKeyAfterInsert and the in-place
     * readEntity do.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
