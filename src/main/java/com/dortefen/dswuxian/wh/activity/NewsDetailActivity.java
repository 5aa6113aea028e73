/*
 * Shows one notice from the intent extras (title, content, time in milliseconds, id) that
 * NewsActivity puts there. It then tells the server the notice was read, sending the user id, the
 * notice id and message type 1. The server's reply is only parsed, and parse or network failures
 * are only logged, so the screen's contents never depend on that request.
 */
package com.dortefen.dswuxian.wh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ralsario.myretrofitlib.http.HttpMethod;
import com.ralsario.myretrofitlib.progress.OnNextListener;
import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.user.UserStore;
import com.dortefen.dswuxian.wh.views.CommonTitleView;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class NewsDetailActivity extends BaseActivity {

	static String TAG = NewsDetailActivity.class.getSimpleName();
	private CommonTitleView titleView;
	private TextView titleText, contentText, timeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail);
		titleView = (CommonTitleView) findViewById(R.id.title_view);
		titleView.setTitleStr("通知详情");
		titleText = (TextView) findViewById(R.id.news_detail_title);
		contentText = (TextView) findViewById(R.id.news_detail_content);
		timeText = (TextView) findViewById(R.id.news_detail_time);
		Intent intent = getIntent();
		titleText.setText(intent.getStringExtra("title"));
		contentText.setText(intent.getStringExtra("content"));
        SimpleDateFormat format=new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
		// A missing time extra falls back to 0, which is formatted as the epoch date in the
		// device's default time zone.
		timeText.setText(format.format(intent.getLongExtra("time", 0) ));
        // A missing id becomes -1 and is sent to the server as "-1".
        long id=intent.getLongExtra("id", -1);
        HashMap<String, String> map = new HashMap<>();
        map.put("sid", UserStore.getInstance().getUser().getUserId());
        map.put("messageId", String.valueOf(id));
        map.put("messageType", "1");
		HttpMethod.getInstance().getStringResponse("https://service.example/houseapp/home/message/read", map, new OnNextListener() {
            @Override
            public void onNext(Object result) {
                String response = (String) result;
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    int code = jsonObj.getInt("code");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable error) {
                // A failed read report is only logged, and the notice stays on screen unchanged.
                error.printStackTrace();
            }
		});
	}
}
