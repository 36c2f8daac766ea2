/*
 * Holds a status code, a message and a list of KeyValue entries, and reads and writes them in
 * protobuf wire format. parseFrom() builds a fresh Container and merges the given bytes into it.
 * mergeFrom() overwrites code and message and appends entries. writeTo() and
 * computeSerializedSize() must cover the same fields under the same conditions.
 */
package com.android.launcher.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Container extends MessageNano {

	public int code;
	public String message;
	public KeyValue[] entries;

	public Container() {
		clear();
	}

	public Container clear() {
		code = 0;
		message = "";
		// Defaults to the shared empty KeyValue array, so a cleared message writes no entries.
		entries = KeyValue.emptyArray();
		cachedSize = -1;
		return this;
	}

	@Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
		// Code and message are written even at their defaults. Null entries are skipped in both
		// writeTo() and computeSerializedSize().
		output.writeInt32(1, code);
		output.writeString(2, message);
		if (entries != null && entries.length > 0) {
			for (int i = 0; i < entries.length; i++) {
				KeyValue element = entries[i];
				if (element != null) {
					output.writeMessage(3, element);
				}
			}
		}
		super.writeTo(output);
	}

	@Override
  protected int computeSerializedSize() {
		// A cleared Container still sizes to four bytes: tag 8, value 0, tag 18, length 0.
		int size = super.computeSerializedSize();
		size += CodedOutputByteBufferNano.computeInt32Size(1, code);
		size += CodedOutputByteBufferNano.computeStringSize(2, message);
		if (entries != null && entries.length > 0) {
			for (int i = 0; i < entries.length; i++) {
				KeyValue element = entries[i];
				if (element != null) {
					size += CodedOutputByteBufferNano.computeMessageSize(3, element);
				}
			}
		}
		return size;
	}

  public Container mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
				// Example: with one existing entry and a run of two tag-26 entries, the new array
				// has three slots. The loop reads slot 1 and consumes the repeated tag, and the
				// lines below read slot 2.
				int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
				int i = entries == null ? 0 : entries.length;
				KeyValue[] newArray = new KeyValue[i + arrayLength];
				if (i != 0) {
					System.arraycopy(entries, 0, newArray, 0, i);
				}
				for (; i < newArray.length - 1; i++) {
					newArray[i] = new KeyValue();
					input.readMessage(newArray[i]);
					input.readTag();
				}
				// Filled outside the loop so input.readTag() runs only between entries.
				newArray[i] = new KeyValue();
				input.readMessage(newArray[i]);
				entries = newArray;
				break;
			}
			}
		}
	}

	/**
	 * Wraps the byte array and merges it into a new Container. Malformed input raises
	 * InvalidProtocolBufferNanoException.
	 */
	public static Container parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
		return MessageNano.mergeFrom(new Container(), data);
	}

}
