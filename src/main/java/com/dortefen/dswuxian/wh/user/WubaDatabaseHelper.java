/*
 * Owns the app's SQLite schema through a single SQLiteOpenHelper at version 9. onCreate builds
 * tb_user, tb_order and tb_news, then replays onUpgrade from the starting version. This gives a
 * fresh database the same later tables and tb_user columns (cityid and sellerstate) as an upgraded
 * one. getInstance keeps the helper built from the first context passed and ignores later
 * contexts.
 */
package com.dortefen.dswuxian.wh.user;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WubaDatabaseHelper extends SQLiteOpenHelper
{
  private static WubaDatabaseHelper instance = null;
  private static String tag = WubaDatabaseHelper.class.getName();

  private WubaDatabaseHelper(Context context)
  {
    // Version 9 here must match the target passed from onCreate and the cases handled in
    // onUpgrade.
    super(context, "wubaxsg.db", null, 9);
  }

  public static WubaDatabaseHelper getInstance(Context context)
  {
    if (instance == null)
      instance = new WubaDatabaseHelper(context);
    return instance;
  }

  public void onCreate(SQLiteDatabase db)
  {
    StringBuilder sql = new StringBuilder();
    sql.append("CREATE TABLE ");
    sql.append("tb_user ");
    sql.append("( ");
    sql.append("_id ");
    sql.append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
    sql.append(" uid ");
    sql.append(" TEXT,");
    sql.append(" name ");
    sql.append(" TEXT,");
    sql.append(" photo ");
    sql.append(" TEXT,");
    sql.append(" mobile ");
    sql.append(" TEXT,");
    sql.append(" latitude ");
    sql.append(" TEXT,");
    sql.append(" longitude ");
    sql.append(" TEXT,");
    sql.append(" type ");
    sql.append(" TEXT,");
    sql.append(" time ");
    sql.append(" TEXT,");
    sql.append("shopkeeper_tel");
    sql.append(" TEXT,");
    sql.append("home_address");
    sql.append(" TEXT");
    sql.append(");");
    db.execSQL(sql.toString());
    sql.setLength(0);
    sql.append("CREATE TABLE ");
    sql.append("tb_order ");
    sql.append("( ");
    sql.append("_id ");
    sql.append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
    sql.append(" o_id ");
    sql.append(" TEXT,");
    sql.append(" order_localtype ");
    sql.append(" INTEGER");
    sql.append(");");
    db.execSQL(sql.toString());
    sql.setLength(0);
    sql.append("CREATE TABLE ").append("tb_news ").append("( ").append(" _id ").append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append(" s_id ").append(" TEXT, ").append(" news_localtype ").append(" INTEGER ").append(");");
    db.execSQL(sql.toString());
    // On a new database the version is still 0 here, so the switch starts at case 1, runs every
    // step through case 8 and then adds sellerstate.
    onUpgrade(db, db.getVersion(), 9);
  }

  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    if (newVersion <= db.getVersion())
      return;
    // cases fall through so an old schema runs every later migration step
    switch (oldVersion + 1)
    {
    case 1:
    case 2:
    case 3:
    case 4:
      // Steps that clear tb_user remove any stored user, so UserStore.getUser finds no row until a
      // new insert.
      db.execSQL("DELETE FROM tb_user");
    case 5:
      db.execSQL("DELETE FROM tb_user");
      db.execSQL("ALTER TABLE tb_user ADD cityid TEXT ");
    case 6:
      db.execSQL("CREATE TABLE 'WH_LOG' ('_ID' INTEGER PRIMARY KEY AUTOINCREMENT ,'LOG_KEY' TEXT ,'LOG_KEY22' TEXT ,  'LOG_TIME' TEXT,  'CITY_ID' TEXT ,  'CITY_NAME' TEXT,  'CATEID' TEXT);");
    case 7:
      db.execSQL("CREATE TABLE 'WH_ROUTE_HISTORY' ('_ID' INTEGER PRIMARY KEY AUTOINCREMENT ,'NAME' TEXT ,'MLAT' TEXT ,  'MLON' TEXT,  'CITY_ID' TEXT ,  'CITY_NAME' TEXT ,  'TYPE' TEXT ,  'DISTRICT' TEXT);");
    case 8:
      db.execSQL("DELETE FROM tb_user");
      // A break from case 8 or 9 still runs the sellerstate step below; only an unknown starting
      // version returns without it. For example, upgrading from version 6 creates
      // WH_ROUTE_HISTORY, clears tb_user and adds sellerstate.
      break;
    case 9:
      break;
    default:
      return;
    }
    db.execSQL("ALTER TABLE tb_user ADD sellerstate TEXT");
  }
}
