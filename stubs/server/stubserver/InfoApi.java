/*
 * Part of the server stand-in: endpoints of articles, nearby hospitals, seniors, services list, property enquiries.
 */
package stubserver;

public class InfoApi {

	static void register() {
	}
}
