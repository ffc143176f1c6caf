/*
 * Lets greenDAO store a CapacityIdEnum property as its string value. Writes go through getValue,
 * and reads turn the stored string back with CapacityIdEnum.CapacityIdOf. The two public helpers
 * do the work, and the overrides delegate to them.
 */
package cn.zenlanor.android.cloudsdk.mc.lib.sysmsg.converter;

import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.CapacityIdEnum;
import org.greenrobot.greendao.converter.PropertyConverter;

public class CapacityIdConverter implements PropertyConverter<CapacityIdEnum, String> {
    public CapacityIdEnum toCapacityId(String capacityId) {
        return CapacityIdEnum.CapacityIdOf(capacityId);
    }

    public String toDbValue(CapacityIdEnum capacityId) {
        return capacityId.getValue();
    }

    @Override
    public String convertToDatabaseValue(CapacityIdEnum entityProperty) {
        return toDbValue(entityProperty);
    }

    @Override
    public CapacityIdEnum convertToEntityProperty(String databaseValue) {
        return toCapacityId(databaseValue);
    }
}
