/*
 * Runs DBManager against a Robolectric SQLite database, opened for user "u1" before each test. The
 * tests cover three things: the converters between enums and column values, reopening the database
 * for the same user, and the per-capacity query, marking and deletion. Rows come from the saved
 * helper, which inserts an entity and returns it so that later queries can look it up.
 */
package cn.zenlanor.android.cloudsdk.mc.lib.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import cn.zenlanor.android.cloudsdk.mc.lib.sysmsg.converter.CapacityIdConverter;
import cn.zenlanor.android.cloudsdk.mc.lib.sysmsg.converter.ExtStatusConverter;
import cn.zenlanor.android.cloudsdk.mc.lib.sysmsg.converter.MsgStatusConverter;
import cn.zenlanor.android.cloudsdk.mc.lib.sysmsg.converter.ReadStatusConverter;
import cn.zenlanor.android.cloudsdk.mc.lib.sysmsg.entity.SysMessageEntity;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.CapacityIdEnum;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.ExtStatusEnum;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.MsgStatusEnum;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.ReadStatusEnum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The DAO's column conversions and the capacity queries, on a real SQLite file.
 */
@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {
    /**
     * The singleton is shared by every test, and setUp re-inits it each time.
     */
    private final DBManager db = DBManager.getInstance();

    @Before
    public void setUp() {
        db.init(RuntimeEnvironment.getApplication(), "u1");
    }

    /**
     * Every saved row is UNREAD with ext status EXT_STATUS_4, create time 100 and update time 200,
     * and its content is derived from msgId. insert must fill in the entity's db id, because
     * callers query by getDbId afterwards.
     */
    private SysMessageEntity saved(String msgId, CapacityIdEnum capacity, MsgStatusEnum status) {
        SysMessageEntity entity = new SysMessageEntity(null, msgId, "from", "u1", 100, 200, ReadStatusEnum.UNREAD,
                ExtStatusEnum.EXT_STATUS_4, capacity, "content " + msgId, status);
        db.insert(entity);
        return entity;
    }

    @Test
    public void convertersStoreValuesAndNullColumnsReadBackAsNull() {
        assertEquals("100001", new CapacityIdConverter().convertToDatabaseValue(CapacityIdEnum.SMS));
        // A stored code with no matching constant reads back as UNKNOWN rather than failing.
        assertEquals(CapacityIdEnum.UNKNOWN, new CapacityIdConverter().convertToEntityProperty("999999"));
        assertEquals(Integer.valueOf(16), new ExtStatusConverter().convertToDatabaseValue(ExtStatusEnum.EXT_STATUS_4));
        assertEquals(MsgStatusEnum.DRAFT, new MsgStatusConverter().convertToEntityProperty(-1));
        assertEquals(ReadStatusEnum.READ, new ReadStatusConverter().convertToEntityProperty(1));

        SysMessageEntity full = saved("m1", CapacityIdEnum.SMS, MsgStatusEnum.SENDING);
        SysMessageEntity read = db.queryByDbId(full.getDbId());
        assertEquals("m1", read.getMsgId());
        assertEquals(ExtStatusEnum.EXT_STATUS_4, read.getExtStatus());
        assertEquals(CapacityIdEnum.SMS, read.getCapacityId());
        assertEquals(MsgStatusEnum.SENDING, read.getStatus());
        assertEquals(200, read.getUpdateTime());

        // A default entity stores null columns, and each converter must return null for them, not
        // UNKNOWN or another constant.
        SysMessageEntity empty = new SysMessageEntity();
        db.insert(empty);
        read = db.queryByDbId(empty.getDbId());
        assertNull(read.getMsgId());
        assertNull(read.getReadStatus());
        assertNull(read.getExtStatus());
        assertNull(read.getCapacityId());
        assertNull(read.getContent());
        assertNull(read.getStatus());
    }

    @Test
    public void initAgainWithTheSameUserKeepsTheOpenDatabase() {
        // Opening for the same user a second time must not close the connection the first call
        // opened.
        db.init(RuntimeEnvironment.getApplication(), "u2");
        SQLiteDatabase open = (SQLiteDatabase) db.getWriteDao().getDatabase().getRawDatabase();
        db.init(RuntimeEnvironment.getApplication(), "u2");
        assertTrue(open.isOpen());
    }

    @Test
    public void capacityQueriesMatchTheStoredValue() {
        saved("s1", CapacityIdEnum.SMS, MsgStatusEnum.SUCCESS);
        saved("s2", CapacityIdEnum.SMS, MsgStatusEnum.FAIL);
        saved("f1", CapacityIdEnum.FLOW, MsgStatusEnum.NORMAL);

        // Only s1 comes back, although s2 has the same capacity; the two rows differ only in
        // status, SUCCESS against FAIL.
        List<SysMessageEntity> sms = db.queryByCapacityId(CapacityIdEnum.SMS);
        assertEquals(1, sms.size());
        assertEquals("s1", sms.get(0).getMsgId());

        // Marking read covers every row of the capacity regardless of status, and leaves other
        // capacities unread.
        db.markCapacityRead(CapacityIdEnum.SMS);
        assertEquals(ReadStatusEnum.READ, db.queryByMsgId("s1").getReadStatus());
        assertEquals(ReadStatusEnum.READ, db.queryByMsgId("s2").getReadStatus());
        assertEquals(ReadStatusEnum.UNREAD, db.queryByMsgId("f1").getReadStatus());

        // Deletion also ignores status: both SMS rows go and the FLOW row stays.
        db.deleteByCapacityId(CapacityIdEnum.SMS);
        assertNull(db.queryByMsgId("s1"));
        assertNull(db.queryByMsgId("s2"));
        assertTrue(db.queryByMsgId("f1") != null);
    }
}
