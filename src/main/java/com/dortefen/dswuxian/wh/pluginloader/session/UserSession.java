/*
 * Process-wide holder for the signed-in user's session. A single lazily created instance carries a
 * session tag copied from the locally stored user. Cookie, mobile and sid are not stored here;
 * each call fetches them from providers that ProviderHelper looks up.
 */
package com.dortefen.dswuxian.wh.pluginloader.session;

import com.ralsario.jz.replugin.ProviderHelper;
import com.ralsario.jz.replugin.iprovider.ICookieProvider;
import com.ralsario.jz.replugin.iprovider.IUserInfoProvider;
import com.dortefen.dswuxian.wh.user.UserStore;

public final class UserSession
{
    private static UserSession instance;
    public String sessionTag;

    public static UserSession getInstance()
    {
        if (instance == null)
            instance = new UserSession();
        return instance;
    }

    /**
     * 会话标记取本地保存的用户
     */
    public static void init()
    {
        // Reads the user from UserStore, so sessionTag stays unset until init has run.
        getInstance().sessionTag = UserStore.getInstance().getUser().getUserId();
    }

    public static String getCookie()
    {
    	return ((ICookieProvider) ProviderHelper.instance().getProvider(ICookieProvider.class)).getCookie();
    }
    
    public static String getMobile()
    {
    	return ((IUserInfoProvider) ProviderHelper.instance().getProvider(IUserInfoProvider.class)).getMobile();
    }
    
    public static String getSid()
    {
    	// String concatenation turns the provider's sid into a String whatever its type.
    	return "" + ((IUserInfoProvider) ProviderHelper.instance().getProvider(IUserInfoProvider.class)).getSid();
    }
}
