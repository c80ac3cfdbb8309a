/* Stand-in for a type of JPush's shaded gson (com.google.gson.jpush.a.u): the internal-access hook that
 * NameToValuePromoter extends; a(reader) turns the name the reader is at into a string value. */
package com.google.gson.jpush.a;

import java.io.IOException;

public abstract class u {

	public abstract void a(com.google.gson.jpush.c.a reader) throws IOException;
}
