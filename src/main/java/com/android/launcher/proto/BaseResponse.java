/*
 * Protocol-buffer nano message for the reply envelope. writeTo and computeSerializedSize must
 * agree on which fields go out, and mergeFrom reads a byte stream field by field, appending
 * repeated values. parseFrom builds a fresh instance and merges the whole array into it. The
 * fields are public and mutable, so clear resets cachedSize to mark any stored size as stale.
 */
package com.android.launcher.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Reply that wraps every API answer: a result code, and on success the action name
 * and the payload bytes that the controller parses (NetControllerCallback).
 */
public final class BaseResponse extends MessageNano {

	public int code;
	public String message;
	public String[] actions;
	public byte[][] payloads;

	public BaseResponse() {
		clear();
	}

	public BaseResponse clear() {
		code = 0;
		message = "";
		// Shared zero-length arrays stand for an empty list, so after clear the arrays are never
		// null.
		actions = WireFormatNano.EMPTY_STRING_ARRAY;
		payloads = WireFormatNano.EMPTY_BYTES_ARRAY;
		// -1 marks the serialized size as not yet computed.
		cachedSize = -1;
		return this;
	}

	@Override
	public void writeTo(CodedOutputByteBufferNano output) throws IOException {
		// Every field is left out at its default.
		if (code != 0) {
			output.writeInt32(1, code);
		}
		if (!message.equals("")) {
			output.writeString(2, message);
		}
		// Null elements are skipped rather than written.
		if (actions != null && actions.length > 0) {
			for (int i = 0; i < actions.length; i++) {
				String element = actions[i];
				if (element != null) {
					output.writeString(3, element);
				}
			}
		}
		if (payloads != null && payloads.length > 0) {
			for (int i = 0; i < payloads.length; i++) {
				byte[] element = payloads[i];
				if (element != null) {
					output.writeBytes(4, element);
				}
			}
		}
		super.writeTo(output);
	}

	@Override
	protected int computeSerializedSize() {
		// Tests the same conditions as writeTo(), so the size matches the bytes written.
		int size = super.computeSerializedSize();
		if (code != 0) {
			size += CodedOutputByteBufferNano.computeInt32Size(1, code);
		}
		if (!message.equals("")) {
			size += CodedOutputByteBufferNano.computeStringSize(2, message);
		}
		if (actions != null && actions.length > 0) {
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
			// Each string of field 3 carries a one-byte tag (26): two actions "a" and "bc" add 2 +
			// 3 data bytes plus 2 tag bytes, 7 in all.
			size += 1 * arrayLength;
		}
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
		return size;
	}

	@Override
	public BaseResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
		while (true) {
			// readTag gives 0 at the end of input, which ends the loop.
			int tag = input.readTag();
			switch (tag) {
			case 0:
				return this;
			default: {
				// Unknown fields are skipped; parseUnknownField returns false on an end-group tag,
				// which also stops parsing.
				if (!WireFormatNano.parseUnknownField(input, tag)) {
					return this;
				}
				break;
			}
			// A tag is field number times 8 plus wire type: 8 is field 1 as a varint, while 18, 26
			// and 34 are fields 2, 3 and 4 length-delimited.
			case 8: {
				code = input.readInt32();
				break;
			}
			case 18: {
				message = input.readString();
				break;
			}
			case 26: {
				// Parsed elements go after those already present.
				int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
				// arrayLength is the number of consecutive tags 26 starting here; the input is
				// then back at the first element, so one array holds the whole run.
				int i = actions == null ? 0 : actions.length;
				String[] newArray = new String[i + arrayLength];
				if (i != 0) {
					System.arraycopy(actions, 0, newArray, 0, i);
				}
				// readTag between elements consumes the next element's tag; the tag after the last
				// element is left to the outer loop, which may find a different field.
				for (; i < newArray.length - 1; i++) {
					newArray[i] = input.readString();
					input.readTag();
				}
				newArray[i] = input.readString();
				actions = newArray;
				break;
			}
			case 34: {
				// Parsed elements go after those already present.
				int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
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
			}
		}
	}

	public static BaseResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
		return MessageNano.mergeFrom(new BaseResponse(), data);
	}

}
