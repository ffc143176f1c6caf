/*
 * Each enum maps an int or string code to a constant; these cases pin particular codes and the
 * fallback constant used for codes that are not mapped.
 */
package cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The code lookups of the enums, and what each gives for a code it does not know.
 */
public class ConstantsTest {
    @Test
    public void capacityIdOf() {
        assertEquals(CapacityIdEnum.SMS, CapacityIdEnum.CapacityIdOf("100001"));
        assertEquals(CapacityIdEnum.FRIEND, CapacityIdEnum.CapacityIdOf("100014"));
        assertEquals(CapacityIdEnum.ALL, CapacityIdEnum.CapacityIdOf("000000"));
        // An unmapped code and null both give UNKNOWN instead of throwing.
        assertEquals(CapacityIdEnum.UNKNOWN, CapacityIdEnum.CapacityIdOf("100011"));
        assertEquals(CapacityIdEnum.UNKNOWN, CapacityIdEnum.CapacityIdOf(null));
    }

    @Test
    public void statusLookups() {
        // These valueOf(int) overloads take a code, unlike the built-in valueOf(String); 10 has no
        // constant and gives EXT_STATUS_UNKNOWN.
        assertEquals(ExtStatusEnum.EXT_STATUS_3, ExtStatusEnum.valueOf(9));
        assertEquals(ExtStatusEnum.EXT_STATUS_4, ExtStatusEnum.valueOf(16));
        assertEquals(ExtStatusEnum.EXT_STATUS_UNKNOWN, ExtStatusEnum.valueOf(10));

        assertEquals(MsgStatusEnum.DRAFT, MsgStatusEnum.valueOf(-1));
        assertEquals(MsgStatusEnum.FAIL, MsgStatusEnum.valueOf(4));
        assertEquals(MsgStatusEnum.SUCCESS, MsgStatusEnum.valueOf(7));

        assertEquals(QueryDirectionEnum.QUERY_OLD, QueryDirectionEnum.valueOf(0));
        assertEquals(QueryDirectionEnum.QUERY_NEW, QueryDirectionEnum.valueOf(2));

        assertEquals(ReadStatusEnum.READ, ReadStatusEnum.valueOf(1));
        // The same code -1 means UNREAD here and DRAFT in MsgStatusEnum, because each enum has its
        // own table.
        assertEquals(ReadStatusEnum.UNREAD, ReadStatusEnum.valueOf(-1));
    }
}
