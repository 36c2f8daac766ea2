/*
 * Protocol-buffer nano message for an update answer, with fields 1 to 9 in this order: code,
 * message and resCode, then the update type, download URL, version code and name, and the prompt
 * and description texts. writeTo and computeSerializedSize test the same defaults, so the size
 * equals the bytes written. mergeFrom reads tags until the input ends; a field that appears twice
 * keeps its last value. parseFrom merges a whole byte array into a new instance.
 */
package com.android.launcher.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Payload of RspUpdate. updateType 0 means no update; url is the APK to download.
 */
public final class UpdateInfo extends MessageNano {

	public int code;
	public String message;
	public int resCode;
	public int updateType;
	public String url;
	public int versionCode;
	public String versionName;
	public String prompt;
	public String desc;

	public UpdateInfo() {
		clear();
	}

	public UpdateInfo clear() {
		code = 0;
		message = "";
		resCode = 0;
		updateType = 0;
		url = "";
		versionCode = 0;
		versionName = "";
		prompt = "";
		desc = "";
		// -1 marks the cached size as stale after the fields change.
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
		if (resCode != 0) {
			output.writeInt32(3, resCode);
		}
		if (updateType != 0) {
			output.writeInt32(4, updateType);
		}
		if (!url.equals("")) {
			output.writeString(5, url);
		}
		if (versionCode != 0) {
			// A negative int32 is written as a ten-byte varint, so a negative version code costs
			// 11 bytes with its tag.
			output.writeInt32(6, versionCode);
		}
		if (!versionName.equals("")) {
			output.writeString(7, versionName);
		}
		if (!prompt.equals("")) {
			output.writeString(8, prompt);
		}
		if (!desc.equals("")) {
			output.writeString(9, desc);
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
		if (resCode != 0) {
			size += CodedOutputByteBufferNano.computeInt32Size(3, resCode);
		}
		if (updateType != 0) {
			size += CodedOutputByteBufferNano.computeInt32Size(4, updateType);
		}
		if (!url.equals("")) {
			size += CodedOutputByteBufferNano.computeStringSize(5, url);
		}
		if (versionCode != 0) {
			size += CodedOutputByteBufferNano.computeInt32Size(6, versionCode);
		}
		if (!versionName.equals("")) {
			size += CodedOutputByteBufferNano.computeStringSize(7, versionName);
		}
		if (!prompt.equals("")) {
			size += CodedOutputByteBufferNano.computeStringSize(8, prompt);
		}
		if (!desc.equals("")) {
			size += CodedOutputByteBufferNano.computeStringSize(9, desc);
		}
		return size;
	}

	@Override
	public UpdateInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
		while (true) {
			int tag = input.readTag();
			// Each tag is field number times 8 plus wire type. Tags 8, 24, 32 and 48 are fields 1,
			// 3, 4 and 6 as varints; tags 18, 42, 58, 66 and 74 are fields 2, 5, 7, 8 and 9
			// length-delimited.
			switch (tag) {
			case 0:
				return this;
			default: {
				// Unknown fields are skipped; false from parseUnknownField ends the parse with
				// what was read so far.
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
			case 24: {
				resCode = input.readInt32();
				break;
			}
			case 32: {
				updateType = input.readInt32();
				break;
			}
			case 42: {
				url = input.readString();
				break;
			}
			case 48: {
				versionCode = input.readInt32();
				break;
			}
			case 58: {
				versionName = input.readString();
				break;
			}
			case 66: {
				prompt = input.readString();
				break;
			}
			case 74: {
				desc = input.readString();
				break;
			}
			}
		}
	}

	/**
	 * Fields absent from the data keep their clear() defaults, e.g. updateType stays 0.
	 */
	public static UpdateInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
		return MessageNano.mergeFrom(new UpdateInfo(), data);
	}

}
