/*
 * Receives pushed packages from the connection wrapper and decodes those with service id 10 by
 * command id. Each handler applies the change to the local DBManager store, except for commands,
 * and then notifies the observers for that kind of push. Every kind of push has its own
 * MainThreadObservers list with register and unregister methods; commands instead use a map of
 * observers keyed by string. getInstance lazily builds a single instance, and init must run before
 * pushes arrive, because it registers the listener and sets the store; destroy removes the
 * listener. Every handler returns early when the payload does not convert, so nothing is stored or
 * published for it.
 */
package cn.zenlanor.android.cloudsdk.mc.lib.sysmsg;

import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;

import cn.zenlanor.android.cloudsdk.com.MainThreadMapObservers;
import cn.zenlanor.android.cloudsdk.com.MainThreadObservers;
import cn.zenlanor.android.cloudsdk.com.Observer;
import cn.zenlanor.android.cloudsdk.com.Observers;
import cn.zenlanor.android.cloudsdk.com.aidl.Cmd;
import cn.zenlanor.android.cloudsdk.com.conn.lib.IServiceWrapper;
import cn.zenlanor.android.cloudsdk.com.interfaces.IModule;
import cn.zenlanor.android.cloudsdk.com.util.ListUtil;
import cn.zenlanor.android.cloudsdk.com.util.PBDataConverter;
import cn.zenlanor.android.cloudsdk.com.util.SdkLog;
import cn.zenlanor.android.cloudsdk.mc.lib.db.DBManager;
import cn.zenlanor.android.cloudsdk.mc.lib.sysmsg.entity.SysMessageEntity;
import cn.zenlanor.android.cloudsdk.mc.lib.sysmsg.entity.SysMsgExtStatus;
import cn.zenlanor.android.cloudsdk.mc.message.ConnectProto;
import cn.zenlanor.android.cloudsdk.mc.message.ErrorCodes;
import cn.zenlanor.android.cloudsdk.mc.message.ListMessages;
import cn.zenlanor.android.cloudsdk.mc.message.Messages;
import cn.zenlanor.android.cloudsdk.mc.message.RecordMessages;
import cn.zenlanor.android.cloudsdk.mc.message.SettingsMessages;
import cn.zenlanor.android.cloudsdk.mc.message.TagProto;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.SysMsgManagerObserve;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.CapacityIdEnum;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.model.SysMessage;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.model.SysMessageExtStatus;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.model.SysMsgAllReceipt;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.model.SysMsgReceipt;

import java.util.ArrayList;
import java.util.List;

public class SysMsgObserverImpl implements IModule, SysMsgManagerObserve {

    private SdkLog logger = SdkLog.getLogger(SysMsgObserverImpl.class);

    /**
     * Private so that instances come only from getInstance.
     */
    private SysMsgObserverImpl() {
    }


    private IServiceWrapper serviceWrapper;

    /**************************************** init method ************************************************/

    private static SysMsgObserverImpl instance;

    /**
     * Creates the instance on the first call and returns the same object afterwards; the null
     * check and assignment have no locking around them.
     */
    public static SysMsgObserverImpl getInstance() {
        if (instance == null) {
            instance = new SysMsgObserverImpl();
        }
        return instance;
    }

    /**
     * Keeps the wrapper so that destroy can unregister this same listener object, and takes the
     * shared DBManager instance that every handler writes to.
     */
    @Override
    public void init(Context context, IServiceWrapper connManager) {
        this.serviceWrapper = connManager;
        this.serviceWrapper.registerCallback(serviceListener);
        this.localStore = DBManager.getInstance();
    }

    /**
     * Only onPackageReceive does anything here; connection and status changes are ignored.
     */
    private IServiceWrapper.IServiceListener serviceListener = new IServiceWrapper.IServiceListener() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onConnStatusChange(int status) {

        }

        @Override
        public void onPackageReceive(Cmd cmd, byte[] data) {
            SysMsgObserverImpl.this.dispatchPackage(cmd, data);
        }
    };

    /**
     * Needs init to have run first, because serviceWrapper is set only there.
     */
    public void destroy() {
        serviceWrapper.unregisterCallback(serviceListener);
    }

    /**************************************** 接收通知 ************************************************/

    private void dispatchPackage(Cmd cmd, byte[] data) {
        logger.d("receiveNotify sid %d, cmd %d", cmd.getServiceId(), cmd.getCmdId());
        // Packages for any other service id are logged and then dropped.
        if (cmd.getServiceId() == 10) {
            dispatchCmd(cmd, data);
        }
    }

    /**
     * Command ids with no case fall to default and are dropped without being logged again.
     */
    private void dispatchCmd(Cmd cmd, byte[] data) {
        int cmdId = cmd.getCmdId();
        switch (cmdId) {
            case ErrorCodes.NOTIFY_RECEIVE_MSG: {
                notifyReceiveMsg(data);
                break;
            }
            case ErrorCodes.NOTIFY_COMMAND: {
                notifyCommand(data);
                break;
            }
            case ErrorCodes.NOTIFY_SYS_MSG_RECEIPT: {
                notifySysMsgReceipt(data);
                break;
            }
            case ErrorCodes.NOTIFY_ALL_SYS_MSG_RECEIPT: {
                notifyAllSysMsgReceipt(data);
                break;
            }
            case ErrorCodes.NOTIFY_DEL_SYS_MSG: {
                notifyDelSysMsg(data);
                break;
            }
            case ErrorCodes.NOTIFY_DEL_ALL_SYS_MSG: {
                notifyDelAllSysMsg(data);
                break;
            }
            case ErrorCodes.NOTIFY_MSG_EXT_STATUS: {
                notifyMsgExtStatus(data);
                break;
            }

            default:
                break;

        }
    }

    /**
     * Set in init and shared by every handler below, even though it is declared among them.
     */
    private DBManager localStore;

    // 回执自定义通知广播
    private void notifySysMsgReceipt(byte[] data) {
        // The values field of the decoded request carries the ids of the messages to mark as read.
        ListMessages.ListRequest readMsgId = PBDataConverter.convertMessage(ListMessages.ListRequest.class, data);

        if (null == readMsgId) {
            return;
        }

        final List<String> readMsgIdList = ListUtil.toList(readMsgId.values);
        logger.d("notifySysMsgReceipt readMsgIdList : %s", readMsgIdList.toString());

        // The store is updated before observers are told, so an observer that reads the store
        // already sees these ids as read.
        localStore.markAsRead(readMsgIdList);
        publishReceipt(new SysMsgReceipt(readMsgIdList));
    }


    /**************************************** 回执变更通知 Observer **************************************/

    private Observers<SysMsgReceipt> receiptObservers = new MainThreadObservers<>();

    /**
     * Public, so callers outside this class can publish a receipt to observers without touching
     * the store.
     */
    public void publishReceipt(SysMsgReceipt receipt) {
        this.receiptObservers.notify(receipt);
    }

    @Override
    public void registerSysMsgReceiptObserver(Observer<SysMsgReceipt> observer) {
        this.receiptObservers.registerObserver(observer);
    }

    @Override
    public void unRegisterSysMsgReceiptObserver(Observer<SysMsgReceipt> observer) {
        this.receiptObservers.unRegisterObserver(observer);
    }


    /**************************************** 全部回执变更通知 Observer ***********************************/

    private Observers<SysMsgAllReceipt> allReceiptObservers = new MainThreadObservers<>();

    private void notifyAllSysMsgReceipt(byte[] data) {
        ConnectProto.Ticket capacity = PBDataConverter.convertMessage(ConnectProto.Ticket.class, data);
        if (null == capacity) {
            return;
        }

        final CapacityIdEnum capacityIdEnum = capacityNamed(capacity.name);
        if (null == capacityIdEnum) {
            return;
        }
        logger.d("notifyAllSysMsgReceipt capacityIdEnum : %s", capacityIdEnum.getValue());

        // The local capacity is marked read before observers are told.
        localStore.markCapacityRead(capacityIdEnum);
        publishAllReceipt(new SysMsgAllReceipt(capacityIdEnum));
    }

    /**
     * The constant with this name, or null for a name that no constant has, so that such a push is
     * dropped like a payload that does not convert.
     */
    private static CapacityIdEnum capacityNamed(String name) {
        try {
            // valueOf also throws NullPointerException for a null name, and only
            // IllegalArgumentException is caught here.
            return CapacityIdEnum.valueOf(name);
        } catch (IllegalArgumentException unknownName) {
            return null;
        }
    }

    public void publishAllReceipt(SysMsgAllReceipt all) {
        this.allReceiptObservers.notify(all);
    }

    @Override
    public void registerSysMsgAllReceiptObserver(Observer<SysMsgAllReceipt> observer) {
        this.allReceiptObservers.registerObserver(observer);
    }

    @Override
    public void unRegisterSysMsgAllReceiptObserver(Observer<SysMsgAllReceipt> observer) {
        this.allReceiptObservers.unRegisterObserver(observer);
    }


    /**************************************** 删除全部消息自定义通知广播 ***********************************/


    private Observers<List<SysMessage>> delAllObservers = new MainThreadObservers<>();

    /**
     * Rows are read before they are deleted, so observers receive the messages that were removed
     * rather than just the capacity.
     */
    private void notifyDelAllSysMsg(byte[] data) {
        ConnectProto.Ticket capacity = PBDataConverter.convertMessage(ConnectProto.Ticket.class, data);
        if (null == capacity) {
            return;
        }

        final CapacityIdEnum capacityIdEnum = capacityNamed(capacity.name);
        if (null == capacityIdEnum) {
            return;
        }
        logger.d("notifyDelAllSysMsg capacityIdEnum : %s", capacityIdEnum.getValue());

        // Observers get only what this query found, so messages of the capacity that were never
        // stored locally are not in the published list.
        List<SysMessageEntity> entityList = localStore.queryByCapacityId(capacityIdEnum);
        localStore.deleteList(entityList);
        publishDelAll(new ArrayList<SysMessage>(entityList));
    }

    private void publishDelAll(List<SysMessage> allValid) {
        this.delAllObservers.notify(allValid);
    }

    @Override
    public void registerDelAllSysMsgObserver(Observer<List<SysMessage>> observer) {
        this.delAllObservers.registerObserver(observer);
    }

    @Override
    public void unRegisterDelAllSysMsgObserver(Observer<List<SysMessage>> observer) {
        this.delAllObservers.unRegisterObserver(observer);
    }


    /**************************************** 删除消息自定义通知广播 **************************************/

    private Observers<List<SysMessage>> deleteObservers = new MainThreadObservers<>();

    private void notifyDelSysMsg(byte[] data) {
        TagProto.NameList delMsgId = PBDataConverter.convertMessage(TagProto.NameList.class, data);

        if (null == delMsgId) {
            return;
        }
        final List<String> delMsgIdList = ListUtil.toList(delMsgId.names);
        logger.d("notifyDelSysMsg delMsgIdList :%s", delMsgIdList.toString());

        // The published list holds the entities found in the store rather than the pushed ids, so
        // an id with no local row is not reported to observers.
        List<SysMessageEntity> entityList = localStore.queryByMsgIds(delMsgIdList);
        localStore.deleteList(entityList);
        publishDelete(new ArrayList<SysMessage>(entityList));
    }

    private void publishDelete(List<SysMessage> sysMessages) {
        this.deleteObservers.notify(sysMessages);
    }

    @Override
    public void registerDeleteSysMsgObserver(Observer<List<SysMessage>> observer) {
        this.deleteObservers.registerObserver(observer);
    }

    @Override
    public void unRegisterDeleteSysMsgObserver(Observer<List<SysMessage>> observer) {
        this.deleteObservers.unRegisterObserver(observer);
    }

    /**************************************** 消息自定义通知广播 ****************************************/

    private Observers<SysMessage> receiveObservers = new MainThreadObservers<SysMessage>();

    /**
     * The pushed record becomes an entity that is inserted into the store, and that same object is
     * passed to observers as a SysMessage.
     */
    private void notifyReceiveMsg(byte[] data) {
        Messages.Envelope pushMsg = PBDataConverter.convertMessage(Messages.Envelope.class, data);
        if (null == pushMsg) {
            return;
        }

        final SysMessageEntity msg = new SysMessageEntity().fromPb(pushMsg.record);
        logger.d("receiveMsg from MsgId %s, userId %s --<>-- content : %s",
                msg.getMsgId(), msg.getFromUserId(), msg.getContent());

        localStore.insert(msg);
        publishReceive(msg);
    }

    private void publishReceive(SysMessage message) {
        this.receiveObservers.notify(message);
    }

    @Override
    public void registerReceiveSysMsgObserver(Observer<SysMessage> observer) {
        this.receiveObservers.registerObserver(observer);
    }

    @Override
    public void unRegisterReceiveSysMsgObserver(Observer<SysMessage> observer) {
        this.receiveObservers.unRegisterObserver(observer);
    }

    /**
     * Notifies msgObservers, which is a different list from the one that
     * registerReceiveSysMsgObserver fills, and it does not touch the store.
     */
    public void publishMessage(final SysMessage msg) {
        msgObservers.notify(msg);
    }



    /******************************************** 消息扩展字段通知 *****************************************/

    private Observers<SysMessageExtStatus> extStatusObservers = new MainThreadObservers<>();

    /**
     * The ext status is built from the pushed CountMessage, stored, and then the same object is
     * published to observers.
     */
    private void notifyMsgExtStatus(byte[] data) {
        RecordMessages.CountMessage count = PBDataConverter.convertMessage(RecordMessages.CountMessage.class, data);
        if (null == count) {
            return;
        }

        final SysMsgExtStatus msgExtStatus = new SysMsgExtStatus(count);
        logger.d("notifyMsgExtStatus msgExtStatus : %s", msgExtStatus.toString());

        localStore.updateExtStatus(msgExtStatus);
        publishExtStatus(msgExtStatus);
    }

    private void publishExtStatus(SysMsgExtStatus entity) {
        this.extStatusObservers.notify(entity);
    }

    @Override
    public void registerMsgExtStatusObserver(Observer<SysMessageExtStatus> observer) {
        this.extStatusObservers.registerObserver(observer);
    }

    @Override
    public void unRegisterMsgExtStatusObserver(Observer<SysMessageExtStatus> observer) {
        this.extStatusObservers.unRegisterObserver(observer);
    }


    /******************************************** 扩展通知 *******************************************/

    private MainThreadMapObservers<String, String> commandObservers = new MainThreadMapObservers<>();

    /**
     * Commands are not stored. label is passed to commandObservers as the key, the same key that
     * registerMCNotifyObserver fills with appKey, and value is the string those observers receive.
     */
    private void notifyCommand(byte[] data) {
        SettingsMessages.FlagMessage notify = PBDataConverter.convertMessage(SettingsMessages.FlagMessage.class, data);

        if (null == notify) {
            return;
        }

        String capacityId = notify.label;
        String content = notify.value;
        logger.d("notifyCommand capacityId %s content : %s", capacityId, content);
        publishCommand(capacityId, content);
    }

    private void publishCommand(String capacityId, String content) {
        commandObservers.notify(capacityId, content);
    }

    @Override
    public void registerMCNotifyObserver(String appKey, Observer<String> observer) {
        commandObservers.registerObserver(appKey, observer);
    }

    @Override
    public void unRegisterMCNotifyObserver(String appKey, Observer<String> observer) {
        commandObservers.unRegisterObserver(appKey, observer);
    }

    /**
     * Declared after publishMessage uses it, but field initializers run during construction, so it
     * is set before any method can be called.
     */
    private Observers<SysMessage> msgObservers = new MainThreadObservers<>();

}
