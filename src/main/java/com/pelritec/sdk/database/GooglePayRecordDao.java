/*
 * The Google Play order rows of PelriTecDB, keyed by order id. Every statement takes its values as
 * parameters. The methods are synchronized because they are called from billing callbacks and
 * worker threads alike.
 */
package com.pelritec.sdk.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelritec.sdk.model.GooglePayModel;

public class GooglePayRecordDao {
    /**
     * These column names must match those written in values and read in queryOne. onUpgrade does
     * nothing, so a schema change here does not reach an existing database.
     */
    static final String TABLE = "google_pay_record";
    static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
            + "order_id TEXT PRIMARY KEY, product_id TEXT, amount INTEGER, pay_channel TEXT, "
            + "pay_child_channel TEXT, account TEXT, token TEXT)";

    /**
     * The DAO opens the writable or readable database from the helper on every call and keeps no
     * connection of its own.
     */
    private final PelriTecDB db;

    /**
     * This constructor is package-private; PelriTecDB creates the one DAO it hands out.
     */
    GooglePayRecordDao(PelriTecDB db) {
        this.db = db;
    }

    public synchronized void insert(GooglePayModel model) {
        // CONFLICT_REPLACE means that inserting an order id that already exists replaces that
        // whole row. For example, a second insert for order "A" overwrites its token and amount.
        db.getWritableDatabase().insertWithOnConflict(TABLE, null, values(model), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void update(GooglePayModel model) {
        // When no row has this order id, nothing changes; the count of updated rows is ignored.
        db.getWritableDatabase().update(TABLE, values(model), "order_id = ?", new String[]{model.getOrderId()});
    }

    public synchronized void delete(GooglePayModel model) {
        db.getWritableDatabase().delete(TABLE, "order_id = ?", new String[]{model.getOrderId()});
    }

    public synchronized GooglePayModel query(String orderId) {
        return queryOne("order_id = ?", orderId);
    }

    public synchronized GooglePayModel queryByToken(String token) {
        // Token is not a key, so when several rows share a token, the LIMIT 1 query returns just
        // one of them.
        return queryOne("token = ?", token);
    }

    private GooglePayModel queryOne(String where, String arg) {
        // A null key returns null without running a query.
        if (arg == null) {
            return null;
        }
        // try-with-resources closes the cursor on every path, including the early return below.
        try (Cursor c = db.getReadableDatabase().query(TABLE, null, where, new String[]{arg}, null, null, null, "1")) {
            if (!c.moveToFirst()) {
                return null;
            }
            GooglePayModel model = new GooglePayModel();
            // getColumnIndexOrThrow throws if the table lacks a column, which catches drift
            // between the schema and this mapping.
            model.setOrderId(c.getString(c.getColumnIndexOrThrow("order_id")));
            model.setProductId(c.getString(c.getColumnIndexOrThrow("product_id")));
            model.setAmount(c.getInt(c.getColumnIndexOrThrow("amount")));
            model.setPayChannel(c.getString(c.getColumnIndexOrThrow("pay_channel")));
            model.setPayChildChannel(c.getString(c.getColumnIndexOrThrow("pay_child_channel")));
            model.setAccount(c.getString(c.getColumnIndexOrThrow("account")));
            model.setToken(c.getString(c.getColumnIndexOrThrow("token")));
            return model;
        }
    }

    private static ContentValues values(GooglePayModel model) {
        // All seven columns are always written, nulls included, so an update with a null token
        // clears the stored token.
        ContentValues values = new ContentValues();
        values.put("order_id", model.getOrderId());
        values.put("product_id", model.getProductId());
        values.put("amount", model.getAmount());
        values.put("pay_channel", model.getPayChannel());
        values.put("pay_child_channel", model.getPayChildChannel());
        values.put("account", model.getAccount());
        values.put("token", model.getToken());
        return values;
    }
}
