/*
 * Holds eleven public fields and converts them to and from protobuf wire format through the nano
 * runtime. writeTo() and computeSerializedSize() walk the fields in the same order under the same
 * conditions, so the computed size matches the bytes written. Both skip zero integers, empty
 * strings and null items, except groupId. mergeFrom() reads tags until end of input, overwriting
 * scalar fields and appending to items. The constructor calls clear(), so a new message starts
 * from the defaults that writeTo() leaves out.
 */
package com.android.launcher.proto;

import com.android.launcher.data.proto.ElemInfo;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ConfigBundle extends MessageNano {

	/**
	 * Shared zero-length array handed out by emptyArray(); volatile so that the null check outside
	 * the lock sees a fully built array.
	 */
	private static volatile ConfigBundle[] cachedEmpty;

	public int groupId;
	public String name;
	public String className;
	public int orderNo;
	public int showType;
	public ElemInfo[] items;
	public int style;
	public String desc;
	public String titleColor;
	public String subtitle;
	public String publishTime;

	public static ConfigBundle[] emptyArray() {
		// Lazily initializes the empty array
		if (cachedEmpty == null) {
			synchronized (InternalNano.LAZY_INIT_LOCK) {
				if (cachedEmpty == null) {
					cachedEmpty = new ConfigBundle[0];
				}
			}
		}
		return cachedEmpty;
	}

	public ConfigBundle() {
		clear();
	}

	/**
	 * Resets every field to the default that writeTo() leaves out, so a cleared message writes only
	 * field 1.
	 */
	public ConfigBundle clear() {
		groupId = 0;
		name = "";
		className = "";
		orderNo = 0;
		showType = 0;
		items = ElemInfo.emptyArray();
		style = 0;
		desc = "";
		this.titleColor = "";
		subtitle = "";
		publishTime = "";
		cachedSize = -1;
		return this;
	}

	@Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
		// groupId has no zero check, so even a cleared message costs two bytes here: tag 8 and
		// then a single 0 byte.
		output.writeInt32(1, groupId);
		if (!name.equals("")) {
			output.writeString(2, name);
		}
		if (!className.equals("")) {
			output.writeString(3, className);
		}
		if (orderNo != 0) {
			output.writeInt32(4, orderNo);
		}
		if (showType != 0) {
			output.writeInt32(5, showType);
		}
		// Each non-null element becomes its own field-6 record. A null slot is skipped, so a
		// reader can see fewer elements than items.length.
		if (items != null && items.length > 0) {
			for (int i = 0; i < items.length; i++) {
				ElemInfo element = items[i];
				if (element != null) {
					output.writeMessage(6, element);
				}
			}
		}
		if (style != 0) {
			output.writeInt32(7, style);
		}
		if (!desc.equals("")) {
			output.writeString(8, desc);
		}
		if (!this.titleColor.equals("")) {
			output.writeString(9, this.titleColor);
		}
		if (!subtitle.equals("")) {
			output.writeString(10, subtitle);
		}
		if (!publishTime.equals("")) {
			output.writeString(11, publishTime);
		}
		super.writeTo(output);
	}

	@Override
  protected int computeSerializedSize() {
		// Must test exactly the same conditions as writeTo(), or the computed size will not match the
		// bytes written.
		int size = super.computeSerializedSize();
		size += CodedOutputByteBufferNano.computeInt32Size(1, groupId);
		if (!name.equals("")) {
			size += CodedOutputByteBufferNano.computeStringSize(2, name);
		}
		if (!className.equals("")) {
			size += CodedOutputByteBufferNano.computeStringSize(3, className);
		}
		if (orderNo != 0) {
			size += CodedOutputByteBufferNano.computeInt32Size(4, orderNo);
		}
		if (showType != 0) {
			size += CodedOutputByteBufferNano.computeInt32Size(5, showType);
		}
		if (items != null && items.length > 0) {
			for (int i = 0; i < items.length; i++) {
				ElemInfo element = items[i];
				if (element != null) {
					size += CodedOutputByteBufferNano.computeMessageSize(6, element);
				}
			}
		}
		if (style != 0) {
			size += CodedOutputByteBufferNano.computeInt32Size(7, style);
		}
		if (!desc.equals("")) {
			size += CodedOutputByteBufferNano.computeStringSize(8, desc);
		}
		if (!this.titleColor.equals("")) {
			size += CodedOutputByteBufferNano.computeStringSize(9, this.titleColor);
		}
		if (!subtitle.equals("")) {
			size += CodedOutputByteBufferNano.computeStringSize(10, subtitle);
		}
		if (!publishTime.equals("")) {
			size += CodedOutputByteBufferNano.computeStringSize(11, publishTime);
		}
		return size;
	}

  /**
   * A tag combines the field number and the wire type as (field << 3) | type, so 8 is field 1 as a
   * varint and 50 is field 6 length-delimited. A scalar field that appears twice is overwritten,
   * so the last value read wins.
   */
  public ConfigBundle mergeFrom(CodedInputByteBufferNano input) throws IOException {
		while (true) {
			int tag = input.readTag();
			switch (tag) {
			case 0:
				return this;
			default: {
				// Tags this class does not know are handed to parseUnknownField, which skips the
				// field. A false result ends the merge early.
				if (!WireFormatNano.parseUnknownField(input, tag)) {
					return this;
				}
				break;
			}
			case 8: {
				groupId = input.readInt32();
				break;
			}
			case 18: {
				name = input.readString();
				break;
			}
			case 26: {
				className = input.readString();
				break;
			}
			case 32: {
				orderNo = input.readInt32();
				break;
			}
			case 40: {
				showType = input.readInt32();
				break;
			}
			case 50: {
				// Counts the run of consecutive tag-50 entries starting here, so the array grows
				// once per run instead of once per element. Example: two existing items and a run
				// of three give an array of five; the loop fills slots 2 and 3, and the lines
				// after it fill slot 4.
				int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
				int i = items == null ? 0 : items.length;
				ElemInfo[] newArray = new ElemInfo[i + arrayLength];
				if (i != 0) {
					System.arraycopy(items, 0, newArray, 0, i);
				}
				for (; i < newArray.length - 1; i++) {
					newArray[i] = new ElemInfo();
					input.readMessage(newArray[i]);
					input.readTag();
				}
				// The last element is filled outside the loop so input.readTag() runs only between
				// elements, not after the final one.
				newArray[i] = new ElemInfo();
				input.readMessage(newArray[i]);
				items = newArray;
				break;
			}
			case 56: {
				style = input.readInt32();
				break;
			}
			case 66: {
				desc = input.readString();
				break;
			}
			case 74: {
				this.titleColor = input.readString();
				break;
			}
			case 82: {
				subtitle = input.readString();
				break;
			}
			case 90: {
				publishTime = input.readString();
				break;
			}
			}
		}
	}

}
