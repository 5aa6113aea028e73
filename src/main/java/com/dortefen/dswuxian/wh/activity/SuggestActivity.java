/*
 * Collects a written suggestion and a feedback type from the user and posts them to the server.
 * The type picker is a RadioGroup whose buttons sit inside nested layouts, so two listeners work
 * together. Each button's check listener forwards the click to the group. The group listener then
 * checks the matching button, clears the rest, records its tag as the selected type and collapses
 * the list. A commit tap submits only after validation passes, and a reply with code 0 closes the
 * screen.
 */
package com.dortefen.dswuxian.wh.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralsario.myretrofitlib.http.HttpMethod;
import com.ralsario.myretrofitlib.progress.OnNextListener;
import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.pluginloader.session.UserSession;
import com.dortefen.dswuxian.wh.util.PhoneUtils;
import com.dortefen.dswuxian.wh.views.CommonTitleView;
import com.dortefen.dswuxian.wh.views.LoadingDialog;

import java.util.HashMap;

import org.json.JSONObject;

public class SuggestActivity extends BaseActivity {
    Context context;
    private Button commitButton;
    private CommonTitleView titleView;

    EditText contentInput;
    LoadingDialog loadingDialog;
    private TextView typeValue;
    private RadioGroup typeGroup;
    private ImageView typeArrow;
    /**
     * Holds the tag of the chosen type button; "0" means nothing has been picked yet, and
     * validateInput rejects that value.
     */
    private String selectedType = "0";
    private LinearLayout typeLayout;

    /**
     * Shared by the commit button and the type header. A header tap toggles the type list open or
     * closed and flips the arrow icon to match the new state.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.suggest_commit_btn_sure:
                    if (validateInput()) {
                        submitSuggestion();
                    }
                    break;
                case R.id.suggest_type_ly:
                    if (typeGroup.getVisibility() == View.VISIBLE) {
                        typeArrow.setBackgroundResource(R.drawable.suggest_down);
                        typeGroup.setVisibility(View.GONE);
                    } else {
                        typeArrow.setBackgroundResource(R.drawable.suggest_up);
                        typeGroup.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Attached to every nested RadioButton in onCreate. A RadioGroup only keeps its direct
     * RadioButton children mutually exclusive, and these buttons sit one layout level down. That
     * is why the code climbs two parents to reach the group and lets the group listener do the
     * unchecking.
     */
    CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // 当复选框状态改变时，交给外层的RadioGroup处理
            RadioGroup parent = (RadioGroup)compoundButton.getParent().getParent();
            // 这里使用的是check方法，而不是setChecked方法，这样子可以把其他所有的RadioButton都不勾选
            parent.check(compoundButton.getId());
        }
    };

    RadioGroup.OnCheckedChangeListener groupCheckListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            // Walks each child layout and each RadioButton inside it, enforcing exclusivity by
            // hand across the nested buttons. Every direct child of the group must be a layout,
            // because the cast to ViewGroup would fail on a bare button; non-RadioButton views
            // inside a layout are skipped.
            for (int i = 0; i < radioGroup.getChildCount(); i++) {
                // 获取RadioGroup中的子布局
                ViewGroup viewGroup = (ViewGroup)radioGroup.getChildAt(i);
                // 遍历这个子布局中包含的RadioButton
                for (int j = 0; j < viewGroup.getChildCount(); j++) {
                    if (viewGroup.getChildAt(j) instanceof RadioButton) {
                        RadioButton radioButton = (RadioButton)viewGroup.getChildAt(j);
                        // 如果点击到的ID是RadioButton则把它设为true，其他的都是false
                        radioButton.setChecked(radioButton.getId() == checkedId);
                        // 如果点击到了这个RadioButton，则记录选中的类型并收起列表
                        if (radioButton.getId() == checkedId) {
                            // The button's tag, not its label, becomes the qtype sent on submit;
                            // the label is only shown in typeValue.
                            selectedType = radioButton.getTag().toString();
                            typeValue.setText(radioButton.getText().toString());
                            typeArrow.setBackgroundResource(R.drawable.suggest_down);
                            typeGroup.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    };

    /**
     * Checks the text length and the chosen type, showing a toast for each problem found, so empty
     * text with no type selected gives two toasts. Text passes with 5 to 800 characters: for
     * example 4 characters fail, 5 and 800 pass, and 801 fails.
     */
    private boolean validateInput() {
        boolean isOk = true;
        if (!TextUtils.isEmpty(contentInput.getText().toString())) {
            if (contentInput.getText().toString().length() < 5) {
                PhoneUtils.showToast(context, "输入字数需大于5个！");
                isOk = false;
            } else if (contentInput.getText().toString().length() > 800) {
                PhoneUtils.showToast(context, "输入字数需小于800个！");
                isOk = false;
            }
        } else {
            PhoneUtils.showToast(context, "反馈意见不能为空！");
            isOk = false;
        }
        if (selectedType.equals("0")) {
            PhoneUtils.showToast(context, "请选择反馈类型！");
            isOk = false;
        }
        return isOk;
    }

    /**
     * Shows the loading dialog, then posts the city id from the launching Intent's "cityId" extra,
     * the session sid as uid, the text and the selected type. A JSON reply whose "code" is 0 shows
     * a success toast and closes the screen. Any other code, or a reply that cannot be parsed,
     * keeps the screen open with a failure toast. A network error also keeps it open after
     * dismissing the dialog.
     */
    private void submitSuggestion() {
        loadingDialog.show();
        String url = "https://api.example/api/workinghours/question";
        HashMap<String, String> params = new HashMap<>();
        params.put("cityid", getIntent().getStringExtra("cityId"));
        params.put("uid", String.valueOf(UserSession.getInstance().getSid()));
        params.put("content", contentInput.getText().toString());
        params.put("qtype", selectedType);
        HttpMethod.getInstance().getStringResponse(this, url, params, new OnNextListener() {
            @Override
            public void onNext(Object object) {
                String string = (String) object;
                try {
                    // Dismissed before parsing so the dialog goes away even when the reply is not
                    // valid JSON.
                    loadingDialog.dismiss();
                    JSONObject obj = new JSONObject(string);
                    int code = obj.getInt("code");
                    if (code == 0) {
                        PhoneUtils.showToast(context, context.getString(R.string.suggest_successful));
                        finish();
                    } else {
                        PhoneUtils.showToast(context, context.getString(R.string.suggest_failed));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    PhoneUtils.showToast(context, context.getString(R.string.suggest_failed));
                }

            }

            @Override
            public void onError(Throwable throwable) {
                loadingDialog.dismiss();
                PhoneUtils.showToast(context, "反馈失败，请重试");
            }
        });
    }
    /**
     * Finds the views and wires the listeners. The commit button gets its listener last, after
     * loadingDialog exists, because submitSuggestion shows that dialog.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest_commit);
        context = this;
        typeLayout = (LinearLayout) findViewById(R.id.suggest_type_ly);
        typeLayout.setOnClickListener(clickListener);
        typeGroup = (RadioGroup) findViewById(R.id.suggest_type_rg);
        typeGroup.setOnCheckedChangeListener(groupCheckListener);
        // Gives each nested RadioButton the forwarding listener; like the group listener, this
        // assumes every direct child of typeGroup is a layout.
        int i = 0;
        while (i < typeGroup.getChildCount()) {
            // 获取RadioGroup中的子布局
            ViewGroup viewGroup = (ViewGroup)typeGroup.getChildAt(i);
            // 遍历这个子布局中包含的RadioButton
            int j = 0;
            while (j < viewGroup.getChildCount()) {
                if (viewGroup.getChildAt(j) instanceof RadioButton) {
                    RadioButton radioButton = (RadioButton)viewGroup.getChildAt(j);
                    // 给RadioButton设置勾选监听
                    radioButton.setOnCheckedChangeListener(checkListener);
                }
                j++;
            }
            i++;
        }
        typeArrow = (ImageView) findViewById(R.id.suggest_type_button);
        typeValue = (TextView) findViewById(R.id.suggest_type_value_tv);
        titleView = (CommonTitleView) findViewById(R.id.title_view);
        titleView.setTitleStr(context.getString(R.string.suggest_title));
        contentInput = (EditText) findViewById(R.id.suggest_commit_message);
        // Clears the hint while the field has focus and restores it from resources when focus
        // leaves.
        contentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    contentInput.setHint(context.getString(R.string.str_suggest));
                } else {
                    contentInput.setHint("");
                }
            }
        });
        commitButton = (Button) findViewById(R.id.suggest_commit_btn_sure);
        loadingDialog = new LoadingDialog(context, (byte) 0);
        commitButton.setOnClickListener(clickListener);
    }

}
