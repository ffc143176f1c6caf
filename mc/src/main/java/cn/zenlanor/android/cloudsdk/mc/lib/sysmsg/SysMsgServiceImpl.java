/*
 * Carries out the system-message operations as request and reply exchanges over IServiceWrapper.
 * Each method fills one protocol message, builds a request Cmd and its reply Cmd, and calls
 * sendData with the expected reply class. It then passes the handle through
 * TcpRequestHelper.convert with a ConvertFunc that maps the reply to the caller's type. Several
 * request types are reused with fields that hold unrelated values, so the field mapping in each
 * method is the wire format the server must share. Operations that only report success or failure
 * convert the reply to null.
 */
package cn.zenlanor.android.cloudsdk.mc.lib.sysmsg;

import cn.zenlanor.android.cloudsdk.com.TcpRequestHelper;
import cn.zenlanor.android.cloudsdk.com.aidl.Cmd;
import cn.zenlanor.android.cloudsdk.com.conn.lib.IServiceWrapper;
import cn.zenlanor.android.cloudsdk.com.handle.ConvertFunc;
import cn.zenlanor.android.cloudsdk.com.handle.XRequestHandle;
import cn.zenlanor.android.cloudsdk.com.security.Security;
import cn.zenlanor.android.cloudsdk.com.util.ListUtil;
import cn.zenlanor.android.cloudsdk.com.util.PBDataConverter;
import cn.zenlanor.android.cloudsdk.com.util.SdkLog;
import cn.zenlanor.android.cloudsdk.mc.lib.sysmsg.entity.SysMessageEntity;
import cn.zenlanor.android.cloudsdk.mc.lib.sysmsg.entity.SysMsgBatch;
import cn.zenlanor.android.cloudsdk.mc.lib.sysmsg.entity.SysMsgExtStatus;
import cn.zenlanor.android.cloudsdk.mc.lib.sysmsg.entity.UnreadSysMsgInfo;
import cn.zenlanor.android.cloudsdk.mc.message.CapacityMessages;
import cn.zenlanor.android.cloudsdk.mc.message.ConnectMessages;
import cn.zenlanor.android.cloudsdk.mc.message.ConnectProto;
import cn.zenlanor.android.cloudsdk.mc.message.ErrorCodes;
import cn.zenlanor.android.cloudsdk.mc.message.ListMessages;
import cn.zenlanor.android.cloudsdk.mc.message.Messages;
import cn.zenlanor.android.cloudsdk.mc.message.RecordMessages;
import cn.zenlanor.android.cloudsdk.mc.message.StatusMessages;
import cn.zenlanor.android.cloudsdk.mc.message.TagProto;
import cn.zenlanor.android.cloudsdk.mc.message.Telemetry;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.CapacityIdEnum;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.ExtStatusEnum;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.QueryDirectionEnum;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.model.SysMessage;

import java.util.List;

public class SysMsgServiceImpl implements SysMsgService {

	private SdkLog log = SdkLog.getLogger(SysMsgServiceImpl.class);
	private IServiceWrapper service;

	/**
	 * Every request goes through this one service; the class keeps no other state.
	 */
	public SysMsgServiceImpl(IServiceWrapper service){
		this.service = service;
	}

	@Override
	public XRequestHandle<SysMessageEntity> sendMessage(final SysMessage message) {
		// build content
		String content = message.getContent();
		Messages.Packet msg = new Messages.Packet();
		Messages.Record record = new Messages.Record();
		// The capacity ID goes in description, and the content, encrypted by Security, goes in
		// payload.
		record.description = message.getCapacityId().getValue();
		record.payload = Security.getInstance().encryptMsg(content);
		msg.record = record;


		// Request and reply Cmds share the first argument 10 and differ only in the ErrorCodes
		// constant; each method uses its own pair.
		Cmd cmd = new Cmd(10, ErrorCodes.SEND_MESSAGE);
		Cmd relatedResp = new Cmd(10, ErrorCodes.SEND_MESSAGE_RESP);

		return TcpRequestHelper.convert(service.sendData(cmd, msg, relatedResp, Messages.Response.class), new ConvertFunc<Messages.Response, SysMessageEntity>() {
			@Override
			public SysMessageEntity convert(Messages.Response msg) {
				// Casts the caller's SysMessage, so the argument must be a SysMessageEntity; that
				// same object is returned with msgId set from the reply record's title.
				SysMessageEntity entity = (SysMessageEntity) message;
				entity.setMsgId(msg.record.title);
				return entity;
			}
		});
	}

	@Override
	public XRequestHandle<SysMsgBatch> queryHistory(long time, CapacityIdEnum capacity, int count, QueryDirectionEnum queryDirectionEnum, boolean contain) {
		// The Sample fields carry the query: timestamp is the start time, tag the capacity, count
		// the number wanted, minValue the direction value and maxValue the include-start flag.
		Telemetry.Sample sample = new Telemetry.Sample();
		sample.timestamp = time;
		sample.tag = capacity.getValue();
		sample.count =  count;
		sample.minValue = queryDirectionEnum.getValue();
		// For example, contain=true sends 1 and contain=false sends 0.
		sample.maxValue = contain? 1:0;

		Cmd cmd = new Cmd(10, ErrorCodes.QUERY_HISTORY);
		Cmd relatedResp = new Cmd(10, ErrorCodes.QUERY_HISTORY_RESP);

		return TcpRequestHelper.convert(service.sendData(cmd, sample, relatedResp, Telemetry.SampleBatch.class), new ConvertFunc<Telemetry.SampleBatch, SysMsgBatch>() {
			@Override
			public SysMsgBatch convert(Telemetry.SampleBatch batch) {
				SysMsgBatch ret = new SysMsgBatch();
				// Only batch.records reaches the result, converted by PBDataConverter into a
				// SysMessageEntity list.
				ret.messages = PBDataConverter.convertPbNano2EntityList(batch.records,SysMessageEntity.class);
				return ret;
			}
		});
	}

	@Override
	public XRequestHandle<Void> deleteMessages(List<String> messages) {
		ListMessages.ListRequest request = new ListMessages.ListRequest();
		// Message IDs go in the ListRequest values array; the reply's content is not read.
		request.values = ListUtil.toStringArray(messages);

		Cmd cmd = new Cmd(10, ErrorCodes.DELETE_MESSAGES);
		Cmd relatedResp  = new Cmd(10, ErrorCodes.DELETE_MESSAGES_RESP);

		return TcpRequestHelper.convert(service.sendData(cmd, request, relatedResp, ListMessages.ListResponse.class), new ConvertFunc<ListMessages.ListResponse, Void>() {
			@Override
			public Void convert(ListMessages.ListResponse msg) {
				return null;
			}
		});
	}

	@Override
	public XRequestHandle<Void> markCapacityRead(CapacityIdEnum capacity) {
		ConnectMessages.Request request = new ConnectMessages.Request();
		// The capacity value goes in value; the reply only signals completion.
		request.value = capacity.getValue();

		Cmd cmd = new Cmd(10, ErrorCodes.MARK_CAPACITY_READ);
		Cmd relatedResp = new Cmd(10, ErrorCodes.MARK_CAPACITY_READ_RESP);

		return TcpRequestHelper.convert(service.sendData(cmd, request, relatedResp, ConnectMessages.Response.class), new ConvertFunc<ConnectMessages.Response, Void>() {
			@Override
			public Void convert(ConnectMessages.Response msg) {
				return null;
			}
		});
	}

	@Override
	public XRequestHandle<Void> markMessagesRead(List<String> messages) {
		TagProto.TaggedRecord record = new TagProto.TaggedRecord();
		// Message IDs go in tags.
		record.tags = ListUtil.toStringArray(messages);

		Cmd cmd = new Cmd(10, ErrorCodes.MARK_MESSAGES_READ);
		Cmd relatedResp = new Cmd(10, ErrorCodes.MARK_MESSAGES_READ_RESP);

		return TcpRequestHelper.convert(service.sendData(cmd, record, relatedResp, TagProto.TaggedReply.class), new ConvertFunc<TagProto.TaggedReply, Void>() {
			@Override
			public Void convert(TagProto.TaggedReply msg) {
				return null;
			}
		});
	}

	@Override
	public XRequestHandle<Void> clearCapacityMessages(CapacityIdEnum capacity) {
		ConnectProto.Credentials request = new ConnectProto.Credentials();
		// The capacity value is sent in value, as in markCapacityRead.
		request.value = capacity.getValue();

		Cmd cmd = new Cmd(10, ErrorCodes.CLEAR_CAPACITY_MESSAGES);
		Cmd relatedResp = new Cmd(10, ErrorCodes.CLEAR_CAPACITY_MESSAGES_RESP);

		// The ConnectReply content is ignored; only success or failure reaches the caller.
		return TcpRequestHelper.convert(service.sendData(cmd, request, relatedResp, ConnectProto.ConnectReply.class), new ConvertFunc<ConnectProto.ConnectReply, Void>() {
			@Override
			public Void convert(ConnectProto.ConnectReply msg) {
				return null;
			}
		});
	}

	@Override
	public XRequestHandle<List<UnreadSysMsgInfo>> listCapacities() {
		// The payload is sent empty because the request takes no arguments; the reply's entries
		// become the unread-count list.
		CapacityMessages.Payload payload = new CapacityMessages.Payload();

		Cmd cmd = new Cmd(10, ErrorCodes.LIST_CAPACITIES);
		Cmd relatedResp = new Cmd(10, ErrorCodes.LIST_CAPACITIES_RESP);

		return TcpRequestHelper.convert(service.sendData(cmd, payload, relatedResp, CapacityMessages.Response.class), new ConvertFunc<CapacityMessages.Response, List<UnreadSysMsgInfo>>() {

			@Override
			public List<UnreadSysMsgInfo> convert(CapacityMessages.Response msg) {
				return PBDataConverter.convertPbNano2EntityList(msg.entries, UnreadSysMsgInfo.class);
			}
		});
	}

	@Override
	public XRequestHandle<List<SysMessageEntity>> listCapacityMessages(CapacityIdEnum capacity, int size) {
		StatusMessages.Record record = new StatusMessages.Record();
		// description carries the capacity value and priority carries the requested size.
		record.description = capacity.getValue();
		record.priority = size;

		Cmd cmd = new Cmd(10, ErrorCodes.LIST_CAPACITY_MESSAGES);
		Cmd relatedResp = new Cmd(10, ErrorCodes.LIST_CAPACITY_MESSAGES_RESP);

		return TcpRequestHelper.convert(service.sendData(cmd, record, relatedResp, StatusMessages.Report.class), new ConvertFunc<StatusMessages.Report, List<SysMessageEntity>>() {

			@Override
			public List<SysMessageEntity> convert(StatusMessages.Report report) {
				return PBDataConverter.convertPbNano2EntityList(report.details, SysMessageEntity.class);
			}
		});
	}

	@Override
	public XRequestHandle<SysMsgExtStatus> changeExtStatus(String msgId, ExtStatusEnum extStatus) {
		RecordMessages.RecordMessage message = new RecordMessages.RecordMessage();
		// value carries the message ID and count carries the numeric ExtStatusEnum value; the
		// whole reply is wrapped in SysMsgExtStatus.
		message.value = msgId;
		message.count = extStatus.getValue();

		Cmd cmd = new Cmd(10, ErrorCodes.CHANGE_EXT_STATUS);
		Cmd relatedResp = new Cmd(10, ErrorCodes.CHANGE_EXT_STATUS_RESP);

		return TcpRequestHelper.convert(service.sendData(cmd, message, relatedResp, RecordMessages.StatusMessage.class), new ConvertFunc<RecordMessages.StatusMessage, SysMsgExtStatus>() {
			@Override
			public SysMsgExtStatus convert(RecordMessages.StatusMessage msg) {
				return new SysMsgExtStatus(msg);
			}
		});
	}
}
