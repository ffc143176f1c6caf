/*
 * Two protobuf-nano messages: Record holds a string description in field 1 and an int32 priority
 * in field 2, and Report holds repeated Messages.Record elements in field 1. A Record with an
 * empty description or a zero priority does not write or count that field, and mergeFrom leaves
 * the default from clear when it is absent. writeTo and computeSerializedSize check the same
 * fields under the same conditions, so a new field must be added to both and to mergeFrom.
 */
package cn.zenlanor.android.cloudsdk.mc.message;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface StatusMessages {

    final class Record extends MessageNano {

        /**
         * Must stay non-null: writeTo and computeSerializedSize call equals on it, and clear and
         * mergeFrom only ever assign a string.
         */
        public String description;

        /**
         * Written as a varint int32, so a negative value takes ten bytes on the wire.
         */
        public int priority;

        public Record() {
            clear();
        }

        public Record clear() {
            description = "";
            priority = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            // Skipping the default value keeps the round trip unchanged, because the reader falls
            // back to the same default from clear.
            if (!this.description.equals("")) {
                output.writeString(1, this.description);
            }
            if (this.priority != 0) {
                output.writeInt32(2, this.priority);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // The same conditions as in writeTo; if the two differ, the cached size disagrees with
            // the bytes written.
            if (!this.description.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.description);
            }
            if (this.priority != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.priority);
            }
            return size;
        }

        @Override
        public Record mergeFrom(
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
                    // 10 is field 1 with the length-delimited wire type; 16 is field 2 with the
                    // varint wire type, (2 << 3) | 0.
                    case 10: {
                        this.description = input.readString();
                        break;
                    }
                    case 16: {
                        this.priority = input.readInt32();
                        break;
                    }
                }
            }
        }
    }

    final class Report extends MessageNano {

        /**
         * Elements are of type Messages.Record, not the Record declared above; null elements are
         * skipped on write and in the size.
         */
        public Messages.Record[] details;

        public Report() {
            clear();
        }

        public Report clear() {
            details = Messages.Record.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (this.details != null && this.details.length > 0) {
                for (int i = 0; i < this.details.length; i++) {
                    Messages.Record element = this.details[i];
                    if (element != null) {
                        // Each element goes out as a length-prefixed nested message under tag 10,
                        // one entry per element.
                        output.writeMessage(1, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.details != null && this.details.length > 0) {
                for (int i = 0; i < this.details.length; i++) {
                    Messages.Record element = this.details[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            return size;
        }

        @Override
        public Report mergeFrom(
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
                        // Counts the run of consecutive tag-10 entries, always at least one. For a
                        // run of two onto an empty array, slot 0 is read and the second tag
                        // consumed, then slot 1 is read without readTag, leaving the next
                        // different tag for the outer loop.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i = this.details == null ? 0 : this.details.length;
                        Messages.Record[] newArray = new Messages.Record[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.details, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            // Each slot gets a fresh object before readMessage, so parsed elements
                            // never share state with earlier ones.
                            newArray[i] = new Messages.Record();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // Last one without readTag.
                        newArray[i] = new Messages.Record();
                        input.readMessage(newArray[i]);
                        this.details = newArray;
                        break;
                    }
                }
            }
        }
    }
}
