/*
 * Keeps a SQLite database with two tables. tbdata holds a single row whose two columns, magic and
 * magicmem, store strings made by the encoder in SopaApplication.hKencode. purchases stores
 * product id, data and consumible strings. setMagic and getMagic pick the tbdata column by name,
 * and the purchase methods add, update and read rows by id.
 */
package com.seltanor.sopadeletras;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HelperSQL extends SQLiteOpenHelper {
    public HelperSQL(Context context, String dbName, SQLiteDatabase.CursorFactory factory, int version) {
        super(context,dbName,factory,version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created, so the seeded tbdata row exists from
        // then on and setMagic has a row to update.
        db.execSQL("CREATE TABLE tbdata (magic TEXT NOT NULL, magicmem TEXT NOT NULL)");
        db.execSQL("CREATE TABLE purchases (id TEXT NOT NULL, data TEXT NOT NULL, consumible TEXT NOT NULL)");

        // If encoding or the insert fails, the error is only printed: both tables exist but tbdata
        // has no row, so setMagic changes nothing and getMagic finds no row.
        try {
            db.execSQL("INSERT INTO tbdata (magic,magicmem) VALUES('"
                    +SopaApplication.hKencode.hkEncode(3)
                    +"','"
                    +SopaApplication.hKencode.hkEncode(0)
                    +"')"
            );
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void addPurchase(String productid, String data, String type) {
        SQLiteDatabase db = getWritableDatabase();
        // Ids are not checked for duplicates; updatePurchaseSuccesfully then changes every row
        // with that id, and getPurchaseCompletedSuccessfully reads only the first.
        db.execSQL("INSERT INTO purchases (id,data,consumible) VALUES(?,?,?)",
                new Object[] {String.valueOf(productid), String.valueOf(data), String.valueOf(type)}
        );
    }

    public void updatePurchaseSuccesfully(String productid, String data){
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("UPDATE purchases SET data=? where id=?", new Object[] {String.valueOf(data), String.valueOf(productid)});
    }

    public String getPurchaseCompletedSuccessfully(String productid) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select data from purchases where id=?", new String[] {String.valueOf(productid)});
        // Returns null when no purchase has this id.
        if (cursor.moveToFirst())
            return(cursor.getString(0));
        return(null);
    }

    public void setMagic(String magic, String mem) {
        SQLiteDatabase db = getWritableDatabase();
        // mem is pasted in as the column name, so it must be "magic" or "magicmem"; the UPDATE has
        // no WHERE and changes every tbdata row.
        db.execSQL("UPDATE tbdata SET "+mem+" = ?", new Object[] {String.valueOf(magic)});
    }

    public String getMagic(String mem) {
        SQLiteDatabase db= getReadableDatabase();
        Cursor cmm = db.rawQuery("select "+mem+" from tbdata", new String[]{});
        String junk="";
        if (cmm.moveToFirst())
            junk=( cmm.getString(cmm.getColumnIndex(mem)));
        return(junk);
    }
}
