/*
 * Defines schema version 2 of the system message database for greenDAO and hands out sessions over
 * it. The open helpers call createAllTables and dropAllTables, which forward to SysMsgEntityDao,
 * when Android creates or upgrades the database file. The constructor registers SysMsgEntityDao's
 * config, and each session created from the master copies that config. openDevSession runs the
 * whole sequence: helper, writable database, master, session.
 */
package cn.zenlanor.android.cloudsdk.mc.lib.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class SysMsgDaoMaster extends AbstractDaoMaster {
    /**
     * This is the database version given to the open helper. Raising it makes Android call
     * onUpgrade on existing files, and DevOpenHelper handles that by wiping the table.
     */
    public static final int SCHEMA_VERSION = 2;

    public static void createAllTables(Database db, boolean ifNotExists) {
        SysMsgEntityDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        SysMsgEntityDao.dropTable(db, ifExists);
    }

    /**
     * The name is the database file name. The file is created or upgraded if needed, and the
     * returned session uses Session identity scope.
     */
    public static SysMsgDaoSession openDevSession(Context ctx, String name) {
        DevOpenHelper helper = new DevOpenHelper(ctx, name);
        Database db = helper.getWritableDb();
        return new SysMsgDaoMaster(db).createSession();
    }

    public abstract static class SysMsgOpenHelper extends DatabaseOpenHelper {
        public SysMsgOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public SysMsgOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // The flag is false because a fresh database has no table yet, so an unexpected
            // existing table fails here instead of being silently kept.
            createAllTables(db, false);
        }
    }

    public static class DevOpenHelper extends SysMsgOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every stored message is lost on upgrade. IF EXISTS keeps the drop from failing when
            // the table is missing, and onCreate then rebuilds the table empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public SysMsgDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public SysMsgDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // This builds the DaoConfig that SysMsgDaoSession looks up by SysMsgEntityDao.class.
        // Without it, that lookup returns null.
        registerDaoClass(SysMsgEntityDao.class);
    }

    public SysMsgDaoSession createSession() {
        return new SysMsgDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public SysMsgDaoSession createSession(IdentityScopeType type) {
        return new SysMsgDaoSession(db, type, daoConfigMap);
    }

    @Override
    public AbstractDaoSession newSession(IdentityScopeType type) {
        // These overrides forward to createSession so greenDAO's generic calls also get a
        // SysMsgDaoSession.
        return createSession(type);
    }

    @Override
    public SysMsgDaoSession newSession() {
        return createSession();
    }

}
