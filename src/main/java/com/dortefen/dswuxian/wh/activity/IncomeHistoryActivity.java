/*
 * Lists each month from the user's join month up to the month before the current one, newest
 * first, and opens IncomeActivity for the tapped month. loadMonths derives the list from the
 * stored user time and hands it to MonthAdapter. After a load, the adapter's list is the months
 * field itself, so onItemClick reads from the same data the rows show.
 */
package com.dortefen.dswuxian.wh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.adapter.MonthAdapter;
import com.dortefen.dswuxian.wh.loading.LoadingHelper;
import com.dortefen.dswuxian.wh.user.UserStore;
import com.dortefen.dswuxian.wh.views.CommonTitleView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class IncomeHistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private MonthAdapter adapter;
    private ListView listView;
    private List<String> months;
    private View loadView;
    private CommonTitleView titleView;

    /**
     * Attached to the empty view so the user can run loadMonths again.
     */
    View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            IncomeHistoryActivity.this.loadMonths();
        }

    };

    private void loadMonths() {
        // Hides the empty or failure view before each attempt, so a retry that succeeds shows the
        // list again.
        LoadingHelper.hideLoad_Helper(loadView);
        try {
            String date = UserStore.getInstance().getUser().getUserTime();
            // parse reads only the leading year and month, so a stored value with a day part, like
            // the one LoginActivity's fallback writes, still parses. A value that cannot be parsed
            // lands in the catch and shows the empty view.
            SimpleDateFormat yyyyMM = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
            Date joinDate = yyyyMM.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MONTH, -1);
            Date lastMonth = calendar.getTime(); // 除去当前月份后，从上一个月开始算起
            
            Calendar joinCalendar = Calendar.getInstance();
            joinCalendar.setTime(joinDate);
            Calendar currentCalendar = Calendar.getInstance();
            currentCalendar.setTime(lastMonth);
            
            int countMonths = 0;
            // Counting months as year*12+month makes the difference work across year boundaries,
            // and the zero-based Calendar.MONTH cancels out. Example: joining three months before
            // the current month gives a count of 3, and the list holds the months one, two and
            // three back. Joining in the current month gives 0 and shows the empty view.
            int joinYM = joinCalendar.get(Calendar.YEAR) * 12 + joinCalendar.get(Calendar.MONTH);
            int currentYM = currentCalendar.get(Calendar.YEAR) * 12 + currentCalendar.get(Calendar.MONTH);
            countMonths = currentYM - joinYM + 1;
            if (countMonths > 0) {
                for (int i = 0; i < countMonths; i++) {
                    // calendar already sits one month back, so the current month is never listed.
                    months.add(yyyyMM.format(calendar.getTime()));
                    calendar.add(Calendar.MONTH, -1);
                }
                adapter.dataList.clear();
                adapter.dataList = months;
                adapter.notifyDataSetChanged();
            } else {
                LoadingHelper.showEmpty(loadView, retryListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LoadingHelper.showEmpty(loadView, retryListener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_history);
        this.listView = ((ListView) findViewById(R.id.list_month));
        months = new ArrayList<String>();
        loadView = findViewById(R.id.load_view);
        titleView = (CommonTitleView) findViewById(R.id.title_view);
        adapter = new MonthAdapter(this);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        titleView.setTitleStr("历史收入");
        LoadingHelper.setEmptyText(loadView, getResources().getString(R.string.sorry_data_empty));
        LoadingHelper.setOrderState(loadView, "历史收入信息获取失败");
        loadMonths();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent();
        String monthStr = months.get(position);
        intent.putExtra("month", monthStr);
        intent.putExtra("date", monthStr);
        // Of these extras, IncomeActivity reads only req_date. This screen then finishes, so it is
        // no longer in the back stack behind the new IncomeActivity.
        intent.putExtra("req_date", monthStr);
        intent.setClass(this, IncomeActivity.class);
        startActivity(intent);
        finish();
    }
}
