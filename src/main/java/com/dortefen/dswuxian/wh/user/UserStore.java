package com.dortefen.dswuxian.wh.user;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dortefen.lib.common.util.StringUtils;
import com.dortefen.dswuxian.wh.entities.UserBean;

public class UserStore
{
  private static volatile UserStore instance;
  public Context appContext;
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

  public final long insertUser(UserBean paramUserBean)
  {
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("uid", paramUserBean.getUserId());
    localContentValues.put("name", paramUserBean.getUserName());
    localContentValues.put("latitude", paramUserBean.getUserLatitude());
    localContentValues.put("longitude", paramUserBean.getUserLongitude());
    localContentValues.put("time", paramUserBean.getUserTime());
    localContentValues.put("type", paramUserBean.getUserType());
    localContentValues.put("photo", paramUserBean.getUserPhoto());
    localContentValues.put("mobile", paramUserBean.getUserMobile());
    localContentValues.put("home_address", paramUserBean.getUserHomeAddress());
    localContentValues.put("shopkeeper_tel", paramUserBean.getUserShopkeeperTel());
    localContentValues.put("cityid", paramUserBean.getCityid());
    localContentValues.put("sellerstate", paramUserBean.getSellerState());
    SQLiteDatabase localSQLiteDatabase = WubaDatabaseHelper.getInstance(this.appContext).getWritableDatabase();
    long l = localSQLiteDatabase.insert("tb_user", null, localContentValues);
    localSQLiteDatabase.close();
    return l;
  }

  public final Boolean hasNews(String paramString, int paramInt)
  {
    Boolean localBoolean = Boolean.valueOf(false);
    try
    {
      String[] arrayOfString = { "s_id", "news_localtype" };
      String[] selectionArgs = new String[] { paramString, String.valueOf(paramInt) };
      SQLiteDatabase localSQLiteDatabase = WubaDatabaseHelper.getInstance(this.appContext).getReadableDatabase();
      Cursor localCursor = localSQLiteDatabase.query("tb_news", arrayOfString, "s_id=? and news_localtype = ?", selectionArgs, null, null, null);
      if (localCursor.getCount() > 0)
        localBoolean = Boolean.valueOf(true);
      localCursor.close();
      localSQLiteDatabase.close();
    }
    catch (Exception localException)
    {
    }
    return localBoolean;
  }

  public final void init(Context paramContext)
  {
    this.appContext = paramContext.getApplicationContext();
  }

  public final String getSellerState()
  {
    String str;
    if ((this.currentUser != null) && (!StringUtils.isEmpty(this.currentUser.getSellerState())))
    {
      str = this.currentUser.getSellerState();
    }
    else
    {
      UserBean localUserBean = getUser();
      if ((localUserBean != null) && (!StringUtils.isEmpty(localUserBean.getSellerState())))
        str = localUserBean.getSellerState();
      else
        str = "";
    }
    return str;
  }

  public final synchronized UserBean getUser()
  {
    if ((this.currentUser != null) && (!StringUtils.isEmpty(this.currentUser.getUserId())) && (!StringUtils.isEmpty(this.currentUser.getUserMobile())))
    {
      return this.currentUser;
    }
    // cached user is missing or incomplete: reload it from the stored row
    Cursor localCursor = null;
    SQLiteDatabase localSQLiteDatabase = null;
    try
    {
      String[] arrayOfString = { "uid", "name", "latitude", "longitude", "time", "type", "photo", "mobile", "home_address", "shopkeeper_tel", "cityid", "sellerstate" };
      if (this.appContext != null)
      {
        localSQLiteDatabase = WubaDatabaseHelper.getInstance(this.appContext).getReadableDatabase();
        localCursor = localSQLiteDatabase.query("tb_user", arrayOfString, null, null, null, null, null);
        while (localCursor.moveToNext() && !localCursor.isAfterLast())
        {
          this.currentUser = new UserBean();
          this.currentUser.setUserId(localCursor.getString(localCursor.getColumnIndex("uid")));
          this.currentUser.setUserName(localCursor.getString(localCursor.getColumnIndex("name")));
          this.currentUser.setUserLatitude(localCursor.getString(localCursor.getColumnIndex("latitude")));
          this.currentUser.setUserLongitude(localCursor.getString(localCursor.getColumnIndex("longitude")));
          this.currentUser.setUserTime(localCursor.getString(localCursor.getColumnIndex("time")));
          this.currentUser.setUserType(localCursor.getString(localCursor.getColumnIndex("type")));
          this.currentUser.setUserPhoto(localCursor.getString(localCursor.getColumnIndex("photo")));
          this.currentUser.setUserMobile(localCursor.getString(localCursor.getColumnIndex("mobile")));
          this.currentUser.setUserHomeAddress(localCursor.getString(localCursor.getColumnIndex("home_address")));
          this.currentUser.setUserShopkeeperTel(localCursor.getString(localCursor.getColumnIndex("shopkeeper_tel")));
          this.currentUser.setCityid(localCursor.getString(localCursor.getColumnIndex("cityid")));
          this.currentUser.setSellerState(localCursor.getString(localCursor.getColumnIndex("sellerstate")));
        }
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      if ((localCursor != null) && (!localCursor.isClosed()))
      {
        localCursor.close();
        localSQLiteDatabase.close();
      }
    }
    return this.currentUser == null ? new UserBean() : this.currentUser;
  }
}
