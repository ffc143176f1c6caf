/*
 * Maps SysMessageEntity objects to rows of SYS_MSG_ENTITY. createTable and dropTable issue the
 * DDL. bindEntity writes an entity into statement parameters 1 to 11, and readMsgEntity and
 * fillEntity read the same fields back from cursor columns offset to offset+10. The converter
 * fields turn enum and content values into stored integers or text and back. The greenDAO
 * overrides at the end only forward to these helpers, so a column change must be made in
 * Properties, createTable, both bindEntity overloads and both read methods.
 */
package cn.zenlanor.android.cloudsdk.mc.lib.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.zenlanor.android.cloudsdk.mc.lib.sysmsg.converter.CapacityIdConverter;
import cn.zenlanor.android.cloudsdk.mc.lib.sysmsg.converter.ExtStatusConverter;
import cn.zenlanor.android.cloudsdk.mc.lib.sysmsg.converter.MsgStatusConverter;
import cn.zenlanor.android.cloudsdk.mc.lib.sysmsg.converter.ReadStatusConverter;
import cn.zenlanor.android.cloudsdk.mc.lib.sysmsg.converter.StringConverter;
import cn.zenlanor.android.cloudsdk.mc.lib.sysmsg.entity.SysMessageEntity;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.CapacityIdEnum;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.ExtStatusEnum;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.MsgStatusEnum;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.ReadStatusEnum;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SYS_MSG_ENTITY".
 */
public class SysMsgEntityDao extends AbstractDao<SysMessageEntity, Long> {

    public static final String TABLENAME = "SYS_MSG_ENTITY";

    /**
     * Each converter is created with its DAO and used for both writing and reading. A value stored
     * through toDbValue therefore comes back through the matching toReadStatus, toExtStatus,
     * toCapacityId or toMsgStatus.
     */
    private final ReadStatusConverter readStatusConverter = new ReadStatusConverter();
    private final ExtStatusConverter extStatusConverter = new ExtStatusConverter();
    private final CapacityIdConverter capacityIdConverter = new CapacityIdConverter();
    /**
     * Content is a String on both sides, but it still passes through toDbString and
     * toEntityString. The stored text is whatever that converter produces, not necessarily the raw
     * string.
     */
    private final StringConverter contentConverter = new StringConverter();
    private final MsgStatusConverter msgStatusConverter = new MsgStatusConverter();

    /**
     * Properties of entity SysMessageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument of each Property is its column ordinal, which must match the column
         * order in createTable, the bind index minus one, and the cursor offset in the read
         * methods. dbId is the primary key, stored in column "_id".
         */
        public final static Property dbId = new Property(0, Long.class, "dbId", true, "_id");
        public final static Property msgId = new Property(1, String.class, "msgId", false, "MSG_ID");
        public final static Property fromUserId = new Property(2, String.class, "fromUserId", false, "FROM_USER_ID");
        public final static Property toUserId = new Property(3, String.class, "toUserId", false, "TO_USER_ID");
        /**
         * createTime and updateTime are primitive long, matching the NOT NULL columns. They are
         * bound and read without null checks.
         */
        public final static Property createTime = new Property(4, long.class, "createTime", false, "CREATE_TIME");
        public final static Property updateTime = new Property(5, long.class, "updateTime", false, "UPDATE_TIME");
        /**
         * The Property type is the stored type, not the entity's enum. readStatus, extStatus and
         * status are stored as Integer and capacityId as String, so query values must be given in
         * stored form.
         */
        public final static Property readStatus = new Property(6, Integer.class, "readStatus", false, "READ_STATUS");
        public final static Property extStatus = new Property(7, Integer.class, "extStatus", false, "EXT_STATUS");
        public final static Property capacityId = new Property(8, String.class, "capacityId", false, "CAPACITY_ID");
        public final static Property content = new Property(9, String.class, "content", false, "CONTENT");
        public final static Property status = new Property(10, Integer.class, "status", false, "STATUS");
    }


    public SysMsgEntityDao(DaoConfig config) {
        super(config);
    }

    public SysMsgEntityDao(DaoConfig config, SysMsgDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is reused for the index, so with ifNotExists true both statements do
        // nothing on a database that already has them.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With AUTOINCREMENT, SQLite assigns _id when dbId is left unbound and does not reuse ids
        // of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"SYS_MSG_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: dbId
                "\"MSG_ID\" TEXT," + // 1: msgId
                "\"FROM_USER_ID\" TEXT," + // 2: fromUserId
                "\"TO_USER_ID\" TEXT," + // 3: toUserId
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 4: createTime
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 5: updateTime
                "\"READ_STATUS\" INTEGER," + // 6: readStatus
                "\"EXT_STATUS\" INTEGER," + // 7: extStatus
                "\"CAPACITY_ID\" TEXT," + // 8: capacityId
                "\"CONTENT\" TEXT," + // 9: content
                "\"STATUS\" INTEGER);"); // 10: status
        // No two rows may share the same MSG_ID and CAPACITY_ID, so a plain insert of a duplicate
        // pair fails with a constraint error. SQLite treats NULLs as distinct here, so rows with a
        // null msgId or capacityId never collide.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SYS_MSG_ENTITY_MSG_ID_CAPACITY_ID ON SYS_MSG_ENTITY" +
                " (\"MSG_ID\" ASC,\"CAPACITY_ID\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table also drops its unique index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYS_MSG_ENTITY\"";
        db.execSQL(sql);
    }

    protected final void bindEntity(DatabaseStatement stmt, SysMessageEntity entity) {
        // A null field skips its bind entirely. Clearing first makes that parameter NULL rather
        // than a value left from an earlier use of the statement.
        stmt.clearBindings();

        Long dbId = entity.getDbId();
        // A null dbId leaves parameter 1 as NULL, so an insert gets a new _id from SQLite.
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }

        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(2, msgId);
        }

        String fromUserId = entity.getFromUserId();
        if (fromUserId != null) {
            stmt.bindString(3, fromUserId);
        }

        String toUserId = entity.getToUserId();
        if (toUserId != null) {
            stmt.bindString(4, toUserId);
        }
        stmt.bindLong(5, entity.getCreateTime());
        stmt.bindLong(6, entity.getUpdateTime());

        ReadStatusEnum readStatus = entity.getReadStatus();
        if (readStatus != null) {
            // The enum is stored as the converter's integer, not as its name or ordinal, unless
            // the converter chooses that.
            stmt.bindLong(7, readStatusConverter.toDbValue(readStatus));
        }

        ExtStatusEnum extStatus = entity.getExtStatus();
        if (extStatus != null) {
            stmt.bindLong(8, extStatusConverter.toDbValue(extStatus));
        }

        CapacityIdEnum capacityId = entity.getCapacityId();
        if (capacityId != null) {
            // capacityId is stored as text and is half of the unique index.
            stmt.bindString(9, capacityIdConverter.toDbValue(capacityId));
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(10, contentConverter.toDbString(content));
        }

        MsgStatusEnum status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(11, msgStatusConverter.toDbValue(status));
        }
    }

    /**
     * This binds the same values in the same order as the DatabaseStatement overload, so both must
     * change together.
     */
    protected final void bindEntity(SQLiteStatement stmt, SysMessageEntity entity) {
        stmt.clearBindings();

        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }

        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(2, msgId);
        }

        String fromUserId = entity.getFromUserId();
        if (fromUserId != null) {
            stmt.bindString(3, fromUserId);
        }

        String toUserId = entity.getToUserId();
        if (toUserId != null) {
            stmt.bindString(4, toUserId);
        }
        stmt.bindLong(5, entity.getCreateTime());
        stmt.bindLong(6, entity.getUpdateTime());

        ReadStatusEnum readStatus = entity.getReadStatus();
        if (readStatus != null) {
            stmt.bindLong(7, readStatusConverter.toDbValue(readStatus));
        }

        ExtStatusEnum extStatus = entity.getExtStatus();
        if (extStatus != null) {
            stmt.bindLong(8, extStatusConverter.toDbValue(extStatus));
        }

        CapacityIdEnum capacityId = entity.getCapacityId();
        if (capacityId != null) {
            stmt.bindString(9, capacityIdConverter.toDbValue(capacityId));
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(10, contentConverter.toDbString(content));
        }

        MsgStatusEnum status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(11, msgStatusConverter.toDbValue(status));
        }
    }

    public Long readDbId(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, and _id sits at offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public SysMessageEntity readMsgEntity(Cursor cursor, int offset) {
        // isNull is checked first because Android cursors may return 0 for NULL from getLong or
        // getInt. Without the check, a null status would turn into whatever status 0 converts to.
        // The NOT NULL time columns skip the check.
        SysMessageEntity entity = new SysMessageEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // dbId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // msgId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fromUserId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // toUserId
                cursor.getLong(offset + 4), // createTime
                cursor.getLong(offset + 5), // updateTime
                cursor.isNull(offset + 6) ? null : readStatusConverter.toReadStatus(cursor.getInt(offset + 6)), // readStatus
                cursor.isNull(offset + 7) ? null : extStatusConverter.toExtStatus(cursor.getInt(offset + 7)), // extStatus
                cursor.isNull(offset + 8) ? null : capacityIdConverter.toCapacityId(cursor.getString(offset + 8)), // capacityId
                cursor.isNull(offset + 9) ? null : contentConverter.toEntityString(cursor.getString(offset + 9)), // content
                cursor.isNull(offset + 10) ? null : msgStatusConverter.toMsgStatus(cursor.getInt(offset + 10)) // status
        );
        return entity;
    }

    public void fillEntity(Cursor cursor, SysMessageEntity entity, int offset) {
        // This overwrites every field of an existing instance in place, including dbId, with the
        // same null handling as readMsgEntity.
        entity.setDbId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFromUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setToUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateTime(cursor.getLong(offset + 4));
        entity.setUpdateTime(cursor.getLong(offset + 5));
        entity.setReadStatus(cursor.isNull(offset + 6) ? null : readStatusConverter.toReadStatus(cursor.getInt(offset + 6)));
        entity.setExtStatus(cursor.isNull(offset + 7) ? null : extStatusConverter.toExtStatus(cursor.getInt(offset + 7)));
        entity.setCapacityId(cursor.isNull(offset + 8) ? null : capacityIdConverter.toCapacityId(cursor.getString(offset + 8)));
        entity.setContent(cursor.isNull(offset + 9) ? null : contentConverter.toEntityString(cursor.getString(offset + 9)));
        entity.setStatus(cursor.isNull(offset + 10) ? null : msgStatusConverter.toMsgStatus(cursor.getInt(offset + 10)));
    }

    protected final Long updateDbId(SysMessageEntity entity, long rowId) {
        // After an insert, rowId is the row id SQLite assigned. For example, a new entity with a
        // null dbId that gets row 7 ends with dbId 7, and 7 is returned as its key.
        entity.setDbId(rowId);
        return rowId;
    }

    public Long extractDbId(SysMessageEntity entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getDbId();
        } else {
            return null;
        }
    }

    public boolean hasDbId(SysMessageEntity entity) {
        // Unlike extractDbId, this dereferences entity, so entity must not be null.
        return entity.getDbId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Reports that rows of this table may be updated by key, not only inserted and read.
        return true;
    }

    @Override
    public boolean hasKey(SysMessageEntity entity) {
        return hasDbId(entity);
    }

    @Override
    public Long getKey(SysMessageEntity entity) {
        return extractDbId(entity);
    }

    @Override
    protected Long updateKeyAfterInsert(SysMessageEntity entity, long rowId) {
        return updateDbId(entity, rowId);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SysMessageEntity entity) {
        // Both bindValues overloads share one column order; which one greenDAO calls depends on
        // the statement type it holds.
        bindEntity(stmt, entity);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, SysMessageEntity entity) {
        bindEntity(stmt, entity);
    }

    @Override
    public void readEntity(Cursor cursor, SysMessageEntity entity, int offset) {
        // This overload refills a given instance, while the two-argument one below builds a new
        // entity.
        fillEntity(cursor, entity, offset);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // This reads only _id at offset, with a NULL giving null.
        return readDbId(cursor, offset);
    }

    @Override
    public SysMessageEntity readEntity(Cursor cursor, int offset) {
        return readMsgEntity(cursor, offset);
    }

}
