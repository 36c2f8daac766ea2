/*
 * Carries a code and a text string in protobuf wire format. parseFrom() merges bytes into a new
 * Token, and mergeFrom() reads tags 8 and 18 until end of input, skipping any others.
 */
package com.android.launcher.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Token extends MessageNano {

	public int code;
	public String text;

	public Token() {
		clear();
	}

	public Token clear() {
		code = 0;
		text = "";
		cachedSize = -1;
		return this;
	}

	@Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
		// Both fields are always written, even 0 and empty text. computeSerializedSize() must count both the same way.
		output.writeInt32(1, code);
		output.writeString(2, text);
		super.writeTo(output);
	}

	@Override
  protected int computeSerializedSize() {
		int size = super.computeSerializedSize();
		// For a cleared Token this comes to 4: two bytes for field 1 (tag and 0) and two for field
		// 2 (tag and zero length).
		size += CodedOutputByteBufferNano.computeInt32Size(1, code);
		size += CodedOutputByteBufferNano.computeStringSize(2, text);
		return size;
	}

  public Token mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
				text = input.readString();
				break;
			}
			}
		}
	}

	/**
	 * Bytes that don't parse as a message raise InvalidProtocolBufferNanoException. Fields missing
	 * from the data keep the defaults set by clear().
	 */
	public static Token parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
		return MessageNano.mergeFrom(new Token(), data);
	}

}
