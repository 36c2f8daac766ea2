/*
 * Pairs an integer groupClass with a groupVersion string and serializes both in protobuf wire
 * format. Arrays of it fill Container entries, where emptyArray() supplies the shared zero-length
 * default.
 */
package com.android.launcher.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class KeyValue extends MessageNano {

	/**
	 * A single zero-length array shared by every caller of emptyArray(). It is volatile so that
	 * the unlocked null check sees it fully built.
	 */
	private static volatile KeyValue[] cachedEmpty;

	public int groupClass;
	public String groupVersion;

	public static KeyValue[] emptyArray() {
		// Lazily initializes the empty array
		if (cachedEmpty == null) {
			// The check repeats inside the lock, so two threads racing past the first check build
			// only one array.
			synchronized (InternalNano.LAZY_INIT_LOCK) {
				if (cachedEmpty == null) {
					cachedEmpty = new KeyValue[0];
				}
			}
		}
		return cachedEmpty;
	}

	public KeyValue() {
		clear();
	}

	public KeyValue clear() {
		groupClass = 0;
		groupVersion = "";
		cachedSize = -1;
		return this;
	}

	@Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
		// Both fields are written even at their defaults, so computeSerializedSize() counts both
		// unconditionally too.
		output.writeInt32(1, groupClass);
		output.writeString(2, groupVersion);
		super.writeTo(output);
	}

	@Override
  protected int computeSerializedSize() {
		int size = super.computeSerializedSize();
		size += CodedOutputByteBufferNano.computeInt32Size(1, groupClass);
		size += CodedOutputByteBufferNano.computeStringSize(2, groupVersion);
		return size;
	}

  /**
   * Tag 8 is field 1 as a varint and tag 18 is field 2 length-delimited. A field that repeats
   * overwrites its earlier value.
   */
  public KeyValue mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
				groupClass = input.readInt32();
				break;
			}
			case 18: {
				groupVersion = input.readString();
				break;
			}
			}
		}
	}

}
