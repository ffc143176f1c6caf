/*
 * Maps three protobuf-nano message types (Credentials, ConnectReply and Ticket) between their
 * public fields and the protobuf wire format. In each type, writeTo emits only the fields that
 * differ from the defaults set by clear. computeSerializedSize must test exactly the same
 * conditions, so the byte count matches what writeTo produces. readFrom loops over wire tags until
 * the input ends, stores the fields it knows and skips the rest, and both parseFrom overloads
 * build a fresh instance and feed it to readFrom. ConnectReply also nests a
 * ConnectResult.CommonResult message in field 1.
 */
package cn.zenlanor.android.cloudsdk.mc.message;

import cn.zenlanor.android.cloudsdk.com.pb.nano.ConnectResult;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/**
 * Only a container for the nested message classes; it declares no methods of its own.
 */
public interface ConnectProto {

    /**
     * Message with string fields 1 (name) and 2 (value) and a bytes field 20 (data).
     */
    public static final class Credentials extends MessageNano {

        private static volatile Credentials[] _emptyArray;

        /**
         * Lazily builds one shared zero-length array using double-checked locking; the volatile
         * field makes the assigned array visible to other threads that skip the lock.
         */
        public static Credentials[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Credentials[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String name;
        public String value;
        public byte[] data;

        /**
         * Running clear here leaves every field non-null, which writeTo and computeSerializedSize
         * rely on when they call equals on them.
         */
        public Credentials() {
            clear();
        }

        public Credentials clear(){
            name = "";
            value = "";
            this.data = WireFormatNano.EMPTY_BYTES;
            // A value of -1 marks the cached serialized size as unknown, so the next size request
            // recomputes it after the fields were reset.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {

            // An empty name is the default and is not written, so a reader sees it as unset; name
            // must not be null because equals is called on it.
            if (!this.name.equals("")){
                output.writeString(1, this.name);
            }

            if (!this.value.equals("")){
                output.writeString(2, this.value);
            }

            // Compares contents, not identity, so any zero-length array counts as unset and is
            // left out.
            if (!Arrays.equals(this.data, WireFormatNano.EMPTY_BYTES)) {
                // Field 20 with wire type 2 encodes as tag 162 (20 << 3 | 2), which is why
                // readFrom matches 162.
                output.writeBytes(20, this.data);
            }

            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {

            // Every condition here must match writeTo; if they differ, the length prefix written
            // for this message inside another message would disagree with its real bytes.
            int size = super.computeSerializedSize();

            if (!this.name.equals("")){
                size += CodedOutputByteBufferNano.computeStringSize(1, this.name);
            }

            if (!this.value.equals("")){
                size += CodedOutputByteBufferNano.computeStringSize(2, this.value);
            }

            if (!Arrays.equals(this.data, WireFormatNano.EMPTY_BYTES)) {
                size += CodedOutputByteBufferNano.computeBytesSize(20, this.data);
            }

            return size;
        }

        public Credentials readFrom(CodedInputByteBufferNano input) throws IOException {

            while (true) {
                // A tag is (field number << 3) | wire type, and readTag returns 0 once the input
                // is exhausted, which ends the loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 10 is field 1 with wire type 2 (length-delimited): 1 << 3 | 2.
                    case 10: {
                        this.name = input.readString();
                        break;
                    }
                    // Tag 18 is field 2 (2 << 3 | 2); a repeated occurrence overwrites the earlier
                    // value.
                    case 18: {
                        this.value = input.readString();
                        break;
                    }
                    case 162: {
                        this.data = input.readBytes();
                        break;
                    }
                    default: {
                        // parseUnknownField skips an unrecognised field; it returns false on an
                        // end-group tag, which ends this message.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        /**
         * The library wraps the bytes in an input, calls the mergeFrom override below and reports
         * decoding failures as InvalidProtocolBufferNanoException.
         */
        public static Credentials parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(
                    new Credentials(), data);
        }

        /**
         * Reads until end of input or an end-group tag, leaving the stream positioned after what
         * it consumed.
         */
        public static Credentials parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new Credentials().readFrom(input);
        }

        /**
         * Routes the library's generic merge entry point to readFrom, so parsing into an existing
         * instance overwrites only the fields present on the wire.
         */
        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }
    }

    /**
     * Reply message: nested result in field 1, strings in fields 2 and 3, bytes in field 20.
     */
    public static final class ConnectReply extends MessageNano {

        private static volatile ConnectReply[] _emptyArray;

        public static ConnectReply[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ConnectReply[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ConnectResult.CommonResult result;
        public String name;
        public String value;
        public byte[] data;

        public ConnectReply() {
            clear();
        }

        public ConnectReply clear(){
            // A null result means absent, so it is neither written nor counted.
            result = null;
            name = "";
            value = "";
            this.data = WireFormatNano.EMPTY_BYTES;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {

            if (this.result != null){
                output.writeMessage(1, this.result);
            }

            if (!this.name.equals("")){
                output.writeString(2, this.name);
            }

            if (!this.value.equals("")){
                output.writeString(3, this.value);
            }

            if (!Arrays.equals(this.data, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(20, this.data);
            }

            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {

            int size = super.computeSerializedSize();

            if (this.result != null){
                // The message size includes the tag, the length prefix and the nested message's
                // own computed size.
                size += CodedOutputByteBufferNano.computeMessageSize(1, this.result);
            }

            if (!this.name.equals("")){
                size += CodedOutputByteBufferNano.computeStringSize(2, this.name);
            }

            if (!this.value.equals("")){
                size += CodedOutputByteBufferNano.computeStringSize(3, this.value);
            }

            if (!Arrays.equals(this.data, WireFormatNano.EMPTY_BYTES)) {
                size += CodedOutputByteBufferNano.computeBytesSize(20, this.data);
            }

            return size;
        }

        public ConnectReply readFrom(CodedInputByteBufferNano input) throws IOException {

            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        // Reusing an existing result makes a second field-1 entry merge into the
                        // same object instead of replacing it.
                        if (this.result == null) {
                            this.result = new ConnectResult.CommonResult();
                        }
                        input.readMessage(this.result);
                        break;
                    }
                    case 18: {
                        this.name = input.readString();
                        break;
                    }
                    // Tag 26 is field 3 (3 << 3 | 2).
                    case 26: {
                        this.value = input.readString();
                        break;
                    }
                    case 162: {
                        this.data = input.readBytes();
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        public static ConnectReply parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(
                    new ConnectReply(), data);
        }

        public static ConnectReply parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new ConnectReply().readFrom(input);
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }
    }

    /**
     * Holds a single string field 1 (name); unset when empty.
     */
    public static final class Ticket extends MessageNano {

        private static volatile Ticket[] _emptyArray;

        public static Ticket[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Ticket[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String name;

        public Ticket() {
            clear();
        }

        public Ticket clear(){
            name = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {

            if (!this.name.equals("")){
                output.writeString(1, this.name);
            }

            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {

            int size = super.computeSerializedSize();

            if (!this.name.equals("")){
                size += CodedOutputByteBufferNano.computeStringSize(1, this.name);
            }

            return size;
        }

        /**
         * Only field 1 is recognised; any other field is skipped.
         */
        public Ticket readFrom(CodedInputByteBufferNano input) throws IOException {

            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        this.name = input.readString();
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        public static Ticket parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(
                    new Ticket(), data);
        }

        public static Ticket parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new Ticket().readFrom(input);
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }
    }
}
