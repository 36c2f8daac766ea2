/*
 * Wraps a code, a message, an optional summary and an optional nested BeautyGroup payload, with
 * protobuf read and write methods. parseFrom() merges bytes into a new Envelope. writeTo() and
 * computeSerializedSize() apply the same skip rules: code and message are always written, and the
 * other two only when set.
 */
package com.android.launcher.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Envelope extends MessageNano {

	public int code;
	public String message;
	public String summary;
	public BeautyGroup payload;

	public Envelope() {
		clear();
	}

	public Envelope clear() {
		code = 0;
		message = "";
		summary = "";
		// Payload stays null until field 4 is read, and writeTo() writes it only when non-null.
		payload = null;
		cachedSize = -1;
		return this;
	}

	@Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
		// Code and message have no default check, so a cleared Envelope encodes to four bytes: tag
		// 8, 0, tag 18, length 0.
		output.writeInt32(1, code);
		output.writeString(2, message);
		if (!summary.equals("")) {
			output.writeString(3, summary);
		}
		if (payload != null) {
			output.writeMessage(4, payload);
		}
		super.writeTo(output);
	}

	@Override
  protected int computeSerializedSize() {
		int size = super.computeSerializedSize();
		size += CodedOutputByteBufferNano.computeInt32Size(1, code);
		size += CodedOutputByteBufferNano.computeStringSize(2, message);
		if (!summary.equals("")) {
			size += CodedOutputByteBufferNano.computeStringSize(3, summary);
		}
		if (payload != null) {
			size += CodedOutputByteBufferNano.computeMessageSize(4, payload);
		}
		return size;
	}

  public Envelope mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
				code = input.readInt32();
				break;
			}
			case 18: {
				message = input.readString();
				break;
			}
			case 26: {
				summary = input.readString();
				break;
			}
			case 34: {
				// The object is created only for the first field-4 entry. A later entry merges
				// into the payload already held instead of replacing it.
				if (payload == null) {
					payload = new BeautyGroup();
				}
				input.readMessage(payload);
				break;
			}
			}
		}
	}

	/**
	 * Throws InvalidProtocolBufferNanoException when the bytes don't parse. Fields absent from the
	 * data keep their clear() defaults.
	 */
	public static Envelope parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
		return MessageNano.mergeFrom(new Envelope(), data);
	}

}
