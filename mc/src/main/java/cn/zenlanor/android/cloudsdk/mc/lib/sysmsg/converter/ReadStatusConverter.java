/*
 * Lets greenDAO store a ReadStatusEnum property as an Integer, using getValue on write and
 * ReadStatusEnum.valueOf on read. The overrides delegate to the two public helpers.
 */
package cn.zenlanor.android.cloudsdk.mc.lib.sysmsg.converter;

import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.ReadStatusEnum;
import org.greenrobot.greendao.converter.PropertyConverter;

public class ReadStatusConverter implements PropertyConverter<ReadStatusEnum, Integer> {

    public ReadStatusEnum toReadStatus(Integer intValue) {
        // Unboxing with intValue means a null column value throws NullPointerException.
        return ReadStatusEnum.valueOf(intValue.intValue());
    }

    public Integer toDbValue(ReadStatusEnum readStatus) {
        return readStatus.getValue();
    }

    @Override
    public Integer convertToDatabaseValue(ReadStatusEnum entityProperty) {
        return toDbValue(entityProperty);
    }

    @Override
    public ReadStatusEnum convertToEntityProperty(Integer databaseValue) {
        return toReadStatus(databaseValue);
    }
}
