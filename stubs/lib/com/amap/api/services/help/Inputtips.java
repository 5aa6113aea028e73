/*
 * Fetches tips over HTTP on an RxJava io thread, then posts them to the listener on the main
 * thread with code 1000; any exception gives code 1806, with whatever tips were parsed before it.
 */
package com.amap.api.services.help;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import org.json.JSONArray;
import org.json.JSONObject;

import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's input tips: asks AMap's web service (restapi.amap.com/v3/assistant/inputtips)
 * for places matching the text and hands them to the listener on the main thread, with code 1000 on
 * success. The web service itself is the stand-in server's. The request runs on RxJava's io threads.
 */
public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                final List<Tip> tips = new ArrayList<Tip>();
                int code = 1000;
                try {
                    String url = Uri.parse("https://restapi.amap.com/v3/assistant/inputtips").buildUpon()
                            .appendQueryParameter("keywords", query.keyword)
                            .appendQueryParameter("city", query.city == null ? "" : query.city)
                            .appendQueryParameter("citylimit", String.valueOf(query.cityLimit)).build().toString();
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    in.close();
                    JSONArray array = new JSONObject(out.toString("UTF-8")).getJSONArray("tips");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject tip = array.getJSONObject(i);
                        String[] location = tip.getString("location").split(",");
                        // Only name, district and point are read from each tip, while AMap's own
                        // Inputtips also fills in the tip's address and ids.
                        tips.add(new Tip(tip.getString("name"), tip.getString("district"),
                                new LatLonPoint(Double.parseDouble(location[1]), Double.parseDouble(location[0]))));
                    }
                } catch (Exception e) {
                    code = 1806;
                }
                final int rCode = code;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onGetInputtips(tips, rCode);
                        }
                    }
                });
            }
        });
    }
}
