/*
 * Defines two protobuf nano message types: Sample holds two strings, a 64-bit and three 32-bit
 * unsigned integers and an opaque byte block, and SampleBatch groups a ConnectResult.CommonResult,
 * a title, any number of Messages.Record entries and a byte block. Both follow the same clear,
 * writeTo, computeSerializedSize and mergeFrom cycle as the types in Messages, skipping fields
 * that hold their default. SampleBatch is the only type with a repeated field, so its parser grows
 * the records array by one block of consecutive entries at a time.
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

public interface Telemetry {
    /**
     * Fields 1 to 6 plus 20; name and tag must be non-null when writing, since both are tested
     * with equals.
     */
    final class Sample extends MessageNano {
        private static volatile Sample[] _emptyArray;
        public static Sample[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Sample[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String name;

        /**
         * The local int tag in mergeFrom shadows this field, which is why that method assigns it
         * through this.tag.
         */
        public String tag;

        /**
         * uint64 held in a long; wire values above Long.MAX_VALUE read back negative.
         */
        public long timestamp;

        public int count;

        /**
         * minValue and maxValue are encoded independently as uint32; the code does not relate them
         * to each other or to count.
         */
        public int minValue;

        public int maxValue;

        public byte[] data;

        public Sample() {
            clear();
        }

        public Sample clear() {
            name = "";
            tag = "";
            timestamp = 0L;
            count = 0;
            minValue = 0;
            maxValue = 0;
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
            if (!this.tag.equals("")) {
                output.writeString(2, this.tag);
            }
            // A zero timestamp is never written, so it cannot be told apart from an unset one
            // after parsing.
            if (this.timestamp != 0L) {
                output.writeUInt64(3, this.timestamp);
            }
            if (this.count != 0) {
                output.writeUInt32(4, this.count);
            }
            if (this.minValue != 0) {
                output.writeUInt32(5, this.minValue);
            }
            if (this.maxValue != 0) {
                output.writeUInt32(6, this.maxValue);
            }
            if (!Arrays.equals(this.data, WireFormatNano.EMPTY_BYTES)) {
                // Tag 162 for field 20 takes two bytes, so a 3-byte data block costs 6 bytes on
                // the wire.
                output.writeBytes(20, this.data);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Must mirror writeTo condition for condition, or the computed size would disagree
            // with the bytes actually written.
            int size = super.computeSerializedSize();
            if (!this.name.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.name);
            }
            if (!this.tag.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.tag);
            }
            if (this.timestamp != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(3, this.timestamp);
            }
            if (this.count != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(4, this.count);
            }
            if (this.minValue != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(5, this.minValue);
            }
            if (this.maxValue != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(6, this.maxValue);
            }
            if (!Arrays.equals(this.data, WireFormatNano.EMPTY_BYTES)) {
                size += CodedOutputByteBufferNano.computeBytesSize(20, this.data);
            }
            return size;
        }

        @Override
        public Sample mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                // Tags here: 10 and 18 are strings (wire type 2), 24, 32, 40 and 48 are varints
                // for fields 3 to 6, and 162 is field 20.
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
                        // this.tag names the field; plain tag would be the int just read.
                        this.tag = input.readString();
                        break;
                    }
                    case 24: {
                        this.timestamp = input.readUInt64();
                        break;
                    }
                    case 32: {
                        this.count = input.readUInt32();
                        break;
                    }
                    case 40: {
                        this.minValue = input.readUInt32();
                        break;
                    }
                    case 48: {
                        this.maxValue = input.readUInt32();
                        break;
                    }
                    case 162: {
                        this.data = input.readBytes();
                        break;
                    }
                }
            }
        }

        public static Sample parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Sample(), data);
        }

        public static Sample parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new Sample().mergeFrom(input);
        }
    }

    /**
     * Holds a ConnectResult.CommonResult on field 1, a title on field 2, repeated Messages.Record
     * entries on field 3 and bytes on field 20.
     */
    final class SampleBatch extends MessageNano {
        private static volatile SampleBatch[] _emptyArray;
        public static SampleBatch[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new SampleBatch[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ConnectResult.CommonResult result;

        public String title;

        /**
         * Each element is written as its own length-delimited entry with tag 26; the default is
         * the shared zero-length array from Record.emptyArray(), which mergeFrom replaces rather
         * than fills.
         */
        public Messages.Record[] records;

        public byte[] data;

        public SampleBatch() {
            clear();
        }

        public SampleBatch clear() {
            result = null;
            title = "";
            records = Messages.Record.emptyArray();
            data = WireFormatNano.EMPTY_BYTES;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (this.result != null) {
                output.writeMessage(1, this.result);
            }
            if (!this.title.equals("")) {
                output.writeString(2, this.title);
            }
            // null elements are skipped here and in computeSerializedSize alike, so they vanish on
            // a round trip: {r1, null, r2} parses back as a two-element array.
            if (this.records != null && this.records.length > 0) {
                for (int i = 0; i < this.records.length; i++) {
                    Messages.Record element = this.records[i];
                    if (element != null) {
                        output.writeMessage(3, element);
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
            if (this.result != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, this.result);
            }
            if (!this.title.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.title);
            }
            if (this.records != null && this.records.length > 0) {
                for (int i = 0; i < this.records.length; i++) {
                    Messages.Record element = this.records[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                    }
                }
            }
            if (!Arrays.equals(this.data, WireFormatNano.EMPTY_BYTES)) {
                size += CodedOutputByteBufferNano.computeBytesSize(20, this.data);
            }
            return size;
        }

        @Override
        public SampleBatch mergeFrom(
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
                        // The CommonResult is created on first sight and merged into by any later
                        // field 1 entry.
                        if (this.result == null) {
                            this.result = new ConnectResult.CommonResult();
                        }
                        input.readMessage(this.result);
                        break;
                    }
                    case 18: {
                        this.title = input.readString();
                        break;
                    }
                    case 26: {
                        // Counts how many tag-26 entries follow back to back, including the one
                        // whose tag was just read, then rewinds the input so the loop below can
                        // parse them. Example: with 2 records already held and 3 consecutive
                        // entries on the wire, arrayLength is 3, the new array has 5 slots, slots
                        // 0 and 1 are copied and slots 2 to 4 are parsed.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                        int i = this.records == null ? 0 : this.records.length;
                        Messages.Record[] newArray = new Messages.Record[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.records, 0, newArray, 0, i);
                        }
                        // Every entry but the last is followed by a readTag that consumes the next
                        // tag 26, which the count above guarantees is there.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new Messages.Record();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // Last one without readTag.
                        newArray[i] = new Messages.Record();
                        // The tag after the final entry is left for the outer loop to read and
                        // dispatch; consuming it here would lose whatever field follows. Field 3
                        // entries split by other fields reach this case again and are appended
                        // after the earlier ones.
                        input.readMessage(newArray[i]);
                        this.records = newArray;
                        break;
                    }
                    case 162: {
                        // Field 20, tag 162; a repeated occurrence replaces the earlier bytes.
                        this.data = input.readBytes();
                        break;
                    }
                }
            }
        }

        public static SampleBatch parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            // Malformed bytes raise InvalidProtocolBufferNanoException; valid bytes yield a batch
            // whose records array holds exactly the entries found.
            return MessageNano.mergeFrom(new SampleBatch(), data);
        }

        public static SampleBatch parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new SampleBatch().mergeFrom(input);
        }
    }
}
