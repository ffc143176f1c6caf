/*
 * Maps three protobuf-nano messages that carry repeated string fields: TaggedRecord (name, tags,
 * data), TaggedReply (those plus a nested ConnectResult.CommonResult) and NameList (names only).
 * Single-valued fields are written only when they differ from their cleared defaults. Repeated
 * strings are written as one tagged entry per non-null element. The size computation adds one tag
 * byte per written element plus each string's length-prefixed size, and must stay in step with
 * writeTo. On reading, a run of identical repeated tags is collected in one pass and appended to
 * the existing array, so parsing into a reused instance adds to the elements it already holds.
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
 * Only a container for the nested message classes.
 */
public interface TagProto {

    /**
     * Message with string field 1 (name), repeated string field 2 (tags) and bytes field 20
     * (data).
     */
    public static final class TaggedRecord extends MessageNano {

        private static volatile TaggedRecord[] _emptyArray;

        /**
         * Double-checked lazy creation of one shared zero-length array; the volatile field
         * publishes it to threads that never take the lock.
         */
        public static TaggedRecord[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new TaggedRecord[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String name;
        public String[] tags;
        public byte[] data;

        public TaggedRecord() {
            clear();
        }

        public TaggedRecord clear(){
            name = "";
            // Starts from the shared empty array so the write, size and read paths see zero
            // elements rather than null.
            this.tags = WireFormatNano.EMPTY_STRING_ARRAY;
            this.data = WireFormatNano.EMPTY_BYTES;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {

            if (!this.name.equals("")){
                output.writeString(1, this.name);
            }

            // A null array and null elements are skipped, but an empty string inside the array is
            // still written as its own tag-2 entry, unlike the scalar name.
            if (this.tags != null && this.tags.length > 0) {
                for (String element : this.tags) {
                    if (element != null) {
                        output.writeString(2, element);
                    }
                }
            }

            if (!Arrays.equals(this.data, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(20, this.data);
            }

            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {

            int size = super.computeSerializedSize();

            if (!this.name.equals("")){
                size += CodedOutputByteBufferNano.computeStringSize(1, this.name);
            }

            // Counts only the elements writeTo emits. For tags {"a", "bc"}: the no-tag sizes are
            // 1+1 and 1+2, so dataSize is 5, plus 2 tag bytes, giving 7.
            if (this.tags != null && this.tags.length > 0) {
                int dataCount = 0;
                int dataSize = 0;
                for (String element : this.tags) {
                    if (element != null) {
                        dataCount++;
                        dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
                    }
                }
                size += dataSize;
                // Tag 18 is below 128 and so takes one varint byte; a field number of 16 or more
                // would give a two-byte tag and this constant would no longer match.
                size += 1 * dataCount;
            }

            if (!Arrays.equals(this.data, WireFormatNano.EMPTY_BYTES)) {
                size += CodedOutputByteBufferNano.computeBytesSize(20, this.data);
            }

            return size;
        }

        public TaggedRecord readFrom(CodedInputByteBufferNano input) throws IOException {

            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        this.name = input.readString();
                        break;
                    }
                    case 18: {
                        // The library counts how many consecutive tag-18 entries start at the
                        // current position (including the one just read) and rewinds, so the array
                        // can be sized once.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        // New elements are appended after any already present. For example, 2
                        // existing tags and 3 on the wire give an array of 5, with indexes 0 and 1
                        // copied over.
                        int i = this.tags == null ? 0 : this.tags.length;
                        String[] tmp = new String[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.tags, 0, tmp, 0, i);
                        }
                        // Reads every element but the last and consumes the repeated tag that
                        // separates consecutive entries. In the 2+3 example, indexes 2 and 3 are
                        // read here and index 4 after the loop.
                        while (i < tmp.length - 1) {
                            tmp[i] = input.readString();
                            input.readTag();
                            i++;
                        }
                        // The last element is read without consuming the following tag, so the
                        // outer loop's readTag sees the next field.
                        tmp[i] = input.readString();
                        // The field now points at the new array; the previous array is not
                        // modified.
                        this.tags = tmp;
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

        public static TaggedRecord parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(
                    new TaggedRecord(), data);
        }

        /**
         * Parses until end of input or an end-group tag without checking for leftover bytes.
         */
        public static TaggedRecord parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new TaggedRecord().readFrom(input);
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }
    }

    /**
     * Reply message: nested result in field 1, name in field 2, repeated tags in field 3 and bytes
     * in field 20.
     */
    public static final class TaggedReply extends MessageNano {

        private static volatile TaggedReply[] _emptyArray;

        public static TaggedReply[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new TaggedReply[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ConnectResult.CommonResult result;
        public String name;
        public String[] tags;
        public byte[] data;

        public TaggedReply() {
            clear();
        }

        public TaggedReply clear(){
            result = null;
            name = "";
            this.tags = WireFormatNano.EMPTY_STRING_ARRAY;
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

            // Tags go to field 3 here, one entry per non-null element.
            if (this.tags != null && this.tags.length > 0) {
                for (String element : this.tags) {
                    if (element != null) {
                        output.writeString(3, element);
                    }
                }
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
                size += CodedOutputByteBufferNano.computeMessageSize(1, this.result);
            }

            if (!this.name.equals("")){
                size += CodedOutputByteBufferNano.computeStringSize(2, this.name);
            }

            if (this.tags != null && this.tags.length > 0) {
                int dataCount = 0;
                int dataSize = 0;
                for (String element : this.tags) {
                    if (element != null) {
                        dataCount++;
                        dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
                    }
                }
                size += dataSize;
                // Tag 26 also fits in a single varint byte, hence one byte per element.
                size += 1 * dataCount;
            }

            if (!Arrays.equals(this.data, WireFormatNano.EMPTY_BYTES)) {
                size += CodedOutputByteBufferNano.computeBytesSize(20, this.data);
            }

            return size;
        }

        public TaggedReply readFrom(CodedInputByteBufferNano input) throws IOException {

            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        // An existing result is reused, so repeated field-1 entries merge into one
                        // nested object.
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
                    case 26: {
                        // Counts the run of consecutive tag-26 entries and rewinds before reading
                        // them.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                        int i = this.tags == null ? 0 : this.tags.length;
                        String[] tmp = new String[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.tags, 0, tmp, 0, i);
                        }
                        // Same read pattern as the tags field of TaggedRecord: the separating tags
                        // are consumed inside the loop, and the tag after the last element is left
                        // for the outer readTag.
                        while (i < tmp.length - 1) {
                            tmp[i] = input.readString();
                            input.readTag();
                            i++;
                        }
                        tmp[i] = input.readString();
                        this.tags = tmp;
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

        public static TaggedReply parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(
                    new TaggedReply(), data);
        }

        public static TaggedReply parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new TaggedReply().readFrom(input);
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }
    }

    /**
     * Message holding only repeated string field 1 (names).
     */
    public static final class NameList extends MessageNano {

        private static volatile NameList[] _emptyArray;

        public static NameList[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new NameList[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String[] names;

        public NameList() {
            // The defaults are set by reset rather than clear in this type; callers that want to
            // reuse an instance must call reset.
            reset();
        }

        public NameList reset() {
            names = WireFormatNano.EMPTY_STRING_ARRAY;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {

            // Each non-null name is written as its own field-1 entry; null names are dropped, so a
            // parsed copy can be shorter than the source array.
            if (this.names != null && this.names.length > 0) {
                for (String element : this.names) {
                    if (element != null) {
                        output.writeString(1, element);
                    }
                }
            }

            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {

            int size = super.computeSerializedSize();

            if (this.names != null && this.names.length > 0) {
                int dataCount = 0;
                int dataSize = 0;
                for (String element : this.names) {
                    if (element != null) {
                        dataCount++;
                        dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
                    }
                }
                size += dataSize;
                // Tag 10 fits in one byte, so each written name adds exactly one tag byte.
                size += 1 * dataCount;
            }

            return size;
        }

        public NameList readFrom(CodedInputByteBufferNano input) throws IOException {

            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        // Tag 10 here is the repeated names field; the run length lets the array
                        // grow once per run instead of once per element.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i = this.names == null ? 0 : this.names.length;
                        String[] tmp = new String[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.names, 0, tmp, 0, i);
                        }
                        while (i < tmp.length - 1) {
                            tmp[i] = input.readString();
                            input.readTag();
                            i++;
                        }
                        tmp[i] = input.readString();
                        this.names = tmp;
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

        /**
         * Builds a fresh instance, so no earlier names are kept; decoding failures surface as
         * InvalidProtocolBufferNanoException.
         */
        public static NameList parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(
                    new NameList(), data);
        }

        public static NameList parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new NameList().readFrom(input);
        }

        /**
         * Merging through this override appends names to an existing instance rather than
         * replacing them.
         */
        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }
    }
}
