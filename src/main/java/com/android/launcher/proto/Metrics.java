package com.android.launcher.proto;

import java.io.UnsupportedEncodingException;

public final class Metrics extends com.google.a.a.f {

	public String name;
	public int mode;
	public int status;
	public int retries;
	public int timeout;
	public int offset;
	public int length;

	@Override
  public com.google.a.a.f b(com.google.a.a.a_2 input) {
		return mergeFrom(input);
	}

	public Metrics() {
		clear();
	}

	public Metrics clear() {
		name = "";
		mode = 0;
		status = 0;
		retries = 0;
		timeout = 0;
		offset = 0;
		length = 0;
		w = -1;
		return this;
	}

	@Override
  public void a(com.google.a.a.b_2 output) throws com.google.a.a.c, UnsupportedEncodingException {
		if (!name.equals("")) {
			output.a(1, name);
		}
		// Field 2 is always written, even as zero. Every other field is omitted at its default.
		output.a(2, mode);
		if (status != 0) {
			output.a(3, status);
		}
		if (retries != 0) {
			output.a(4, retries);
		}
		if (timeout != 0) {
			output.a(5, timeout);
		}
		if (offset != 0) {
			output.a(6, offset);
		}
		if (length != 0) {
			output.a(7, length);
		}
		super.a(output);
	}

	@Override
  protected int c() {
		// Each condition here mirrors one in a(). Changing one without the other breaks the size.
		int size = super.c();
		if (!name.equals("")) {
			size += com.google.a.a.b_2.b(1, name);
		}
		size += com.google.a.a.b_2.b(2, mode);
		if (this.status != 0) {
			size += com.google.a.a.b_2.b(3, this.status);
		}
		if (retries != 0) {
			size += com.google.a.a.b_2.b(4, retries);
		}
		if (timeout != 0) {
			size += com.google.a.a.b_2.b(5, timeout);
		}
		if (offset != 0) {
			size += com.google.a.a.b_2.b(6, offset);
		}
		if (length != 0) {
			size += com.google.a.a.b_2.b(7, length);
		}
		return size;
	}

  public Metrics mergeFrom(com.google.a.a.a_2 input) {
		while (true) {
			int tag = input.a();
			// Tag 10 is field 1 length-delimited (1<<3|2). Tags 16 to 56 are fields 2 to 7 as
			// varints, for example 48 = 6<<3.
			switch (tag) {
			case 0:
				return this;
			default: {
				// A false result ends parsing with the fields read so far kept.
				if (!com.google.a.a.h.a(input, tag)) {
					return this;
				}
				break;
			}
			case 10: {
				name = input.d();
				break;
			}
			case 16: {
				mode = input.c();
				break;
			}
			case 24: {
				status = input.c();
				break;
			}
			case 32: {
				retries = input.c();
				break;
			}
			case 40: {
				timeout = input.c();
				break;
			}
			case 48: {
				offset = input.c();
				break;
			}
			case 56: {
				length = input.c();
				break;
			}
			}
		}
	}

}
