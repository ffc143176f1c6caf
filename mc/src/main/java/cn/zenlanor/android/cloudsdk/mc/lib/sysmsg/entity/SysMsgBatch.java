/*
 * Pairs a sync version number with the list of message entities that came with it.
 */
package cn.zenlanor.android.cloudsdk.mc.lib.sysmsg.entity;

import java.util.List;

public class SysMsgBatch {
    public long                     syncVersion;
    public List<SysMessageEntity>   messages;
}
