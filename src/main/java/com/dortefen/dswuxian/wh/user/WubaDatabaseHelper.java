package com.dortefen.dswuxian.wh.user;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WubaDatabaseHelper extends SQLiteOpenHelper
{
  private static WubaDatabaseHelper instance = null;
  private static String tag = WubaDatabaseHelper.class.getName();

  private WubaDatabaseHelper(Context paramContext)
  {
    super(paramContext, "wubaxsg.db", null, 9);
  }

  public static WubaDatabaseHelper getInstance(Context paramContext)
  {
    if (instance == null)
      instance = new WubaDatabaseHelper(paramContext);
    return instance;
  }

  public void onCreate(SQLiteDatabase paramSQLiteDatabase)
  {
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append("CREATE TABLE ");
    localStringBuilder.append("tb_user ");
    localStringBuilder.append("( ");
    localStringBuilder.append("_id ");
    localStringBuilder.append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
    localStringBuilder.append(" uid ");
    localStringBuilder.append(" TEXT,");
    localStringBuilder.append(" name ");
    localStringBuilder.append(" TEXT,");
    localStringBuilder.append(" photo ");
    localStringBuilder.append(" TEXT,");
    localStringBuilder.append(" mobile ");
    localStringBuilder.append(" TEXT,");
    localStringBuilder.append(" latitude ");
    localStringBuilder.append(" TEXT,");
    localStringBuilder.append(" longitude ");
    localStringBuilder.append(" TEXT,");
    localStringBuilder.append(" type ");
    localStringBuilder.append(" TEXT,");
    localStringBuilder.append(" time ");
    localStringBuilder.append(" TEXT,");
    localStringBuilder.append("shopkeeper_tel");
    localStringBuilder.append(" TEXT,");
    localStringBuilder.append("home_address");
    localStringBuilder.append(" TEXT");
    localStringBuilder.append(");");
    paramSQLiteDatabase.execSQL(localStringBuilder.toString());
    localStringBuilder.setLength(0);
    localStringBuilder.append("CREATE TABLE ");
    localStringBuilder.append("tb_order ");
    localStringBuilder.append("( ");
    localStringBuilder.append("_id ");
    localStringBuilder.append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
    localStringBuilder.append(" o_id ");
    localStringBuilder.append(" TEXT,");
    localStringBuilder.append(" order_localtype ");
    localStringBuilder.append(" INTEGER");
    localStringBuilder.append(");");
    paramSQLiteDatabase.execSQL(localStringBuilder.toString());
    localStringBuilder.setLength(0);
    localStringBuilder.append("CREATE TABLE ").append("tb_news ").append("( ").append(" _id ").append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append(" s_id ").append(" TEXT, ").append(" news_localtype ").append(" INTEGER ").append(");");
    paramSQLiteDatabase.execSQL(localStringBuilder.toString());
    onUpgrade(paramSQLiteDatabase, paramSQLiteDatabase.getVersion(), 9);
  }

  public void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2)
  {
    if (paramInt2 <= paramSQLiteDatabase.getVersion())
      return;
    // cases fall through so an old schema runs every later migration step
    switch (paramInt1 + 1)
    {
    case 1:
    case 2:
    case 3:
    case 4:
      paramSQLiteDatabase.execSQL("DELETE FROM tb_user");
    case 5:
      paramSQLiteDatabase.execSQL("DELETE FROM tb_user");
      paramSQLiteDatabase.execSQL("ALTER TABLE tb_user ADD cityid TEXT ");
    case 6:
      paramSQLiteDatabase.execSQL("CREATE TABLE 'WH_LOG' ('_ID' INTEGER PRIMARY KEY AUTOINCREMENT ,'LOG_KEY' TEXT ,'LOG_KEY22' TEXT ,  'LOG_TIME' TEXT,  'CITY_ID' TEXT ,  'CITY_NAME' TEXT,  'CATEID' TEXT);");
    case 7:
      paramSQLiteDatabase.execSQL("CREATE TABLE 'WH_ROUTE_HISTORY' ('_ID' INTEGER PRIMARY KEY AUTOINCREMENT ,'NAME' TEXT ,'MLAT' TEXT ,  'MLON' TEXT,  'CITY_ID' TEXT ,  'CITY_NAME' TEXT ,  'TYPE' TEXT ,  'DISTRICT' TEXT);");
    case 8:
      paramSQLiteDatabase.execSQL("DELETE FROM tb_user");
      break;
    case 9:
      break;
    default:
      return;
    }
    paramSQLiteDatabase.execSQL("ALTER TABLE tb_user ADD sellerstate TEXT");
  }
}
