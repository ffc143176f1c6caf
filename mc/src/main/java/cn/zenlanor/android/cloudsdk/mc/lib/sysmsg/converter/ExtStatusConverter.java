/*
 * Lets greenDAO store an ExtStatusEnum property as an Integer, using getValue on write and
 * ExtStatusEnum.valueOf on read. The overrides delegate to the two public helpers.
 */
package cn.zenlanor.android.cloudsdk.mc.lib.sysmsg.converter;

import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.ExtStatusEnum;
import org.greenrobot.greendao.converter.PropertyConverter;

public class ExtStatusConverter implements PropertyConverter<ExtStatusEnum, Integer> {

    public ExtStatusEnum toExtStatus(Integer intValue) {
        // Unboxing with intValue means a null column value throws NullPointerException.
        return ExtStatusEnum.valueOf(intValue.intValue());
    }

    public Integer toDbValue(ExtStatusEnum extStatus) {
        return extStatus.getValue();
    }

    @Override
    public Integer convertToDatabaseValue(ExtStatusEnum entityProperty) {
        return toDbValue(entityProperty);
    }

    @Override
    public ExtStatusEnum convertToEntityProperty(Integer databaseValue) {
        return toExtStatus(databaseValue);
    }
}
