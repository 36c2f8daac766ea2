/*
 * Protocol-buffer nano message with a single string field, type, sent as field 1. clear resets it
 * to empty, so an unset type adds no bytes. parseFrom merges a byte array into a new instance.
 */
package com.android.launcher.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Body of ReqHotCities.
 */
public final class HotCitiesRequest extends MessageNano {

	public String type;

	public HotCitiesRequest() {
		clear();
	}

	public HotCitiesRequest clear() {
		// Empty, not null, so the equals checks in writeTo and computeSerializedSize work after
		// clear.
		type = "";
		cachedSize = -1;
		return this;
	}

	@Override
	public void writeTo(CodedOutputByteBufferNano output) throws IOException {
		// Every field is left out at its default.
		if (!type.equals("")) {
			output.writeString(1, type);
		}
		super.writeTo(output);
	}

	@Override
	protected int computeSerializedSize() {
		// Tests the same conditions as writeTo(), so the size matches the bytes written.
		int size = super.computeSerializedSize();
		if (!type.equals("")) {
			size += CodedOutputByteBufferNano.computeStringSize(1, type);
		}
		return size;
	}

	@Override
	public HotCitiesRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
		while (true) {
			int tag = input.readTag();
			switch (tag) {
			case 0:
				return this;
			default: {
				// Unknown fields are skipped; false from parseUnknownField ends the parse.
				if (!WireFormatNano.parseUnknownField(input, tag)) {
					return this;
				}
				break;
			}
			// Tag 10 is field 1 length-delimited.
			case 10: {
				type = input.readString();
				break;
			}
			}
		}
	}

	/**
	 * Throws InvalidProtocolBufferNanoException on malformed bytes.
	 */
	public static HotCitiesRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
		return MessageNano.mergeFrom(new HotCitiesRequest(), data);
	}

}
