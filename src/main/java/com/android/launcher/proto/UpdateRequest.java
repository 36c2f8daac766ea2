/*
 * Protocol-buffer nano message for an update request: the package name, version name and version
 * code as fields 1 to 3. Empty strings and a zero code are left out when written, and
 * computeSerializedSize skips them the same way. mergeFrom sets each field from its tag, and
 * parseFrom builds a new instance from a byte array.
 */
package com.android.launcher.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Body of ReqUpdate: the package and its installed version.
 */
public final class UpdateRequest extends MessageNano {

	public String packageName;
	public String versionName;
	public int versionCode;

	public UpdateRequest() {
		clear();
	}

	public UpdateRequest clear() {
		packageName = "";
		versionName = "";
		versionCode = 0;
		cachedSize = -1;
		return this;
	}

	@Override
	public void writeTo(CodedOutputByteBufferNano output) throws IOException {
		// Every field is left out at its default.
		if (!packageName.equals("")) {
			output.writeString(1, packageName);
		}
		if (!versionName.equals("")) {
			output.writeString(2, versionName);
		}
		if (versionCode != 0) {
			// Written last as field 3; a version code of 0 is not sent at all, so a reader sees 0
			// either way.
			output.writeInt32(3, versionCode);
		}
		super.writeTo(output);
	}

	@Override
	protected int computeSerializedSize() {
		// Tests the same conditions as writeTo(), so the size matches the bytes written.
		int size = super.computeSerializedSize();
		if (!packageName.equals("")) {
			size += CodedOutputByteBufferNano.computeStringSize(1, packageName);
		}
		if (!versionName.equals("")) {
			size += CodedOutputByteBufferNano.computeStringSize(2, versionName);
		}
		if (versionCode != 0) {
			size += CodedOutputByteBufferNano.computeInt32Size(3, versionCode);
		}
		return size;
	}

	@Override
	public UpdateRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
			// Tags 10 and 18 are fields 1 and 2 length-delimited; 24 is field 3 as a varint.
			case 10: {
				packageName = input.readString();
				break;
			}
			case 18: {
				versionName = input.readString();
				break;
			}
			case 24: {
				versionCode = input.readInt32();
				break;
			}
			}
		}
	}

	/**
	 * Throws InvalidProtocolBufferNanoException when the bytes are malformed.
	 */
	public static UpdateRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
		return MessageNano.mergeFrom(new UpdateRequest(), data);
	}

}
