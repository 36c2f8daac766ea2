package com.android.launcher.proto;

import java.io.UnsupportedEncodingException;

public final class Envelope extends com.google.a.a.f {

	public int code;
	public String title;
	public String summary;
	public BeautyGroup payload;

	@Override
  public com.google.a.a.f b(com.google.a.a.a_2 input) {
		return mergeFrom(input);
	}

	public Envelope() {
		clear();
	}

	public Envelope clear() {
		code = 0;
		title = "";
		summary = "";
		// Payload stays null until field 4 is read, and a() writes it only when non-null.
		payload = null;
		w = -1;
		return this;
	}

	@Override
  public void a(com.google.a.a.b_2 output) throws com.google.a.a.c, UnsupportedEncodingException {
		output.a(1, code);
		output.a(2, title);
		if (!summary.equals("")) {
			output.a(3, summary);
		}
		if (payload != null) {
			output.a(4, payload);
		}
		super.a(output);
	}

	@Override
  protected int c() {
		int size = super.c();
		size += com.google.a.a.b_2.b(1, code);
		size += com.google.a.a.b_2.b(2, title);
		if (!summary.equals("")) {
			size += com.google.a.a.b_2.b(3, summary);
		}
		if (payload != null) {
			size += com.google.a.a.b_2.b(4, payload);
		}
		return size;
	}

  public Envelope mergeFrom(com.google.a.a.a_2 input) {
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
				title = input.d();
				break;
			}
			case 26: {
				summary = input.d();
				break;
			}
			// A repeated field 4 merges into the existing payload instead of replacing it. The
			// object is created only on first sight.
			case 34: {
				if (payload == null) {
					payload = new BeautyGroup();
				}
				input.a(payload);
				break;
			}
			}
		}
	}

	/**
	 * Parses into a fresh instance, so no state carries over between calls.
	 */
	public static Envelope parseFrom(byte[] data) {
		return com.google.a.a.f.a(new Envelope(), data);
	}

}
