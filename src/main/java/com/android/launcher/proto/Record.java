package com.android.launcher.proto;

import java.io.UnsupportedEncodingException;

public final class Record extends com.google.a.a.f {

	public int code;
	public String name;
	public String[] tags;
	public byte[][] blobs;
	public int start;
	public int end;
	public int step;
	public int index;
	public int revision;
	public String source;
	public String summary;

	@Override
  public com.google.a.a.f b(com.google.a.a.a_2 input) {
		return mergeFrom(input);
	}

	public Record() {
		clear();
	}

	public Record clear() {
		code = 0;
		name = "";
		tags = com.google.a.a.h.f;
		blobs = com.google.a.a.h.g;
		start = 0;
		end = 0;
		step = 0;
		index = 0;
		revision = 0;
		source = "";
		summary = "";
		w = -1;
		return this;
	}

	@Override
  public void a(com.google.a.a.b_2 output) throws com.google.a.a.c, UnsupportedEncodingException {
		// Fields 1, 2, 5 and 8 are written even at their defaults. The rest are omitted when zero
		// or empty.
		output.a(1, code);
		output.a(2, name);
		// Null elements are skipped here and in c(), so fewer elements than tags.length may be
		// written.
		if (tags != null && tags.length > 0) {
			for (int i = 0; i < tags.length; i++) {
				String element = tags[i];
				if (element != null) {
					output.a(3, element);
				}
			}
		}
		if (blobs != null && blobs.length > 0) {
			for (int i = 0; i < blobs.length; i++) {
				byte[] element = blobs[i];
				if (element != null) {
					output.a(4, element);
				}
			}
		}
		output.a(5, start);
		if (end != 0) {
			output.a(6, end);
		}
		if (step != 0) {
			output.a(7, step);
		}
		output.a(8, index);
		if (this.revision != 0) {
			output.a(9, this.revision);
		}
		if (!source.equals("")) {
			output.a(10, source);
		}
		if (!summary.equals("")) {
			output.a(11, summary);
		}
		super.a(output);
	}

	@Override
  protected int c() {
		int size = super.c();
		size += com.google.a.a.b_2.b(1, code);
		size += com.google.a.a.b_2.b(2, name);
		if (tags != null && tags.length > 0) {
			// Sums only the payload of each non-null element. Tag bytes are added after the loop.
			int dataSize = 0;
			int arrayLength = 0;
			for (int i = 0; i < tags.length; i++) {
				String element = tags[i];
				if (element != null) {
					arrayLength++;
					dataSize += com.google.a.a.b_2.b(element);
				}
			}
			size += dataSize;
			// One tag byte per element: 26 (3<<3|2) and 34 (4<<3|2) are both below 128. A field
			// number of 16 or more would need two bytes.
			size += 1 * arrayLength;
		}
		if (blobs != null && blobs.length > 0) {
			int dataSize = 0;
			int arrayLength = 0;
			for (int i = 0; i < blobs.length; i++) {
				byte[] element = blobs[i];
				if (element != null) {
					arrayLength++;
					dataSize += com.google.a.a.b_2.b(element);
				}
			}
			size += dataSize;
			size += 1 * arrayLength;
		}
		size += com.google.a.a.b_2.b(5, start);
		if (end != 0) {
			size += com.google.a.a.b_2.b(6, end);
		}
		if (step != 0) {
			size += com.google.a.a.b_2.b(7, step);
		}
		size += com.google.a.a.b_2.b(8, index);
		if (this.revision != 0) {
			size += com.google.a.a.b_2.b(9, this.revision);
		}
		if (!source.equals("")) {
			size += com.google.a.a.b_2.b(10, source);
		}
		if (!summary.equals("")) {
			size += com.google.a.a.b_2.b(11, summary);
		}
		return size;
	}

  public Record mergeFrom(com.google.a.a.a_2 input) {
		while (true) {
			int tag = input.a();
			// Tags 40 to 72 are fields 5 to 9 as varints, for example 64 = 8<<3. Tags 82 and 90
			// are fields 10 and 11 length-delimited.
			switch (tag) {
			case 0:
				return this;
			default: {
				if (!com.google.a.a.h.a(input, tag)) {
					return this;
				}
				break;
			}
			case 8: {
				code = input.c();
				break;
			}
			case 18: {
				name = input.d();
				break;
			}
			case 26: {
				int arrayLength = com.google.a.a.h.b(input, 26);
				// Parsed strings go after existing tags, so merging twice accumulates them.
				int i = tags == null ? 0 : tags.length;
				String[] newArray = new String[i + arrayLength];
				if (i != 0) {
					System.arraycopy(tags, 0, newArray, 0, i);
				}
				for (; i < newArray.length - 1; i++) {
					newArray[i] = input.d();
					input.a();
				}
				// The final element is read outside the loop so input.a() runs only between
				// elements.
				newArray[i] = input.d();
				tags = newArray;
				break;
			}
			case 34: {
				int arrayLength = com.google.a.a.h.b(input, 34);
				// Same append scheme as tags, with tag 34 for field 4.
				int i = blobs == null ? 0 : blobs.length;
				byte[][] newArray = new byte[i + arrayLength][];
				if (i != 0) {
					System.arraycopy(blobs, 0, newArray, 0, i);
				}
				for (; i < newArray.length - 1; i++) {
					newArray[i] = input.e();
					input.a();
				}
				newArray[i] = input.e();
				blobs = newArray;
				break;
			}
			case 40: {
				start = input.c();
				break;
			}
			case 48: {
				end = input.c();
				break;
			}
			case 56: {
				step = input.c();
				break;
			}
			case 64: {
				index = input.c();
				break;
			}
			case 72: {
				revision = input.c();
				break;
			}
			case 82: {
				source = input.d();
				break;
			}
			case 90: {
				summary = input.d();
				break;
			}
			}
		}
	}

}
