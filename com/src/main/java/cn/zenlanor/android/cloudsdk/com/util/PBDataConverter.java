/*
 * Reflection-based helpers between protobuf-nano messages and entity classes. One builds an entity
 * list from a message array through IPbConverter; the other parses bytes into a fresh message
 * instance.
 */
package cn.zenlanor.android.cloudsdk.com.util;

import cn.zenlanor.android.cloudsdk.com.interfaces.IPbConverter;

import com.google.protobuf.nano.MessageNano;

import java.util.ArrayList;
import java.util.List;

public class PBDataConverter {
    /**
     * One new entity of entityClass per message, filled by its convert2Entity; an empty list for
     * null.
     */
    public static <E extends IPbConverter<E, P>, P> List<E> convertPbNano2EntityList(P[] messages, Class<E> entityClass) {
        List<E> entities = new ArrayList<>();
        if (messages == null) {
            return entities;
        }
        try {
            for (P message : messages) {
                // A fresh entity is made for each message, and the list stores what convert2Entity
                // returns, so a converter may fill itself or return another instance.
                E entity = entityClass.getDeclaredConstructor().newInstance();
                entities.add(entity.convert2Entity(message));
            }
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible no-argument constructor fails on the first message; an
            // empty array never looks up the constructor and returns an empty list.
            throw new IllegalArgumentException(entityClass + " needs a public no-argument constructor", e);
        }
        return entities;
    }

    /**
     * Parses data as a messageClass message; null when it does not parse.
     */
    public static <T extends MessageNano> T convertMessage(Class<T> messageClass, byte[] data) {
        try {
            // mergeFrom fills the new instance from data; any exception, from reflection or from
            // parsing, gives null.
            return MessageNano.mergeFrom(messageClass.getDeclaredConstructor().newInstance(), data);
        } catch (Exception e) {
            return null;
        }
    }
}
