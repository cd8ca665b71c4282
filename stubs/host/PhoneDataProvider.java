/*
 * Stand-in for the phone's own contacts and call-log providers, which Robolectric, the host, does
 * not hold. One SQLite-backed ContentProvider serves the authorities "call_log" and
 * "com.android.contacts" with just the URIs and columns the widget queries; its rows are those
 * that the start or a test inserts.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

public class PhoneDataProvider extends ContentProvider {

	private static final int CALLS = 1, CONTACTS = 2, PHONES = 3, PHONE_LOOKUP = 4;
	private static final String[] TABLES = { null, "calls", "contacts", "phones", "phones" };
	/* Views that queries read: a contact has a number when a phone row names its lookup key. */
	private static final String[] VIEWS = { null, "calls", "contacts_view", "phones_view",
			"phones_view" };
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		MATCHER.addURI("call_log", "calls", CALLS);
		MATCHER.addURI("com.android.contacts", "contacts", CONTACTS);
		MATCHER.addURI("com.android.contacts", "data/phones", PHONES);
		MATCHER.addURI("com.android.contacts", "phone_lookup/*", PHONE_LOOKUP);
	}

	private SQLiteDatabase db;

	/** Registers a new, empty provider for both authorities. */
	public static PhoneDataProvider install() {
		final ProviderInfo info = new ProviderInfo();
		info.authority = "call_log;com.android.contacts";
		return Robolectric.buildContentProvider(PhoneDataProvider.class).create(info).get();
	}

	/** Inserts a contact with its phone numbers, as the phone's contacts app stores one. */
	public static void addContact(ContentResolver resolver, String lookup, String name,
			int starred, String... numbers) {
		final ContentValues values = new ContentValues();
		values.put("lookup", lookup);
		values.put("display_name", name);
		values.put("starred", starred);
		resolver.insert(ContactsContract.Contacts.CONTENT_URI, values);
		for (String number : numbers) {
			final ContentValues phone = new ContentValues();
			phone.put("lookup", lookup);
			phone.put("data1", number);
			phone.put("data2", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
			resolver.insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phone);
		}
	}

	/** Inserts a call into the call log, as the phone app records one. */
	public static void addCall(ContentResolver resolver, String number, int type, long date) {
		final ContentValues values = new ContentValues();
		values.put("number", number);
		values.put("type", type);
		values.put("date", date);
		resolver.insert(Uri.parse("content://call_log/calls"), values);
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, date INTEGER,"
				+ " type INTEGER)");
		db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, lookup TEXT,"
				+ " display_name TEXT, photo_uri TEXT, starred INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, lookup TEXT, data1 TEXT,"
				+ " data2 INTEGER)");
		db.execSQL("CREATE VIEW contacts_view AS SELECT c.*, EXISTS (SELECT 1 FROM phones p"
				+ " WHERE p.lookup = c.lookup) AS has_phone_number FROM contacts c");
		db.execSQL("CREATE VIEW phones_view AS SELECT p.*, c.display_name, c.photo_uri"
				+ " FROM phones p JOIN contacts c ON c.lookup = p.lookup");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		final int match = MATCHER.match(uri);
		if (match == PHONE_LOOKUP) {
			selection = "data1 = ?";
			selectionArgs = new String[] { uri.getLastPathSegment() };
		}
		// The sort order goes into ORDER BY as given, so "date DESC LIMIT 10" limits the rows.
		return db.query(VIEWS[match], projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insertOrThrow(TABLES[MATCHER.match(uri)], null,
				values));
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
