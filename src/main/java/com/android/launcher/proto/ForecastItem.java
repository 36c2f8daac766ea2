/*
 * Protocol-buffer nano message with one string field. It has no parseFrom of its own, so it is
 * read and written only as an element nested in another message. emptyArray hands out one shared
 * zero-length array.
 */
package com.android.launcher.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * One hot city in a ForecastResponse.
 */
public final class ForecastItem extends MessageNano {

	/**
	 * volatile, so a thread that sees it non-null also sees the array it points to; it is created
	 * lazily under InternalNano.LAZY_INIT_LOCK, with a second check inside the lock.
	 */
	private static volatile ForecastItem[] cachedEmpty;

	public String name;

	public static ForecastItem[] emptyArray() {
		if (cachedEmpty == null) {
			synchronized (InternalNano.LAZY_INIT_LOCK) {
				if (cachedEmpty == null) {
					cachedEmpty = new ForecastItem[0];
				}
			}
		}
		return cachedEmpty;
	}

	public ForecastItem() {
		clear();
	}

	public ForecastItem clear() {
		// Empty, not null, so the equals checks in writeTo never throw after clear.
		name = "";
		cachedSize = -1;
		return this;
	}

	@Override
	public void writeTo(CodedOutputByteBufferNano output) throws IOException {
		// Every field is left out at its default.
		if (!name.equals("")) {
			output.writeString(1, name);
		}
		super.writeTo(output);
	}

	@Override
	protected int computeSerializedSize() {
		// Tests the same conditions as writeTo(), so the size matches the bytes written.
		int size = super.computeSerializedSize();
		if (!name.equals("")) {
			size += CodedOutputByteBufferNano.computeStringSize(1, name);
		}
		return size;
	}

	@Override
	public ForecastItem mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
			// Tag 10 is field 1 length-delimited.
			case 10: {
				name = input.readString();
				break;
			}
			}
		}
	}

}
