/*
 * Two protobuf-nano messages for a list call: ListRequest carries repeated strings in field 1, and
 * ListResponse carries one ConnectResult.CommonResult in field 1. Both follow the MessageNano
 * contract. clear resets the fields and the cached size. writeTo emits the set fields and then
 * whatever the base class writes. computeSerializedSize must count exactly what writeTo emits.
 * mergeFrom reads tags until the input ends and merges into the current object instead of
 * replacing it.
 */
package cn.zenlanor.android.cloudsdk.mc.message;

import cn.zenlanor.android.cloudsdk.com.pb.nano.ConnectResult;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface ListMessages {

    final class ListRequest extends MessageNano {

        /**
         * Never null after clear; null elements are skipped on write, so they are neither sent nor
         * counted in the size.
         */
        public String[] values;

        public ListRequest() {
            clear();
        }

        public ListRequest clear() {
            values = WireFormatNano.EMPTY_STRING_ARRAY;
            // -1 marks the cached size as not yet computed, so the next size query recounts after
            // the fields change.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (this.values != null && this.values.length > 0) {
                for (int i = 0; i < this.values.length; i++) {
                    String element = this.values[i];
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
            // Mirrors the writeTo loop: each non-null element adds its tag, length prefix and
            // bytes, so the two methods must skip the same elements.
            if (this.values != null && this.values.length > 0) {
                for (int i = 0; i < this.values.length; i++) {
                    String element = this.values[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeStringSize(1, element);
                    }
                }
            }
            return size;
        }

        @Override
        public ListRequest mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // Tag 0 means the input is exhausted, which ends parsing and returns the merged
                // message.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        // parseUnknownField skips a field whose tag is not recognised; a false
                        // result, as on an end-group tag, stops parsing. The default label sitting
                        // before case 10 does not change which case matches.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // 10 is field 1 with the length-delimited wire type, (1 << 3) | 2.
                    case 10: {
                        // getRepeatedFieldArrayLength counts this tag and the identical tags that
                        // directly follow, then rewinds, so the result is at least 1. Example:
                        // with two values held and three consecutive tag-10 strings, newArray has
                        // length 5. Slots 0 and 1 are copied, slots 2 and 3 are each read and
                        // followed by a readTag that consumes the next tag 10, and slot 4 is read
                        // last so the outer loop sees the following different tag.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i = this.values == null ? 0 : this.values.length;
                        String[] newArray = new String[i + arrayLength];
                        if (i != 0) {
                            // Earlier values are kept ahead of the new ones, so merging twice
                            // appends rather than replaces.
                            System.arraycopy(this.values, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readString();
                            input.readTag();
                        }
                        // Last one without readTag.
                        newArray[i] = input.readString();
                        this.values = newArray;
                        break;
                    }
                }
            }
        }
    }

    final class ListResponse extends MessageNano {

        public ConnectResult.CommonResult result;

        public ListResponse() {
            clear();
        }

        public ListResponse clear() {
            result = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            // A null result is left off the wire entirely, and a reader then keeps the null set by
            // clear.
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
        public ListResponse mergeFrom(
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
                        // An existing result is reused, so a second field-1 occurrence merges into
                        // it rather than replacing it.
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
}
