/*
 * Defines four protobuf-nano message classes whose data lives in public fields. Every class runs
 * the same cycle. The constructor calls clear() to set protobuf defaults. writeTo and
 * computeSerializedSize walk the fields in the same order and leave out any field still at its
 * default. mergeFields reads tags until the input ends, overwriting scalar fields and skipping
 * unknown ones. The static parseFrom methods create a fresh instance and hand parsing to
 * mergeFields, either directly or through MessageNano.mergeFrom for a byte array. StatusMessage
 * embeds a ConnectResult.CommonResult that parsing creates only when field 1 arrives.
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

public interface RecordMessages {

	/**
	 * Holds two strings, a 32-bit count and an opaque byte array on field 20.
	 */
	public final static class RecordMessage extends MessageNano {

		/**
		 * Shared zero-length array handed out by emptyArray(). It is volatile so the
		 * double-checked locking below publishes a fully built array to other threads.
		 */
		private static volatile RecordMessage[] _emptyArray;

		public java.lang.String key;
		public java.lang.String value;
		/**
		 * Sent as uint32 from a Java int, and the same 32 bits come back on parsing, so a wire
		 * value above Integer.MAX_VALUE shows up here as negative.
		 */
		public int count;
		public byte[] data;

		/**
		 * Returns one shared RecordMessage[0]. The second null check inside the lock stops two
		 * threads that both saw null from each creating their own array.
		 */
		public static RecordMessage[] emptyArray() {
			// Lazily initializes the empty array
			if (_emptyArray == null) {
				synchronized (
						InternalNano.LAZY_INIT_LOCK) {
					if (_emptyArray == null) {
						_emptyArray = new RecordMessage[0];
					}
				}
			}
			return _emptyArray;
		}

		public RecordMessage() {
			super();
			clear();
		}

		/**
		 * Resets every field to the default that writeTo treats as absent. It also sets cachedSize
		 * to -1 so the next getSerializedSize recomputes the length instead of reusing a stale
		 * one. Strings become empty rather than null because writeTo and computeSerializedSize
		 * call equals on them.
		 */
		public RecordMessage clear() {
			key = "";
			value = "";
			count = 0;
			data = WireFormatNano.EMPTY_BYTES;
			cachedSize = -1;
			return this;
		}

		/**
		 * Writes only fields that differ from their defaults, in field-number order. A count of 0
		 * puts nothing on the wire, so a reader cannot tell 0 apart from unset.
		 */
		@Override
		public void writeTo(CodedOutputByteBufferNano output)
				throws IOException {
			if (!this.key.equals("")) {
				output.writeString(1, this.key);
			}
			if (!this.value.equals("")) {
				output.writeString(2, this.value);
			}
			if (this.count != 0) {
				output.writeUInt32(3, this.count);
			}
			// Arrays.equals compares contents, so any zero-length array counts as empty here, not
			// only the shared EMPTY_BYTES instance.
			if (!Arrays.equals(this.data, WireFormatNano.EMPTY_BYTES)) {
				output.writeBytes(20, this.data);
			}
			super.writeTo(output);
		}

		/**
		 * Must match writeTo field for field, because the library sizes output buffers from this
		 * value. Example: count 300 adds 3 bytes, one for the tag and two for the varint. A 5-byte
		 * data array adds 8 bytes, because tag 162 needs two varint bytes, plus one length byte
		 * and the 5 data bytes.
		 */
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
			if (this.count != 0) {
				size += CodedOutputByteBufferNano
						.computeUInt32Size(3, this.count);
			}
			if (!Arrays.equals(this.data, WireFormatNano.EMPTY_BYTES)) {
				size += CodedOutputByteBufferNano
						.computeBytesSize(20, this.data);
			}
			return size;
		}

		/**
		 * Loops until readTag returns 0 at end of input, or until parseUnknownField returns false
		 * on an end-group tag. Each tag is the field number shifted left three bits plus the wire
		 * type. So 10 is field 1 length-delimited, 24 is field 3 varint, and 162 is field 20
		 * length-delimited. When a scalar field appears twice, the later value overwrites the
		 * earlier one.
		 */
		public RecordMessage mergeFields(
				CodedInputByteBufferNano input)
				throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
					case 0:
						return this;
					// The position of the default label before the case labels has no effect,
					// because Java matches case labels in any order. Unknown tags, and known
					// fields sent with a different wire type, are skipped rather than kept on this
					// object.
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
					case 24: {
						this.count = input.readUInt32();
						break;
					}
					case 162: {
						this.data = input.readBytes();
						break;
					}
				}
			}
		}

		/**
		 * Parses a whole buffer through MessageNano.mergeFrom, which throws
		 * InvalidProtocolBufferNanoException on malformed input.
		 */
		public static RecordMessage parseFrom(
				byte[] data)
				throws InvalidProtocolBufferNanoException {
			return MessageNano.mergeFrom(new RecordMessage(), data);
		}

		/**
		 * Reads until end of input, so unless the caller has pushed a limit on the stream, this
		 * consumes everything that remains.
		 */
		public static RecordMessage parseFrom(
				CodedInputByteBufferNano input)
				throws IOException {
			return new RecordMessage().mergeFields(input);
		}

		/**
		 * Routes the library's generic merge entry point to mergeFields, so MessageNano.mergeFrom
		 * and readMessage fill in this class.
		 */
		@Override
		public MessageNano mergeFrom(CodedInputByteBufferNano input)
				throws IOException {
			return mergeFields(input);
		}
	}

	/**
	 * Carries a repeated string list tags on field 6 beside its scalars. Unlike the scalars, tags
	 * accumulate across merges instead of being replaced.
	 */
	public final static class DetailMessage extends MessageNano {

		private static volatile DetailMessage[] _emptyArray;

		public int kind;
		public java.lang.String name;
		public java.lang.String label;
		public int level;
		/**
		 * Sent as uint64 from a Java long, so wire values above Long.MAX_VALUE read back as
		 * negative.
		 */
		public long timestamp;
		public java.lang.String[] tags;
		public byte[] payload;

		public static DetailMessage[] emptyArray() {
			// Lazily initializes the empty array
			if (_emptyArray == null) {
				synchronized (
						InternalNano.LAZY_INIT_LOCK) {
					if (_emptyArray == null) {
						_emptyArray = new DetailMessage[0];
					}
				}
			}
			return _emptyArray;
		}

		public DetailMessage() {
			super();
			clear();
		}

		public DetailMessage clear() {
			kind = 0;
			name = "";
			label = "";
			level = 0;
			timestamp = 0L;
			// The shared empty array gives the write and size loops nothing to iterate over.
			// mergeFields also accepts null here when it appends.
			tags = WireFormatNano.EMPTY_STRING_ARRAY;
			payload = WireFormatNano.EMPTY_BYTES;
			cachedSize = -1;
			return this;
		}

		@Override
		public void writeTo(CodedOutputByteBufferNano output)
				throws IOException {
			if (this.kind != 0) {
				output.writeUInt32(1, this.kind);
			}
			if (!this.name.equals("")) {
				output.writeString(2, this.name);
			}
			if (!this.label.equals("")) {
				output.writeString(3, this.label);
			}
			if (this.level != 0) {
				output.writeUInt32(4, this.level);
			}
			if (this.timestamp != 0L) {
				output.writeUInt64(5, this.timestamp);
			}
			// Each non-null element is written as its own field-6 entry. Null elements are
			// dropped, so the parsed array can be shorter than the one that was sent.
			if (this.tags != null && this.tags.length > 0) {
				for (int i = 0; i < this.tags.length; i++) {
					String element = this.tags[i];
					if (element != null) {
						output.writeString(6, element);
					}
				}
			}
			if (!Arrays.equals(this.payload, WireFormatNano.EMPTY_BYTES)) {
				output.writeBytes(20, this.payload);
			}
			super.writeTo(output);
		}

		@Override
		protected int computeSerializedSize() {
			int size = super.computeSerializedSize();
			if (this.kind != 0) {
				size += CodedOutputByteBufferNano
						.computeUInt32Size(1, this.kind);
			}
			if (!this.name.equals("")) {
				size += CodedOutputByteBufferNano
						.computeStringSize(2, this.name);
			}
			if (!this.label.equals("")) {
				size += CodedOutputByteBufferNano
						.computeStringSize(3, this.label);
			}
			if (this.level != 0) {
				size += CodedOutputByteBufferNano
						.computeUInt32Size(4, this.level);
			}
			if (this.timestamp != 0L) {
				size += CodedOutputByteBufferNano
						.computeUInt64Size(5, this.timestamp);
			}
			// Adds each string's size without its tag, then one tag byte per written element.
			// Field 6 with wire type 2 gives tag 50, which fits in a single varint byte. Example:
			// tags {"a", null, "bc"} counts 2 elements, 2 + 3 bytes of data and 2 tag bytes, 7 in
			// all.
			if (this.tags != null && this.tags.length > 0) {
				int dataCount = 0;
				int dataSize = 0;
				for (int i = 0; i < this.tags.length; i++) {
					String element = this.tags[i];
					if (element != null) {
						dataCount++;
						dataSize += CodedOutputByteBufferNano
								.computeStringSizeNoTag(element);
					}
				}
				size += dataSize;
				size += 1 * dataCount;
			}
			if (!Arrays.equals(this.payload, WireFormatNano.EMPTY_BYTES)) {
				size += CodedOutputByteBufferNano
						.computeBytesSize(20, this.payload);
			}
			return size;
		}

		public DetailMessage mergeFields(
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
					case 8: {
						this.kind = input.readUInt32();
						break;
					}
					case 18: {
						this.name = input.readString();
						break;
					}
					case 26: {
						this.label = input.readString();
						break;
					}
					case 32: {
						this.level = input.readUInt32();
						break;
					}
					case 40: {
						this.timestamp = input.readUInt64();
						break;
					}
					case 50: {
						// getRepeatedFieldArrayLength counts this entry and the tag-50 entries
						// that follow it directly, then rewinds, so the new array is sized once.
						// The current tag has already been consumed, which is why the loop reads a
						// string before each readTag.
						int arrayLength = WireFormatNano
								.getRepeatedFieldArrayLength(input, 50);
						// Existing elements are copied in first, so a later run of tag-50 entries
						// appends rather than replaces. Example: tags {x} plus a run of two gives
						// a three-slot array with x at index 0.
						int i = this.tags == null ? 0 : this.tags.length;
						String[] newArray = new String[i + arrayLength];
						if (i != 0) {
							java.lang.System.arraycopy(this.tags, 0, newArray, 0, i);
						}
						// Each readTag here consumes the next tag 50 that was already counted. The
						// final string is read outside the loop so the tag after the run is left
						// for the outer readTag.
						for (; i < newArray.length - 1; i++) {
							newArray[i] = input.readString();
							input.readTag();
						}
						// Last one without readTag.
						newArray[i] = input.readString();
						this.tags = newArray;
						break;
					}
					case 162: {
						this.payload = input.readBytes();
						break;
					}
				}
			}
		}

		public static DetailMessage parseFrom(
				byte[] data)
				throws InvalidProtocolBufferNanoException {
			return MessageNano.mergeFrom(new DetailMessage(), data);
		}

		public static DetailMessage parseFrom(
				CodedInputByteBufferNano input)
				throws IOException {
			return new DetailMessage().mergeFields(input);
		}

		@Override
		public MessageNano mergeFrom(CodedInputByteBufferNano input)
				throws IOException {
			return mergeFields(input);
		}
	}

	/**
	 * Embeds a CommonResult on field 1 next to two strings, a 32-bit code, a 64-bit time and a
	 * byte payload on field 20.
	 */
	public final static class StatusMessage extends MessageNano {

		private static volatile StatusMessage[] _emptyArray;

		public ConnectResult.CommonResult result;
		public java.lang.String key;
		public java.lang.String value;
		public int code;
		public long time;
		public byte[] payload;

		public static StatusMessage[] emptyArray() {
			// Lazily initializes the empty array
			if (_emptyArray == null) {
				synchronized (
						InternalNano.LAZY_INIT_LOCK) {
					if (_emptyArray == null) {
						_emptyArray = new StatusMessage[0];
					}
				}
			}
			return _emptyArray;
		}

		public StatusMessage() {
			super();
			clear();
		}

		public StatusMessage clear() {
			// Null marks the embedded result as absent. writeTo tests for null, not for an empty
			// object, so an empty but non-null CommonResult is still written, costing 2 bytes: the
			// tag and a zero length.
			result = null;
			key = "";
			value = "";
			code = 0;
			time = 0L;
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
			if (!this.key.equals("")) {
				output.writeString(2, this.key);
			}
			if (!this.value.equals("")) {
				output.writeString(3, this.value);
			}
			if (this.code != 0) {
				output.writeUInt32(4, this.code);
			}
			if (this.time != 0L) {
				output.writeUInt64(5, this.time);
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
			if (!this.key.equals("")) {
				size += CodedOutputByteBufferNano
						.computeStringSize(2, this.key);
			}
			if (!this.value.equals("")) {
				size += CodedOutputByteBufferNano
						.computeStringSize(3, this.value);
			}
			if (this.code != 0) {
				size += CodedOutputByteBufferNano
						.computeUInt32Size(4, this.code);
			}
			if (this.time != 0L) {
				size += CodedOutputByteBufferNano
						.computeUInt64Size(5, this.time);
			}
			if (!Arrays.equals(this.payload, WireFormatNano.EMPTY_BYTES)) {
				size += CodedOutputByteBufferNano
						.computeBytesSize(20, this.payload);
			}
			return size;
		}

		public StatusMessage mergeFields(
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
					// A repeated field 1 merges into the existing CommonResult instead of
					// replacing it, so later bytes overwrite only the fields they carry. The
					// object is created on the first occurrence.
					case 10: {
						if (this.result == null) {
							this.result = new ConnectResult.CommonResult();
						}
						input.readMessage(this.result);
						break;
					}
					case 18: {
						this.key = input.readString();
						break;
					}
					case 26: {
						this.value = input.readString();
						break;
					}
					case 32: {
						this.code = input.readUInt32();
						break;
					}
					case 40: {
						this.time = input.readUInt64();
						break;
					}
					case 162: {
						this.payload = input.readBytes();
						break;
					}
				}
			}
		}

		public static StatusMessage parseFrom(
				byte[] data)
				throws InvalidProtocolBufferNanoException {
			return MessageNano.mergeFrom(new StatusMessage(), data);
		}

		public static StatusMessage parseFrom(
				CodedInputByteBufferNano input)
				throws IOException {
			return new StatusMessage().mergeFields(input);
		}

		@Override
		public MessageNano mergeFrom(CodedInputByteBufferNano input)
				throws IOException {
			return mergeFields(input);
		}
	}

	/**
	 * Holds a name, a 32-bit count and a 64-bit size, with no byte payload.
	 */
	public final static class CountMessage extends MessageNano {

		private static volatile CountMessage[] _emptyArray;

		public java.lang.String name;
		public int count;
		public long size;

		public static CountMessage[] emptyArray() {
			// Lazily initializes the empty array
			if (_emptyArray == null) {
				synchronized (
						InternalNano.LAZY_INIT_LOCK) {
					if (_emptyArray == null) {
						_emptyArray = new CountMessage[0];
					}
				}
			}
			return _emptyArray;
		}

		public CountMessage() {
			super();
			clear();
		}

		public CountMessage clear() {
			name = "";
			count = 0;
			size = 0L;
			cachedSize = -1;
			return this;
		}

		@Override
		public void writeTo(CodedOutputByteBufferNano output)
				throws IOException {
			if (!this.name.equals("")) {
				output.writeString(1, this.name);
			}
			if (this.count != 0) {
				output.writeUInt32(2, this.count);
			}
			if (this.size != 0L) {
				output.writeUInt64(3, this.size);
			}
			super.writeTo(output);
		}

		@Override
		protected int computeSerializedSize() {
			// The local size shadows the field size, so the field has to be reached as this.size
			// in this method.
			int size = super.computeSerializedSize();
			if (!this.name.equals("")) {
				size += CodedOutputByteBufferNano
						.computeStringSize(1, this.name);
			}
			if (this.count != 0) {
				size += CodedOutputByteBufferNano
						.computeUInt32Size(2, this.count);
			}
			if (this.size != 0L) {
				size += CodedOutputByteBufferNano
						.computeUInt64Size(3, this.size);
			}
			return size;
		}

		public CountMessage mergeFields(
				CodedInputByteBufferNano input)
				throws IOException {
			// Same tag loop as above. Tag 16 is field 2 as a varint, and tag 24 is field 3 as a
			// varint.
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
					case 16: {
						this.count = input.readUInt32();
						break;
					}
					case 24: {
						this.size = input.readUInt64();
						break;
					}
				}
			}
		}

		public static CountMessage parseFrom(
				byte[] data)
				throws InvalidProtocolBufferNanoException {
			return MessageNano.mergeFrom(new CountMessage(), data);
		}

		public static CountMessage parseFrom(
				CodedInputByteBufferNano input)
				throws IOException {
			return new CountMessage().mergeFields(input);
		}

		@Override
		public MessageNano mergeFrom(CodedInputByteBufferNano input)
				throws IOException {
			return mergeFields(input);
		}
	}
	
}
