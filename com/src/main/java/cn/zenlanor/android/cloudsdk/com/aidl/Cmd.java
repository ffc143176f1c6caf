/*
 * SdkServiceImpl writes each id as two bytes and reads them back unsigned, so only 0 to 65535
 * round-trip; instances are compared field by field, not by equals.
 */
package cn.zenlanor.android.cloudsdk.com.aidl;

/**
 * The address of a frame: the service and the command within it.
 */
public class Cmd {
    private final int serviceId;
    private final int cmdId;

    public Cmd(int serviceId, int cmdId) {
        this.serviceId = serviceId;
        this.cmdId = cmdId;
    }

    public int getServiceId() {
        return serviceId;
    }

    public int getCmdId() {
        return cmdId;
    }
}
