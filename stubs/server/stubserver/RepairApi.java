/*
 * Part of the server stand-in: endpoints of property repairs.
 */
package stubserver;

public class RepairApi {

	static void register() {
	}
}
