/*
 * Defines two protobuf-nano message classes. Payload holds three strings, two 32-bit numbers and
 * raw bytes on field 20. ResultMessage pairs an embedded ConnectResult.CommonResult with a name
 * and a byte payload on field 20. Both follow one cycle: clear() sets defaults, writeTo and
 * computeSerializedSize emit only non-default fields in the same order, and mergeFields reads tags
 * until the input ends, skipping unknown ones. The parseFrom helpers create a fresh instance and
 * hand parsing to mergeFields.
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

public interface SessionMessages {
	public final static class Payload extends MessageNano {

		private static volatile Payload[] _emptyArray;

		public java.lang.String title;
		public java.lang.String url;
		public java.lang.String host;
		public int port;
		public int size;
		public byte[] data;

		/**
		 * Returns one shared Payload[0]. The volatile field and the second check inside the lock
		 * keep concurrent first calls from creating separate arrays.
		 */
		public static Payload[] emptyArray() {
			// Lazily initializes the empty array
			if (_emptyArray == null) {
				synchronized (
						InternalNano.LAZY_INIT_LOCK) {
					if (_emptyArray == null) {
						_emptyArray = new Payload[0];
					}
				}
			}
			return _emptyArray;
		}

		public Payload() {
			super();
			clear();
		}

		/**
		 * Strings start as empty rather than null because writeTo calls equals on them. A
		 * cachedSize of -1 forces the size to be recomputed.
		 */
		public Payload clear() {
			title = "";
			url = "";
			host = "";
			port = 0;
			size = 0;
			data = WireFormatNano.EMPTY_BYTES;
			cachedSize = -1;
			return this;
		}

		@Override
		public void writeTo(CodedOutputByteBufferNano output)
				throws IOException {
			if (!this.title.equals("")) {
				output.writeString(1, this.title);
			}
			if (!this.url.equals("")) {
				output.writeString(2, this.url);
			}
			if (!this.host.equals("")) {
				output.writeString(3, this.host);
			}
			// A port of 0 is never sent. Example: 8080 needs a two-byte varint, so with its
			// one-byte tag it costs 3 bytes.
			if (this.port != 0) {
				output.writeUInt32(4, this.port);
			}
			if (this.size != 0) {
				output.writeUInt32(5, this.size);
			}
			if (!Arrays.equals(this.data, WireFormatNano.EMPTY_BYTES)) {
				output.writeBytes(20, this.data);
			}
			super.writeTo(output);
		}

		@Override
		protected int computeSerializedSize() {
			// The local size shadows the field size, which is why the field is read as this.size
			// below.
			int size = super.computeSerializedSize();
			if (!this.title.equals("")) {
				size += CodedOutputByteBufferNano
						.computeStringSize(1, this.title);
			}
			if (!this.url.equals("")) {
				size += CodedOutputByteBufferNano
						.computeStringSize(2, this.url);
			}
			if (!this.host.equals("")) {
				size += CodedOutputByteBufferNano
						.computeStringSize(3, this.host);
			}
			if (this.port != 0) {
				size += CodedOutputByteBufferNano
						.computeUInt32Size(4, this.port);
			}
			if (this.size != 0) {
				size += CodedOutputByteBufferNano
						.computeUInt32Size(5, this.size);
			}
			if (!Arrays.equals(this.data, WireFormatNano.EMPTY_BYTES)) {
				size += CodedOutputByteBufferNano
						.computeBytesSize(20, this.data);
			}
			return size;
		}

		/**
		 * Loops until readTag returns 0 or an end-group tag ends the message. Example: tag 40 is
		 * field 5 shifted left three bits with wire type 0, and a later occurrence overwrites an
		 * earlier one.
		 */
		public Payload mergeFields(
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
						this.title = input.readString();
						break;
					}
					case 18: {
						this.url = input.readString();
						break;
					}
					case 26: {
						this.host = input.readString();
						break;
					}
					case 32: {
						this.port = input.readUInt32();
						break;
					}
					case 40: {
						this.size = input.readUInt32();
						break;
					}
					case 162: {
						this.data = input.readBytes();
						break;
					}
				}
			}
		}

		public static Payload parseFrom(
				byte[] data)
				throws InvalidProtocolBufferNanoException {
			return MessageNano.mergeFrom(new Payload(), data);
		}

		public static Payload parseFrom(
				CodedInputByteBufferNano input)
				throws IOException {
			return new Payload().mergeFields(input);
		}

		@Override
		public MessageNano mergeFrom(CodedInputByteBufferNano input)
				throws IOException {
			return mergeFields(input);
		}
	}

	public final static class ResultMessage extends MessageNano {

		private static volatile ResultMessage[] _emptyArray;

		/**
		 * Null means no result. Parsing creates it only when field 1 arrives.
		 */
		public ConnectResult.CommonResult result;
		public java.lang.String name;
		public byte[] payload;

		public static ResultMessage[] emptyArray() {
			// Lazily initializes the empty array
			if (_emptyArray == null) {
				synchronized (
						InternalNano.LAZY_INIT_LOCK) {
					if (_emptyArray == null) {
						_emptyArray = new ResultMessage[0];
					}
				}
			}
			return _emptyArray;
		}

		public ResultMessage() {
			super();
			clear();
		}

		public ResultMessage clear() {
			result = null;
			name = "";
			payload = WireFormatNano.EMPTY_BYTES;
			cachedSize = -1;
			return this;
		}

		@Override
		public void writeTo(CodedOutputByteBufferNano output)
				throws IOException {
			if (this.result != null) {
				output.writeMessage(1, this.result);
			}
			if (!this.name.equals("")) {
				output.writeString(2, this.name);
			}
			if (!Arrays.equals(this.payload, WireFormatNano.EMPTY_BYTES)) {
				output.writeBytes(20, this.payload);
			}
			super.writeTo(output);
		}

		@Override
		protected int computeSerializedSize() {
			int size = super.computeSerializedSize();
			if (this.result != null) {
				size += CodedOutputByteBufferNano
						.computeMessageSize(1, this.result);
			}
			if (!this.name.equals("")) {
				size += CodedOutputByteBufferNano
						.computeStringSize(2, this.name);
			}
			if (!Arrays.equals(this.payload, WireFormatNano.EMPTY_BYTES)) {
				size += CodedOutputByteBufferNano
						.computeBytesSize(20, this.payload);
			}
			return size;
		}

		public ResultMessage mergeFields(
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
					// A repeated field 1 merges into the same CommonResult, so fields it leaves
					// out keep their earlier values.
					case 10: {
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
					case 162: {
						this.payload = input.readBytes();
						break;
					}
				}
			}
		}

		/**
		 * Parses a complete buffer and throws InvalidProtocolBufferNanoException on malformed
		 * input.
		 */
		public static ResultMessage parseFrom(
				byte[] data)
				throws InvalidProtocolBufferNanoException {
			return MessageNano.mergeFrom(new ResultMessage(), data);
		}

		public static ResultMessage parseFrom(
				CodedInputByteBufferNano input)
				throws IOException {
			return new ResultMessage().mergeFields(input);
		}

		@Override
		public MessageNano mergeFrom(CodedInputByteBufferNano input)
				throws IOException {
			return mergeFields(input);
		}
	}
}
