/*
 * Each PropertyConverter method delegates to a public helper that returns its argument, so no
 * trimming, encoding or replacement of empty values happens in either direction.
 */
package cn.zenlanor.android.cloudsdk.mc.lib.sysmsg.converter;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Identity converter: strings go to and from the database unchanged, null included.
 */
public class StringConverter implements PropertyConverter<String, String> {
    public String toEntityString(String entityValue) {
        return entityValue;
    }

    public String toDbString(String dbValue) {
        return dbValue;
    }

    /**
     * greenDAO calls this when writing the column; toDbString hands back the same reference it was
     * given.
     */
    @Override
    public String convertToDatabaseValue(String entityProperty) {
        return toDbString(entityProperty);
    }

    @Override
    public String convertToEntityProperty(String databaseValue) {
        return toEntityString(databaseValue);
    }
}
