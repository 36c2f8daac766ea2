/*
 * Protocol-buffer nano message holding a layout number and a list of ConfigBundle messages.
 * writeTo and computeSerializedSize walk the same fields under the same conditions. mergeFrom
 * reads field 1 as a varint and field 2 as embedded messages appended to groups. parseFrom merges
 * a whole byte array into a new instance.
 */
package com.android.launcher.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Payload of Envelope field 4: one page of theme or wallpaper groups.
 */
public final class BeautyGroup extends MessageNano {

	public int layoutType;
	public ConfigBundle[] groups;

	public BeautyGroup() {
		clear();
	}

	public BeautyGroup clear() {
		layoutType = 0;
		groups = ConfigBundle.emptyArray();
		cachedSize = -1;
		return this;
	}

	@Override
	public void writeTo(CodedOutputByteBufferNano output) throws IOException {
		// Every field is left out at its default.
		if (layoutType != 0) {
			output.writeInt32(1, layoutType);
		}
		if (groups != null && groups.length > 0) {
			for (int i = 0; i < groups.length; i++) {
				ConfigBundle element = groups[i];
				if (element != null) {
					output.writeMessage(2, element);
				}
			}
		}
		super.writeTo(output);
	}

	@Override
	protected int computeSerializedSize() {
		// Tests the same conditions as writeTo(), so the size matches the bytes written.
		int size = super.computeSerializedSize();
		if (layoutType != 0) {
			size += CodedOutputByteBufferNano.computeInt32Size(1, layoutType);
		}
		if (groups != null && groups.length > 0) {
			for (int i = 0; i < groups.length; i++) {
				ConfigBundle element = groups[i];
				if (element != null) {
					// computeMessageSize counts the tag, the length prefix and the embedded
					// message's own size.
					size += CodedOutputByteBufferNano.computeMessageSize(2, element);
				}
			}
		}
		return size;
	}

	@Override
	public BeautyGroup mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
				// Tag 8 is field 1 as a varint.
				layoutType = input.readInt32();
				break;
			}
			case 18: {
				// Parsed elements go after those already present.
				int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
				// Tag 18 is field 2 length-delimited; arrayLength covers only the run of
				// consecutive tags 18 at this point.
				int i = groups == null ? 0 : groups.length;
				ConfigBundle[] newArray = new ConfigBundle[i + arrayLength];
				if (i != 0) {
					System.arraycopy(groups, 0, newArray, 0, i);
				}
				for (; i < newArray.length - 1; i++) {
					newArray[i] = new ConfigBundle();
					// readMessage reads the length prefix and parses only that many bytes into the
					// new bundle.
					input.readMessage(newArray[i]);
					// Consumes the tag of the next group in the run; the tag after the last group
					// is read by the outer loop.
					input.readTag();
				}
				newArray[i] = new ConfigBundle();
				input.readMessage(newArray[i]);
				groups = newArray;
				break;
			}
			}
		}
	}

	public static BeautyGroup parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
		return MessageNano.mergeFrom(new BeautyGroup(), data);
	}

}
