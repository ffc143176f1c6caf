/*
 * Nano protobuf types for connect calls and for the per-capacity unread entries. Request carries
 * one string in field 1, and Response one ConnectResult.CommonResult in field 1. Entry holds key,
 * count and timestamp in fields 1 to 3, the element type of CapacityMessages.Response. Each type
 * resets to defaults in clear and writes only the fields that differ from them. It decodes by tag:
 * 10 is field 1 length-delimited, 16 field 2 varint, 24 field 3 varint. Unknown fields are
 * skipped.
 */
package cn.zenlanor.android.cloudsdk.mc.message;

import cn.zenlanor.android.cloudsdk.com.pb.nano.ConnectResult;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface ConnectMessages {

    final class Request extends MessageNano {

        public String value;

        public Request() {
            clear();
        }

        public Request clear() {
            // clear runs from the constructor, so value starts as "" and is left out of the output
            // until it is set.
            value = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            // A value equal to the default is not written, and parsing such a message leaves the
            // default in place.
            if (!this.value.equals("")) {
                output.writeString(1, this.value);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Uses the same test as writeTo, so the cached size matches the bytes written.
            if (!this.value.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.value);
            }
            return size;
        }

        @Override
        public Request mergeFrom(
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
                        this.value = input.readString();
                        break;
                    }
                }
            }
        }
    }

    final class Response extends MessageNano {

        public ConnectResult.CommonResult result;

        public Response() {
            clear();
        }

        public Response clear() {
            // Null means the result is absent; only a non-null result is written or sized.
            result = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (this.result != null) {
                output.writeMessage(1, this.result);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.result != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, this.result);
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
                        // A repeated field 1 merges into the same CommonResult instead of
                        // replacing it, as protobuf merging requires.
                        if (this.result == null) {
                            this.result = new ConnectResult.CommonResult();
                        }
                        input.readMessage(this.result);
                        break;
                    }
                }
            }
        }
    }

    /**
     * The unread messages of one capacity: key is the capacity value, count the unread number and
     * timestamp the last create time.
     */
    final class Entry extends MessageNano {
        /**
         * Volatile, so the lazily built array is seen by all threads once it is set.
         */
        private static volatile Entry[] _emptyArray;
        public static Entry[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Entry[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String key;

        public int count;

        public long timestamp;

        public Entry() {
            clear();
        }

        /**
         * Resets every field to its default, so an Entry built and never parsed writes nothing for
         * those fields.
         */
        public Entry clear() {
            key = "";
            count = 0;
            timestamp = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            // Only the fields that differ from their defaults are written: a key of "", a count of
            // 0 or a timestamp of 0 takes no bytes.
            if (!this.key.equals("")) {
                output.writeString(1, this.key);
            }
            if (this.count != 0) {
                // count is written as an unsigned 32-bit varint, so a negative int is sent as its
                // unsigned bit pattern.
                output.writeUInt32(2, this.count);
            }
            if (this.timestamp != 0L) {
                output.writeUInt64(3, this.timestamp);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.key.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.key);
            }
            if (this.count != 0) {
                // Each check mirrors the one in writeTo, so the computed size equals the bytes
                // written.
                size += CodedOutputByteBufferNano.computeUInt32Size(2, this.count);
            }
            if (this.timestamp != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(3, this.timestamp);
            }
            return size;
        }

        @Override
        public Entry mergeFrom(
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
                        this.key = input.readString();
                        break;
                    }
                    // Tag 16 is field 2 as a varint, and tag 24 further down is field 3 as a
                    // varint. A later occurrence of a field overwrites the earlier value.
                    case 16: {
                        this.count = input.readUInt32();
                        break;
                    }
                    case 24: {
                        this.timestamp = input.readUInt64();
                        break;
                    }
                }
            }
        }
    }
}
