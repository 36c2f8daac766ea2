package com.android.launcher.proto;

import java.io.UnsupportedEncodingException;

public final class Container extends com.google.a.a.f {

	public int code;
	public String name;
	public KeyValue[] entries;

	@Override
  public com.google.a.a.f b(com.google.a.a.a_2 input) {
		return mergeFrom(input);
	}

	public Container() {
		clear();
	}

	public Container clear() {
		code = 0;
		name = "";
		// Shared empty array. mergeFrom never writes into it and always builds a new array.
		entries = KeyValue.emptyArray();
		w = -1;
		return this;
	}

	@Override
  public void a(com.google.a.a.b_2 output) throws com.google.a.a.c, UnsupportedEncodingException {
		// Code and name are written even at their defaults. Null entries are skipped in both a()
		// and c().
		output.a(1, code);
		output.a(2, name);
		if (entries != null && entries.length > 0) {
			for (int i = 0; i < entries.length; i++) {
				KeyValue element = entries[i];
				if (element != null) {
					output.a(3, element);
				}
			}
		}
		super.a(output);
	}

	@Override
  protected int c() {
		int size = super.c();
		size += com.google.a.a.b_2.b(1, code);
		size += com.google.a.a.b_2.b(2, name);
		if (entries != null && entries.length > 0) {
			for (int i = 0; i < entries.length; i++) {
				KeyValue element = entries[i];
				if (element != null) {
					size += com.google.a.a.b_2.b(3, element);
				}
			}
		}
		return size;
	}

  public Container mergeFrom(com.google.a.a.a_2 input) {
		while (true) {
			int tag = input.a();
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
				// Tag 26 is field 3 length-delimited (3<<3|2). New entries follow existing ones,
				// so repeated merges grow the array.
				int i = entries == null ? 0 : entries.length;
				KeyValue[] newArray = new KeyValue[i + arrayLength];
				if (i != 0) {
					System.arraycopy(entries, 0, newArray, 0, i);
				}
				for (; i < newArray.length - 1; i++) {
					newArray[i] = new KeyValue();
					input.a(newArray[i]);
					input.a();
				}
				// Filled outside the loop so input.a() runs only between entries.
				newArray[i] = new KeyValue();
				input.a(newArray[i]);
				entries = newArray;
				break;
			}
			}
		}
	}

	/**
	 * Each call parses into a new Container.
	 */
	public static Container parseFrom(byte[] data) {
		return com.google.a.a.f.a(new Container(), data);
	}

}
