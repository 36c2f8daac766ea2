/*
 * Carries a name, a type, a status and four paging integers, encoded in protobuf wire format.
 * writeTo() and computeSerializedSize() both skip an empty name and each zero integer except type,
 * which is always written. mergeFrom() reads fields until end of input, and the last value for a
 * field wins.
 */
package com.android.launcher.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Metrics extends MessageNano {

	public String name;
	public int type;
	public int status;
	public int pageSize;
	public int page;
	public int offset;
	public int length;

	public Metrics() {
		clear();
	}

	public Metrics clear() {
		name = "";
		type = 0;
		status = 0;
		pageSize = 0;
		page = 0;
		offset = 0;
		length = 0;
		cachedSize = -1;
		return this;
	}

	@Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
		if (!name.equals("")) {
			output.writeString(1, name);
		}
		// type has no zero check, so a cleared Metrics still writes two bytes: tag 16 and a 0
		// value.
		output.writeInt32(2, type);
		if (status != 0) {
			output.writeInt32(3, status);
		}
		if (pageSize != 0) {
			output.writeInt32(4, pageSize);
		}
		if (page != 0) {
			output.writeInt32(5, page);
		}
		// Negative int32 values encode as ten-byte varints, so a negative offset or length costs
		// more bytes than a positive one.
		if (offset != 0) {
			output.writeInt32(6, offset);
		}
		if (length != 0) {
			output.writeInt32(7, length);
		}
		super.writeTo(output);
	}

	@Override
  protected int computeSerializedSize() {
		// Each condition here mirrors one in writeTo(). Changing one without the other breaks the size.
		int size = super.computeSerializedSize();
		if (!name.equals("")) {
			size += CodedOutputByteBufferNano.computeStringSize(1, name);
		}
		size += CodedOutputByteBufferNano.computeInt32Size(2, type);
		if (this.status != 0) {
			size += CodedOutputByteBufferNano.computeInt32Size(3, this.status);
		}
		if (pageSize != 0) {
			size += CodedOutputByteBufferNano.computeInt32Size(4, pageSize);
		}
		if (page != 0) {
			size += CodedOutputByteBufferNano.computeInt32Size(5, page);
		}
		if (offset != 0) {
			size += CodedOutputByteBufferNano.computeInt32Size(6, offset);
		}
		if (length != 0) {
			size += CodedOutputByteBufferNano.computeInt32Size(7, length);
		}
		return size;
	}

  /**
   * A tag is the field number shifted left three bits plus the wire type. 10 is field 1
   * length-delimited, and 16 through 56 are fields 2 to 7 as varints.
   */
  public Metrics mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
			case 10: {
				name = input.readString();
				break;
			}
			case 16: {
				type = input.readInt32();
				break;
			}
			case 24: {
				status = input.readInt32();
				break;
			}
			case 32: {
				pageSize = input.readInt32();
				break;
			}
			case 40: {
				page = input.readInt32();
				break;
			}
			case 48: {
				offset = input.readInt32();
				break;
			}
			case 56: {
				length = input.readInt32();
				break;
			}
			}
		}
	}

}
