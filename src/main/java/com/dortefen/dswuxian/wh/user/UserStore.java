/*
 * Keeps the app's user record in a process-wide singleton that caches one UserBean and backs it
 * with the tb_user table through WubaDatabaseHelper. It also checks tb_news. init must run first
 * to store the application context, because every database access is built from appContext.
 * getUser returns the cached user when it has both an id and a mobile number and otherwise reloads
 * it from the table; getSellerState reads through the same cache. insertUser writes a row but
 * leaves the cache unchanged.
 */
package com.dortefen.dswuxian.wh.user;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dortefen.lib.common.util.StringUtils;
import com.dortefen.dswuxian.wh.entities.UserBean;

public class UserStore
{
  /**
   * Created lazily under the class lock in getInstance, so concurrent first calls still yield one
   * instance.
   */
  private static volatile UserStore instance;
  public Context appContext;
  /**
   * Public, writable cache; getUser refills it only when it lacks an id or a mobile number.
   */
  public UserBean currentUser;

  private UserStore()
  {
  }

  public static UserStore getInstance()
  {
    synchronized (UserStore.class)
    {
      if (instance == null)
        instance = new UserStore();
    }
    return instance;
  }

  public final long insertUser(UserBean user)
  {
    ContentValues values = new ContentValues();
    values.put("uid", user.getUserId());
    values.put("name", user.getUserName());
    values.put("latitude", user.getUserLatitude());
    values.put("longitude", user.getUserLongitude());
    values.put("time", user.getUserTime());
    values.put("type", user.getUserType());
    values.put("photo", user.getUserPhoto());
    values.put("mobile", user.getUserMobile());
    values.put("home_address", user.getUserHomeAddress());
    values.put("shopkeeper_tel", user.getUserShopkeeperTel());
    values.put("cityid", user.getCityid());
    values.put("sellerstate", user.getSellerState());
    SQLiteDatabase db = WubaDatabaseHelper.getInstance(this.appContext).getWritableDatabase();
    // insert returns the new row id, or -1 on failure. Each call adds another row, and getUser
    // later keeps the last row it reads.
    long rowId = db.insert("tb_user", null, values);
    db.close();
    return rowId;
  }

  public final Boolean hasNews(String sid, int localType)
  {
    Boolean found = Boolean.valueOf(false);
    // Any exception, such as a failed open, is swallowed and the result stays false.
    try
    {
      String[] columns = { "s_id", "news_localtype" };
      String[] selectionArgs = new String[] { sid, String.valueOf(localType) };
      SQLiteDatabase db = WubaDatabaseHelper.getInstance(this.appContext).getReadableDatabase();
      Cursor cursor = db.query("tb_news", columns, "s_id=? and news_localtype = ?", selectionArgs, null, null, null);
      // True when at least one tb_news row has this s_id and local type, both bound as query
      // arguments.
      if (cursor.getCount() > 0)
        found = Boolean.valueOf(true);
      cursor.close();
      db.close();
    }
    catch (Exception e)
    {
    }
    return found;
  }

  public final void init(Context context)
  {
    // The application context is kept instead of the caller's context, so this singleton does not
    // hold an Activity.
    this.appContext = context.getApplicationContext();
  }

  public final String getSellerState()
  {
    String sellerState;
    if ((this.currentUser != null) && (!StringUtils.isEmpty(this.currentUser.getSellerState())))
    {
      sellerState = this.currentUser.getSellerState();
    }
    else
    {
      // With no usable cached value, getUser may query the table; the result is "" when no seller
      // state is stored.
      UserBean storedUser = getUser();
      if ((storedUser != null) && (!StringUtils.isEmpty(storedUser.getSellerState())))
        sellerState = storedUser.getSellerState();
      else
        sellerState = "";
    }
    return sellerState;
  }

  public final synchronized UserBean getUser()
  {
    if ((this.currentUser != null) && (!StringUtils.isEmpty(this.currentUser.getUserId())) && (!StringUtils.isEmpty(this.currentUser.getUserMobile())))
    {
      return this.currentUser;
    }
    // cached user is missing or incomplete: reload it from the stored row
    Cursor cursor = null;
    SQLiteDatabase db = null;
    try
    {
      String[] columns = { "uid", "name", "latitude", "longitude", "time", "type", "photo", "mobile", "home_address", "shopkeeper_tel", "cityid", "sellerstate" };
      // Without init, appContext is null, the query is skipped and the cache stays as it was.
      if (this.appContext != null)
      {
        db = WubaDatabaseHelper.getInstance(this.appContext).getReadableDatabase();
        cursor = db.query("tb_user", columns, null, null, null, null, null);
        // Each row overwrites currentUser, so with several rows the last one read is kept.
        while (cursor.moveToNext() && !cursor.isAfterLast())
        {
          this.currentUser = new UserBean();
          this.currentUser.setUserId(cursor.getString(cursor.getColumnIndex("uid")));
          this.currentUser.setUserName(cursor.getString(cursor.getColumnIndex("name")));
          this.currentUser.setUserLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
          this.currentUser.setUserLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
          this.currentUser.setUserTime(cursor.getString(cursor.getColumnIndex("time")));
          this.currentUser.setUserType(cursor.getString(cursor.getColumnIndex("type")));
          this.currentUser.setUserPhoto(cursor.getString(cursor.getColumnIndex("photo")));
          this.currentUser.setUserMobile(cursor.getString(cursor.getColumnIndex("mobile")));
          this.currentUser.setUserHomeAddress(cursor.getString(cursor.getColumnIndex("home_address")));
          this.currentUser.setUserShopkeeperTel(cursor.getString(cursor.getColumnIndex("shopkeeper_tel")));
          this.currentUser.setCityid(cursor.getString(cursor.getColumnIndex("cityid")));
          this.currentUser.setSellerState(cursor.getString(cursor.getColumnIndex("sellerstate")));
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      // The database is closed only together with a cursor that is still open.
      if ((cursor != null) && (!cursor.isClosed()))
      {
        cursor.close();
        db.close();
      }
    }
    // Never returns null: with nothing cached or stored, it returns an empty UserBean without
    // caching it.
    return this.currentUser == null ? new UserBean() : this.currentUser;
  }
}
