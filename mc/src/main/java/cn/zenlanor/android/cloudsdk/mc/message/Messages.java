/*
 * Defines five protocol-buffer nano message types that turn their public fields into the protobuf
 * wire format and read them back. Each type follows one cycle: clear() sets every field to its
 * default, writeTo and computeSerializedSize emit and count exactly the same fields under the same
 * conditions, and mergeFrom reads tags until the input ends, choosing a field by tag value. Record
 * is the shared payload that Packet, Envelope and Response embed as a nested message, and Response
 * also embeds a ConnectResult.CommonResult. A field left at its default is never written, so an
 * empty string, zero, false or empty byte array reads back as that same default.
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

public interface Messages {
    /**
     * Holds two strings on fields 1 and 2; both must be non-null when writeTo or
     * computeSerializedSize runs, because each is tested with equals, and clear() restores them to
     * "".
     */
    final class Header extends MessageNano {
        /**
         * Zero-length Header[] for callers that need an empty default; such an array has no
         * elements to change, so one instance serves every caller.
         */
        private static volatile Header[] _emptyArray;
        public static Header[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                // The second null check inside the library-wide lock stops two racing threads from
                // each publishing their own array, and volatile makes the stored reference visible
                // to threads that never take the lock.
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Header[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String key;

        public String value;

        public Header() {
            // Routing construction through clear() means a new Header and a cleared one start from
            // identical defaults.
            clear();
        }

        public Header clear() {
            key = "";
            value = "";
            // -1 marks the serialized size as not yet known, so the next size query recomputes it
            // rather than reusing a figure from before the reset.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            // An empty key writes nothing, and a reader that never sees field 1 leaves key as "",
            // so the empty value still round-trips.
            if (!this.key.equals("")) {
                output.writeString(1, this.key);
            }
            if (!this.value.equals("")) {
                output.writeString(2, this.value);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Must test the same conditions as writeTo, or the size callers rely on would differ
            // from the bytes written; for example key "ab" costs 1 tag byte, 1 length byte and 2
            // data bytes, 4 in all.
            int size = super.computeSerializedSize();
            if (!this.key.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.key);
            }
            if (!this.value.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.value);
            }
            return size;
        }

        @Override
        public Header mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // Each tag is (field number << 3) | wire type; readTag returns 0 once the input is
                // exhausted, which is what ends the loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        // Unknown fields are skipped and their contents dropped, since Header has
                        // nowhere to keep them; a false result, as for an end-group tag, also ends
                        // parsing.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // 10 is field 1 with wire type 2 (length-delimited); if field 1 appears twice,
                    // the later string replaces the earlier one.
                    case 10: {
                        this.key = input.readString();
                        break;
                    }
                    // 18 is field 2 with wire type 2.
                    case 18: {
                        this.value = input.readString();
                        break;
                    }
                }
            }
        }

        public static Header parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            // Malformed bytes raise InvalidProtocolBufferNanoException instead of returning a
            // partly filled Header.
            return MessageNano.mergeFrom(new Header(), data);
        }

        public static Header parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            // Reads until the given input is exhausted, so everything remaining in it is taken as
            // one Header.
            return new Header().mergeFrom(input);
        }
    }

    /**
     * Twelve fields numbered 1 to 12: five strings, a byte payload, two 64-bit and three 32-bit
     * unsigned integers, and a bool. The string fields and payload must be non-null before
     * writing, since writeTo calls equals on the strings and writes the payload whenever it
     * differs from the empty array.
     */
    final class Record extends MessageNano {
        private static volatile Record[] _emptyArray;
        public static Record[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Record[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String title;

        public String subtitle;

        public String summary;

        public String description;

        /**
         * Defaults to the library's shared EMPTY_BYTES; writeTo compares by content with
         * Arrays.equals, so any zero-length array counts as unset and is not written.
         */
        public byte[] payload;

        /**
         * Carried as uint64; Java has no unsigned long, so a wire value above Long.MAX_VALUE reads
         * back as a negative number.
         */
        public long createTime;

        public long updateTime;

        /**
         * type, level and status are uint32 values held in int; a wire value above
         * Integer.MAX_VALUE appears negative after parsing.
         */
        public int type;

        public int level;

        public int status;

        public String remark;

        /**
         * Only true reaches the wire; false is the default and costs no bytes.
         */
        public boolean enabled;

        public Record() {
            clear();
        }

        public Record clear() {
            // Every field returns to the value writeTo treats as absent, so a cleared Record
            // serializes to zero bytes.
            title = "";
            subtitle = "";
            summary = "";
            description = "";
            payload = WireFormatNano.EMPTY_BYTES;
            createTime = 0L;
            updateTime = 0L;
            type = 0;
            level = 0;
            status = 0;
            remark = "";
            enabled = false;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (!this.title.equals("")) {
                output.writeString(1, this.title);
            }
            if (!this.subtitle.equals("")) {
                output.writeString(2, this.subtitle);
            }
            if (!this.summary.equals("")) {
                output.writeString(3, this.summary);
            }
            if (!this.description.equals("")) {
                output.writeString(4, this.description);
            }
            // Content comparison rather than reference comparison, so a freshly allocated new
            // byte[0] is skipped just like EMPTY_BYTES.
            if (!Arrays.equals(this.payload, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(5, this.payload);
            }
            if (this.createTime != 0L) {
                // For example createTime 300 is written as tag byte 48, then varint bytes 0xAC
                // 0x02, three bytes in all.
                output.writeUInt64(6, this.createTime);
            }
            if (this.updateTime != 0L) {
                output.writeUInt64(7, this.updateTime);
            }
            if (this.type != 0) {
                output.writeUInt32(8, this.type);
            }
            if (this.level != 0) {
                output.writeUInt32(9, this.level);
            }
            if (this.status != 0) {
                output.writeUInt32(10, this.status);
            }
            if (!this.remark.equals("")) {
                output.writeString(11, this.remark);
            }
            if (this.enabled != false) {
                // A true flag costs two bytes: tag 96 and the varint 1.
                output.writeBool(12, this.enabled);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Field order and conditions mirror writeTo exactly; adding a field means changing
            // clear, writeTo, this method and mergeFrom together.
            int size = super.computeSerializedSize();
            if (!this.title.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.title);
            }
            if (!this.subtitle.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.subtitle);
            }
            if (!this.summary.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.summary);
            }
            if (!this.description.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.description);
            }
            if (!Arrays.equals(this.payload, WireFormatNano.EMPTY_BYTES)) {
                size += CodedOutputByteBufferNano.computeBytesSize(5, this.payload);
            }
            if (this.createTime != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(6, this.createTime);
            }
            if (this.updateTime != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(7, this.updateTime);
            }
            if (this.type != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(8, this.type);
            }
            if (this.level != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(9, this.level);
            }
            if (this.status != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(10, this.status);
            }
            if (!this.remark.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(11, this.remark);
            }
            if (this.enabled != false) {
                size += CodedOutputByteBufferNano.computeBoolSize(12, this.enabled);
            }
            return size;
        }

        @Override
        public Record mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                // Fields 1 to 5 and 11 use wire type 2 (tags 10, 18, 26, 34, 42, 90); fields 6 to
                // 10 and 12 use wire type 0 varints (tags 48, 56, 64, 72, 80, 96).
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        this.title = input.readString();
                        break;
                    }
                    case 18: {
                        this.subtitle = input.readString();
                        break;
                    }
                    case 26: {
                        this.summary = input.readString();
                        break;
                    }
                    case 34: {
                        this.description = input.readString();
                        break;
                    }
                    case 42: {
                        // The payload is replaced wholesale by the bytes read, so a repeated field
                        // 5 keeps only the last occurrence.
                        this.payload = input.readBytes();
                        break;
                    }
                    case 48: {
                        this.createTime = input.readUInt64();
                        break;
                    }
                    case 56: {
                        this.updateTime = input.readUInt64();
                        break;
                    }
                    case 64: {
                        this.type = input.readUInt32();
                        break;
                    }
                    case 72: {
                        this.level = input.readUInt32();
                        break;
                    }
                    case 80: {
                        this.status = input.readUInt32();
                        break;
                    }
                    case 90: {
                        this.remark = input.readString();
                        break;
                    }
                    case 96: {
                        // readBool yields true for any nonzero varint, not only for 1.
                        this.enabled = input.readBool();
                        break;
                    }
                }
            }
        }

        public static Record parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Record(), data);
        }

        public static Record parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new Record().mergeFrom(input);
        }
    }

    /**
     * Carries a name on field 1, a nested Record on field 2 and an opaque byte block on field 20,
     * with nothing between 2 and 20.
     */
    final class Packet extends MessageNano {
        private static volatile Packet[] _emptyArray;
        public static Packet[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Packet[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String name;

        /**
         * null means absent and is skipped by writeTo; a non-null but empty Record is still
         * written, as its tag plus a zero length, two bytes.
         */
        public Record record;

        public byte[] data;

        public Packet() {
            clear();
        }

        public Packet clear() {
            name = "";
            record = null;
            data = WireFormatNano.EMPTY_BYTES;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (!this.name.equals("")) {
                output.writeString(1, this.name);
            }
            if (this.record != null) {
                output.writeMessage(2, this.record);
            }
            if (!Arrays.equals(this.data, WireFormatNano.EMPTY_BYTES)) {
                // Field 20 gives tag 162 = (20 << 3) | 2, which takes two varint bytes; a 3-byte
                // data array therefore costs 2 + 1 + 3 = 6 bytes.
                output.writeBytes(20, this.data);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.name.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.name);
            }
            if (this.record != null) {
                // The nested size includes Record's own serialized size plus its tag and length
                // prefix, matching what writeMessage emits.
                size += CodedOutputByteBufferNano.computeMessageSize(2, this.record);
            }
            if (!Arrays.equals(this.data, WireFormatNano.EMPTY_BYTES)) {
                size += CodedOutputByteBufferNano.computeBytesSize(20, this.data);
            }
            return size;
        }

        @Override
        public Packet mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        this.name = input.readString();
                        break;
                    }
                    case 18: {
                        // An existing record is reused, so a second field 2 on the wire merges
                        // into the first under protobuf merge rules instead of replacing it;
                        // scalars inside still take the later value.
                        if (this.record == null) {
                            this.record = new Record();
                        }
                        input.readMessage(this.record);
                        break;
                    }
                    // 162 is field 20 with wire type 2, read as two varint bytes by readTag.
                    case 162: {
                        this.data = input.readBytes();
                        break;
                    }
                }
            }
        }

        public static Packet parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Packet(), data);
        }

        public static Packet parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new Packet().mergeFrom(input);
        }
    }

    /**
     * Wraps a single Record on field 1; with record null it serializes to zero bytes and parses
     * back with record still null.
     */
    final class Envelope extends MessageNano {
        private static volatile Envelope[] _emptyArray;
        public static Envelope[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Envelope[0];
                    }
                }
            }
            return _emptyArray;
        }

        public Record record;

        public Envelope() {
            clear();
        }

        public Envelope clear() {
            // null, not an empty Record, is the default, so writeTo emits nothing for a cleared
            // Envelope.
            record = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (this.record != null) {
                output.writeMessage(1, this.record);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.record != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, this.record);
            }
            return size;
        }

        @Override
        public Envelope mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        // Same reuse as Packet: repeated field 1 entries merge into one Record
                        // rather than the last one winning outright.
                        if (this.record == null) {
                            this.record = new Record();
                        }
                        input.readMessage(this.record);
                        break;
                    }
                }
            }
        }

        public static Envelope parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Envelope(), data);
        }

        public static Envelope parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new Envelope().mergeFrom(input);
        }
    }

    /**
     * Carries a ConnectResult.CommonResult on field 1, a label on field 2, a Record on field 3 and
     * opaque bytes on field 20.
     */
    final class Response extends MessageNano {
        private static volatile Response[] _emptyArray;
        public static Response[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Response[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ConnectResult.CommonResult result;

        public String label;

        public Record record;

        public byte[] data;

        public Response() {
            clear();
        }

        public Response clear() {
            // Both nested messages default to null, so writeTo omits them until a caller assigns
            // one.
            result = null;
            label = "";
            record = null;
            data = WireFormatNano.EMPTY_BYTES;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            // The result is written first and counted first in computeSerializedSize, keeping
            // field order ascending on the wire.
            if (this.result != null) {
                output.writeMessage(1, this.result);
            }
            if (!this.label.equals("")) {
                output.writeString(2, this.label);
            }
            if (this.record != null) {
                output.writeMessage(3, this.record);
            }
            if (!Arrays.equals(this.data, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(20, this.data);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.result != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, this.result);
            }
            if (!this.label.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.label);
            }
            if (this.record != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, this.record);
            }
            if (!Arrays.equals(this.data, WireFormatNano.EMPTY_BYTES)) {
                size += CodedOutputByteBufferNano.computeBytesSize(20, this.data);
            }
            return size;
        }

        @Override
        public Response mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        // The CommonResult is created only on first sight, so later field 1
                        // entries merge into the same object.
                        if (this.result == null) {
                            this.result = new ConnectResult.CommonResult();
                        }
                        input.readMessage(this.result);
                        break;
                    }
                    case 18: {
                        this.label = input.readString();
                        break;
                    }
                    case 26: {
                        // Tag 26 is field 3 here, the nested Record, unlike in Record itself where
                        // 26 is the summary string.
                        if (this.record == null) {
                            this.record = new Record();
                        }
                        input.readMessage(this.record);
                        break;
                    }
                    case 162: {
                        // Field 20 again, tag 162; the later occurrence replaces the earlier
                        // bytes.
                        this.data = input.readBytes();
                        break;
                    }
                }
            }
        }

        public static Response parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Response(), data);
        }

        public static Response parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new Response().mergeFrom(input);
        }
    }
}
