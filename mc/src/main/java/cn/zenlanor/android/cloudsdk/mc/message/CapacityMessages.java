/*
 * Nano protobuf types for capacity requests and replies. Payload carries no fields: parsing skips
 * whatever it reads, and it uses MessageNano's inherited writing and sizing. Response holds a
 * repeated field 1 of ConnectMessages.Entry, one per capacity. It writes each non-null entry and,
 * when parsing, appends every run of field-1 records to the existing array. computeSerializedSize
 * and writeTo must skip the same null entries, so the computed size matches what is written.
 */
package cn.zenlanor.android.cloudsdk.mc.message;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface CapacityMessages {

    /**
     * Has no fields.
     */
    final class Payload extends MessageNano {

        public Payload() {
            // -1 marks the serialized size as not computed yet.
            cachedSize = -1;
        }

        @Override
        public Payload mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                // Tag 0 means end of input. Otherwise parseUnknownField skips the field, and a
                // false return, such as an end-group tag, also stops parsing.
                if (tag == 0 || !WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    final class Response extends MessageNano {

        public ConnectMessages.Entry[] entries;

        public Response() {
            clear();
        }

        public Response clear() {
            // The shared empty array stands for an empty list, so writeTo and
            // computeSerializedSize see length 0 and write nothing.
            entries = ConnectMessages.Entry.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (this.entries != null && this.entries.length > 0) {
                // Null slots are skipped both here and in computeSerializedSize, so the two stay
                // equal.
                for (int i = 0; i < this.entries.length; i++) {
                    ConnectMessages.Entry element = this.entries[i];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.entries != null && this.entries.length > 0) {
                for (int i = 0; i < this.entries.length; i++) {
                    ConnectMessages.Entry element = this.entries[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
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
                    // Tag 10 is field 1 with the length-delimited wire type.
                    // getRepeatedFieldArrayLength counts the consecutive field-1 records that
                    // follow, and these are added after any existing entries. For example, 2
                    // existing entries and 3 incoming make an array of 5: slots 0-1 are copied,
                    // slots 2-3 are read with a readTag after each, and slot 4 is read last.
                    case 10: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i = this.entries == null ? 0 : this.entries.length;
                        ConnectMessages.Entry[] newArray = new ConnectMessages.Entry[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.entries, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new ConnectMessages.Entry();
                            input.readMessage(newArray[i]);
                            // Consumes the next field-1 tag, so the following readMessage starts
                            // at that record's length.
                            input.readTag();
                        }
                        // Last one without readTag.
                        newArray[i] = new ConnectMessages.Entry();
                        input.readMessage(newArray[i]);
                        this.entries = newArray;
                        break;
                    }
                }
            }
        }
    }
}
