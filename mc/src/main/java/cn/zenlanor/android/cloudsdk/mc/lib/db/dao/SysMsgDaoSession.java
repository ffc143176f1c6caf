/*
 * Gives one unit of work its own SysMsgEntityDao. The constructor copies the master's registered
 * config and gives the copy the requested identity scope, so cached entities are not shared
 * between sessions. It then registers the DAO under SysMessageEntity so generic session calls
 * reach it.
 */
package cn.zenlanor.android.cloudsdk.mc.lib.db.dao;

import cn.zenlanor.android.cloudsdk.mc.lib.sysmsg.entity.SysMessageEntity;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class SysMsgDaoSession extends AbstractDaoSession {

    private final DaoConfig daoConfig;

    private final SysMsgEntityDao sysMsgEntityDao;

    public SysMsgDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must contain SysMsgEntityDao.class, or get returns null and clone throws.
        daoConfig = daoConfigMap.get(SysMsgEntityDao.class).clone();
        daoConfig.initIdentityScope(type);

        sysMsgEntityDao = new SysMsgEntityDao(daoConfig, this);

        registerDao(SysMessageEntity.class, sysMsgEntityDao);
    }

    public void clearIdentityScope() {
        // This empties only this session's entity cache.
        daoConfig.clearIdentityScope();
    }

    public SysMsgEntityDao getSysMsgEntityDao() {
        return sysMsgEntityDao;
    }

}
