package standin.device;

import android.content.Context;
import android.text.TextUtils;

import com.dortefen.dswuxian.wh.application.MaintenanceApplication;
import com.dortefen.dswuxian.wh.entities.UserBean;
import com.dortefen.dswuxian.wh.user.UserStore;
import com.qihoo360.replugin.RePlugin;
import com.ralsario.jz.replugin.ProviderHelper;
import com.ralsario.jz.replugin.iprovider.ICookieProvider;
import com.ralsario.jz.replugin.iprovider.ILogParamsProvider;
import com.ralsario.jz.replugin.iprovider.IUserInfoProvider;

import java.util.HashMap;
import java.util.Map;

import standin.server.StandInServer;

/**
 * Stand-in for the host app that loads the "baojie" plug-in: before the plug-in's Application runs it
 * sets RePlugin's plug-in and host contexts and registers the host's providers. The user-info provider
 * answers the worker the plug-in's own login stored (sid "0" when nobody is logged in); the cookie
 * provider answers the host's cookie (none). It also starts the stand-in backend on this machine.
 */
public class HostApplication extends MaintenanceApplication {
    /** the host's login cookie */
    public static String hostCookie = "";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        RePlugin.setContexts(this, this);
        ProviderHelper host = ProviderHelper.instance();
        host.registerProvider(IUserInfoProvider.class, new IUserInfoProvider() {
            @Override
            public String getSid() {
                String id = worker().getUserId();
                return TextUtils.isEmpty(id) ? "0" : id;
            }

            @Override
            public String getMobile() {
                return TextUtils.isEmpty(worker().getUserMobile()) ? "" : worker().getUserMobile();
            }

            @Override
            public String getCityId() {
                return TextUtils.isEmpty(worker().getCityid()) ? "" : worker().getCityid();
            }
        });
        host.registerProvider(ICookieProvider.class, new ICookieProvider() {
            @Override
            public String getCookie() {
                return hostCookie;
            }

            @Override
            public Map<String, String> getWebCookie() {
                Map<String, String> cookies = new HashMap<String, String>();
                if (!hostCookie.isEmpty()) {
                    cookies.put("PPU", hostCookie);
                }
                return cookies;
            }
        });
        host.registerProvider(ILogParamsProvider.class, new ILogParamsProvider() {
            @Override
            public Map<String, String> mapExtraParams(String page, String module, Map<String, String> extra) {
                Map<String, String> params = new HashMap<String, String>(extra);
                params.put("page", page);
                params.put("module", module);
                return params;
            }
        });
        try {
            StandInServer.ensureStarted();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    private static UserBean worker() {
        return UserStore.getInstance().getUser();
    }
}
