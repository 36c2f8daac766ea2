package com.android.launcher.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Version extends MessageNano {

	public int major;
	public int minor;
	public String tag;

	public Version() {
		clear();
	}

	public Version clear() {
		major = 0;
		minor = 0;
		tag = "";
		cachedSize = -1;
		return this;
	}

	@Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
		// Major and minor are written even when zero. Only tag is skipped when empty.
		output.writeInt32(1, major);
		output.writeInt32(2, minor);
		if (!tag.equals("")) {
			output.writeString(3, tag);
		}
		super.writeTo(output);
	}

	@Override
  protected int computeSerializedSize() {
		int size = super.computeSerializedSize();
		size += CodedOutputByteBufferNano.computeInt32Size(1, major);
		size += CodedOutputByteBufferNano.computeInt32Size(2, minor);
		if (!tag.equals("")) {
			size += CodedOutputByteBufferNano.computeStringSize(3, tag);
		}
		return size;
	}

  public Version mergeFrom(CodedInputByteBufferNano input) throws IOException {
		while (true) {
			// This local shadows the field tag, so the string below is assigned through this.tag.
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
				major = input.readInt32();
				break;
			}
			case 16: {
				minor = input.readInt32();
				break;
			}
			case 26: {
				this.tag = input.readString();
				break;
			}
			}
		}
	}

}
