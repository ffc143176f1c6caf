/*
 * Maps six-digit business-type codes to enum constants and back; lookup scans every constant in
 * declaration order and falls back to UNKNOWN for any unmatched code.
 */
package cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant;

/**
 * 系统消息业务类型
 * </p>
 */
public enum CapacityIdEnum {

	ALL("000000"),
	UNKNOWN("100000"),
	SMS("100001"),
	/**
	 * 流量服务
	 */
	FLOW("100002"),
	/**
	 * 支付服务
	 */
	RED_PACKET("100003"),
	VOICE("100004"),
	/**
	 * 云会议schedule
	 */
	TELECONFERENCE("100005"),
	/**
	 * 会议服务
	 */
	AUDIO("100006"),
	VIDEO("100007"),
	LIVE("100008"),
	IM("100009"),
	USER("100010"),
	FRIEND("100014"),
	;
	
	private String value="";
	 private CapacityIdEnum(String val){
		 this.value=val;
	 }
	 public final String getValue(){
		 return this.value;
	 }
	 /**
	  * The match uses equals on the stored code, so "100014" yields FRIEND, while "100011" or null
	  * yields UNKNOWN.
	  */
	 public static CapacityIdEnum CapacityIdOf(String val){
		 for(CapacityIdEnum capacityId:CapacityIdEnum.values()){
			 if(capacityId.getValue().equals(val)){
				 return capacityId;
			 }
		 }
		 return UNKNOWN;
	 }
	
}
