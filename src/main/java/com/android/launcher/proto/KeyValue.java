package com.android.launcher.proto;

import java.io.UnsupportedEncodingException;

public final class KeyValue extends com.google.a.a.f {

	private static volatile KeyValue[] cachedEmpty;

	public int code;
	public String label;

	@Override
  public com.google.a.a.f b(com.google.a.a.a_2 input) {
		return mergeFrom(input);
	}

	/**
	 * Shared zero-length array. Container.clear() uses it as the default for entries.
	 */
	public static KeyValue[] emptyArray() {
		// Lazily initializes the empty array
		if (cachedEmpty == null) {
			synchronized (com.google.a.a.d.a) {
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
		code = 0;
		label = "";
		w = -1;
		return this;
	}

	@Override
  public void a(com.google.a.a.b_2 output) throws com.google.a.a.c, UnsupportedEncodingException {
		// Both fields are written even at their defaults, so c() counts both unconditionally too.
		output.a(1, code);
		output.a(2, label);
		super.a(output);
	}

	@Override
  protected int c() {
		int size = super.c();
		size += com.google.a.a.b_2.b(1, code);
		size += com.google.a.a.b_2.b(2, label);
		return size;
	}

  public KeyValue mergeFrom(com.google.a.a.a_2 input) {
		while (true) {
			int tag = input.a();
			switch (tag) {
			case 0:
				return this;
			default: {
				// A false result stops parsing and keeps the fields read so far.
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
				label = input.d();
				break;
			}
			}
		}
	}

}
