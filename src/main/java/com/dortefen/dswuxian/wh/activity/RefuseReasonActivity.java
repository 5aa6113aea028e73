/*
 * Lets the user pick a reason for refusing one order and submits the refusal. onCreate reads the
 * order's position, isperiod flag and orderid from the intent, wires the list and save button,
 * then fetches the reasons. Each key and text pair in the reply's data object becomes an unchecked
 * RefuseReasonBean in reasons, the list the adapter was built with. Tapping a row moves the
 * checked mark and, for the key "46", adds a footer with a free-text field. Saving asks for
 * confirmation and, unless the session sid is "0", calls OrderApi.rejectOrder, whose
 * ReasonSubmitCallback closes the loading dialog and finishes the activity on code 0.
 */
package com.dortefen.dswuxian.wh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsario.myretrofitlib.http.HttpMethod;
import com.ralsario.myretrofitlib.progress.OnNextListener;
import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.adapter.OrderAcceptAdapter;
import com.dortefen.dswuxian.wh.adapter.RefuseReasonAdapter;
import com.dortefen.dswuxian.wh.ui.toast.ToastUtil;
import com.dortefen.dswuxian.wh.entities.RefuseReasonBean;
import com.dortefen.dswuxian.wh.loading.OrderApi;
import com.dortefen.dswuxian.wh.pluginloader.session.UserSession;
import com.dortefen.dswuxian.wh.util.PhoneUtils;
import com.dortefen.dswuxian.wh.views.LoadingDialog;
import com.dortefen.dswuxian.wh.views.WidgetAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class RefuseReasonActivity extends BaseActivity {

    RelativeLayout footerLayout;
    ListView listView;

    RefuseReasonAdapter adapter;
    /**
     * Shared with the adapter: the fetch appends to it and onItemClick flips its checked flags,
     * each followed by notifyDataSetChanged.
     */
    ArrayList<RefuseReasonBean> reasons;


    //上一个选中的理由
    int selectedIndex;
    //选中的理由
    RefuseReasonBean selectedReason;
    /**
     * Taken from the intent and handed to every ReasonSubmitCallback; onItemClick's parameter of
     * the same name shadows it and leaves it unchanged.
     */
    int position;
    private TextView backButton;
    private RelativeLayout saveReasonLayout;
    boolean isPeriod;
    String orderId;
    String category;
    private View loadingView;
    LoadingDialog loadingDialog;

    /**
     * Notified after each submit reply, whatever its outcome, when set.
     */
    private OrderAcceptAdapter.DataChangeListener submitCallback;

    /**
     * Built anew on every save click; its button handlers refer to this field to dismiss it.
     */
    WidgetAlertDialog confirmDialog;
    EditText otherReasonInput;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only a press can close the keyboard. When focus is on an EditText and the press lands
        // outside it, the keyboard is hidden, then the event is dispatched as usual.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {

                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        // Other events go to the window first and fall back to onTouchEvent only when no view
        // handled them.
        return onTouchEvent(event);
    }

    private boolean isShouldHideInput(View v, MotionEvent event) {
        // Returns true only when the focused view is an EditText and the touch is outside its
        // bounds; any other focus, or none, leaves the keyboard as it is.
        if (v != null && (v instanceof EditText)) {
            int[] l = { 0, 0 };
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // Bounds are exclusive, so a touch exactly on an edge counts as outside. Example: an
            // EditText at left 100 with width 200 gives right 300, so a raw x of 350 returns true.
            if (event.getRawX() > left && event.getRawX() < right
                    && event.getRawY() > top && event.getRawY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refuse_reason);
        Intent intent = getIntent();
        // When the extras are absent, position defaults to 0 and isPeriod to false, and orderId is
        // null.
        position = intent.getIntExtra("position", 0);
        isPeriod = intent.getBooleanExtra("isperiod", false);
        orderId = intent.getStringExtra("orderid");
        reasons = new ArrayList<RefuseReasonBean>();
        backButton = (TextView) findViewById(R.id.refuse_tvBack);

        listView = (ListView) findViewById(R.id.refuse_listv);


        loadingView = findViewById(R.id.load_view);
        // The footer is inflated once but attached only while the reason keyed "46" is selected;
        // otherReasonInput lives inside it.
        footerLayout = (RelativeLayout) View.inflate(this,
                R.layout.listview_refuse_reason_footer, null);
        saveReasonLayout = (RelativeLayout) findViewById(R.id.rlSavereason);
        otherReasonInput = (EditText) footerLayout.findViewById(R.id.et_otreason);
        adapter = new RefuseReasonAdapter(this, reasons);

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });


        listView.setAdapter(adapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                reasons.get(position).setChecked(true);
                selectedReason = reasons.get(position);
                if (selectedIndex != -1) {
                    // Unchecks the previously selected row before the new choice is settled.
                    reasons.get(selectedIndex).setChecked(false);
                    // Key "46" shows the footer with the free-text field; every other key removes
                    // it, so switching away hides any typed text.
                    if (reasons.get(position).getKey().equals("46")) {
                        //其他类型，显示尾布局
                        if (listView.getFooterViewsCount() > 0) {

                        } else {
                            // Added only when no footer is present, so repeated taps on this
                            // reason don't stack footers.
                            listView.addFooterView(footerLayout);
                            selectedReason = reasons.get(position);
                            selectedReason.setChecked(true);
                        }
                    } else {
                        //移除尾布局
                        listView.removeFooterView(footerLayout);
                        selectedReason = reasons.get(position);
                        selectedReason.setChecked(true);
                    }

                    // Re-checks the tapped row, which the uncheck above cleared when the same row
                    // was tapped twice.
                    reasons.get(position).setChecked(true);
                }
                // Stored after the checks so the next tap unchecks this row.
                selectedIndex = position;
                adapter.notifyDataSetChanged();
            }
        });

        saveReasonLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectedReason == null) {
                    ToastUtil.showToast(RefuseReasonActivity.this, "请选择拒单理由");
                    return;
                }
                // For key "46" the free text must be non-empty before the confirmation dialog
                // appears; an empty field only shows a toast.
                if(selectedReason.getKey().equals("46")){
                    if(TextUtils.isEmpty(otherReasonInput.getText().toString())){
                        ToastUtil.showToast(RefuseReasonActivity.this, "");
                    }else{
                        // Created once and reused across saves.
                        if (loadingDialog == null) {
                            loadingDialog = new LoadingDialog(
                                    RefuseReasonActivity.this, (byte) 0);
                        }
                        confirmDialog = new WidgetAlertDialog(
                                RefuseReasonActivity.this);
                        confirmDialog.setMessage("无故拒单会被监控并处罚，确定要拒单吗？");
                        // The negative button carries the confirming label and performs the
                        // refusal; the positive button below only dismisses.
                        confirmDialog.setNegativeButton("是，我要拒单", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                                try{
                                    loadingDialog.show();


                                    UserSession.getInstance();
                                    String sid = String.valueOf(UserSession.getSid());
                                    // A sid of "0" means no session: the loading dialog is
                                    // cancelled and nothing is sent.
                                    if (sid.equals("0")) {
                                        loadingDialog.cancel();
                                        return;
                                    } else {
                                        if (selectedReason.getKey().equals("46")) {
                                            // For key "46" the typed text is sent as the reason;
                                            // other keys send the bean's own key and text.
                                            OrderApi.rejectOrder(new ReasonSubmitCallback(position, ""), orderId, sid, isPeriod, category, "46", otherReasonInput.getText().toString());
                                        } else {
                                            OrderApi.rejectOrder(new ReasonSubmitCallback(position, ""), orderId, sid, isPeriod, category, selectedReason.getKey(), selectedReason.getReason());
                                        }

                                    }

                                }catch (Exception e){
                                    e.printStackTrace();
                                }


                            }
                        });
                        confirmDialog.setPositiveButton("", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                            }
                        });
                        confirmDialog.show();
                    }
                }else{
                    // Same confirmation flow as above, for any reason other than key "46".
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(
                                RefuseReasonActivity.this, (byte) 0);
                    }
                    confirmDialog = new WidgetAlertDialog(
                            RefuseReasonActivity.this);
                    confirmDialog.setMessage("无故拒单会被监控并处罚，确定要拒单吗？");
                    confirmDialog.setNegativeButton("是，我要拒单", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                            try{
                                loadingDialog.show();


                                UserSession.getInstance();
                                String sid = String.valueOf(UserSession.getSid());
                                if (sid.equals("0")) {
                                    loadingDialog.cancel();
                                    return;
                                } else {
                                    if (selectedReason.getKey().equals("46")) {
                                        OrderApi.rejectOrder(new ReasonSubmitCallback(position, ""), orderId, sid, isPeriod, category, "46", otherReasonInput.getText().toString());
                                    } else {
                                        OrderApi.rejectOrder(new ReasonSubmitCallback(position, ""), orderId, sid, isPeriod, category, selectedReason.getKey(), selectedReason.getReason());
                                    }

                                }

                            }catch (Exception e){
                                e.printStackTrace();
                            }


                        }
                    });
                    confirmDialog.setPositiveButton("", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.show();

                }


            }
        });


        // No query parameters are sent with the reason request.
        HashMap<String, String> params = new HashMap<String, String>();

        HttpMethod.getInstance().getStringResponse(this, "https://orders.example/api/workinghours/order/confirmopts", params, new OnNextListener() {

            @Override
            public void onNext(Object o) {


                String response = (String) o;

                try {

                    JSONObject obj = new JSONObject(response);

                    JSONObject data = obj.getJSONObject("data");
                    // Each key of data becomes one reason with its text as the value; list order
                    // follows the object's key iteration order.
                    Iterator<String> keys = data.keys();
                    while (keys.hasNext()) {

                        String key = keys.next();
                        String reason = data.getString(key);
                        RefuseReasonBean bean = new RefuseReasonBean();
                        bean.setChecked(false);
                        bean.setReason(reason);
                        bean.setKey(key);
                        reasons.add(bean);

                    }

                    // Refreshes once, after all reasons are appended.
                    adapter.notifyDataSetChanged();


                } catch (Exception e) {
                    e.printStackTrace();
                    // A reply that is not JSON or has no data object ends here with a failure
                    // toast.
                    ToastUtil.showToast(RefuseReasonActivity.this, "获取拒单理由失败");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtil.showToast(RefuseReasonActivity.this, "");
            }
        });


    }


    @Override
    protected void onResume() {

        super.onResume();
    }


    /**
     * 提交数据的回调
     */
    final class ReasonSubmitCallback implements OnNextListener {


        private int position;

        /**
         * Toasted on success before the activity finishes.
         */
        private String message = "";


        public ReasonSubmitCallback(final int position, String msg) {
            this.position = position;
            this.message = msg;
        }

        @Override
        public void onError(Throwable e) {
            // Cancels the loading dialog only when it is still showing, then toasts a network
            // error; the activity stays open so the user can try again.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.cancel();
            }
            PhoneUtils
                    .showToast(
                            RefuseReasonActivity.this,
                            getString(R.string.str_error_network));


        }

        @Override
        public void onNext(Object obj) {


            String value = (String) obj;
            try {
                // The loading dialog is closed before parsing so it goes away on every outcome.
                if ((loadingDialog != null)
                        && (loadingDialog.isShowing())) {

                    loadingDialog.cancel();
                }
                JSONObject result = new JSONObject(value);
                // Code 0 toasts message and finishes; any other code toasts the server's codeMsg
                // and keeps the screen open.
                if (result.getInt("code") == 0) {
                    PhoneUtils.showToast(RefuseReasonActivity.this, message);
                    finish();
                } else {
                    PhoneUtils
                            .showToast(
                                    RefuseReasonActivity.this,
                                    result.getString("codeMsg")
                                            );
                }
            } catch (Exception e) {
                // A reply that is not JSON or lacks code ends here.
                PhoneUtils
                        .showToast(
                                RefuseReasonActivity.this,
                                "");
            }
            // 回调数据变化
            if (null != submitCallback) {

                // Runs after every reply that reaches onNext, whether the refusal succeeded or
                // not.
                submitCallback.onDataChanged();
            }

        }
    }
}
