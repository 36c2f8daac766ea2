/*
 * A message with no fields: mergeFrom() skips each tag it meets until end of input, or until
 * parseUnknownField returns false. Parsing therefore consumes bytes but stores nothing.
 */
package com.android.launcher.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class EmptyMessage extends MessageNano {

	public EmptyMessage() {
		clear();
	}

	public EmptyMessage clear() {
		cachedSize = -1;
		return this;
	}

  public EmptyMessage mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
			}
		}
	}

}
