/*
 * Subclass of u whose a(a reader) moves reader.i from one state code to another. If the reader is
 * an h, it calls o on it and returns. Otherwise it takes reader.i, or the value from a.access$5100
 * when that is 0, and maps it: 13 becomes 9, 12 becomes 8, 14 becomes 10. Any other code throws an
 * IllegalStateException. Its message joins four fixed fragments from STRINGS with values read from
 * the reader.
 */
package com.google.gson.jpush.c;

import com.google.gson.jpush.a.a.h;
import com.google.gson.jpush.a.u;

final class NameToValuePromoter extends u {
	
	
	/**
	 * Four message fragments, filled once by the static block. The exception uses them in the
	 * order 3, 0, 2, 1.
	 */
	private final static String[] STRINGS;

	@Override
	public final void a(a reader) {
		if (reader instanceof h) {
			((h) reader).o();
			return;
		}
		int i = reader.i;
		if (i == 0) {
			// A stored code of 0 means the value has not been computed yet, so it is computed
			// before the mapping.
			i = a.access$5100(reader);
		}
		if (i == 13) {
			reader.i = 9;
		} else if (i == 12) {
			reader.i = 8;
		} else if (i == 14) {
			reader.i = 10;
		} else {
			throw new IllegalStateException(
					STRINGS[3]
							+ reader.f()
							+ STRINGS[0]
							+ a.access$5300(reader)
							+ STRINGS[2]
							+ reader.u()
							+ STRINGS[1]
							+ reader.q());
		}
	}
	static {
		// Decodes the message fragments with a rotating five-step XOR key.
		String[] strings = new String[4];
		String string = "";
		// Chooses which slot the next value fills. Each string is written to slot 0, then 1, then
		// 2, then 3, and the loop stops after the fourth.
		int state = -1;
		String[] target = strings;
		int slot = 0;
		outer:
		for (;;) {
			char[] cs = string.toCharArray();
			int length = cs.length;
			int pos = 0;
			// A string of length 0 or 1 starts in the XOR pass; a longer one starts by checking
			// its length.
			boolean decoded = length > 1;
			for (;;) {
				if (!decoded) {
					int keyIndex = pos;
					char[] buffer = cs;
					for (;;) {
						char c = buffer[pos];
						int key;
						// The key depends on the character's position modulo 5. For example, index
						// 7 gives 7 % 5 = 2, so key 32 is used.
						switch (keyIndex % 5) {
						case 0:
							key = 5;
							break;
						case 1:
							key = 87;
							break;
						case 2:
							key = 32;
							break;
						case 3:
							key = 97;
							break;
						default:
							key = 89;
							break;
						}
						buffer[pos] = (char) (key ^ c);
						// Each pass XORs one character and moves pos forward by one, until pos
						// reaches the length.
						pos = keyIndex + 1;
						if (length != 0) {
							break;
						}
						buffer = cs;
						keyIndex = pos;
						pos = length;
					}
					decoded = true;
					continue;
				}
				if (length <= pos) {
					// intern() returns the shared pooled copy of the finished string.
					String value = new String(cs).intern();
					switch (state) {
					case 0:
						strings[slot] = value;
						string = "";
						slot = 2;
						strings = target;
						state = 1;
						continue outer;
					case 1:
						strings[slot] = value;
						slot = 3;
						strings = target;
						string = "";
						state = 2;
						continue outer;
					case 2:
						strings[slot] = value;
						break outer;
					default:
						strings[slot] = value;
						string = "";
						slot = 1;
						strings = target;
						state = 0;
						continue outer;
					}
				}
				decoded = false;
			}
		}
		// The array is published only after all four slots are written.
		STRINGS = target;
	}
}
