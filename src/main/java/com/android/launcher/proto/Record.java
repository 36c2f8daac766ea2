package com.android.launcher.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Record extends MessageNano {

	public int code;
	public String name;
	public String[] tags;
	public byte[][] blobs;
	public int start;
	public int end;
	public int step;
	public int index;
	public int revision;
	public String source;
	public String summary;

	public Record() {
		clear();
	}

	public Record clear() {
		code = 0;
		name = "";
		tags = WireFormatNano.EMPTY_STRING_ARRAY;
		blobs = WireFormatNano.EMPTY_BYTES_ARRAY;
		start = 0;
		end = 0;
		step = 0;
		index = 0;
		revision = 0;
		source = "";
		summary = "";
		cachedSize = -1;
		return this;
	}

	@Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
		// Fields 1, 2, 5 and 8 are written even at their defaults. The rest are omitted when zero
		// or empty.
		output.writeInt32(1, code);
		output.writeString(2, name);
		// Null elements are skipped here and in computeSerializedSize(), so fewer elements than tags.length may be
		// written.
		if (tags != null && tags.length > 0) {
			for (int i = 0; i < tags.length; i++) {
				String element = tags[i];
				if (element != null) {
					output.writeString(3, element);
				}
			}
		}
		if (blobs != null && blobs.length > 0) {
			for (int i = 0; i < blobs.length; i++) {
				byte[] element = blobs[i];
				if (element != null) {
					output.writeBytes(4, element);
				}
			}
		}
		output.writeInt32(5, start);
		if (end != 0) {
			output.writeInt32(6, end);
		}
		if (step != 0) {
			output.writeInt32(7, step);
		}
		output.writeInt32(8, index);
		if (this.revision != 0) {
			output.writeInt32(9, this.revision);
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
		size += CodedOutputByteBufferNano.computeInt32Size(1, code);
		size += CodedOutputByteBufferNano.computeStringSize(2, name);
		if (tags != null && tags.length > 0) {
			// Sums only the payload of each non-null element. Tag bytes are added after the loop.
			int dataSize = 0;
			int arrayLength = 0;
			for (int i = 0; i < tags.length; i++) {
				String element = tags[i];
				if (element != null) {
					arrayLength++;
					dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
				}
			}
			size += dataSize;
			// One tag byte per element: 26 (3<<3|2) and 34 (4<<3|2) are both below 128. A field
			// number of 16 or more would need two bytes.
			size += 1 * arrayLength;
		}
		if (blobs != null && blobs.length > 0) {
			int dataSize = 0;
			int arrayLength = 0;
			for (int i = 0; i < blobs.length; i++) {
				byte[] element = blobs[i];
				if (element != null) {
					arrayLength++;
					dataSize += CodedOutputByteBufferNano.computeBytesSizeNoTag(element);
				}
			}
			size += dataSize;
			size += 1 * arrayLength;
		}
		size += CodedOutputByteBufferNano.computeInt32Size(5, start);
		if (end != 0) {
			size += CodedOutputByteBufferNano.computeInt32Size(6, end);
		}
		if (step != 0) {
			size += CodedOutputByteBufferNano.computeInt32Size(7, step);
		}
		size += CodedOutputByteBufferNano.computeInt32Size(8, index);
		if (this.revision != 0) {
			size += CodedOutputByteBufferNano.computeInt32Size(9, this.revision);
		}
		if (!source.equals("")) {
			size += CodedOutputByteBufferNano.computeStringSize(10, source);
		}
		if (!summary.equals("")) {
			size += CodedOutputByteBufferNano.computeStringSize(11, summary);
		}
		return size;
	}

  public Record mergeFrom(CodedInputByteBufferNano input) throws IOException {
		while (true) {
			int tag = input.readTag();
			// Tags 40 to 72 are fields 5 to 9 as varints, for example 64 = 8<<3. Tags 82 and 90
			// are fields 10 and 11 length-delimited.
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
				name = input.readString();
				break;
			}
			case 26: {
				int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
				// Parsed strings go after existing tags, so merging twice accumulates them.
				int i = tags == null ? 0 : tags.length;
				String[] newArray = new String[i + arrayLength];
				if (i != 0) {
					System.arraycopy(tags, 0, newArray, 0, i);
				}
				for (; i < newArray.length - 1; i++) {
					newArray[i] = input.readString();
					input.readTag();
				}
				// The final element is read outside the loop so input.readTag() runs only between
				// elements.
				newArray[i] = input.readString();
				tags = newArray;
				break;
			}
			case 34: {
				int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
				// Same append scheme as tags, with tag 34 for field 4.
				int i = blobs == null ? 0 : blobs.length;
				byte[][] newArray = new byte[i + arrayLength][];
				if (i != 0) {
					System.arraycopy(blobs, 0, newArray, 0, i);
				}
				for (; i < newArray.length - 1; i++) {
					newArray[i] = input.readBytes();
					input.readTag();
				}
				newArray[i] = input.readBytes();
				blobs = newArray;
				break;
			}
			case 40: {
				start = input.readInt32();
				break;
			}
			case 48: {
				end = input.readInt32();
				break;
			}
			case 56: {
				step = input.readInt32();
				break;
			}
			case 64: {
				index = input.readInt32();
				break;
			}
			case 72: {
				revision = input.readInt32();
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
