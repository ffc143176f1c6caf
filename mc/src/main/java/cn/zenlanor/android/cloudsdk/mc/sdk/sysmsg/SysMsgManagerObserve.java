package cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg;

import cn.zenlanor.android.cloudsdk.com.Observer;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.model.SysMessage;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.model.SysMessageExtStatus;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.model.SysMsgAllReceipt;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.model.SysMsgReceipt;

import java.util.List;

/**
 * Observer registry, a singleton from SysMsgObserverImpl.getInstance, exposed through MCLib.
 * Remove each observer with the matching unRegister call and the same instance. Single deletions
 * and delete-all notices are separate channels, although both deliver List<SysMessage>.
 */
public interface SysMsgManagerObserve {

    /**
     * 注册系统消息接收观察者
     *
     * @param observer 观察者
     */
    void registerReceiveSysMsgObserver(Observer<SysMessage> observer);

    /**
     * 解除注册系统消息接收观察者
     *
     * @param observer 观察者
     */
    void unRegisterReceiveSysMsgObserver(Observer<SysMessage> observer);

    /**
     * 注册系统消息回执观察者<br>
     * 观察SDK中点对点服务器端回执（已送达）
     *
     * @param observer 观察者注册接收回执
     */
    void registerSysMsgReceiptObserver(Observer<SysMsgReceipt> observer);

    /**
     * 取消注册系统消息回执观察者<br>
     * 观察SDK中点对点服务器端回执（已送达）
     *
     * @param observer 观察者
     */
    void unRegisterSysMsgReceiptObserver(Observer<SysMsgReceipt> observer);


    /**
     * 注册所有消息被回执观察者
     * 观察SDK所有点对点服务器端消息被回执（已被接收）
     *
     * @param observer 观察者
     */
    void registerSysMsgAllReceiptObserver(Observer<SysMsgAllReceipt> observer);

    /**
     * 取消注册所有消息被回执观察者
     * 取消观察SDK所有点对点服务器端消息被回执（已被接收）
     *
     * @param observer 观察者
     */
    void unRegisterSysMsgAllReceiptObserver(Observer<SysMsgAllReceipt> observer);


    /**
     * 注册单条远程系统消息删除通知观察者
     * 观察远程系统消息删除通知（已被接收）
     *
     * @param observer 观察者
     */
    void registerDeleteSysMsgObserver(Observer<List<SysMessage>> observer);


    /**
     * 取消注册单条远程系统消息删除通知观察者
     * <p>
     * 取消观察远程系统消息删除通知（已被接收）
     *
     * @param observer 观察者
     */
    void unRegisterDeleteSysMsgObserver(Observer<List<SysMessage>> observer);

    /**
     * 注册全量远程系统消息删除通知观察者
     * 观察SDK所有远程系统消息删除通知（已被接收）
     *
     * @param observer 观察者
     */
    void registerDelAllSysMsgObserver(Observer<List<SysMessage>> observer);


    /**
     * 取消注册全量远程系统消息删除通知观察者
     * 取消观察SDK所有远程系统消息删除通知（已被接收）
     *
     * @param observer 观察者
     */
    void unRegisterDelAllSysMsgObserver(Observer<List<SysMessage>> observer);

    /**
     * 注册修改单个消息附加状态的观察者
     * <p>
     * 观察单个消息附加状态换修改通知
     *
     * @param statusObserver 观察者
     */
    void registerMsgExtStatusObserver(Observer<SysMessageExtStatus> statusObserver);


    /**
     * 取消注册修订单个消息状态观察者
     * <p>
     * 取消观察单个消息附加状态换修改通知
     *
     * @param statusObserver 观察者
     */
    void unRegisterMsgExtStatusObserver(Observer<SysMessageExtStatus> statusObserver);
    

    // 按通知类型注册/取消注册 MC 通知观察者
    public void registerMCNotifyObserver(String type,Observer<String> notifyObserver);
    /**
     * Unregister with the same type string and observer instance used at registration.
     */
    public void unRegisterMCNotifyObserver(String type,Observer<String> notifyObserver);
}
