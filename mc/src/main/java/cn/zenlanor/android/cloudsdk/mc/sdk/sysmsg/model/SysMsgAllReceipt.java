/*
 * An immutable value holding one capacity id; the observer delivers it for an all-receipt push
 * that names that capacity.
 */
package cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.model;

import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.CapacityIdEnum;

/**
 * All messages of a capacity have been received.
 */
public class SysMsgAllReceipt {
    private final CapacityIdEnum capacityId;

    public SysMsgAllReceipt(CapacityIdEnum capacityId) {
        this.capacityId = capacityId;
    }

    public CapacityIdEnum getCapacityId() {
        return capacityId;
    }
}
