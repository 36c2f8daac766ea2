/*
 * Holds several scalar integers, two repeated fields (strings in actions, byte arrays in payloads)
 * and several strings, with protobuf encoding and decoding. writeTo() and computeSerializedSize()
 * walk fields 1 to 11 in order under matching conditions. msgType, udid, requestId and index are
 * always written; the other scalars are written only when non-zero or non-empty. mergeFrom()
 * overwrites scalars and appends to both repeated fields.
 */
package com.android.launcher.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Record extends MessageNano {

	public int msgType;
	public String udid;
	public String[] actions;
	public byte[][] payloads;
	public int requestId;
	public int platform;
	public int appChannel;
	public int index;
	public int protocolType;
	public String source;
	public String summary;

	public Record() {
		clear();
	}

	public Record clear() {
		msgType = 0;
		udid = "";
		// Defaults point at shared empty arrays from WireFormatNano rather than null.
		actions = WireFormatNano.EMPTY_STRING_ARRAY;
		payloads = WireFormatNano.EMPTY_BYTES_ARRAY;
		requestId = 0;
		platform = 0;
		appChannel = 0;
		index = 0;
		protocolType = 0;
		source = "";
		summary = "";
		cachedSize = -1;
		return this;
	}

	@Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
		// msgType, udid, requestId and index have no default check, so a cleared Record still
		// writes eight bytes.
		output.writeInt32(1, msgType);
		output.writeString(2, udid);
		// Null elements are skipped here and in computeSerializedSize(), so fewer elements than actions.length may be
		// written.
		if (actions != null && actions.length > 0) {
			for (int i = 0; i < actions.length; i++) {
				String element = actions[i];
				if (element != null) {
					output.writeString(3, element);
				}
			}
		}
		// Each non-null payload is written as its own field-4 entry with a length prefix. An empty
		// byte array is still written, because only null is skipped.
		if (payloads != null && payloads.length > 0) {
			for (int i = 0; i < payloads.length; i++) {
				byte[] element = payloads[i];
				if (element != null) {
					output.writeBytes(4, element);
				}
			}
		}
		output.writeInt32(5, requestId);
		if (platform != 0) {
			output.writeInt32(6, platform);
		}
		if (appChannel != 0) {
			output.writeInt32(7, appChannel);
		}
		output.writeInt32(8, index);
		if (this.protocolType != 0) {
			output.writeInt32(9, this.protocolType);
		}
		if (!source.equals("")) {
			output.writeString(10, source);
		}
		if (!summary.equals("")) {
			output.writeString(11, summary);
		}
		super.writeTo(output);
	}

	@Override
  protected int computeSerializedSize() {
		int size = super.computeSerializedSize();
		size += CodedOutputByteBufferNano.computeInt32Size(1, msgType);
		size += CodedOutputByteBufferNano.computeStringSize(2, udid);
		if (actions != null && actions.length > 0) {
			// Sizes are summed without tags first, then one byte per written element is added for
			// the tag, since tags 26 and 34 each fit in one varint byte. Example: actions {"ab",
			// null} gives dataSize 3 (one length byte plus two bytes) and arrayLength 1, adding 4
			// in all.
			int dataSize = 0;
			int arrayLength = 0;
			for (int i = 0; i < actions.length; i++) {
				String element = actions[i];
				if (element != null) {
					arrayLength++;
					dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
				}
			}
			size += dataSize;
			size += 1 * arrayLength;
		}
		// Payloads use the same count: a 5-byte array adds 1 length byte, 5 data bytes and 1 tag
		// byte, 7 in all.
		if (payloads != null && payloads.length > 0) {
			int dataSize = 0;
			int arrayLength = 0;
			for (int i = 0; i < payloads.length; i++) {
				byte[] element = payloads[i];
				if (element != null) {
					arrayLength++;
					dataSize += CodedOutputByteBufferNano.computeBytesSizeNoTag(element);
				}
			}
			size += dataSize;
			size += 1 * arrayLength;
		}
		size += CodedOutputByteBufferNano.computeInt32Size(5, requestId);
		if (platform != 0) {
			size += CodedOutputByteBufferNano.computeInt32Size(6, platform);
		}
		if (appChannel != 0) {
			size += CodedOutputByteBufferNano.computeInt32Size(7, appChannel);
		}
		size += CodedOutputByteBufferNano.computeInt32Size(8, index);
		if (this.protocolType != 0) {
			size += CodedOutputByteBufferNano.computeInt32Size(9, this.protocolType);
		}
		if (!source.equals("")) {
			size += CodedOutputByteBufferNano.computeStringSize(10, source);
		}
		if (!summary.equals("")) {
			size += CodedOutputByteBufferNano.computeStringSize(11, summary);
		}
		return size;
	}

  /**
   * Scalar and string fields overwrite earlier values. Tags 40 to 72 are fields 5 to 9 as varints,
   * and 82 and 90 are fields 10 and 11 length-delimited.
   */
  public Record mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
				msgType = input.readInt32();
				break;
			}
			case 18: {
				udid = input.readString();
				break;
			}
			case 26: {
				// Example: with actions holding one string and a run of two tag-26 strings,
				// newArray has three slots. The loop fills slot 1 and consumes the next tag, and
				// the line after it fills slot 2.
				int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
				// Parsed strings go after existing actions, so merging twice accumulates them.
				int i = actions == null ? 0 : actions.length;
				String[] newArray = new String[i + arrayLength];
				if (i != 0) {
					System.arraycopy(actions, 0, newArray, 0, i);
				}
				for (; i < newArray.length - 1; i++) {
					newArray[i] = input.readString();
					input.readTag();
				}
				// The final element is read outside the loop so input.readTag() runs only between
				// elements.
				newArray[i] = input.readString();
				actions = newArray;
				break;
			}
			case 34: {
				int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
				// Same append scheme as actions, with tag 34 for field 4.
				int i = payloads == null ? 0 : payloads.length;
				byte[][] newArray = new byte[i + arrayLength][];
				if (i != 0) {
					System.arraycopy(payloads, 0, newArray, 0, i);
				}
				for (; i < newArray.length - 1; i++) {
					newArray[i] = input.readBytes();
					input.readTag();
				}
				newArray[i] = input.readBytes();
				payloads = newArray;
				break;
			}
			case 40: {
				requestId = input.readInt32();
				break;
			}
			case 48: {
				platform = input.readInt32();
				break;
			}
			case 56: {
				appChannel = input.readInt32();
				break;
			}
			case 64: {
				index = input.readInt32();
				break;
			}
			case 72: {
				protocolType = input.readInt32();
				break;
			}
			case 82: {
				source = input.readString();
				break;
			}
			case 90: {
				summary = input.readString();
				break;
			}
			}
		}
	}

}
