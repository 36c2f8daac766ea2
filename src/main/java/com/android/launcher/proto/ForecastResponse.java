/*
 * Protocol-buffer nano message for the hot-city reply: a code, a message and a list of
 * ForecastItem messages in field 3. writeTo and computeSerializedSize check the same conditions,
 * so the size matches the bytes. mergeFrom appends each run of field-3 items to items, and
 * parseFrom merges a whole byte array into a new instance.
 */
package com.android.launcher.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Payload of RspHotCities: one item per hot city.
 */
public final class ForecastResponse extends MessageNano {

	public int code;
	public String message;
	public ForecastItem[] items;

	public ForecastResponse() {
		clear();
	}

	public ForecastResponse clear() {
		code = 0;
		message = "";
		// Shares ForecastItem's single zero-length array instead of allocating one per message.
		items = ForecastItem.emptyArray();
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
		if (items != null && items.length > 0) {
			for (int i = 0; i < items.length; i++) {
				ForecastItem element = items[i];
				if (element != null) {
					output.writeMessage(3, element);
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
		if (items != null && items.length > 0) {
			for (int i = 0; i < items.length; i++) {
				ForecastItem element = items[i];
				if (element != null) {
					// Each item counts its own tag, length prefix and body, so items are sized one
					// by one.
					size += CodedOutputByteBufferNano.computeMessageSize(3, element);
				}
			}
		}
		return size;
	}

	@Override
	public ForecastResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
			// Tags 8 and 18 are fields 1 and 2; 26 is field 3 length-delimited.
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
				// arrayLength counts the consecutive tags 26 from here, e.g. three items in a row
				// give 3, so the array grows once per run.
				int i = items == null ? 0 : items.length;
				ForecastItem[] newArray = new ForecastItem[i + arrayLength];
				if (i != 0) {
					System.arraycopy(items, 0, newArray, 0, i);
				}
				for (; i < newArray.length - 1; i++) {
					newArray[i] = new ForecastItem();
					// readMessage limits parsing to the item's length prefix.
					input.readMessage(newArray[i]);
					// Reads the tag of the next item in the run; after the last item, the outer
					// loop reads the following tag.
					input.readTag();
				}
				newArray[i] = new ForecastItem();
				input.readMessage(newArray[i]);
				items = newArray;
				break;
			}
			}
		}
	}

	public static ForecastResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
		return MessageNano.mergeFrom(new ForecastResponse(), data);
	}

}
