/*
 * Stores the bar's buttons in one SQLite table, navitem, and maps its rows to and from NavItem
 * objects. insert, update and query each open a new Store and close it through try-with-resources,
 * so no database handle is kept between calls. query is the one reader: getAll and getItem pass it
 * a selection, and it builds one NavItem per row, ordered by position and then by id. Writes name
 * the columns directly as strings, so the names in the table, in insert, in query and in callers'
 * ContentValues have to agree.
 */
package app.navbar.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * One button of the bar, stored as a row of the app's own SQLite database. Callers change a row
 * through update, with the column names as keys.
 */
public class NavItem {
    /**
     * Filled from the id column on read. insert leaves id out, so SQLite assigns it, and this is
     * the value that update and getItem take.
     */
    public int index;
    /**
     * Sort key for query: rows come back ordered by position, and equal positions are ordered by
     * id.
     */
    public int position;
    /**
     * Kept in the itemGroup column.
     */
    public String group;
    public long createdAt;
    public String kind;
    public int targetId;
    public int iconIndex;
    public int action;
    /**
     * Written both as title and, on insert, as singleActionLabel.
     */
    public String title;
    /**
     * Written both as summary and, on insert, as singleActionDomain, so a new row's tapAction
     * reads back equal to its summary.
     */
    public String summary;
    // What a new row starts with: a light grey icon, and a long press that does nothing.
    public int color = 0xFFCCCCCC;
    /**
     * insert does not write this field. On read it holds singleActionDomain, which starts as the
     * summary and changes when an action is picked.
     */
    public String tapAction;
    /**
     * On insert this value fills both longPressActionDomain and longPressActionLabel. On read it
     * is taken from the domain column only.
     */
    public String longPressAction = "No Action";
    /**
     * Kept in the longPressActionIndex column.
     */
    public int longPressIconIndex = 0;

    /**
     * Opens navbar.db at schema version 1. onCreate runs only when the database file does not
     * exist yet.
     */
    public static class Store extends SQLiteOpenHelper {
        public Store(Context context) {
            super(context, "navbar.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // AUTOINCREMENT keeps SQLite from reusing the id of a deleted row. NavItem neither
            // inserts nor reads the double-tap columns; they are set through update, with the
            // column names as keys.
            db.execSQL("CREATE TABLE navitem (id INTEGER PRIMARY KEY AUTOINCREMENT, position INTEGER,"
                    + " itemGroup TEXT, createdAt INTEGER, kind TEXT, targetId INTEGER, iconIndex INTEGER,"
                    + " action INTEGER, title TEXT, summary TEXT, iconColor INTEGER,"
                    + " singleActionDomain TEXT, singleActionLabel TEXT, longPressActionDomain TEXT,"
                    + " longPressActionLabel TEXT, longPressActionIndex INTEGER, doubleActionDomain TEXT,"
                    + " doubleActionLabel TEXT, doubleActionIndex INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * A new row taps the action its title and summary name, stored the way the picker stores one:
     * the label as singleActionLabel and the name as singleActionDomain.
     */
    public static void insert(NavItem item, Context context) {
        ContentValues values = new ContentValues();
        values.put("position", item.position);
        values.put("itemGroup", item.group);
        values.put("createdAt", item.createdAt);
        values.put("kind", item.kind);
        values.put("targetId", item.targetId);
        values.put("iconIndex", item.iconIndex);
        values.put("action", item.action);
        values.put("title", item.title);
        values.put("summary", item.summary);
        values.put("iconColor", item.color);
        values.put("singleActionDomain", item.summary);
        values.put("singleActionLabel", item.title);
        values.put("longPressActionDomain", item.longPressAction);
        values.put("longPressActionLabel", item.longPressAction);
        values.put("longPressActionIndex", item.longPressIconIndex);
        // A Store is opened for this call and closed when the try block ends.
        try (Store store = new Store(context)) {
            store.getWritableDatabase().insert("navitem", null, values);
        }
    }

    /** Every row, in position order. */
    public static List<NavItem> getAll(Context context) {
        // A null selection with null args matches every row.
        return query(context, null, null);
    }

    /** The row with this id, or null. */
    public static NavItem getItem(int id, Context context) {
        // The id is passed as a bound argument. Because id is the primary key, the list holds at
        // most one row.
        List<NavItem> items = query(context, "id = ?", new String[]{String.valueOf(id)});
        return items.isEmpty() ? null : items.get(0);
    }

    /**
     * Changes only the columns named in values, on the row whose id matches. An id that has no row
     * changes nothing.
     */
    public static void update(ContentValues values, int id, Context context) {
        try (Store store = new Store(context)) {
            store.getWritableDatabase().update("navitem", values, "id = ?", new String[]{String.valueOf(id)});
        }
    }

    public static List<NavItem> query(Context context, String selection, String[] args) {
        List<NavItem> items = new ArrayList<>();
        try (Store store = new Store(context);
             Cursor cursor = store.getReadableDatabase().query("navitem", null, selection, args, null, null, "position, id")) {
            while (cursor.moveToNext()) {
                NavItem item = new NavItem();
                // getColumnIndexOrThrow throws IllegalArgumentException for a missing column, so a
                // table without any of these names stops the read instead of leaving field
                // defaults in place.
                item.index = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                item.position = cursor.getInt(cursor.getColumnIndexOrThrow("position"));
                item.group = cursor.getString(cursor.getColumnIndexOrThrow("itemGroup"));
                item.createdAt = cursor.getLong(cursor.getColumnIndexOrThrow("createdAt"));
                item.kind = cursor.getString(cursor.getColumnIndexOrThrow("kind"));
                item.targetId = cursor.getInt(cursor.getColumnIndexOrThrow("targetId"));
                item.iconIndex = cursor.getInt(cursor.getColumnIndexOrThrow("iconIndex"));
                item.action = cursor.getInt(cursor.getColumnIndexOrThrow("action"));
                item.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                item.summary = cursor.getString(cursor.getColumnIndexOrThrow("summary"));
                item.color = cursor.getInt(cursor.getColumnIndexOrThrow("iconColor"));
                // tapAction is read from singleActionDomain, not from summary, so a later pick
                // shows up here while summary keeps its inserted value.
                item.tapAction = cursor.getString(cursor.getColumnIndexOrThrow("singleActionDomain"));
                item.longPressAction = cursor.getString(cursor.getColumnIndexOrThrow("longPressActionDomain"));
                item.longPressIconIndex = cursor.getInt(cursor.getColumnIndexOrThrow("longPressActionIndex"));
                items.add(item);
            }
        }
        // An empty table, or a selection with no match, gives an empty list, never null.
        return items;
    }
}
