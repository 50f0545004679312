/*
 * SQLite helper, kept as a singleton on the application context, for one table of modes. onCreate
 * fills it once with three built-in rows and a name-only custom row. getAllModes reads every row
 * back and turns stored icon names into mipmap ids for the running build. It also marks the row
 * whose id ModeManager reports as selected.
 */
package com.syrania.battery.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syrania.battery.BatteryApp;
import com.syrania.battery.R;
import com.syrania.battery.entity.BatteryModeEntity;
import com.syrania.battery.manager.ModeManager;
import com.syrania.battery.manager.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

/**
 * The battery modes: the built-in ones and one custom row, written when the database is created.
 * Icons are kept by resource name, since resource ids change from build to build.
 */
public final class BatteryModeTable extends SQLiteOpenHelper {
    private static final String TABLE = "modes";
    private static BatteryModeTable instance;
    /**
     * The application instance that getInstance passes in, used for strings and resources.
     */
    private final Context context;

    private BatteryModeTable(Context context) {
        // Version 1 with an empty onUpgrade, so the rows are written only when the file is first
        // created.
        super(context, "battery_mode.db", null, 1);
        this.context = context;
    }

    public static synchronized BatteryModeTable getInstance() {
        if (instance == null) {
            instance = new BatteryModeTable(BatteryApp.getInstance());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " name TEXT NOT NULL, description TEXT, icon TEXT)");
        // On a fresh table AUTOINCREMENT gives these rows ids 1, 2 and 3 in this order, and the
        // custom row id 4.
        insert(db, R.string.mode_long_name, R.string.mode_long_desc, R.mipmap.mode_long_ic);
        insert(db, R.string.mode_general_name, R.string.mode_general_desc, R.mipmap.mode_general_ic);
        insert(db, R.string.mode_sleep_name, R.string.mode_sleep_desc, R.mipmap.mode_sleep_ic);
        // The custom row gets only a name, which leaves description and icon NULL.
        ContentValues custom = new ContentValues();
        custom.put("name", context.getString(R.string.mode_custom_name));
        db.insert(TABLE, null, custom);
    }

    private void insert(SQLiteDatabase db, int name, int description, int icon) {
        ContentValues values = new ContentValues();
        values.put("name", context.getString(name));
        values.put("description", context.getString(description));
        // getResourceEntryName stores the bare name, such as mode_long_ic, which getAllModes
        // resolves back to an id.
        values.put("icon", context.getResources().getResourceEntryName(icon));
        db.insert(TABLE, null, values);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns every mode in table order, the one ModeManager has stored as selected checked.
     */
    public List<BatteryModeEntity> getAllModes() {
        // Read once before the query, so every row is compared with the same selection.
        int selectedId = ((ModeManager) ServiceLocator.getService("battery_mode_mgr")).getSelectedModeId();
        List<BatteryModeEntity> modes = new ArrayList<>();
        // The first getReadableDatabase call creates the file and runs onCreate, so the rows exist
        // before this query.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"_id", "name", "description", "icon"},
                null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                BatteryModeEntity mode = new BatteryModeEntity();
                mode.id = cursor.getInt(0);
                mode.name = cursor.getString(1);
                mode.description = cursor.getString(2);
                // A NULL icon gives -1, and a stored name missing from the running build gives 0
                // from getIdentifier.
                mode.resourceId = cursor.isNull(3) ? -1 : context.getResources().getIdentifier(
                        cursor.getString(3), "mipmap", context.getPackageName());
                mode.isChecked = mode.id == selectedId;
                modes.add(mode);
            }
        } finally {
            // Closed in finally, so the cursor is released even if building a row throws.
            cursor.close();
        }
        return modes;
    }
}
