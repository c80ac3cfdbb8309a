/*
 * Part of the server stand-in: endpoints of community activities, votes and warm dedication.
 */
package stubserver;

public class CommunityApi {

	static void register() {
	}
}
