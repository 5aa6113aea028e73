/*
 * Lets the user search for a place, showing AMap input tips for the typed text within the city
 * from the "cityname" extra. A non-empty "address" extra opens the input prefilled and queries it
 * at once. After that, each text change and each press of the search button start a new
 * asynchronous tips request, with this activity as the listener. onGetInputtips gives the
 * resulting list to AddressAdapter and shows or hides the no-address view.
 */
package com.dortefen.dswuxian.wh.amap;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.activity.BaseActivity;
import com.dortefen.dswuxian.wh.views.ClearEditText;
import com.dortefen.dswuxian.wh.views.CommonTitleView;

import java.util.List;


public class SuggestionResultAMapActivity extends BaseActivity implements Inputtips.InputtipsListener {

    private Context context;
    private CommonTitleView titleView;
    private RelativeLayout inputLayout;
    private ImageView searchIcon;
    private Button searchButton;
    private TextView cancelView;
    private LinearLayout searchLayout;
    private ClearEditText searchEdit;
    private ListView listView;

    /**
     * Its tips list is replaced as a whole by each onGetInputtips call.
     */
    private AddressAdapter tipsAdapter;
    private View emptyView;
    /**
     * Taken from the caller's extras; CheckRouteAMapActivity passes the city from its last fix.
     */
    private String cityName;
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amap_search_address);
        context = this;
        emptyView = findViewById(R.id.ui_helper_no_address);
        titleView = (CommonTitleView) findViewById(R.id.title_view);
        titleView.setTitleStr("修改地址");
        inputLayout = (RelativeLayout) findViewById(R.id.rl_input_address);
        searchEdit = (ClearEditText) findViewById(R.id.ace_edit_text);
        searchEdit.setCursorVisible(false);
        searchIcon = (ImageView) findViewById(R.id.iv_order_search);
        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        searchButton = (Button) findViewById(R.id.bt_search);
        listView = (ListView) findViewById(R.id.list_view);

        tipsAdapter = new AddressAdapter(this);
        listView.setAdapter(tipsAdapter);
        // getExtras() is read directly, so the launcher must supply a bundle, as
        // CheckRouteAMapActivity does.
        if (getIntent() != null) {
            cityName = getIntent().getExtras().getString("cityname");
            address = getIntent().getExtras().getString("address");
        }

        // setText runs before the TextWatcher is added, so the prefilled text is searched once by
        // the explicit call, not twice.
        if (null != address && !address.equals("")) {
            showSearchInput();
            searchEdit.setText(address);
            searchTips(address);
        }
        searchEdit.setOnClickListener(clickListener);
        searchEdit.addTextChangedListener(textWatcher);
        searchButton.setOnClickListener(clickListener);
        cancelView.setOnClickListener(clickListener);
        inputLayout.setOnClickListener(clickListener);
    }

    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every change, including deleting down to empty text, issues a request with the
            // trimmed text.
            String newText = s.toString().trim();
            searchTips(newText);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onGetInputtips(List<Tip> tips, int resultCode) {
        if (tips != null && tips.size() > 0) {
            emptyView.setVisibility(View.GONE);
            tipsAdapter.tips = tips;
        } else {
            emptyView.setVisibility(View.VISIBLE);
            tipsAdapter.tips = tips;
        }
        tipsAdapter.notifyDataSetChanged();
    }

    private void searchTips(String address) {
        InputtipsQuery query = new InputtipsQuery(address, cityName);
        // Restricts tips to cityName rather than only ranking that city first.
        query.setCityLimit(true);

        Inputtips inputTips = new Inputtips(this, query);
        inputTips.setInputtipsListener(this);
        inputTips.requestInputtipsAsyn();
    }


    /**
     * Switches from the idle search bar to editing: cursor, cancel link and search icon appear,
     * and the placeholder layout is hidden.
     */
    public void showSearchInput() {
        searchEdit.setCursorVisible(true);
        cancelView.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);
        searchEdit.setHint("请输入地址");
        searchIcon.setVisibility(View.VISIBLE);

    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            switch (viewId) {
                // Tapping either the input area or the edit text enters editing mode.
                case R.id.rl_input_address:
                case R.id.ace_edit_text:
                    showSearchInput();
                    break;
                case R.id.bt_search:
                    String query = searchEdit.getText().toString().trim();
                    searchTips(query);
                    break;
                case R.id.tv_cancel:
                    // Finishing without a result gives the caller RESULT_CANCELED, so
                    // CheckRouteAMapActivity keeps its current points.
                    finish();
                    break;
            }
        }
    };
}
