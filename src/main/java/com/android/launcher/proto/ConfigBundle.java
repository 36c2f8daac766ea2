package com.android.launcher.proto;

import java.io.UnsupportedEncodingException;

/**
 * Message with eleven fields. Field 6 is repeated, and every other field holds a single value.
 */
public final class ConfigBundle extends com.google.a.a.f {

	private static volatile ConfigBundle[] cachedEmpty;

	public int type;
	public String name;
	public String title;
	public int priority;
	public int flags;
	public Option[] items;
	public int level;
	public String url;
	public String icon;
	public String label;
	public String description;

	@Override
  public com.google.a.a.f b(com.google.a.a.a_2 input) {
		return mergeFrom(input);
	}

	/**
	 * Returns one shared zero-length array, so clearing a message allocates nothing for its
	 * repeated field.
	 */
	public static ConfigBundle[] emptyArray() {
		// Lazily initializes the empty array
		if (cachedEmpty == null) {
			// Double-checked: the volatile read skips the lock once the array is set, and the
			// recheck keeps racing threads from each storing their own array.
			synchronized (com.google.a.a.d.a) {
				if (cachedEmpty == null) {
					cachedEmpty = new ConfigBundle[0];
				}
			}
		}
		return cachedEmpty;
	}

	public ConfigBundle() {
		clear();
	}

	/**
	 * Resets every field to the default that a() leaves out, so a cleared message writes only
	 * field 1.
	 */
	public ConfigBundle clear() {
		type = 0;
		name = "";
		title = "";
		priority = 0;
		flags = 0;
		items = Option.emptyArray();
		level = 0;
		url = "";
		this.icon = "";
		label = "";
		description = "";
		w = -1;
		return this;
	}

	@Override
  public void a(com.google.a.a.b_2 output) throws com.google.a.a.c, UnsupportedEncodingException {
		// Field 1 is written even when zero. The other fields are omitted at their defaults.
		output.a(1, type);
		if (!name.equals("")) {
			output.a(2, name);
		}
		if (!title.equals("")) {
			output.a(3, title);
		}
		if (priority != 0) {
			output.a(4, priority);
		}
		if (flags != 0) {
			output.a(5, flags);
		}
		if (items != null && items.length > 0) {
			for (int i = 0; i < items.length; i++) {
				Option element = items[i];
				if (element != null) {
					output.a(6, element);
				}
			}
		}
		if (level != 0) {
			output.a(7, level);
		}
		if (!url.equals("")) {
			output.a(8, url);
		}
		if (!this.icon.equals("")) {
			output.a(9, this.icon);
		}
		if (!label.equals("")) {
			output.a(10, label);
		}
		if (!description.equals("")) {
			output.a(11, description);
		}
		super.a(output);
	}

	@Override
  protected int c() {
		// Must test exactly the same conditions as a(), or the computed size will not match the
		// bytes written.
		int size = super.c();
		size += com.google.a.a.b_2.b(1, type);
		if (!name.equals("")) {
			size += com.google.a.a.b_2.b(2, name);
		}
		if (!title.equals("")) {
			size += com.google.a.a.b_2.b(3, title);
		}
		if (priority != 0) {
			size += com.google.a.a.b_2.b(4, priority);
		}
		if (flags != 0) {
			size += com.google.a.a.b_2.b(5, flags);
		}
		if (items != null && items.length > 0) {
			for (int i = 0; i < items.length; i++) {
				Option element = items[i];
				if (element != null) {
					size += com.google.a.a.b_2.b(6, element);
				}
			}
		}
		if (level != 0) {
			size += com.google.a.a.b_2.b(7, level);
		}
		if (!url.equals("")) {
			size += com.google.a.a.b_2.b(8, url);
		}
		if (!this.icon.equals("")) {
			size += com.google.a.a.b_2.b(9, this.icon);
		}
		if (!label.equals("")) {
			size += com.google.a.a.b_2.b(10, label);
		}
		if (!description.equals("")) {
			size += com.google.a.a.b_2.b(11, description);
		}
		return size;
	}

  public ConfigBundle mergeFrom(com.google.a.a.a_2 input) {
		while (true) {
			int tag = input.a();
			// Tag is field number shifted left three plus wire type. For example, 50 is field 6
			// length-delimited (6<<3|2). A known field sent with another wire type falls to
			// default.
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
				type = input.c();
				break;
			}
			case 18: {
				name = input.d();
				break;
			}
			case 26: {
				title = input.d();
				break;
			}
			case 32: {
				priority = input.c();
				break;
			}
			case 40: {
				flags = input.c();
				break;
			}
			case 50: {
				int arrayLength = com.google.a.a.h.b(input, 50);
				// Parsed items go after any already present, so merging twice accumulates entries
				// instead of replacing them.
				int i = items == null ? 0 : items.length;
				Option[] newArray = new Option[i + arrayLength];
				if (i != 0) {
					System.arraycopy(items, 0, newArray, 0, i);
				}
				for (; i < newArray.length - 1; i++) {
					newArray[i] = new Option();
					input.a(newArray[i]);
					input.a();
				}
				// The last element is filled outside the loop so input.a() runs only between
				// elements, not after the final one.
				newArray[i] = new Option();
				input.a(newArray[i]);
				items = newArray;
				break;
			}
			case 56: {
				level = input.c();
				break;
			}
			case 66: {
				url = input.d();
				break;
			}
			case 74: {
				this.icon = input.d();
				break;
			}
			case 82: {
				label = input.d();
				break;
			}
			case 90: {
				description = input.d();
				break;
			}
			}
		}
	}

}
