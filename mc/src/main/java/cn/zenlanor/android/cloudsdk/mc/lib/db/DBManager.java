/*
 * Keeps one process-wide handle to a per-login greenDAO SQLite database of system messages and
 * runs the queries, inserts, updates and deletes other code needs on it. init opens a helper for a
 * context and login id, and close drops it. Every data method that reaches the database goes
 * through getReadDao or getWriteDao, which call checkInit and throw until init has succeeded. Each
 * of those calls builds a fresh master and session on the helper's database, so no entities are
 * cached between calls. Reads of valid messages filter on status SUCCESS or NORMAL, and raw SQL
 * updates change read status without loading rows.
 */
package cn.zenlanor.android.cloudsdk.mc.lib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.zenlanor.android.cloudsdk.com.util.ListUtil;
import cn.zenlanor.android.cloudsdk.com.util.SdkLog;
import cn.zenlanor.android.cloudsdk.mc.lib.db.dao.SysMsgDaoMaster;
import cn.zenlanor.android.cloudsdk.mc.lib.db.dao.SysMsgDaoSession;
import cn.zenlanor.android.cloudsdk.mc.lib.db.dao.SysMsgEntityDao;
import cn.zenlanor.android.cloudsdk.mc.lib.sysmsg.entity.SysMessageEntity;
import cn.zenlanor.android.cloudsdk.mc.lib.sysmsg.entity.SysMsgExtStatus;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.CapacityIdEnum;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.MsgStatusEnum;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.QueryDirectionEnum;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.ReadStatusEnum;
import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.List;

/**
 * 数据库管理类：
 * 管理数据库的初始化
 * 管理数据库的连接
 * 管理数据库的开关
 */
public class DBManager {

    private SdkLog logger = SdkLog.getLogger(DBManager.class);

    /**
     * Created lazily by getInstance. It then lives for the whole process and is reused across
     * logins.
     */
    private static DBManager instance = null;

    /**
     * Null before init and after close. checkInit treats null as not initialised, so this field is
     * the one open/closed flag that data calls rely on.
     */
    private SysMsgDaoMaster.DevOpenHelper openHelper;


    /**
     * The context and login id the current helper was opened with. init compares against them to
     * decide whether to reopen.
     */
    private Context context      = null;
    private String  loginUuid = null;

    /**
     * Uses double-checked creation under the class lock, so concurrent first callers share one
     * instance.
     */
    public static DBManager getInstance() {
        if (instance == null) {
            synchronized (DBManager.class) {
                if (instance == null) {
                    instance = new DBManager();
                }
            }
        }
        return instance;
    }

    private DBManager()
    {}

    /**
     * Does nothing when no helper is open. Otherwise it closes the database and clears the saved
     * context and login id, so the next init opens a new helper whatever its arguments. Every data
     * call throws until then.
     */
    public void close() {
        if(this.openHelper != null) {
            this.openHelper.close();
            this.openHelper = null;
            this.context = null;
            this.loginUuid = null;
        }
    }

    /**
     * Throws RuntimeException when context is null or loginUuid is null or empty. A repeat call
     * with the same Context object (compared by reference) and an equal login id keeps the open
     * helper. Any change closes it and opens a new one.
     */
    public void init(Context context, String loginUuid) {
        if (context == null || TextUtils.isEmpty(loginUuid))
            throw new RuntimeException("#DBManager# init DB exception!");

        if(this.context != context || !this.loginUuid.equals(loginUuid)) {
            // Closed first, because close() nulls context and loginUuid when a helper is open.
            close();

            this.context = context;
            this.loginUuid = loginUuid;

            logger.i("DB init,loginUuid:%s", loginUuid);

            // Uses one database file per login: loginUuid "u42" gives mc_u42.db, so switching
            // users switches files instead of mixing their rows.
            String dbName = "mc_" + loginUuid + ".db";
            // Creating the helper does not open the file. The first getReadDao or getWriteDao call
            // opens it.
            openHelper = new SysMsgDaoMaster.DevOpenHelper(context, dbName, null);
        }
    }

    /**
     * Runs checkInit first, so an uninitialised manager throws a clear error instead of
     * dereferencing a null helper. Each call then wraps the readable database in a new master and
     * session.
     */
    protected SysMsgDaoSession getReadDao() {
        checkInit();
        SQLiteDatabase db = openHelper.getReadableDatabase();
        SysMsgDaoMaster daoMaster = new SysMsgDaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * Same pattern on the writable database. All inserts, updates, deletes and raw SQL statements
     * get their DAO here.
     */
    protected SysMsgDaoSession getWriteDao() {
        checkInit();
        SQLiteDatabase db = openHelper.getWritableDatabase();
        SysMsgDaoMaster daoMaster = new SysMsgDaoMaster(db);
        return daoMaster.newSession();
    }

    private void  checkInit() {

        if (openHelper == null) {
            logger.e("DBManager#isInit not success or start,cause by openHelper is null");
            throw new RuntimeException("DBManager#isInit not success or start,cause by openHelper is null");
        }
    }


    /*----------------------------------系统数据表操作相关业务方法-----------------------------, ---------*/

    public List<SysMessageEntity> queryAllValid() {

        // Returns every row whose status is SUCCESS or NORMAL, in no particular order. Rows with
        // any other status are left out.
        QueryBuilder<SysMessageEntity> qb = getReadDao().getSysMsgEntityDao().queryBuilder();

        return qb.whereOr(
                SysMsgEntityDao.Properties.status.eq(MsgStatusEnum.SUCCESS.getValue()),
                SysMsgEntityDao.Properties.status.eq(MsgStatusEnum.NORMAL.getValue())
        ).list();
    }

    /*
        @param : capacityId 系统消息Capacity
     */
    public List<SysMessageEntity> queryByCapacityId(CapacityIdEnum capacityId) {

        // 过滤条件
        WhereCondition capacityCond =
                SysMsgEntityDao.Properties.capacityId.eq(capacityId.getValue());
        // Conditions added to one greenDAO builder are ANDed, so the result is capacity = given
        // AND (status SUCCESS OR status NORMAL).
        QueryBuilder<SysMessageEntity> qb = getReadDao().getSysMsgEntityDao().queryBuilder().where(capacityCond);

        return qb.whereOr(
                SysMsgEntityDao.Properties.status.eq(MsgStatusEnum.SUCCESS.getValue()),
                SysMsgEntityDao.Properties.status.eq(MsgStatusEnum.NORMAL.getValue())
        ).list();
    }

    public List<SysMessageEntity> queryFirst(int firstN) {
        QueryBuilder<SysMessageEntity> queryBuilder =
                getReadDao().getSysMsgEntityDao().queryBuilder();

        // Returns the oldest firstN rows by createTime, whatever their status. For example, firstN
        // 3 over times 5, 2, 9 and 7 gives 2, 5, 7.
        return queryBuilder.limit(firstN).orderAsc(SysMsgEntityDao.Properties.createTime).list();
    }

    public SysMessageEntity queryByMsgId(String msgId) {
        QueryBuilder<SysMessageEntity> queryBuilder =
                getReadDao().getSysMsgEntityDao().queryBuilder();

        queryBuilder.where(SysMsgEntityDao.Properties.msgId.eq(msgId));

        // Returns null when no row has this msgId. greenDAO's unique() throws if more than one row
        // matches.
        return queryBuilder.unique();
    }

    public List<SysMessageEntity> queryByMsgIds(List<String> msgIds) {
        QueryBuilder<SysMessageEntity> queryBuilder =
                getReadDao().getSysMsgEntityDao().queryBuilder();

        queryBuilder.where(SysMsgEntityDao.Properties.msgId.in(msgIds));

        return queryBuilder.list();
    }

    public SysMessageEntity queryByDbId(long dbId) {
        QueryBuilder<SysMessageEntity> queryBuilder =
                getReadDao().getSysMsgEntityDao().queryBuilder();
        queryBuilder.where(SysMsgEntityDao.Properties.dbId.eq(dbId));

        // Looks up by primary key and returns null when the key is absent.
        return queryBuilder.unique();
    }

    public void saveList(List<SysMessageEntity> msgList) {
        // Returns early when ListUtil.isEmptyList reports nothing to write, so no writable
        // database is opened.
        if (ListUtil.isEmptyList(msgList))
            return;

        // Writes the whole list in one transaction. A row whose key already exists is replaced
        // rather than rejected.
        getWriteDao().getSysMsgEntityDao().insertOrReplaceInTx(msgList);
    }

    /**
     * Copies extStatus and updateTime from the argument onto the stored row with the same msgId,
     * then writes that row back by its key. A null argument or an unknown msgId changes nothing.
     * All other columns keep their stored values.
     */
    public void updateExtStatus(SysMsgExtStatus extStatusInfo) {

        if(null == extStatusInfo)
            return;

        SysMessageEntity msgEntity = queryByMsgId(extStatusInfo.getMsgId());

        if(null != msgEntity) {
            msgEntity.setUpdateTime(extStatusInfo.getUpdateTime());
            msgEntity.setExtStatus(extStatusInfo.getExtStatus());

            getWriteDao().getSysMsgEntityDao().update(msgEntity);
        }
    }

    public void updateList(List<SysMessageEntity> msgList) {
        if (ListUtil.isEmptyList(msgList))
            return;

        // Updates, in one transaction, the row matched by each entity's key.
        getWriteDao().getSysMsgEntityDao().updateInTx(msgList);
    }

    /**
     * Sets readStatus to READ on every row of the capacity: all its messages have been received.
     */
    public void markCapacityRead(CapacityIdEnum capacityId) {
        SysMsgEntityDao msgEntityDao = getWriteDao().getSysMsgEntityDao();
        String sql = "UPDATE " + SysMsgEntityDao.TABLENAME + " SET " + SysMsgEntityDao.Properties.readStatus.columnName
                + " = ? WHERE " + SysMsgEntityDao.Properties.capacityId.columnName + " = ?;";
        // Issues a single UPDATE with both values bound, so the capacity's rows change without
        // being loaded.
        msgEntityDao.getDatabase().execSQL(sql, new Object[]{ReadStatusEnum.READ.getValue(), capacityId.getValue()});
    }

    /**
     * Sets readStatus to READ on all rows whose msgId is in the list. For three ids the statement
     * ends with in (?,?,?), and the array supplies the three values in order. An empty list
     * returns before any database access.
     */
    public void markAsRead(List<String> msgIdList) {
        if (msgIdList.isEmpty())
            return;

        SysMsgEntityDao msgEntityDao = getWriteDao().getSysMsgEntityDao();

        // SQL语句拼装
        StringBuilder builder = new StringBuilder();
        builder.append("UPDATE ");
        builder.append(SysMsgEntityDao.TABLENAME);
        builder.append(" SET ");
        builder.append(SysMsgEntityDao.Properties.readStatus.columnName);
        builder.append(" = '");
        // The READ value goes into the SQL text as a quoted literal, unlike the ids, which are
        // supplied through the argument array.
        builder.append(ReadStatusEnum.READ.getValue());
        builder.append("' WHERE ");
        builder.append(SysMsgEntityDao.Properties.msgId.columnName);
        builder.append(" in (");
        for (int i = 0; i < msgIdList.size(); i++) {
            if (i != 0)
                builder.append(",");

            // msgId values are bound as parameters
            builder.append("?");
        }
        builder.append(")");
        builder.append(";");

        // SQL语句执行
        msgEntityDao.getDatabase().execSQL(builder.toString(), msgIdList.toArray());
    }


    /*--------------------------对持久层数据操作的封装-------------------------*/

    public long insert(SysMessageEntity msgEntity) {
        // insertOrReplace returns the row id. Writing it back into dbId lets later update or
        // delete calls on the same object target this row.
        long id = getWriteDao().getSysMsgEntityDao().insertOrReplace(msgEntity);
        msgEntity.setDbId(id);
        return id;
    }

    /**
     * Deletes only rows that match both the msgId and the recipient user id.
     */
    public void deleteByUserAndMsgId(String userId,long msgId) {
        WhereCondition msgIdCond =
                SysMsgEntityDao.Properties.msgId.eq(msgId);
        WhereCondition userIdCond =
                SysMsgEntityDao.Properties.toUserId.eq(userId);

        // Removes rows with a SQL DELETE. Each call uses a fresh session, so there are no cached
        // entities here to detach.
        getWriteDao().getSysMsgEntityDao().queryBuilder()
                .where(msgIdCond, userIdCond).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Deletes by primary key through a delete query, without loading the entity first.
     */
    public void deleteByDbId(long dbId) {
        WhereCondition idCond = SysMsgEntityDao.Properties.dbId.eq(dbId);

        QueryBuilder<SysMessageEntity> queryBuilder =
                getWriteDao().getSysMsgEntityDao().queryBuilder().where(idCond);


        DeleteQuery<SysMessageEntity> dQuery = queryBuilder.buildDelete();
        dQuery.executeDeleteWithoutDetachingEntities();
    }

    /**
     * Deletes the row that matches this entity's key.
     */
    public void delete(SysMessageEntity msgEntity) {
        getWriteDao().getSysMsgEntityDao().delete(msgEntity);
    }

    public void deleteList(List<SysMessageEntity> msgList) {
        getWriteDao().getSysMsgEntityDao().deleteInTx(msgList);
    }

    public void deleteByMsgIds(List<String> msgIds) {
        WhereCondition msgIdCond = SysMsgEntityDao.Properties.msgId.in(msgIds);
        QueryBuilder<SysMessageEntity> queryBuilder = getWriteDao().getSysMsgEntityDao().queryBuilder().where(msgIdCond);
        DeleteQuery<SysMessageEntity> dQuery = queryBuilder.buildDelete();
        dQuery.executeDeleteWithoutDetachingEntities();
    }

    /**
     * Empties the table of the current login's database only. Other logins' files are untouched.
     */
    public void deleteAll() {
        getWriteDao().getSysMsgEntityDao().deleteAll();
    }

    /**
     * Removes all rows of the capacity, whatever their status or read state.
     */
    public void deleteByCapacityId(CapacityIdEnum capacityId) {
        WhereCondition capacityCond =
                SysMsgEntityDao.Properties.capacityId.eq(capacityId.getValue());
        QueryBuilder<SysMessageEntity> queryBuilder = getWriteDao().getSysMsgEntityDao().queryBuilder().where(capacityCond);
        DeleteQuery<SysMessageEntity> dQuery = queryBuilder.buildDelete();
        dQuery.executeDeleteWithoutDetachingEntities();
    }

    public List<SysMessageEntity> queryByDbIds(List<Long> dbIds) {
        return getReadDao().getSysMsgEntityDao().queryBuilder().where(SysMsgEntityDao.Properties.dbId.in(dbIds)).list();
    }


    /**
     * Pages by createTime relative to an anchor, and never includes a row at the anchor time
     * itself. QUERY_NEW returns newer rows, oldest first; any other direction returns older rows,
     * newest first. With rows at 900, 1100, 1200 and 1300, anchor 1000 and limit 2, QUERY_NEW
     * gives 1100 and 1200, and the other direction gives 900.
     */
    public List<SysMessageEntity> queryPage(long createTime, QueryDirectionEnum direction, int limit, boolean reverse) {
        QueryBuilder<SysMessageEntity> builder =
                getReadDao().getSysMsgEntityDao().queryBuilder();

        if (direction == QueryDirectionEnum.QUERY_NEW){
            builder.where(SysMsgEntityDao.Properties.createTime.gt(createTime)).
                    orderAsc(SysMsgEntityDao.Properties.createTime);
        } else {
            builder.where(SysMsgEntityDao.Properties.createTime.lt(createTime)).
                    orderDesc(SysMsgEntityDao.Properties.createTime);
        }

         return builder.limit(limit).list();
    }
}
