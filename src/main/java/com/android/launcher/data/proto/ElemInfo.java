/*
 * Holds one element record and converts it to and from the protobuf wire format through the nano
 * runtime. clear() sets every field to its default, writeTo() emits only the fields that differ
 * from that default, and computeSerializedSize() adds up the same fields so the runtime can size
 * its buffer before writing. mergeFrom() reads tags until the input ends, overwriting scalars and
 * appending to the two repeated string arrays. Fields missing from the input keep their current
 * values, so parsing into a fresh instance leaves them at the constructor's defaults. Unknown
 * fields are skipped while parsing and not kept, so they are gone when the record is written
 * again.
 */
package com.android.launcher.data.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * One theme or wallpaper element of a ConfigBundle (field 6). elemPic and elemTag are never
 * null, as ElemInfoParcelable.copyFrom requires.
 */
public final class ElemInfo extends MessageNano {

	/**
	 * Shared zero-length array handed out by emptyArray(); it is volatile so that the
	 * double-checked lazy creation publishes it to other threads.
	 */
	private static volatile ElemInfo[] cachedEmpty;

	public int elemId;
	public int elemType;
	public int posId;
	public int orderNo;
	public int downTimes;
	public int showType;
	public String elemName;
	public String elemDesc;
	public int elemSize;
	public String elemDownloadUrl;
	public String elemThumbPic;
	public String[] elemPic;
	public String[] elemTag;
	public String elemFlag;
	public String publishTime;
	public String elemHue;
	public String linkUrl;
	public String jumpGroupClass;
	public int jumpGroupType;
	public String jumpGroupOrder;
	public int jumpGroupId;
	public String elemExtension;

	/**
	 * Returns the same empty array on every call; the second null check inside the runtime's lock
	 * stops two racing threads from each creating one.
	 */
	public static ElemInfo[] emptyArray() {
		if (cachedEmpty == null) {
			synchronized (InternalNano.LAZY_INIT_LOCK) {
				if (cachedEmpty == null) {
					cachedEmpty = new ElemInfo[0];
				}
			}
		}
		return cachedEmpty;
	}

	public ElemInfo() {
		clear();
	}

	/**
	 * Resets to the defaults that writeTo() treats as absent: 0 for numbers, the empty string for
	 * text and the runtime's empty array for the lists, so no field is null afterwards.
	 */
	public ElemInfo clear() {
		elemId = 0;
		elemType = 0;
		posId = 0;
		orderNo = 0;
		downTimes = 0;
		showType = 0;
		elemName = "";
		elemDesc = "";
		elemSize = 0;
		elemDownloadUrl = "";
		elemThumbPic = "";
		elemPic = WireFormatNano.EMPTY_STRING_ARRAY;
		elemTag = WireFormatNano.EMPTY_STRING_ARRAY;
		elemFlag = "";
		publishTime = "";
		elemHue = "";
		linkUrl = "";
		jumpGroupClass = "";
		jumpGroupType = 0;
		jumpGroupOrder = "";
		jumpGroupId = 0;
		elemExtension = "";
		// -1 marks the serialized size as not computed, so the next size query recomputes it
		// instead of using a stale value.
		cachedSize = -1;
		return this;
	}

	@Override
	public void writeTo(CodedOutputByteBufferNano output) throws IOException {
		// Every field is left out at its default.
		if (elemId != 0) {
			output.writeInt32(1, elemId);
		}
		if (elemType != 0) {
			output.writeInt32(2, elemType);
		}
		if (posId != 0) {
			output.writeInt32(3, posId);
		}
		if (orderNo != 0) {
			output.writeInt32(4, orderNo);
		}
		if (downTimes != 0) {
			output.writeInt32(5, downTimes);
		}
		if (showType != 0) {
			output.writeInt32(6, showType);
		}
		if (!elemName.equals("")) {
			output.writeString(7, elemName);
		}
		if (!elemDesc.equals("")) {
			output.writeString(8, elemDesc);
		}
		if (elemSize != 0) {
			output.writeInt32(9, elemSize);
		}
		if (!elemDownloadUrl.equals("")) {
			output.writeString(10, elemDownloadUrl);
		}
		if (!elemThumbPic.equals("")) {
			output.writeString(11, elemThumbPic);
		}
		// Each non-null entry becomes its own field-12 record; null entries are skipped here and
		// in computeSerializedSize() alike.
		if (elemPic != null && elemPic.length > 0) {
			for (int i = 0; i < elemPic.length; i++) {
				String element = elemPic[i];
				if (element != null) {
					output.writeString(12, element);
				}
			}
		}
		if (elemTag != null && elemTag.length > 0) {
			for (int i = 0; i < elemTag.length; i++) {
				String element = elemTag[i];
				if (element != null) {
					output.writeString(13, element);
				}
			}
		}
		if (!elemFlag.equals("")) {
			output.writeString(14, elemFlag);
		}
		if (!publishTime.equals("")) {
			output.writeString(15, publishTime);
		}
		if (!elemHue.equals("")) {
			output.writeString(16, elemHue);
		}
		if (!linkUrl.equals("")) {
			output.writeString(17, linkUrl);
		}
		if (!jumpGroupClass.equals("")) {
			output.writeString(18, jumpGroupClass);
		}
		if (jumpGroupType != 0) {
			output.writeInt32(19, jumpGroupType);
		}
		if (!jumpGroupOrder.equals("")) {
			output.writeString(20, jumpGroupOrder);
		}
		if (jumpGroupId != 0) {
			output.writeInt32(21, jumpGroupId);
		}
		if (!elemExtension.equals("")) {
			output.writeString(22, elemExtension);
		}
		super.writeTo(output);
	}

	@Override
	protected int computeSerializedSize() {
		// Tests the same conditions as writeTo(), so the size matches the bytes written.
		int size = super.computeSerializedSize();
		if (elemId != 0) {
			size += CodedOutputByteBufferNano.computeInt32Size(1, elemId);
		}
		if (elemType != 0) {
			size += CodedOutputByteBufferNano.computeInt32Size(2, elemType);
		}
		if (posId != 0) {
			size += CodedOutputByteBufferNano.computeInt32Size(3, posId);
		}
		if (orderNo != 0) {
			size += CodedOutputByteBufferNano.computeInt32Size(4, orderNo);
		}
		if (downTimes != 0) {
			size += CodedOutputByteBufferNano.computeInt32Size(5, downTimes);
		}
		if (showType != 0) {
			size += CodedOutputByteBufferNano.computeInt32Size(6, showType);
		}
		if (!elemName.equals("")) {
			size += CodedOutputByteBufferNano.computeStringSize(7, elemName);
		}
		if (!elemDesc.equals("")) {
			size += CodedOutputByteBufferNano.computeStringSize(8, elemDesc);
		}
		if (elemSize != 0) {
			size += CodedOutputByteBufferNano.computeInt32Size(9, elemSize);
		}
		if (!elemDownloadUrl.equals("")) {
			size += CodedOutputByteBufferNano.computeStringSize(10, elemDownloadUrl);
		}
		if (!elemThumbPic.equals("")) {
			size += CodedOutputByteBufferNano.computeStringSize(11, elemThumbPic);
		}
		if (elemPic != null && elemPic.length > 0) {
			int dataSize = 0;
			int arrayLength = 0;
			for (int i = 0; i < elemPic.length; i++) {
				String element = elemPic[i];
				if (element != null) {
					arrayLength++;
					dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
				}
			}
			size += dataSize;
			// Fields 12 and 13 have tags 98 and 106, each below 128 and so one varint byte; for
			// elemPic {"ab", "cde"} this gives (1+2)+(1+3) bytes of data plus 2 tag bytes, 9 in
			// all.
			size += 1 * arrayLength;
		}
		if (elemTag != null && elemTag.length > 0) {
			int dataSize = 0;
			int arrayLength = 0;
			for (int i = 0; i < elemTag.length; i++) {
				String element = elemTag[i];
				if (element != null) {
					arrayLength++;
					dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
				}
			}
			size += dataSize;
			size += 1 * arrayLength;
		}
		if (!elemFlag.equals("")) {
			size += CodedOutputByteBufferNano.computeStringSize(14, elemFlag);
		}
		if (!publishTime.equals("")) {
			size += CodedOutputByteBufferNano.computeStringSize(15, publishTime);
		}
		if (!elemHue.equals("")) {
			size += CodedOutputByteBufferNano.computeStringSize(16, elemHue);
		}
		if (!linkUrl.equals("")) {
			size += CodedOutputByteBufferNano.computeStringSize(17, linkUrl);
		}
		if (!jumpGroupClass.equals("")) {
			size += CodedOutputByteBufferNano.computeStringSize(18, jumpGroupClass);
		}
		if (jumpGroupType != 0) {
			size += CodedOutputByteBufferNano.computeInt32Size(19, jumpGroupType);
		}
		if (!jumpGroupOrder.equals("")) {
			size += CodedOutputByteBufferNano.computeStringSize(20, jumpGroupOrder);
		}
		if (jumpGroupId != 0) {
			size += CodedOutputByteBufferNano.computeInt32Size(21, jumpGroupId);
		}
		if (!elemExtension.equals("")) {
			size += CodedOutputByteBufferNano.computeStringSize(22, elemExtension);
		}
		return size;
	}

	@Override
	public ElemInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
		// Each tag is the field number shifted left by three plus the wire type: field 1 as a
		// varint is 1<<3|0 = 8, and field 7 as length-delimited text is 7<<3|2 = 58.
		while (true) {
			int tag = input.readTag();
			switch (tag) {
			// A tag of 0 means the input is used up.
			case 0:
				return this;
			// Unrecognized tags are skipped; a false return, as for an end-group tag, ends this
			// message.
			default: {
				if (!WireFormatNano.parseUnknownField(input, tag)) {
					return this;
				}
				break;
			}
			// A scalar field that appears more than once is not an error: the last value read
			// replaces the earlier ones.
			case 8: {
				elemId = input.readInt32();
				break;
			}
			case 16: {
				elemType = input.readInt32();
				break;
			}
			case 24: {
				posId = input.readInt32();
				break;
			}
			case 32: {
				orderNo = input.readInt32();
				break;
			}
			case 40: {
				downTimes = input.readInt32();
				break;
			}
			case 48: {
				showType = input.readInt32();
				break;
			}
			case 58: {
				elemName = input.readString();
				break;
			}
			case 66: {
				elemDesc = input.readString();
				break;
			}
			case 72: {
				elemSize = input.readInt32();
				break;
			}
			case 82: {
				elemDownloadUrl = input.readString();
				break;
			}
			case 90: {
				elemThumbPic = input.readString();
				break;
			}
			case 98: {
				// Parsed elements go after those already present.
				int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 98);
				// getRepeatedFieldArrayLength counts the consecutive records with this tag from
				// the current position and rewinds; new entries start after the existing ones,
				// e.g. 2 existing entries plus 3 records give a 5-slot array filled at indices 2
				// to 4.
				int i = elemPic == null ? 0 : elemPic.length;
				String[] newArray = new String[i + arrayLength];
				if (i != 0) {
					System.arraycopy(elemPic, 0, newArray, 0, i);
				}
				// Every value but the last is followed by reading the next tag, which is known to
				// be 98 again; the last value is read without it so that the outer loop reads the
				// following tag itself.
				for (; i < newArray.length - 1; i++) {
					newArray[i] = input.readString();
					input.readTag();
				}
				newArray[i] = input.readString();
				elemPic = newArray;
				break;
			}
			case 106: {
				// Parsed elements go after those already present.
				int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 106);
				int i = elemTag == null ? 0 : elemTag.length;
				String[] newArray = new String[i + arrayLength];
				if (i != 0) {
					System.arraycopy(elemTag, 0, newArray, 0, i);
				}
				for (; i < newArray.length - 1; i++) {
					newArray[i] = input.readString();
					input.readTag();
				}
				newArray[i] = input.readString();
				elemTag = newArray;
				break;
			}
			case 114: {
				elemFlag = input.readString();
				break;
			}
			case 122: {
				publishTime = input.readString();
				break;
			}
			// From field 16 on, tags exceed 127 and take two bytes on the wire;
			// computeStringSize() includes that in the size.
			case 130: {
				elemHue = input.readString();
				break;
			}
			case 138: {
				linkUrl = input.readString();
				break;
			}
			case 146: {
				jumpGroupClass = input.readString();
				break;
			}
			case 152: {
				jumpGroupType = input.readInt32();
				break;
			}
			case 162: {
				jumpGroupOrder = input.readString();
				break;
			}
			case 168: {
				jumpGroupId = input.readInt32();
				break;
			}
			case 178: {
				elemExtension = input.readString();
				break;
			}
			}
		}
	}

	/**
	 * Parses a whole byte array into a new instance; malformed input throws
	 * InvalidProtocolBufferNanoException rather than returning a partial record.
	 */
	public static ElemInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
		return MessageNano.mergeFrom(new ElemInfo(), data);
	}

}
