/* Stand-in for a type of JPush's shaded gson (com.google.gson.jpush.c.a, its JSON reader), reduced to the peek
 * state that NameToValuePromoter reads and writes. It has no input: when nothing is peeked, peeking finds the
 * end of the document.
 * Peeked kinds (field i): 0 none, 8/9/10 single-quoted/double-quoted/unquoted string value,
 * 12/13/14 single-quoted/double-quoted/unquoted name, 17 end of document. */
package com.google.gson.jpush.c;

public class a {
	static final int PEEKED_NONE = 0;
	static final int PEEKED_EOF = 17;

	/** The kind of the token peeked at, 0 when none is. */
	protected int i = PEEKED_NONE;

	public a() {
	}

	/** Peeks at the next token: with no input left, that is the end of the document. */
	int peekNext() {
		if (i == PEEKED_NONE) {
			i = PEEKED_EOF;
		}
		return i;
	}

	static int access$5100(a reader) {
		return reader.peekNext();
	}

	/** The line the reader is at, counted from 1: with no input, always the first. */
	static int access$5300(a reader) {
		return 1;
	}

	/** The kind of the next token, by name. */
	public String f() {
		int kind = peekNext();
		if (kind >= 8 && kind <= 11) {
			return "STRING";
		}
		if (kind >= 12 && kind <= 14) {
			return "NAME";
		}
		if (kind == PEEKED_EOF) {
			return "END_DOCUMENT";
		}
		return "TOKEN " + kind;
	}

	/** The column the reader is at, counted from 1: with no input, always the first. */
	public int u() {
		return 1;
	}

	/** Where the reader is in the document, as a JSON path. */
	public String q() {
		return "$";
	}
}
