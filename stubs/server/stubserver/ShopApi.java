/*
 * Part of the server stand-in: endpoints of stores, goods, search, booking and enterprises.
 */
package stubserver;

public class ShopApi {

	static void register() {
	}
}
