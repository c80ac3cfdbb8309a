/*
 * Part of the server stand-in: endpoints of cart, checkout, orders, payment and addresses.
 */
package stubserver;

public class OrderApi {

	static void register() {
	}
}
