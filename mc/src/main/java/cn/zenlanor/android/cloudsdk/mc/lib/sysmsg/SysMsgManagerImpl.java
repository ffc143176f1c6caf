/*
 * Wraps the system-message server requests so that each successful server change is copied into
 * the local DBManager store, and answers local queries straight from that store. Each remote
 * method builds a chain on a request handle. Work moves to the worker scheduler, a doOnNext
 * success callback writes the result or the change to the store, an optional map widens entity
 * types to the public model types, and observeOn(Scheduler.MAIN) delivers the result. Every
 * onFailed handler is empty, so a failed request leaves the local store unchanged. init must run
 * before any other method, because it creates the service, the sender and the store reference they
 * all use.
 */
package cn.zenlanor.android.cloudsdk.mc.lib.sysmsg;

import android.content.Context;

import cn.zenlanor.android.cloudsdk.com.IRequestHandle;
import cn.zenlanor.android.cloudsdk.com.IResponseCallback;
import cn.zenlanor.android.cloudsdk.com.ResponseCode;
import cn.zenlanor.android.cloudsdk.com.conn.lib.IServiceWrapper;
import cn.zenlanor.android.cloudsdk.com.handle.ConvertFunc;
import cn.zenlanor.android.cloudsdk.com.handle.Scheduler;
import cn.zenlanor.android.cloudsdk.com.interfaces.IModule;
import cn.zenlanor.android.cloudsdk.com.util.ListUtil;
import cn.zenlanor.android.cloudsdk.com.util.SdkLog;
import cn.zenlanor.android.cloudsdk.mc.lib.db.DBManager;
import cn.zenlanor.android.cloudsdk.mc.lib.sysmsg.entity.SysMsgBatch;
import cn.zenlanor.android.cloudsdk.mc.lib.sysmsg.entity.SysMessageEntity;
import cn.zenlanor.android.cloudsdk.mc.lib.sysmsg.entity.SysMsgExtStatus;
import cn.zenlanor.android.cloudsdk.mc.lib.sysmsg.entity.UnreadSysMsgInfo;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.SysMsgManager;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.CapacityIdEnum;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.ExtStatusEnum;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.QueryDirectionEnum;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.model.SysMessage;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.model.SysMessageExtStatus;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.model.UnreadSysMsg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SysMsgManagerImpl implements IModule, SysMsgManager {

    /**
     * All three fields are set only in init and stay null until then, so any method called before
     * init fails on them.
     */
    private SysMsgService requestHelper;
    private SysMsgSender sender;
    private DBManager localStore;

    private SdkLog logger = SdkLog.getLogger(SysMsgManagerImpl.class);


    /**
     * Builds the sender on the same service object, so sending and the other remote calls go
     * through one connection wrapper.
     */
    @Override
    public void init(Context context, IServiceWrapper connManager) {
        requestHelper = new SysMsgServiceImpl(connManager);
        sender = new SysMsgSender(context, requestHelper);
        localStore = DBManager.getInstance();
    }

    public void destroy() {

    }

    /**
     * Delegates entirely to the sender; keepServerTime is passed through unchanged, and the
     * returned message is whatever the sender prepares.
     */
    @Override
    public SysMessage sendSysMessage(SysMessage message, boolean keepServerTime) {
        return sender.prepareMessage(message, keepServerTime);
    }

    /**
     * Fetches one history page from the server, saves the raw entities on the worker scheduler,
     * then returns a sorted copy. The direction and contain flags only shape the server query; the
     * final order depends on sortAsc alone.
     */
    @Override
    public IRequestHandle<List<SysMessage>> getSysMsgList(final CapacityIdEnum capacityId, long beginTime,
                                                          int limit, QueryDirectionEnum direction,
                                                          boolean contain, final boolean sortAsc) {

        return requestHelper.queryHistory(beginTime, capacityId, limit, direction, contain)
                .
                        observeOn(Scheduler.WORKER)
                .
                        doOnNext(new IResponseCallback<SysMsgBatch>() {
                            @Override
                            public void onSuccess(SysMsgBatch result) {
                                // A null batch skips the save, and the map below also returns null
                                // for it, so the caller receives null rather than an empty list.
                                if (null == result) {
                                    return;
                                }
                                List<SysMessageEntity> messages = result.messages;
                                localStore.saveList(messages);
                            }

                            @Override
                            public void onFailed(ResponseCode code) {
                            }
                        })
                .
                        map(new ConvertFunc<SysMsgBatch, List<SysMessage>>() {
                            @Override
                            public List<SysMessage> convert(SysMsgBatch data) {
                                if (null == data) {
                                    return null;
                                }
                                // The copy widens List<SysMessageEntity> to List<SysMessage>. It also
                                // lets the sort reorder this list without touching
                                // result.messages, the list that was just saved.
                                List<SysMessage> realSysMsg = new ArrayList<>(data.messages);
                                // Example: create times 300, 100 and 200 come back as 100, 200,
                                // 300 when sortAsc is true, and as 300, 200, 100 when it is false.
                                if (sortAsc) {
                                    sortAscending(realSysMsg);
                                } else {
                                    sortDescending(realSysMsg);
                                }
                                return realSysMsg;
                            }
                        })
                .
                        observeOn(Scheduler.MAIN);
    }

    /**
     * Orders by createTime, oldest first. Example: create times 200 and 100 compare as 1, so 100
     * ends up first.
     */
    private void sortAscending(List<SysMessage> sysMessages) {
        // Collections.sort is stable, so messages with equal create times keep the order they
        // already had in the list.
        Collections.sort(sysMessages, new Comparator<SysMessage>() {
            @Override
            public int compare(SysMessage lhs, SysMessage rhs) {
                // Long.compare gives -1, 0 or 1 directly, which avoids the overflow that
                // subtracting two long times and narrowing the result to int could cause.
                return Long.compare(lhs.getCreateTime(), rhs.getCreateTime());
            }
        });

    }

    /**
     * Orders by createTime, newest first. Example: comparing 100 with 200 gives 1, so 200 ends up
     * first.
     */
    private void sortDescending(List<SysMessage> sysMessages) {
        Collections.sort(sysMessages, new Comparator<SysMessage>() {
            @Override
            public int compare(SysMessage lhs, SysMessage rhs) {
                return Long.compare(rhs.getCreateTime(), lhs.getCreateTime());
            }
        });

    }


    @Override
    public IRequestHandle<Void> sendAllSysMessageReceipt(final CapacityIdEnum capacityId) {
        // The local capacity is marked read only after the server call succeeds.
        return requestHelper.markCapacityRead(capacityId)
                .
                        requestOn(Scheduler.WORKER)
                .
                        doOnNext(new IResponseCallback<Void>() {
                            @Override
                            public void onSuccess(Void result) {
                                // This runs on the worker scheduler after the server confirms, so
                                // the local read state never gets ahead of the server's.
                                localStore.markCapacityRead(capacityId);
                            }

                            @Override
                            public void onFailed(ResponseCode code) {
                            }
                        })
                .
                        observeOn(Scheduler.MAIN);
    }

    /**
     * Sends ids in the order the messages were given. When ListUtil.isEmptyList reports the input
     * empty, the request still goes out, with an empty id list.
     */
    @Override
    public IRequestHandle<Void> deleteSysMessage(List<SysMessage> sysMessages) {

        // Final so that the success callback deletes exactly the ids that were sent to the server.
        final List<String> msgIds = new ArrayList<>();
        if (!ListUtil.isEmptyList(sysMessages)) {
            for (SysMessage msg : sysMessages) {
                msgIds.add(msg.getMsgId());
            }
        }

        return requestHelper.deleteMessages(msgIds)
                .
                        requestOn(Scheduler.WORKER)
                .
                        doOnNext(new IResponseCallback<Void>() {
                            @Override
                            public void onSuccess(Void result) {
                                localStore.deleteByMsgIds(msgIds);
                            }

                            @Override
                            public void onFailed(ResponseCode code) {
                            }
                        })
                .
                        observeOn(Scheduler.MAIN);
    }


    /**
     * Clears one capacity on the server, then on success removes the local messages stored under
     * that same capacity.
     */
    @Override
    public IRequestHandle<Void> deleteAllSysMessage(final CapacityIdEnum capacityId) {

        return requestHelper.clearCapacityMessages(capacityId)
                .
                        requestOn(Scheduler.WORKER)
                .
                        doOnNext(new IResponseCallback<Void>() {
                            @Override
                            public void onSuccess(Void result) {
                                localStore.deleteByCapacityId(capacityId);
                            }

                            @Override
                            public void onFailed(ResponseCode code) {
                            }
                        })
                .
                        observeOn(Scheduler.MAIN);
    }

    /**
     * Reads only the local store and makes no server request.
     */
    @Override
    public SysMessage getLocalMessageListByMsgId(String msgId) {
        return localStore.queryByMsgId(msgId);
    }


    /**
     * The copy is needed because List<SysMessageEntity> cannot be returned as List<SysMessage>
     * directly, even though each entity is a SysMessage. The two methods below copy for the same
     * reason.
     */
    @Override
    public List<SysMessage> getLocalMsgListByMsgIdList(List<String> msgIdList) {
        List<SysMessageEntity> msgList = localStore.queryByMsgIds(msgIdList);
        return new ArrayList<>(msgList);
    }



    @Override
    public List<SysMessage> getAllLocalSysMessage() {
        List<SysMessageEntity> allValid = localStore.queryAllValid();
        return new ArrayList<SysMessage>(allValid);
    }

    @Override
    public List<SysMessage> getAllLocalSysMessageByType(CapacityIdEnum capacityIdEnum) {
        List<SysMessageEntity> byCapacity = localStore.queryByCapacityId(capacityIdEnum);
        return new ArrayList<SysMessage>(byCapacity);
    }


    /**
     * The page from queryPage is sorted again here by createTime, so asc picks oldest-first or
     * newest-first just as sortAsc does in getSysMsgList.
     */
    @Override
    public List<SysMessage> getLocalMessageList(long beginTime, QueryDirectionEnum direction, int limit, boolean asc) {
        List<SysMessageEntity> allMessage = localStore.queryPage(beginTime, direction, limit, asc);

        List<SysMessage> result = new ArrayList<>(allMessage);
        if (asc) {
            sortAscending(result);
        } else {
            sortDescending(result);
        }

        return result;
    }

    /**
     * Unread counts per capacity come straight from the server and are not written to the local
     * store; the map only widens the list type.
     */
    @Override
    public IRequestHandle<List<UnreadSysMsg>> queryUnreadSysMsgCntList() {
        return requestHelper.listCapacities()
                .
                        requestOn(Scheduler.WORKER)
                .
                        map(new ConvertFunc<List<UnreadSysMsgInfo>, List<UnreadSysMsg>>() {
                            @Override
                            public List<UnreadSysMsg> convert(List<UnreadSysMsgInfo> data) {
                                return new ArrayList<UnreadSysMsg>(data);
                            }
                        })
                .
                        observeOn(Scheduler.MAIN);
    }

    /**
     * Unlike the count query, these messages are saved locally before they are returned; a null
     * list skips the save.
     */
    @Override
    public IRequestHandle<List<SysMessage>> queryUnreadSysMsgList(CapacityIdEnum capacityIdEnum, int limit) {

        return requestHelper.listCapacityMessages(capacityIdEnum, limit)
                .
                        requestOn(Scheduler.WORKER)
                .
                        doOnNext(new IResponseCallback<List<SysMessageEntity>>() {
                            @Override
                            public void onSuccess(List<SysMessageEntity> result) {
                                if (null != result) {
                                    localStore.saveList(result);
                                }
                            }

                            @Override
                            public void onFailed(ResponseCode code) {
                            }
                        })
                .
                        map(new ConvertFunc<List<SysMessageEntity>, List<SysMessage>>() {
                            @Override
                            public List<SysMessage> convert(List<SysMessageEntity> data) {
                                return new ArrayList<SysMessage>(data);
                            }
                        })
                .
                        observeOn(Scheduler.MAIN);
    }

    /**
     * The status the server returns, not statusEnum, is what gets written to the local store, and
     * the map hands on that same object as the public type.
     */
    @Override
    public IRequestHandle<SysMessageExtStatus> changeSysMsgExtStatus(String msgId,
                                                                     ExtStatusEnum statusEnum) {
        return requestHelper.changeExtStatus(msgId, statusEnum)
                .
                        requestOn(Scheduler.WORKER)
                .
                        doOnNext(new IResponseCallback<SysMsgExtStatus>() {
                            @Override
                            public void onSuccess(SysMsgExtStatus result) {
                                localStore.updateExtStatus(result);
                            }

                            @Override
                            public void onFailed(ResponseCode code) {
                            }
                        })
                .
                        map(new ConvertFunc<SysMsgExtStatus, SysMessageExtStatus>() {
                            @Override
                            public SysMessageExtStatus convert(SysMsgExtStatus data) {
                                return data;
                            }
                        })
                .
                        observeOn(Scheduler.MAIN);
    }
}
