/*
 * The SDK's local database. It keeps the Google Play orders that are started but not yet consumed,
 * so that a purchase left unconsumed can be checked and consumed at the next start. It opens on the
 * application context of PelriTecConfig.context at first use.
 */
package com.pelritec.sdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelritec.sdk.model.PelriTecConfig;

public class PelriTecDB extends SQLiteOpenHelper {
    private static final String DB_NAME = "pelritec_sdk.db";
    private static final int DB_VERSION = 1;

    private static volatile PelriTecDB instance;

    private final GooglePayRecordDao googlePayRecordDao;

    private PelriTecDB(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        googlePayRecordDao = new GooglePayRecordDao(this);
    }

    public static PelriTecDB getInstance() {
        if (instance == null) {
            synchronized (PelriTecDB.class) {
                if (instance == null) {
                    instance = new PelriTecDB(PelriTecConfig.context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public GooglePayRecordDao googlePayRecordDao() {
        return googlePayRecordDao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(GooglePayRecordDao.CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
