/*
 * Shows one order's settlement screen: it loads the order detail by the id passed in the launching
 * Intent, fills the shared OrderBean and the settlement sub-views from the returned JSON, then
 * enables the cash, online and balance-deduction buttons from the order's flags and amounts. The
 * same OrderBean is handed to SettleController, which checks for vouchers and pay type and reports
 * back through the DiscountListener held in callback. Pressing online or cash first checks the
 * photo count, then calls loadDiscount with pay type 3 or 4; that type comes back through the
 * callback to choose the message or confirmation shown. SettleCache.enabled, a static flag,
 * decides whether onResume reloads.
 */
package com.dortefen.dswuxian.wh.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ralsario.myretrofitlib.progress.OnNextListener;
import com.google.gson.Gson;
import com.dortefen.lib.common.util.StringUtils;
import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.loading.DeductCancelListener;
import com.dortefen.dswuxian.wh.loading.DeductConfirmListener;
import com.dortefen.dswuxian.wh.loading.LoadingHelper;
import com.dortefen.dswuxian.wh.loading.OrderApi;
import com.dortefen.dswuxian.wh.loading.SettleCache;
import com.dortefen.dswuxian.wh.loading.SettleController;
import com.dortefen.dswuxian.wh.entities.AccountBean;
import com.dortefen.dswuxian.wh.entities.AirconditionBean;
import com.dortefen.dswuxian.wh.entities.DailyCleanBean;
import com.dortefen.dswuxian.wh.entities.FridgeBean;
import com.dortefen.dswuxian.wh.entities.MicrowaveBean;
import com.dortefen.dswuxian.wh.entities.OrderBean;
import com.dortefen.dswuxian.wh.settleui.SettleChangeVIPCardView;
import com.dortefen.dswuxian.wh.settleui.SettleCommonCleaningOrderInfoView;
import com.dortefen.dswuxian.wh.settleui.SettleCommonZhangdanView;
import com.dortefen.dswuxian.wh.settleui.SettleDailyCleaningOrderInfoView;
import com.dortefen.dswuxian.wh.settleui.SettleDailyCleaningPicView;
import com.dortefen.dswuxian.wh.settleui.SettleLuxuriousCleaningOrderInfoView;
import com.dortefen.dswuxian.wh.settleui.SettleSellerIncomeView;
import com.dortefen.dswuxian.wh.settleui.SettleSummaryView;
import com.dortefen.dswuxian.wh.settleui.SettleZhangdanView;
import com.dortefen.dswuxian.wh.util.AppContextHolder;
import com.dortefen.dswuxian.wh.util.ImageStorage;
import com.dortefen.dswuxian.wh.util.ImageUtils;
import com.dortefen.dswuxian.wh.util.PhoneUtils;
import com.dortefen.dswuxian.wh.util.ViewUtils;
import com.dortefen.dswuxian.wh.views.CommonTitleView;
import com.dortefen.dswuxian.wh.views.LoadingDialog;
import com.dortefen.dswuxian.wh.views.WidgetAlertDialog;

import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * 
* @ClassName: SettleZhangdanActivity 
* @Description: 订单结算界面
 */
public class SettleZhangdanActivity extends BaseActivity {
	private static final String TAG = SettleZhangdanActivity.class.getName();
	private Context context;
	private LoadingDialog loadingDialog;
	private WidgetAlertDialog messageDialog;
	private OrderBean order;
	private SettleController controller;
	private CommonTitleView titleView;
	
	private View loadingView;
	public AppContextHolder imageHelper;
	private Button offlineButton;
	private Button onlineButton;
	private Button deductButton;
	private Button callCustomerButton;
	private LinearLayout orderInfoLayout;
	private LinearLayout contentLayout;
	public SettleZhangdanView zhangdanView;
	private LinearLayout extendLayout;
	public SettleCommonZhangdanView commonZhangdanView;
	public SettleChangeVIPCardView vipCardView;
	private SettleSummaryView summaryView;
	private SettleSellerIncomeView sellerIncomeView;
	private SettleDailyCleaningOrderInfoView dailyCleaningInfoView;
	private SettleLuxuriousCleaningOrderInfoView luxuriousInfoView;
	private SettleCommonCleaningOrderInfoView commonCleaningInfoView;
	private SettleDailyCleaningPicView picView;
	private JSONObject orderData;
	private String clientTele;

	DecimalFormat decimalFormat = new DecimalFormat("0.00");
	
	/**
	 * Every settlement button and the call button share this listener, which switches on the view
	 * id; none of the three settlement actions starts unless checkPictures() passes.
	 */
	View.OnClickListener clickListener =  new View.OnClickListener() {
	    @SuppressWarnings("deprecation")
	    public void onClick(View v) {
	    	switch (v.getId()) {
	    	case R.id.rvCallCustomer:
	    		PhoneUtils.dialPhone(context,getResources().getString(R.string.str_phone));
	    		break;
	    	case R.id.settle_accounts_online_bt:
				// 判断图片数量
	    		if(checkPictures()){
					loadingDialog.setMessage("处理中...");
					loadingDialog.show();
					// Pay type 3 stands for the online button and 4 for the cash button here; the
					// same number returns through callback.onDiscountUnchanged and
					// onOnlinePayType/onOtherPayType.
					controller.loadDiscount(3);
	    		}
				break;
			case R.id.settle_accounts_offline_bt:
				// 判断图片数量
				if(checkPictures()){
					loadingDialog.setMessage("处理中...");
					loadingDialog.show();
					controller.loadDiscount(4);
				}
				break;
			case R.id.settle_accounts_daikou:
				if(checkPictures()){
					// 确认代扣会员卡余额
					SettleController settleController = controller;
					// The amount is the order's current paycount, so the text matches whatever the
					// last loadOrder filled in.
					String message = "请务必征得客户同意后操作！确定代扣客户会员卡余额"+order.getPaycount()+"元？";
					settleController.confirmDialog.setMessage(message);
					settleController.confirmDialog.setNegativeButton("取消", new DeductCancelListener(settleController));
					settleController.confirmDialog.setPositiveButton("确定", new DeductConfirmListener(settleController));
					settleController.confirmDialog.show();
				}
				break;
			}
	    }
	};
	
	
	/**
	 * Dims the button's background to alpha 50 of 255 when disabled and restores full opacity when
	 * enabled; the view must have a background drawable. The deduct button is toggled with plain
	 * setEnabled instead, so it is never dimmed this way.
	 */
	private static void setViewEnabled(View view,boolean enabled) {
		if(!enabled) {
			view.getBackground().setAlpha(50);
		}else {
			view.getBackground().setAlpha(255);
		}
		view.setEnabled(enabled);
	}
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Setting the flag here makes the first onResume after creation always load the order.
        SettleCache.enabled=true;
        setContentView(R.layout.settle_zhangdan);
        //初始化界面
        order = new OrderBean();
        
        // Empty sub-beans are attached before the order is shared with the controller and views,
        // so getters on them return defaults rather than null until the JSON fills them.
        AirconditionBean airconditionBean = new AirconditionBean();
        order.setAirconditionBean(airconditionBean);
        FridgeBean fridgeBean = new FridgeBean();
        order.setFridgeBean(fridgeBean);
        MicrowaveBean microwaveBean = new MicrowaveBean();
        order.setMicrowaveBean(microwaveBean);
        DailyCleanBean dailyCleanBean = new DailyCleanBean();
        order.setDailyCleanBean(dailyCleanBean);
        
        loadingDialog = new LoadingDialog(context);
        messageDialog = new WidgetAlertDialog(context);
        // callback is a field initializer, so it is already set when onCreate runs, even though it
        // is declared further down the class.
        controller = new SettleController(this,loadingDialog,messageDialog,order,callback,null);
        imageHelper = AppContextHolder.getInstance(context);
        titleView =(CommonTitleView) findViewById(R.id.settle_accounts_title);
        titleView.setTitleStr("报单");
        offlineButton = (Button) findViewById(R.id.settle_accounts_offline_bt);
        onlineButton = (Button) findViewById(R.id.settle_accounts_online_bt);
        callCustomerButton = (Button) findViewById(R.id.rvCallCustomer);
        deductButton = (Button) findViewById(R.id.settle_accounts_daikou);
        
        loadingView = findViewById(R.id.ui_helper_order_settle);
        orderInfoLayout = (LinearLayout) findViewById(R.id.settle_accounts_order_info_ly);
        contentLayout = (LinearLayout) findViewById(R.id.settle_accounts_baodan_content_ly);
        extendLayout = (LinearLayout) findViewById(R.id.settle_accounts_extend_content_ly);
        commonZhangdanView = (SettleCommonZhangdanView) findViewById(R.id.settle_accounts_baodan_jisuan_ly);
        vipCardView = (SettleChangeVIPCardView) findViewById(R.id.settle_accounts_calculate_settlechangevipcardview);
        summaryView = (SettleSummaryView) findViewById(R.id.settle_accounts_baodan_settlesummary);
        sellerIncomeView = (SettleSellerIncomeView) findViewById(R.id.settle_accounts_baodan_income);
        
        // This text is shown through LoadingHelper.showEmpty when the response has no orderid.
        LoadingHelper.setEmptyText(loadingView,"获取账单信息失败,可点击图片刷新");
        deductButton.setOnClickListener(clickListener);
        offlineButton.setOnClickListener(clickListener);
        onlineButton.setOnClickListener(clickListener);
		callCustomerButton.setOnClickListener(clickListener);

		ViewUtils.setPressedColor(0x33000000, offlineButton, onlineButton);


    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SettleCache.enabled=true;
        //将静态成员设置为null
    	PicPreviewActivity.setDeleteListener(null);
    	PicGridSelectActivity.setCallback(null);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // 详细页进入详情页初始化
        order.setOrderid(getIntent().getStringExtra("orderid"));
        // 加载订单详细
        if (SettleCache.enabled) { // 进入结算详细时，重新初始化一遍数据
        	loadOrder();
        } else {
        	SettleCache.enabled=true;
        }
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    }
    
    /**
     * 获取订单详情的响应类
     * 
     */
    private final class OrderResponseListener implements OnNextListener {

        @Override
        public void onError(Throwable e) {
            // A failed request swaps the loading state for a failure state whose tap retries
            // through loadOrder.
            if (loadingView != null) {
    			LoadingHelper.hideLoad_Helper(loadingView);
    			LoadingHelper.showLoadFailed(loadingView, new RetryClickListener());
    		}
        }

        @Override
        public void onNext(Object t) {
            String responseStr = (String) t;

            if (loadingView != null) {
    			LoadingHelper.hideLoad_Helper(loadingView);
    		}

            JSONObject json = null;

            try {
                json = new JSONObject(responseStr);

                // Only code 0 is treated as success; any other code shows the failure state plus a
                // toast carrying the server's codeMsg.
                int code = json.getInt("code");
        		if (code == 0) {

        		    String data = json.getString("data");
        			JSONObject jsondata = new JSONObject(data);
        			// A successful reply whose data lacks orderid is shown as empty, and the views
        			// from any earlier load are left as they were.
        			if(!jsondata.has("orderid")){
        			    LoadingHelper.showEmpty(loadingView, new RetryClickListener());

        			    return;
        			}
        			// The order is filled before any view is built, because summaryView, the VIP
        			// card view and updateButtonStates all read from it.
        			controller.fillOrderFromJson(jsondata, order);

        			// Clearing before adding keeps a retry or a reload after a voucher change from
        			// stacking a second copy of each dynamic view.
        			contentLayout.removeAllViews();
        			// 加载开单或者结算详情
        			zhangdanView = new SettleZhangdanView(context);
        			zhangdanView.setData(jsondata);
        			contentLayout.addView(zhangdanView);
        			// 结算金额详情
        			commonZhangdanView.setData(jsondata);

        			// extendLayout
        			extendLayout.removeAllViews();
        			// The photo view is created only for these two category ids, which are the
        			// same ids checkPictures enforces the photo count for.
        			if(order.getCateid().equals("3252")||order.getCateid().equals("5302")){
        			    // 图片view
        				picView = new SettleDailyCleaningPicView(context, order);
        				extendLayout.addView(picView);
        			}

        			// vipcard余额
        			try {
        				vipCardView.order = order;
        				// If accountBean is missing, the exception skips setAccountBean and the
        				// order keeps its earlier value, null on the first load;
        				// updateButtonStates then turns the deduct button off.
        				AccountBean accountBean = new Gson().fromJson(jsondata.getJSONObject("accountBean").toString(), AccountBean.class);
        				order.setAccountBean(accountBean);
        				vipCardView.setValue(accountBean);
        				// When notchangeaccount is 1, the card container is disabled and its arrow
        				// hidden.
        				if (order.getNotchangeaccount() == 1) {
        					vipCardView.container.setEnabled(false);
        					vipCardView.findViewById(R.id.settle_accounts_zhangdan_change_right_allow).setVisibility(View.GONE);
        				}
        			} catch (Exception e) {
        				e.printStackTrace();
        			}
        			// 结算统计
        			summaryView.setData(order);
        			// 技师收入
        			try {
        				sellerIncomeView.orderBean = order;
        				// The income row is shown only when sellerIncomeNote is present and
        				// non-empty; sellerIncome is inserted into the red-tinted HTML span
        				// followed by the unit.
        				if (jsondata.has("sellerIncomeNote") && !StringUtils.isEmpty(jsondata.getString("sellerIncomeNote"))) {
        					sellerIncomeView.setVisibility(View.VISIBLE);
        					sellerIncomeView.revenueView.setText(Html.fromHtml("<font color='#e63636'>"
        							+ jsondata.getString("sellerIncome") + "</font>元"));
        					sellerIncomeView.remarksView.setText(jsondata.getString("sellerIncomeNote"));
        				} else {
        					sellerIncomeView.setVisibility(View.GONE);
        				}
        			} catch (Exception e) {
        				e.printStackTrace();
        			}
        			// 订单详情
        			try {
        				orderData = jsondata;
        				// 客户电话
        				clientTele =jsondata.getString("clienttele");
        				// 初始化信息
        				orderInfoLayout.removeAllViews();
        				// Category 3252 and 5302 each get their own info view, and every other
        				// order falls to SettleCommonCleaningOrderInfoView, whether or not scateid
        				// is 32741.
        				if(order.getCateid().equals("3252")){
        					dailyCleaningInfoView = new SettleDailyCleaningOrderInfoView(context);
        					dailyCleaningInfoView.setData(jsondata);
        					orderInfoLayout.addView(dailyCleaningInfoView);
        				}else if(order.getCateid().equals("5302")){
        					luxuriousInfoView = new SettleLuxuriousCleaningOrderInfoView(context);
        					luxuriousInfoView.setData(jsondata);
        					orderInfoLayout.addView(luxuriousInfoView);
        				}else if(order.getScateid().equals("32741")) {
							commonCleaningInfoView = new SettleCommonCleaningOrderInfoView(context);
							commonCleaningInfoView.setData(jsondata);
							orderInfoLayout.addView(commonCleaningInfoView);
        				}else {
							commonCleaningInfoView = new SettleCommonCleaningOrderInfoView(context);
							commonCleaningInfoView.setData(jsondata);
							orderInfoLayout.addView(commonCleaningInfoView);
        				}

        			} catch (Exception e) {
        				e.printStackTrace();
        			}

        			
        			// 控制支付类型
                    updateButtonStates();

        		} else {
        		    if(loadingView!=null){
        		    	LoadingHelper.showLoadFailed(loadingView, new RetryClickListener());
        		    }
        			PhoneUtils.showToast(context,context.getResources().getString(R.string.str_error_getorder)+json.getString("codeMsg"));
        		}
            } catch (Exception e) {
                // A parse failure, a missing field outside the guarded sections, or a bad cast of
                // the response string all end here, showing the retry state without a toast.
                if(loadingView!=null){
                	LoadingHelper.showLoadFailed(loadingView, new RetryClickListener());
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * 重试获取订单详情
     */
    public final class RetryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            loadOrder();
        }

    }
    
    /**
     * 刷新订单
     */
    public final void loadOrder() {

        if (loadingView != null) {
            LoadingHelper.showLoading(loadingView);
        }

		// Every reload goes through this call: the first resume, a retry tap, and a voucher
		// change.
		OrderApi.getOrderDetail(new OrderResponseListener(),order.getOrderid());

    }

    
    
    // 更新界面上的结算按钮
    public final void updateButtonStates() {
        // All buttons are reset to enabled first, so each branch below only needs to turn off what
        // it blocks.
        deductButton.setEnabled(true);
        setViewEnabled(offlineButton, true);
        setViewEnabled(onlineButton, true);

        // Any explicit enable flag overrides the rest: only the flagged buttons stay on. For
        // example, cashenabled 1 with the others 0 leaves only the cash button usable.
        if (order.getCashenabled() == 1 || order.getMemberenabled() == 1
                || order.getOnlinenabled() == 1) {
            deductButton.setEnabled(false);
            setViewEnabled(offlineButton, false);
            setViewEnabled(onlineButton, false);
            // The cash button is turned back on only when cashenabled is 1.
            if (order.getCashenabled() == 1) {
                setViewEnabled(offlineButton, true);
            }
            if (order.getMemberenabled() == 1) {
                deductButton.setEnabled(true);
            }
            // Enabling online payment also locks the bill's edit button.
            if (order.getOnlinenabled() == 1) {
                setViewEnabled(onlineButton, true);
                zhangdanView.setEditButtonEnable(false);
            }
        } else if (order.getPayStatus().equals("1")) {
            deductButton.setEnabled(false);
            setViewEnabled(offlineButton, false);
            zhangdanView.setEditButtonEnable(false);
        } else if (order.getPaycount()==0) {
            deductButton.setEnabled(false);
            setViewEnabled(onlineButton, false);
        } else if (order.getAccountBean() == null || order.getAccountBean().getId() == 0) {
            deductButton.setEnabled(false);
        } else if (order.getAccountBean().getMoney() < order.getPaycount()) {
            deductButton.setEnabled(false);
            setViewEnabled(offlineButton, false);
        } else {
            setViewEnabled(onlineButton, false);
            setViewEnabled(offlineButton, false);
        }
    }

    // 验证图片数量
    public final boolean checkPictures() {
    	// For the two categories that carry a photo view, the count must be exactly two unless
    	// getAllowtaken() is true; a failed check shows a toast and returns false. Every other
    	// category always passes.
    	boolean sure = true;
    	// 保洁单必须
    	if(order.getCateid().equals("3252")|| order.getCateid().equals("5302")){
    		// 开单是否允许拍照
    		if(SettleCache.picCache.size()!=2&&!order.getAllowtaken()){
    			sure = false;
    			PhoneUtils.showToast(context,"图片数量必须为两张");
    		}
    	}
    	return sure;
    }
	// 设置加载回调
	private SettleController.DiscountListener callback = new SettleController.DiscountListener() {
		// 未使用代金券时，按支付方式继续结算
		public void onDiscountUnchanged(int payType) {
			// Both handled pay types close the progress dialog and pass the same type on to
			// loadPayType; any other type leaves the dialog open.
			switch (payType) {
			case 4:
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				controller.loadPayType(payType);
				break;
			case 3:
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				controller.loadPayType(payType);
				break;
			}
	
		}
	
		// 使用了代金券，提示后重新加载订单
		public void onDiscountChanged(final float promotion) {
			messageDialog
					.setMessage(Html.fromHtml("用户使用了一张<font color='#e63636'>"
							+ promotion + "</font>元的代金券！请返回重新结算"));
			// The only way out of this dialog reloads the order, so the amounts and buttons are
			// recomputed with the voucher applied.
			messageDialog.setSingleButton("返回",
					new View.OnClickListener() {
	
						@Override
						public void onClick(View v) {
							if (loadingDialog != null
									&& loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}
							messageDialog.dismiss();
							loadOrder();
						}
					});
			messageDialog.show();
		}
	
		public void onOnlinePayType(final int payType) {
			// Online payment is already recorded: from the cash button (4) the user is told to use
			// the online one, and from the online button (3) the settle confirmation opens with
			// flag "1", using the server's onlinemsg when it is non-empty.
			if (payType == 4) {
				controller.showMessage("用户已经在线支付完毕,请选择线上收款报单", true);
			} else if (payType == 3) {
				if (!StringUtils.isEmpty(order.getOnlinemsg())) {
					controller.showSettleConfirm("1", order.getOnlinemsg());
				} else {
					controller.showSettleConfirm("1",
							"确认已收到线上支付" + order.getPaycount() + "元");
				}
			}
		}
	
		public void onOtherPayType(int payType) {
			// No online payment is recorded: the cash button opens a cash confirmation with flag
			// "0", and the online button only shows a message.
			if (payType == 4) {
				controller.showSettleConfirm("0",
						"确认已收到现金" + order.getPaycount() + "元");
			} else if (payType == 3) {
				controller.showMessage("系统未收到用户线上付款，请确认用户支付方式", true);
			}
		}
	
		@Override
		public void onDeductSuccess() {
			// A successful deduction closes the settlement screen.
			finish();
		}
	
		@Override
		public void onDeductFailed() {
			// After a failed deduction, the deduct button stays off until updateButtonStates runs
			// again on the next load.
			deductButton.setEnabled(false);
		}
	};
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		try {
			// Request code 2 is the camera return; the photo is loaded with its rotation corrected
			// and saved into the order's image folder as picView.photoId, after which picView
			// reloads its thumbnails.
			if (resultCode == RESULT_OK) {
				switch (requestCode) {
					// 拍照返回
					case 2:
						ImageUtils imageUtil = new ImageUtils(context);
						Bitmap bitmap = imageUtil.loadRotatedBitmap(Uri.fromFile(picView
								.getCurrentFile()));

						imageUtil.saveBitmap(bitmap,
								ImageStorage.getImageDir(order.getOrderid()),
								picView.photoId, Bitmap.CompressFormat.JPEG);
						picView.loadPics();
						break;

					default:
						break;
				}
			}
			// super is reached only when the photo handling does not throw, since it sits inside
			// the same try block.
			super.onActivityResult(requestCode, resultCode, intent);
		}catch (Exception e) {
			// Any failure, including a missing picView or an unreadable file, ends in this toast
			// asking the user to take the photo again.
			e.printStackTrace();
			PhoneUtils.showToast(context, "图片保存失败，请重新拍照");
		}
	}
}
