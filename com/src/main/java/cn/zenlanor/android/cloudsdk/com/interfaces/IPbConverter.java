/*
 * Two-way conversion between an app entity and its protocol message.
 */
package cn.zenlanor.android.cloudsdk.com.interfaces;

/**
 * Converts an entity to its protocol message and back.
 */
public interface IPbConverter<E, P> {
    P convert2PB(E src);

    E convert2Entity(P src);
}
