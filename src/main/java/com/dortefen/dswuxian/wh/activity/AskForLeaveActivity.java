/*
 * Lets the user pick a day off from a wheel of offered dates and submit it to the server. onCreate
 * binds the views and starts three loads. loadUsefulHolidays splits the offered dates into
 * preDates (this month or earlier) and nextDates (a later month) and fills the wheel. onClick
 * switches the wheel between the two lists, or commits the centred date. A commit runs a
 * confirmholiday check and then an askfordayoff request, possibly after a server warning dialog.
 * On success all three loads run again. Fields such as preMode, adapter, currentIndex,
 * wheelScrolling, hasDates and selectedDate carry state between these paths and the async
 * callbacks.
 */
package com.dortefen.dswuxian.wh.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsario.myretrofitlib.http.HttpMethod;
import com.ralsario.myretrofitlib.progress.OnNextListener;
import com.dortefen.base.util.date.DateParser;
import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.adapter.DateWheelAdapter;
import com.dortefen.dswuxian.wh.adapter.HolidayListAdapter;
import com.dortefen.dswuxian.wh.loading.LoadingHelper;
import com.dortefen.dswuxian.wh.pluginloader.session.UserSession;
import com.dortefen.dswuxian.wh.util.PhoneUtils;
import com.dortefen.dswuxian.wh.util.ViewUtils;
import com.dortefen.dswuxian.wh.views.CommonTitleView;
import com.dortefen.dswuxian.wh.views.LoadingDialog;
import com.dortefen.dswuxian.wh.views.WidgetAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kankan.wheel.widget.WheelView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AskForLeaveActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Shared by the month buttons, loadUsefulHolidays and the scroll listener. It is replaced
	 * whenever the wheel switches lists, so the listener always recolours rows of the list
	 * currently shown.
	 */
	DateWheelAdapter adapter;

	private ImageButton preButton;
	private ImageButton nextButton;
	private Button commitButton;
	private TextView monthView;
	private TextView warnView;
	private CommonTitleView titleView;
	private WheelView wheelView;
	private ListView restListView;
	private View loadView;

	/**
	 * Held in yyyy-MM-dd form. It is set at commit time and read later by the nested request
	 * callbacks, which send it as the date parameter.
	 */
	String selectedDate;
	/**
	 * True between scroll start and scroll finish. A commit during that time is ignored, so a
	 * half-scrolled wheel cannot submit a date.
	 */
	boolean wheelScrolling = false;
	/**
	 * Replaced in onCreate by the session id and sent with every request in this class.
	 */
	String sid = "";
	/**
	 * Each entry has the form "MM月dd日_millis": the label shown on the wheel, an underscore, then
	 * the epoch millis. The lists stay unassigned until the first successful loadUsefulHolidays.
	 */
	private List<String> preDates;
	private List<String> nextDates;

	@Override
	public void onClick(View view) {
		// Only btn_pre, btn_next and btn_commit are handled; any other id falls through and does
		// nothing.
		switch (view.getId()) {
		case R.id.btn_pre:
			// Switching month builds a fresh adapter over the other list instead of reusing the
			// old one.
			adapter = new DateWheelAdapter(AskForLeaveActivity.this, wheelView, preDates);
			wheelView.setViewAdapter(adapter);
			// With 5 visible rows, index 2 is the middle row. For example, 7 dates select item 2
			// and 3 dates select item 0, so the first date sits at the top.
			if (adapter.getItemCount() >= 5) {
				wheelView.setCurrentItem(2);
			} else {
				wheelView.setCurrentItem(0);
			}
			// Recorded so the next onScrollingStarted can grey out the row that was selected
			// before the scroll.
			currentIndex = wheelView.getCurrentItem();

			// Only one direction can be enabled at a time: the current-month view offers "next",
			// the next-month view offers "pre".
			nextButton.setEnabled(true);
			preButton.setEnabled(false);
			monthView.setText(DateParser.formatNow("yyyy年MM月"));

			preMode = true;
			break;
		case R.id.btn_next:
			adapter = new DateWheelAdapter(AskForLeaveActivity.this, wheelView, nextDates);
			wheelView.setViewAdapter(adapter);
			if (adapter.getItemCount() >= 5) {
				wheelView.setCurrentItem(2);
			} else {
				wheelView.setCurrentItem(0);
			}
			currentIndex = wheelView.getCurrentItem();

			nextButton.setEnabled(false);
			preButton.setEnabled(true);
			// Adding one month to a Calendar rolls the year as well, so in December the label
			// shows January of the following year.
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.MONTH, 1);
			monthView.setText(DateParser.formatMillis(calendar.getTimeInMillis(), "yyyy年MM月"));

			preMode = false;
			break;
		case R.id.btn_commit:
			// Commit is ignored while the wheel moves, or after a load that returned no dates.
			if (wheelScrolling || !hasDates) {
				return;
			}
			if (preMode) {
				// preMode decides which list the wheel index refers to. Element [1] of the split
				// is the millis part, which is reformatted to yyyy-MM-dd for the request.
				selectedDate = DateParser.formatMillis(Long.parseLong(preDates.get(wheelView.getCurrentItem()).split("_")[1]), "yyyy-MM-dd");
			} else {
				selectedDate = DateParser.formatMillis(Long.parseLong(nextDates.get(wheelView.getCurrentItem()).split("_")[1]), "yyyy-MM-dd");
			}
			final WidgetAlertDialog confirmDialog = new WidgetAlertDialog(this);
			// formatDate converts the yyyy-MM-dd value back to the MM月dd日 form for the message.
			confirmDialog.setMessage("您的请假日期为：" + formatDate(selectedDate) + ",是否确认请假？");
			confirmDialog.setNegativeButton("取消", new OnClickListener() {

				@Override
				public void onClick(View v) {
					confirmDialog.dismiss();
				}
			});
			confirmDialog.setPositiveButton("确定", new OnClickListener() {
				@Override
				public void onClick(View v) {
					confirmDialog.dismiss();
					// Confirming starts the first request, confirmholiday, which checks the date
					// before anything is booked.
					final LoadingDialog loadingDialog = new LoadingDialog(
							AskForLeaveActivity.this, (byte) 0);
					loadingDialog.show();
					Map<String, String> checkParams = new HashMap<String, String>();
					checkParams.put("sid", sid);
					checkParams.put("date", selectedDate);
					HttpMethod.getInstance().getStringResponse(
							AskForLeaveActivity.this,
							"https://service.example/api/workinghours/confirmholiday",
							checkParams, new OnNextListener() {
								@Override
								public void onError(Throwable e) {
									loadingDialog.dismiss();
									PhoneUtils.showToast(
											AskForLeaveActivity.this, "系统异常");
								}

								@Override
								public void onNext(Object checkResult) {
									loadingDialog.dismiss();
									try {
										JSONObject jsobj = new JSONObject(
												(String) checkResult);
										// Code 0 carries a data object whose state field picks the
										// path. Any other code just shows codeMsg.
										switch (jsobj.getInt("code")) {
										case 0:
											JSONObject dataObject = jsobj
													.getJSONObject("data");
											// State 0 means no objection, so the day-off request
											// is sent straight away without asking the user again.
											if (dataObject.getInt("state") == 0) {
												final LoadingDialog progressDialog = new LoadingDialog(
														AskForLeaveActivity.this, (byte) 0);
												progressDialog.show();
												Map<String, String> params = new HashMap<String, String>();
												params.put("sid", sid);
												params.put("date", selectedDate);
												// Sends the actual day-off request with the same sid
												// and date as the check.
												HttpMethod
														.getInstance()
														.getStringResponse(
																AskForLeaveActivity.this,
																"https://service.example/api/workinghours/askfordayoff",
																params,
																new OnNextListener() {

																	@Override
																	public void onError(
																			Throwable e) {
																		progressDialog
																				.dismiss();
																		PhoneUtils
																				.showToast(
																						AskForLeaveActivity.this,
																						"系统异常");
																	}

																	@Override
																	public void onNext(
																			Object result) {
																		try {
																			progressDialog
																					.dismiss();
																			JSONObject jsobj = new JSONObject(
																					(String) result);
																			switch (jsobj
																					.getInt("code")) {
																			// Code 0 is success. All three loads run again, so
																			// the wheel, the warning text and the taken-days
																			// list reflect the new booking.
																			case 0:
																				PhoneUtils
																						.showToast(
																								AskForLeaveActivity.this,
																								"请假成功");
																				loadUsefulHolidays();
																				loadHolidayCount();
																				loadHolidays();
																				break;
																			// Code 1 shows the server's message. Code 43 shows a
																			// fixed "no more than 7 days" dialog. Any other code
																			// produces no feedback here.
																			case 1:
																				PhoneUtils
																						.showToast(
																								AskForLeaveActivity.this,
																								jsobj.getString("codeMsg"));
																				break;
																			case 43:
																				final WidgetAlertDialog confirmDialog = new WidgetAlertDialog(
																						AskForLeaveActivity.this);
																				confirmDialog
																						.setMessage("请假不能超过7天");
																				confirmDialog
																						.setSingleButton(
																								"确定",
																								new OnClickListener() {
																									@Override
																									public void onClick(
																											View v) {
																										confirmDialog
																												.dismiss();
																									}
																								});
																				confirmDialog
																						.show();
																				break;
																			}
																		} catch (Exception e) {
																			e.printStackTrace();
																			PhoneUtils.showToast(AskForLeaveActivity.this, "系统异常");
																		}
																	}
																});

											} else {
												// A non-zero state does not block the request. The
												// HTML statemsg is shown, and the user can still
												// choose "确认请假" to send it anyway.
												final WidgetAlertDialog alertDialog = new WidgetAlertDialog(
														AskForLeaveActivity.this);
												alertDialog
														.setMessage(Html.fromHtml(dataObject
																.getString("statemsg")));
												alertDialog.setNegativeButton(
														"取消",
														new OnClickListener() {

															@Override
															public void onClick(
																	View v) {
																alertDialog
																		.dismiss();
															}
														});
												alertDialog
														.setPositiveButton(
																"确认请假",
																new OnClickListener() {
																	@Override
																	public void onClick(
																			View v) {
																		final LoadingDialog progressDialog = new LoadingDialog(
																				AskForLeaveActivity.this, (byte) 0);
																		progressDialog
																				.show();
																		Map<String, String> params = new HashMap<String, String>();
																		params.put(
																				"sid",
																				sid);
																		params.put(
																				"date",
																				selectedDate);
																		// The same askfordayoff request and result handling
																		// as the direct path above.
																		HttpMethod
																				.getInstance()
																				.getStringResponse(
																						AskForLeaveActivity.this,
																						"https://service.example/api/workinghours/askfordayoff",
																						params,
																						new OnNextListener() {

																							@Override
																							public void onError(
																									Throwable e) {
																								progressDialog
																										.dismiss();
																								PhoneUtils
																										.showToast(
																												AskForLeaveActivity.this,
																												"系统异常");
																							}

																							@Override
																							public void onNext(
																									Object result) {
																								try {
																									progressDialog
																											.dismiss();
																									JSONObject jsobj = new JSONObject(
																											(String) result);
																									switch (jsobj
																											.getInt("code")) {
																									case 0:
																										PhoneUtils
																												.showToast(
																														AskForLeaveActivity.this,
																														"请假成功");
																										loadUsefulHolidays();
																										loadHolidayCount();
																										loadHolidays();
																										break;
																									case 1:
																										PhoneUtils
																												.showToast(
																														AskForLeaveActivity.this,
																														jsobj.getString("codeMsg"));
																										break;
																									case 43:
																										final WidgetAlertDialog confirmDialog = new WidgetAlertDialog(
																												AskForLeaveActivity.this);
																										confirmDialog
																												.setMessage("请假不能超过7天");
																										confirmDialog
																												.setSingleButton(
																														"确定",
																														new OnClickListener() {
																															@Override
																															public void onClick(
																																	View v) {
																																confirmDialog
																																		.dismiss();
																															}
																														});
																										confirmDialog
																												.show();
																										break;
																									}
																								} catch (Exception e) {
																									e.printStackTrace();
																									PhoneUtils.showToast(AskForLeaveActivity.this, "系统异常");
																								}
																							}
																						});

																		// The warning dialog closes as soon as the request
																		// is started, not when its response arrives.
																		alertDialog
																				.dismiss();
																	}
																});
												// Sets the text of the dialog's bt_ok view to black,
												// overriding the colour given by its layout.
												int colorBlack = getResources()
														.getColor(R.color.black);
												TextView left = (TextView) alertDialog.contentView
														.findViewById(R.id.bt_ok);
												left.setTextColor(colorBlack);
												alertDialog.show();

											}

											break;
										// Every code other than 0 shows codeMsg and ends the
										// handler; no request is sent.
										default:
											PhoneUtils
													.showToast(
															AskForLeaveActivity.this,
															jsobj.getString("codeMsg"));
											return;
										}

									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
				}
			});
			confirmDialog.show();
			break;
		}

	}

	/**
	 * True while the wheel shows preDates. It is read by commit, and by loadUsefulHolidays to keep
	 * the user's chosen month after a reload.
	 */
	private boolean preMode = true;
	/**
	 * Stays -1 until a list has been put on the wheel. onScrollingStarted skips the recolouring
	 * while it is -1.
	 */
	int currentIndex = -1;
	private TextView emptyView;
	private RelativeLayout restLayout;
	/**
	 * Set only by loadUsefulHolidays: false when the server returned no dates, true otherwise.
	 */
	private boolean hasDates = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ask_for_leave_activity);
		// Read once here and used for every request made by this screen.
		sid = UserSession.getInstance().getSid();
		titleView = (CommonTitleView) findViewById(R.id.title_view);
		warnView = (TextView) findViewById(R.id.tv_warn);
		preButton = (ImageButton) findViewById(R.id.btn_pre);
		nextButton = (ImageButton) findViewById(R.id.btn_next);
		monthView = (TextView) findViewById(R.id.tv_month);
		wheelView = (WheelView) findViewById(R.id.wheel_date);
		commitButton = (Button) findViewById(R.id.btn_commit);
		restListView = (ListView) findViewById(R.id.list_had_rest);
		loadView = findViewById(R.id.load_view);
		restLayout = (RelativeLayout) findViewById(R.id.layout_rest_list);
		emptyView = (TextView) findViewById(R.id.tv_empty);

		preButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		titleView.setTitleStr("暂停服务");
		titleView.setRightBtStr("历史");
		titleView.setRightButtonVisable(true);
		titleView.setRightOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openActivity(RestHistoryActivity.class);
			}
		});
		// Sets the texts shown on loadView for failure and empty states; loadUsefulHolidays later
		// switches between them.
		LoadingHelper.setOrderState(loadView, "信息加载失败，请点击重试");
		LoadingHelper.setEmptyText(loadView, "没有对应的信息");

		// set up time picker
		wheelView.setVisibleItems(5);
		wheelView.setWheelBackground(R.drawable.wheel_bg_holo);
		wheelView.setWheelForeground(R.drawable.wheel_val_holo);
		// Shadow gradient values for the wheel; -1 is opaque white as an int colour.
		wheelView.shadowColors = new int[] { -1, 0x88ffffff, 0x00ffffff };
		// grey out the selected item while scrolling, mark it black when scrolling stops
		wheelView.scrollingListeners.add(new kankan.wheel.widget.OnWheelScrollListener() {

			@Override
			public void onScrollingStarted() {
				wheelScrolling = true;
				// Uses currentIndex, the row selected before the scroll, not the live position.
				if (currentIndex != -1) {
					TextView itemText = (TextView) adapter
							.getItemView(currentIndex);
					itemText.setTextColor(Color.parseColor("#C9CBCF"));
				}
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				wheelScrolling = false;
				// Updates currentIndex so the next scroll start greys the row that was just
				// selected.
				currentIndex = wheel.getCurrentItem();
				TextView itemText = (TextView) adapter.getItemView(wheel.getCurrentItem());
				itemText.setTextColor(Color.parseColor("#000000"));
			}
		});
		// set up button bar
		ViewUtils.setPressedColor(0x33000000, commitButton);
		// The screen opens on the current month, so "pre" starts disabled; loadUsefulHolidays may
		// change both buttons.
		preButton.setEnabled(false);
		monthView.setText(DateParser.formatNow("yyyy年MM月"));

		// The three requests start together and their callbacks may arrive in any order. Each one
		// updates only its own views.
		loadUsefulHolidays();
		loadHolidayCount();
		loadHolidays();
	}

	/**
	 * Shows the leave_warn text filled with the integer in data when that value is positive. A
	 * zero, a failure or bad JSON leaves warnView as it was.
	 */
	final void loadHolidayCount() {
		Map<String, String> parms = new HashMap<String, String>();
		parms.put("sid", sid);
		HttpMethod.getInstance().getStringResponse(this,
				"https://service.example/api/workinghours/getholidaycount",
				parms, new OnNextListener() {
					@Override
					public void onError(Throwable e) {
					}
					@Override
					public void onNext(Object result) {
						try {
							JSONObject jsobj = new JSONObject((String) result);
							if (jsobj.getInt("data") > 0) {
								warnView.setVisibility(View.VISIBLE);
								String warnFormat = getResources().getString(
										R.string.leave_warn);
								// The integer from data is inserted into the leave_warn format.
								// The result is parsed as HTML, so the resource string may carry
								// markup.
								String warnStr = String.format(warnFormat,
										jsobj.getInt("data"));
								warnView.setText(Html.fromHtml(warnStr));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Fills the taken-days list from the data array. An empty array leaves restLayout in its
	 * current state, and errors are only logged.
	 */
	final void loadHolidays() {
		Map<String, String> parms = new HashMap<String, String>();
		parms.put("sid", sid);
		HttpMethod.getInstance().getStringResponse(this,
				"https://service.example/api/workinghours/getholidays", parms, new OnNextListener() {
					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onNext(Object result) {
						try {
							JSONObject jsobj = new JSONObject((String) result);
							JSONArray dataArray = jsobj.getJSONArray("data");
							if (dataArray.length() != 0) {
								restLayout.setVisibility(View.VISIBLE);
								HolidayListAdapter holidayAdapter = new HolidayListAdapter(
										AskForLeaveActivity.this, dataArray);
								restListView.setAdapter(holidayAdapter);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Calendar.MONTH is zero-based, so 1 is added to give 1 to 12, the range compared against
	 * DateParser.getCurrentMonth().
	 */
	private static int getMonth(long millis) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(millis);
		return cal.get(Calendar.MONTH) + 1;
	}

	/**
	 * Loads the offered dates, splits them by month, and puts one list on the wheel. A network
	 * error, or any exception while parsing, shows the failure state with reloadListener as the
	 * retry.
	 */
	final void loadUsefulHolidays() {
		Map<String, String> parms = new HashMap<String, String>();
		parms.put("sid", sid);

		LoadingHelper.showLoading(loadView);
		HttpMethod.getInstance().getStringResponse(
						this,
						"https://service.example/api/workinghours/getusefulholiday",
						parms, new OnNextListener() {
							@Override
							public void onError(Throwable e) {
								LoadingHelper.showLoadFailed(loadView, reloadListener);
							}

							@Override
							public void onNext(Object result) {
								LoadingHelper.hideLoad_Helper(loadView);
								try {
									// Both lists are rebuilt from scratch on each successful load,
									// even when the array turns out to be empty.
									preDates = new ArrayList<String>();
									nextDates = new ArrayList<String>();
									JSONObject jsobj = new JSONObject((String) result);
									JSONArray dataArray = jsobj.getJSONArray("data");
									emptyView.setVisibility(View.GONE);
									// On an empty array the wheel keeps whatever adapter it had
									// before, and hasDates=false blocks commit.
									if (dataArray == null || dataArray.length() == 0) {
										emptyView.setVisibility(View.VISIBLE);
										hasDates = false;
										return;
									}
									hasDates = true;
									for (int i = 0; i < dataArray.length(); i++) {
										// A date goes to nextDates if its month is later than the
										// current month, or if it is in January while the current
										// month is December. For example, with current month 5, a
										// month-6 date goes to nextDates while month-5 and month-4
										// dates go to preDates.
										if ((getMonth(dataArray.getLong(i)) == 1 && DateParser.getCurrentMonth() == 12)
												|| (getMonth(dataArray.getLong(i)) > DateParser.getCurrentMonth())) {
											nextDates.add(DateParser.formatMillis(dataArray.getLong(i), "MM月dd日") + "_" + dataArray.getLong(i));
										} else {
											preDates.add(DateParser.formatMillis(dataArray.getLong(i), "MM月dd日") + "_" + dataArray.getLong(i));
										}
									}
									// && binds tighter than ||. For example, with preMode true, 0
									// preDates and 3 nextDates, the next list is chosen. With
									// preMode false, the next list is chosen unless it is empty.
									if (preMode && preDates.size() > 0 || nextDates.size() == 0) {
										adapter = new DateWheelAdapter(AskForLeaveActivity.this, wheelView, preDates);
									} else {
										adapter = new DateWheelAdapter(AskForLeaveActivity.this, wheelView, nextDates);
									}
									// With nothing in the current month, the view is locked to
									// next month: both buttons are disabled and the label is
									// advanced by one month.
									if (preDates.size() == 0) {
										preButton.setEnabled(false);
										nextButton.setEnabled(false);
										preMode = false;
										Calendar calendar = Calendar.getInstance();
										calendar.add(Calendar.MONTH, 1);
										monthView.setText(DateParser.formatMillis(calendar.getTimeInMillis(), "yyyy年MM月"));
									}
									// With nothing in a later month, the view is locked to the
									// current month. At least one list is non-empty here, because
									// the array was not empty.
									if (nextDates.size() == 0) {
										preButton.setEnabled(false);
										nextButton.setEnabled(false);
										preMode = true;
										monthView.setText(DateParser.formatNow("yyyy年MM月"));
									}
									// The centring rule matches onClick: the middle row when there
									// are at least 5 items, otherwise the first.
									wheelView.setViewAdapter(adapter);
									if (adapter.getItemCount() >= 5) {
										wheelView.setCurrentItem(2);
									} else {
										wheelView.setCurrentItem(0);
									}
									currentIndex = wheelView.getCurrentItem();

								} catch (Exception e) {
									e.printStackTrace();
									LoadingHelper.showLoadFailed(loadView, reloadListener);
								}
							}
						});
	}
	
	/**
	 * Retry action passed to the failure state. It reruns only loadUsefulHolidays, not the count
	 * or list loads.
	 */
	OnClickListener reloadListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			loadUsefulHolidays();
		}
	};

	/**
	 * Parses a yyyy-MM-dd string and reformats it as MM月dd日 in the default locale. On a parse
	 * failure it logs the error and returns an empty string, so the confirm message then shows no
	 * date.
	 */
	private static String formatDate(String resultDate) {
		SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日", Locale.getDefault());
		String result = "";
		try {
			result = formatter.format(parser.parse(resultDate));
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return result;
	}
}
