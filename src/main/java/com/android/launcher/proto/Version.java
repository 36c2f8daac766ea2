/*
 * Carries elemId, result and info text with protobuf encoding and decoding. writeTo() and
 * computeSerializedSize() share one rule: always write the two integers and skip empty info.
 * mergeFrom() reads tags until end of input, and the last value for a field wins.
 */
package com.android.launcher.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Version extends MessageNano {

	public int elemId;
	public int result;
	public String info;

	public Version() {
		clear();
	}

	public Version clear() {
		elemId = 0;
		result = 0;
		info = "";
		cachedSize = -1;
		return this;
	}

	@Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
		// elemId and result are written even when zero. Only info is skipped when empty.
		output.writeInt32(1, elemId);
		output.writeInt32(2, result);
		if (!info.equals("")) {
			output.writeString(3, info);
		}
		super.writeTo(output);
	}

	@Override
  protected int computeSerializedSize() {
		int size = super.computeSerializedSize();
		// A cleared Version sizes to 4 bytes: a tag and a 0 for each integer, and nothing for
		// info.
		size += CodedOutputByteBufferNano.computeInt32Size(1, elemId);
		size += CodedOutputByteBufferNano.computeInt32Size(2, result);
		if (!info.equals("")) {
			size += CodedOutputByteBufferNano.computeStringSize(3, info);
		}
		return size;
	}

  /**
   * Tag 16 is field 2 as a varint and 26 is field 3 length-delimited. Unknown tags are skipped.
   */
  public Version mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
				elemId = input.readInt32();
				break;
			}
			case 16: {
				result = input.readInt32();
				break;
			}
			case 26: {
				this.info = input.readString();
				break;
			}
			}
		}
	}

}
