/*
 * Part of the server stand-in: endpoints of everyday services (utility bill, parcels, bus, weather, driving restriction, traffic violation, police, the elderly).
 */
package stubserver;

public class LifeApi {

	static void register() {
	}
}
