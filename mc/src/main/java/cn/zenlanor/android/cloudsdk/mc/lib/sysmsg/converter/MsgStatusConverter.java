/*
 * Lets greenDAO store a MsgStatusEnum property as an Integer, using getValue on write and
 * MsgStatusEnum.valueOf on read. The overrides delegate to the two public helpers.
 */
package cn.zenlanor.android.cloudsdk.mc.lib.sysmsg.converter;

import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.MsgStatusEnum;
import org.greenrobot.greendao.converter.PropertyConverter;

public class MsgStatusConverter implements PropertyConverter<MsgStatusEnum, Integer> {

    public MsgStatusEnum toMsgStatus(Integer intValue) {
        // Unboxing with intValue means a null column value throws NullPointerException.
        return MsgStatusEnum.valueOf(intValue.intValue());
    }

    public Integer toDbValue(MsgStatusEnum msgStatus) {
        return msgStatus.getValue();
    }

    @Override
    public Integer convertToDatabaseValue(MsgStatusEnum entityProperty) {
        return toDbValue(entityProperty);
    }

    @Override
    public MsgStatusEnum convertToEntityProperty(Integer databaseValue) {
        return toMsgStatus(databaseValue);
    }
}
