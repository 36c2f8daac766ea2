package com.android.launcher.proto;

import java.io.UnsupportedEncodingException;

public final class Version extends com.google.a.a.f {

	public int major;
	public int minor;
	public String tag;

	@Override
  public com.google.a.a.f b(com.google.a.a.a_2 input) {
		return mergeFrom(input);
	}

	public Version() {
		clear();
	}

	public Version clear() {
		major = 0;
		minor = 0;
		tag = "";
		w = -1;
		return this;
	}

	@Override
  public void a(com.google.a.a.b_2 output) throws com.google.a.a.c, UnsupportedEncodingException {
		// Major and minor are written even when zero. Only tag is skipped when empty.
		output.a(1, major);
		output.a(2, minor);
		if (!tag.equals("")) {
			output.a(3, tag);
		}
		super.a(output);
	}

	@Override
  protected int c() {
		int size = super.c();
		size += com.google.a.a.b_2.b(1, major);
		size += com.google.a.a.b_2.b(2, minor);
		if (!tag.equals("")) {
			size += com.google.a.a.b_2.b(3, tag);
		}
		return size;
	}

  public Version mergeFrom(com.google.a.a.a_2 input) {
		while (true) {
			// This local shadows the field tag, so the string below is assigned through this.tag.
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
				major = input.c();
				break;
			}
			case 16: {
				minor = input.c();
				break;
			}
			case 26: {
				this.tag = input.d();
				break;
			}
			}
		}
	}

}
