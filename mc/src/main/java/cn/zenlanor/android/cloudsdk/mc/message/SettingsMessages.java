/*
 * Defines FlagMessage, a protobuf-nano message holding three strings and a boolean flag. clear()
 * sets the defaults, and writeTo and computeSerializedSize emit only the fields that differ from
 * them, in field order. mergeFields reads tags until the input ends, skipping unknown ones.
 * parseFrom creates a fresh instance and delegates to mergeFields.
 */
package cn.zenlanor.android.cloudsdk.mc.message;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface SettingsMessages {

	public final static class FlagMessage extends MessageNano {

		private static volatile FlagMessage[] _emptyArray;

		public java.lang.String key;
		public java.lang.String value;
		public java.lang.String label;
		public boolean enabled;

		public static FlagMessage[] emptyArray() {
			// Lazily initializes the empty array
			if (_emptyArray == null) {
				synchronized (
						InternalNano.LAZY_INIT_LOCK) {
					if (_emptyArray == null) {
						_emptyArray = new FlagMessage[0];
					}
				}
			}
			return _emptyArray;
		}

		public FlagMessage() {
			super();
			clear();
		}

		/**
		 * Empty strings, not null, keep the equals checks in writeTo from failing. A cachedSize of
		 * -1 forces the next size request to recompute.
		 */
		public FlagMessage clear() {
			key = "";
			value = "";
			label = "";
			enabled = false;
			cachedSize = -1;
			return this;
		}

		@Override
		public void writeTo(CodedOutputByteBufferNano output)
				throws IOException {
			if (!this.key.equals("")) {
				output.writeString(1, this.key);
			}
			if (!this.value.equals("")) {
				output.writeString(2, this.value);
			}
			if (!this.label.equals("")) {
				output.writeString(3, this.label);
			}
			// False is the default and is not written, so an absent flag and a false flag parse
			// the same way. True costs 2 bytes: tag 32 and a one-byte varint.
			if (this.enabled != false) {
				output.writeBool(4, this.enabled);
			}
			super.writeTo(output);
		}

		@Override
		protected int computeSerializedSize() {
			int size = super.computeSerializedSize();
			if (!this.key.equals("")) {
				size += CodedOutputByteBufferNano
						.computeStringSize(1, this.key);
			}
			if (!this.value.equals("")) {
				size += CodedOutputByteBufferNano
						.computeStringSize(2, this.value);
			}
			if (!this.label.equals("")) {
				size += CodedOutputByteBufferNano
						.computeStringSize(3, this.label);
			}
			if (this.enabled != false) {
				size += CodedOutputByteBufferNano
						.computeBoolSize(4, this.enabled);
			}
			return size;
		}

		public FlagMessage mergeFields(
				CodedInputByteBufferNano input)
				throws IOException {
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
					case 18: {
						this.value = input.readString();
						break;
					}
					case 26: {
						this.label = input.readString();
						break;
					}
					case 32: {
						// readBool treats any nonzero varint as true.
						this.enabled = input.readBool();
						break;
					}
				}
			}
		}

		/**
		 * Builds a new FlagMessage from a whole buffer. Fields missing from the bytes keep the
		 * defaults set by clear().
		 */
		public static FlagMessage parseFrom(
				byte[] data)
				throws InvalidProtocolBufferNanoException {
			return MessageNano.mergeFrom(new FlagMessage(), data);
		}

		public static FlagMessage parseFrom(
				CodedInputByteBufferNano input)
				throws IOException {
			return new FlagMessage().mergeFields(input);
		}

		@Override
		public MessageNano mergeFrom(CodedInputByteBufferNano input)
				throws IOException {
			return mergeFields(input);
		}
	}

}
