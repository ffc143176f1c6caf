/*
 * Protocol messages in the nano protobuf style: CommonResult holds one int32 field, written only
 * when nonzero and read back by mergeFrom. cachedSize and the size computation follow the
 * MessageNano contract, and SdkServiceImpl fills a CommonResult from the login reply.
 */
package cn.zenlanor.android.cloudsdk.com.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface ConnectResult {

    /**
     * The result of a request; resultCode 0 means ok.
     */
    final class CommonResult extends MessageNano {

        /**
         * Field 1; 0 is both the default and the ok value, so an empty message reads as ok.
         */
        public int resultCode;

        public CommonResult() {
            clear();
        }

        public CommonResult clear() {
            resultCode = 0;
            // -1 marks the serialized size as not computed yet, so MessageNano recomputes it.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            // Zero is skipped, so a zero result encodes as an empty message, matching
            // computeSerializedSize.
            if (this.resultCode != 0) {
                output.writeInt32(1, this.resultCode);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Must match writeTo exactly, or the buffer sized from it will not fit.
            if (this.resultCode != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.resultCode);
            }
            return size;
        }

        @Override
        public CommonResult mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        // Unknown fields are skipped; false, at an end-group tag, ends parsing
                        // with the fields read so far.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 8 is field 1 with wire type 0, (1 << 3) | 0, a varint; a later
                    // occurrence overwrites an earlier one.
                    case 8: {
                        this.resultCode = input.readInt32();
                        break;
                    }
                }
            }
        }
    }
}
