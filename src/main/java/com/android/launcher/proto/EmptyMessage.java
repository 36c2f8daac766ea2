package com.android.launcher.proto;

/**
 * Carries no fields. Parsing runs until tag 0 or a false result in the default branch.
 */
public final class EmptyMessage extends com.google.a.a.f {

	@Override
  public com.google.a.a.f b(com.google.a.a.a_2 input) {
		return mergeFrom(input);
	}

	public EmptyMessage() {
		clear();
	}

	public EmptyMessage clear() {
		w = -1;
		return this;
	}

  public EmptyMessage mergeFrom(com.google.a.a.a_2 input) {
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
			}
		}
	}

}
