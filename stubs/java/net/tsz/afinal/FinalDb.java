/* Stand-in for afinal's FinalDb (net.tsz.afinal): create(Context) opens (creating it if needed) the app's
 * SQLite database "afinal.db". The app only creates it; no other member is called. */
package net.tsz.afinal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

public class FinalDb {
	private static final String DB_NAME = "afinal.db";
	private static final Map<String, FinalDb> OPEN = new HashMap<String, FinalDb>();

	private final SQLiteDatabase db;

	private FinalDb(SQLiteDatabase db) {
		this.db = db;
	}

	public static FinalDb create(Context context) {
		String path = context.getDatabasePath(DB_NAME).getPath();
		synchronized (OPEN) {
			FinalDb existing = OPEN.get(path);
			if (existing != null && existing.db.isOpen()) {
				return existing;
			}
			FinalDb created = new FinalDb(context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null));
			OPEN.put(path, created);
			return created;
		}
	}
}
