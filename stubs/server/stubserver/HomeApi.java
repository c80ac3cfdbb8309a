/*
 * Part of the server stand-in: endpoints of the launcher's pages (home, service hub, member centre, more).
 */
package stubserver;

public class HomeApi {

	static void register() {
	}
}
