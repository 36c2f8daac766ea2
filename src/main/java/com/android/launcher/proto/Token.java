package com.android.launcher.proto;

import java.io.UnsupportedEncodingException;

public final class Token extends com.google.a.a.f {

	public int code;
	public String text;

	@Override
  public com.google.a.a.f b(com.google.a.a.a_2 input) {
		return mergeFrom(input);
	}

	public Token() {
		clear();
	}

	public Token clear() {
		code = 0;
		text = "";
		w = -1;
		return this;
	}

	@Override
  public void a(com.google.a.a.b_2 output) throws com.google.a.a.c, UnsupportedEncodingException {
		// Both fields are always written, even 0 and empty text. c() must count both the same way.
		output.a(1, code);
		output.a(2, text);
		super.a(output);
	}

	@Override
  protected int c() {
		int size = super.c();
		size += com.google.a.a.b_2.b(1, code);
		size += com.google.a.a.b_2.b(2, text);
		return size;
	}

  public Token mergeFrom(com.google.a.a.a_2 input) {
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
				text = input.d();
				break;
			}
			}
		}
	}

	/**
	 * Each call parses into a new Token, so results share no state.
	 */
	public static Token parseFrom(byte[] data) {
		return com.google.a.a.f.a(new Token(), data);
	}

}
