/*
 * Builds the account page of the app: store name, balance figures, order badges, a grid of account
 * functions and a list of sales reports, each opening another screen or a phone dialog. initData
 * reads the account from the "userInfo" preferences and starts the report, index and phone-number
 * requests. initView then builds the adapters over the lists that initData created, so initData
 * must run first. The request callbacks fill those shared lists and views on the main thread.
 * Pull-to-refresh, onResume and onHiddenChanged run the balance and index requests again so the
 * figures stay current.
 */
package cn.garlara.common.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garlara.common.activities.ArrivedOrderActivity;
import cn.garlara.common.activities.ArrivedRefundActivity;
import cn.garlara.common.activities.ArrivingOrderActivity;
import cn.garlara.common.activities.ChangePwdActivity;
import cn.garlara.common.activities.EnterActivity;
import cn.garlara.common.activities.MsgActivity;
import cn.garlara.common.activities.MyCouponListActivity;
import cn.garlara.common.activities.MyStarActivity;
import cn.garlara.common.activities.PlatformReplyActivity;
import cn.garlara.common.activities.SetActivity;
import cn.garlara.common.activities.WaitingPayOrderActivity;
import cn.garlara.common.activities.WebProductDetailActivity;
import cn.garlara.common.activities.WebUrlActivity;
import cn.garlara.common.adapters.FunctionItemAdapter;
import cn.garlara.common.adapters.PhotoItemAdapter;
import cn.garlara.common.adapters.SalesAnalysisAdapter;
import cn.garlara.common.api.beans.IndexInfo;
import cn.garlara.common.base.BaseFragment;
import cn.garlara.common.beans.BlanceBean;
import cn.garlara.common.beans.MineItem;
import cn.garlara.common.beans.TelBean;
import cn.garlara.common.beans.reportInfo;
import cn.garlara.common.beans.reportParent;
import cn.garlara.common.db.UserInfoDB;
import cn.garlara.common.db.UserInfoDBManager;
import cn.garlara.common.manager.DialogManager;
import cn.garlara.common.rxhttp.HttpObserver;
import cn.garlara.common.rxhttp.RetrofitFactory;
import cn.garlara.common.widgets.LoadingHeader;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.garlara.common.R;
import com.garlara.zzyd.uriConst.ApiUrl;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixnodor.agent.app.mobile.view.EventProcessor;

import de.hdodenhof.circleimageview.CircleImageView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class MineFragmentNew extends BaseFragment {

    /**
     * Salesperson entries from the last index response; getIndex refills it, and the salesperson
     * phone dialogs and PhotoItemAdapter read it by position.
     */
    private  List<IndexInfo.saleInfo> salesList;
    private  String token;
    private  long userId;
    /**
     * Falls back to "1" unless the preferences hold a non-empty companyId; it goes into report
     * URLs and the key for the account's stored rows.
     */
    private  String companyId = "1";
    /**
     * userAccount and phone are both read from the same "userAccount" preference key.
     */
    private  String userAccount,storeName,phone;
    @BindView(R.id.ll_notice)
    LinearLayout llNotice;
    @BindView(R.id.tv_store_name)
    TextView tvStoreName;
    @BindView(R.id.ll_balance)
    LinearLayout llBalance;
    @BindView(R.id.tv_balance_new)
    TextView balanceTv;
    @BindView(R.id.store_house_ptr_frame)
    PtrFrameLayout storeHousePtrFrame;
    @BindView(R.id.usableMoney_tv)
    TextView usableMoney;
    @BindView(R.id.ll_balance_detail)
    LinearLayout balanceDetail;
    @BindView(R.id.lockMoney_tv)
    TextView lockMoney;
    @BindView(R.id.ll_waiting_pay)
    LinearLayout llWaitingPay;
    @BindView(R.id.ll_arriving)
    LinearLayout llArriving;
    @BindView(R.id.ll_already_refund)
    LinearLayout llAlreadyRefund;
    @BindView(R.id.ll_coupon)
    LinearLayout llCoupon;
    @BindView(R.id.ll_red_envelope)
    LinearLayout llRedEnvelope;
    @BindView(R.id.ll_all_order)
    LinearLayout llAllOrder;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_coupon)
    TextView tvCoupon;
    @BindView(R.id.tv_red_envelope)
    TextView tvRedEnvelope;
    @BindView(R.id.re_function_report)
    RecyclerView reSalesAnalysis;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.re_function)
    RecyclerView reFunction;
    @BindView(R.id.iv_arriving)
    ImageView ivArriving;
    @BindView(R.id.iv_already_refund)
    ImageView AlreadyRefund;
    @BindView(R.id.iv_wating_pay)
    ImageView ivWatingPay;
    @BindView(R.id.iv_all_order)
    ImageView lvArriving;
    @BindView(R.id.report_ll)
    LinearLayout report_ll;
    private UserInfoDBManager userInfoDBManager;
    private FunctionItemAdapter functionItemAdapter;
    private SalesAnalysisAdapter salesAnalysisAdapter;
    private Dialog dialog;
    /**
     * Report groups shared with SalesAnalysisAdapter; getReportData clears and refills it in place
     * so the adapter keeps the same list.
     */
    private List<reportInfo> salesAnalyTools;
    private DialogManager dialogManager;
    private List<MineItem> mineItemList;
    /**
     * Handle on the "userInfo" preference file; setTel writes phone entries into it and logout
     * clears it.
     */
    private SPUtils spUtils;
    private Badge finishBadge;
    private Badge watingPayBadge;
    private Badge arrivingBadge;
    private Badge noticeBadge;

    @Override
    public int bindLayout() {
        return R.layout.fragment_mine_new;
    }


    /**
     * Requests balance figures with an empty parameter map and writes them into the three balance
     * views; it also ends the pull-to-refresh animation.
     */
    private void getBalance() {
        HashMap<String, String> map = new HashMap<>();
        RetrofitFactory.getInstance().CheckBlance(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<BlanceBean>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        // Both branches end the refresh, so the header never stays stuck when the
                        // balance request fails.
                        storeHousePtrFrame.refreshComplete();
                    }

                    @Override
                    public void onSuccess(BlanceBean bean) {
                        storeHousePtrFrame.refreshComplete();
                        // Adding "" turns the returned value into its text form before it is
                        // shown.
                        balanceTv.setText(bean.getBalanceMoney()+"");
                        usableMoney.setText(bean.getUsableMoney());
                        lockMoney.setText(bean.getLockMoney()+"");
                    }
                });
    }

    /**
     * Fetches the index summary for this buyer. It updates the order badges, the balance, coupon
     * and red-envelope counts, and refills salesList.
     */
    private void getIndex() {
        Map map = new HashMap<String, String>();
        // The long userId goes to the server as a string, e.g. 42 becomes "42".
        map.put("buyerId", "" + userId);
        RetrofitFactory.getInstance().index(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<IndexInfo>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        dialogManager.dismissSmallDialog();
                    }

                    @Override
                    public void onSuccess(IndexInfo info) {
                        // Clearing first means the old salespeople are dropped even when the new
                        // response has no sales list.
                        salesList.clear();
                        dialogManager.dismissSmallDialog();
                        // These badges are created in initView, so the response must arrive after
                        // the views have been set up.
                        watingPayBadge.setBadgeNumber(info.getNoPayNum());
                        arrivingBadge.setBadgeNumber(info.getWaitTakeNum());
                        tvBalance.setText("" + info.getBalanceMoney());
                        tvCoupon.setText("" + info.getCouponReceiveNum());
                        tvRedEnvelope.setText("" + info.getRedPacketNum());
                        if (info.getSalesVoList() != null) {
                            for (IndexInfo.saleInfo sale : info.getSalesVoList()) {
                                salesList.add(sale);
                            }
                        }
                    }
                });
    }

    /**
     * Loads the report groups, keyed by the user id sent as saleId, into salesAnalyTools and
     * refreshes the report list.
     */
    private void getReportData() {
        Map map = new HashMap<String, String>();
        map.put("saleId", "" + userId);
        RetrofitFactory.getInstance().getReport(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<reportParent>() {

                    @Override
                    public void onSuccess(reportParent bean) {
                        salesAnalyTools.clear();
                        // Assumes getReport() is non-null in a successful response; a null there
                        // would throw before the adapter is notified.
                        for (reportInfo reportInfo : bean.getReport()) {
                            salesAnalyTools.add(reportInfo);
                        }
                        // An empty report list hides the whole report block; nothing in this class
                        // makes it visible again.
                        if (bean.getReport().size() == 0) {
                            report_ll.setVisibility(View.GONE);
                        }
                        // salesAnalysisAdapter is created in initView; this callback depends on
                        // that having happened first.
                        salesAnalysisAdapter.notifyDataSetChanged();
                    }
                });
    }


    @Override
    public void doBusiness(Context context) {
        // position selects the report group and i the entry inside it, both indexing into
        // salesAnalyTools.
        salesAnalysisAdapter.onClickUrlListener(new SalesAnalysisAdapter.onClickUrlListener() {
            @Override
            public void getReportUrl(int position, int i) {
                insertLogData("",salesAnalyTools.get(position).getReportList().get(i).getReportUrl(),"VIEW_REPORT","个人中心",
                        "外链", userId);
                // The report URL gets company and account parameters appended with "&", so the
                // stored URL must already carry a query string. Example: "r?a=1" with companyId
                // "1" and phone "u" becomes "r?a=1&companyid=1&tokenid=u".
                String url = salesAnalyTools.get(position).getReportList().get(i).getReportUrl()+"&companyid="+companyId+"&tokenid="+phone;
                Intent intent = new Intent(getActivity(), WebUrlActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
        functionItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, View view, int position) {
                // The positions follow the order of mineItemList in initData. Reordering that list
                // without changing these cases would open the wrong screen.
                switch (position){
                    case 0:
                        insertLogData("","","PAGE_JUMP","个人中心",
                                "我的收藏页", userId);
                        Intent starIntent = new Intent(getActivity(), MyStarActivity.class);
                        // Opens MyStarActivity in favourites mode with the title passed as an
                        // extra.
                        starIntent.putExtra("collect",true);
                        starIntent.putExtra("titleName","我的收藏");
                        startActivity(starIntent);
                        break;
                    case 1:
                        insertLogData("","","PAGE_JUMP","个人中心",
                                "修改密码", userId);
                        Intent changePwdIntent = new Intent(getActivity(), ChangePwdActivity.class);
                        startActivity(changePwdIntent);
                        break;
                    case 2:
                        insertLogData("","","PAGE_JUMP","个人中心",
                                "平台建议", userId);
                        Intent intent = new Intent(getActivity(), PlatformReplyActivity.class);
                        startActivity(intent);
                        break;
                    case 3:
                        insertLogData("","","PAGE_JUMP","个人中心",
                                "联系业务", userId);
                        // Uses salesList from the latest index response; it is empty until
                        // getIndex has succeeded.
                        showSaleManTelDialog();
                        break;
                    case 4:
                        insertLogData("","","PAGE_JUMP","个人中心",
                                "系统设置", userId);
                        Intent intent2 = new Intent(getActivity(), SetActivity.class);
                        startActivity(intent2);
                        break;
                    case 5:
                        insertLogData("","","PAGE_JUMP","个人中心",
                                "客服电话", userId);
                        // The number comes from preferences written by setTel, so it is missing
                        // until that request has succeeded.
                        showTelDialog();
                        break;
                    case 6:
                        insertLogData("","","PAGE_JUMP","个人中心",
                                "汇款信息", userId);
                        Intent receIntent = new Intent(getActivity(), WebProductDetailActivity.class);
                        // The remittance page is a web path appended to ApiUrl.VERSON_CHECK and
                        // shown in WebProductDetailActivity.
                        receIntent.putExtra("url", ApiUrl.VERSON_CHECK+"/uniAppBuyer/#/pages/company/remit");
                        startActivity(receIntent);
                        break;
                    case 7:
                        insertLogData("","","PAGE_JUMP","个人中心",
                                "退出登录", userId);
                        // Stored rows are looked up by phone and companyId joined as one string.
                        // For example, phone "abc" and companyId "1" give the key "abc1".
                        List<UserInfoDB> userInfoDBs = userInfoDBManager.getUserInfoDBsByPhoneCompanyId(phone + companyId);
                        showExitDialog(userInfoDBs);
                        break;
                }
            }
        });
    }


    @Override
    public void initData(Bundle bundle) {
        // The order of these eight items is the contract with the position switch in doBusiness.
        mineItemList = new ArrayList<>();
        mineItemList.add(new MineItem(R.mipmap.icon_my_star, "我的收藏"));
        mineItemList.add(new MineItem(R.mipmap.icon_password, "修改密码"));
        mineItemList.add(new MineItem(R.mipmap.icon_proposal, "平台建议"));
        mineItemList.add(new MineItem(R.mipmap.icon_sale_tel, "联系业务"));
        mineItemList.add(new MineItem(R.mipmap.icon_set, "系统设置"));
        mineItemList.add(new MineItem(R.mipmap.icon_kefu, "客服电话"));
        mineItemList.add(new MineItem(R.mipmap.icon_summary, "汇款信息"));
        mineItemList.add(new MineItem(R.mipmap.icon_signout, "退出登录"));
        spUtils = SPUtils.getInstance("userInfo");
        storeName = spUtils.getString("storeName");
        userAccount = (String) spUtils.getString("userAccount");
        token = spUtils.getString("token");
        userId = spUtils.getLong("userId");
        phone = (String) spUtils.getString("userAccount");
        String cId = spUtils.getString("companyId");
        // Only a non-null, non-empty stored companyId replaces the default "1".
        if (cId!=null&&!cId.equals("")){
            companyId = cId;
        }
        // The lists are created before the requests start, so the callbacks always have a list to
        // fill.
        salesAnalyTools = new ArrayList<>();
        salesList = new ArrayList<>();
        dialogManager = new DialogManager();
        // One Dialog is kept for the whole fragment and reused by showMorePhoto each time the
        // chooser opens.
        dialog = new Dialog(getActivity(), R.style.dialog);
        userInfoDBManager = new UserInfoDBManager();
        getReportData();
        getIndex();
        setTel();
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        ButterKnife.bind(this, v);
        functionItemAdapter = new FunctionItemAdapter(R.layout.re_function_item,mineItemList);
        // Turns off nested scrolling so the grid scrolls with the outer content and not on its
        // own.
        reFunction.setNestedScrollingEnabled(false);
        // Four columns in a vertical grid, so the eight function items fill two rows.
        reFunction.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        reFunction.setAdapter(functionItemAdapter);
        LoadingHeader header = new LoadingHeader(getActivity());
        // Keeps the LoadingHeader in view until refreshComplete is called from getBalance.
        storeHousePtrFrame.setKeepHeaderWhenRefresh(true);
        storeHousePtrFrame.setHeaderView(header);
        storeHousePtrFrame.addPtrUIHandler(header);
        storeHousePtrFrame.disableWhenHorizontalMove(true);//解决横竖滑动冲突
        // Badges start at 0 and are attached to the order entries; getIndex later sets the real
        // counts for waiting-pay and arriving.
        watingPayBadge = new QBadgeView(getActivity()).bindTarget(llWaitingPay)
                .setBadgeNumber(0);
        arrivingBadge = new QBadgeView(getActivity()).bindTarget(llArriving)
                .setBadgeNumber(0);
        finishBadge = new QBadgeView(getActivity()).bindTarget(llAllOrder)
                .setBadgeNumber(0);
        // All three badges share the same orange background colour.
        watingPayBadge.setBadgeBackgroundColor(Color.parseColor("#FE7F45"));
        arrivingBadge.setBadgeBackgroundColor(Color.parseColor("#FE7F45"));
        finishBadge.setBadgeBackgroundColor(Color.parseColor("#FE7F45"));
        tvStoreName.setText(storeName);
        salesAnalysisAdapter = new SalesAnalysisAdapter(R.layout.sale_report_group,salesAnalyTools);
        reSalesAnalysis.setLayoutManager(new LinearLayoutManager(getActivity()));
        reSalesAnalysis.setAdapter(salesAnalysisAdapter);
        // These entries route clicks to the fragment's onWidgetClick, which acts only on
        // ll_coupon. The waiting-pay, arriving and all-order entries get their own listeners
        // further down, which replace these.
        llBalance.setOnClickListener(this);
        llWaitingPay.setOnClickListener(this);
        llArriving.setOnClickListener(this);
        llCoupon.setOnClickListener(this);
        llAllOrder.setOnClickListener(this);
        storeHousePtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the content is scrolled to the top and can be
                // pulled down.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //顶部刷新时做的操作
                getBalance();
                // Only getBalance ends the refresh, so the header stays until the balance response
                // arrives, however the index request turns out.
                getIndex();
            }
        });
        balanceDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each handler below passes the clicked view, a class name and the click method
                // descriptor to EventProcessor.monitorListener before doing its own work.
                List<Object> list = new ArrayList<>();
                list.add(view);
                EventProcessor.monitorListener(list, "cn/garlara/common/fragments/MineFragmentNew$6", "onClick",
                        "onClick(Landroid/view/View;)V");
                insertLogData("","","PAGE_JUMP","个人中心",
                        "账单明细", userId);
                Intent intent = new Intent(getActivity(), WebProductDetailActivity.class);
                // The bill detail page is opened as a web path appended to ApiUrl.VERSON_CHECK.
                intent.putExtra("url", ApiUrl.VERSON_CHECK+"/uniAppBuyer/#/pages/asset/bill");
                startActivity(intent);
            }
        });
        llNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Object> list = new ArrayList<>();
                list.add(view);
                EventProcessor.monitorListener(list, "cn/garlara/common/fragments/MineFragmentNew$7", "onClick",
                        "onClick(Landroid/view/View;)V");
                // The notice entry opens the message screen without calling insertLogData.
                Intent intent = new Intent(getActivity(), MsgActivity.class);
                startActivity(intent);
            }
        });
        llWaitingPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Object> list = new ArrayList<>();
                list.add(view);
                EventProcessor.monitorListener(list, "cn/garlara/common/fragments/MineFragmentNew$8", "onClick",
                        "onClick(Landroid/view/View;)V");
                insertLogData("","","PAGE_JUMP","个人中心",
                        "待支付订单", userId);
                Intent intent = new Intent(getActivity(), WaitingPayOrderActivity.class);
                startActivity(intent);
            }
        });
        llArriving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Object> list = new ArrayList<>();
                list.add(view);
                EventProcessor.monitorListener(list, "cn/garlara/common/fragments/MineFragmentNew$9", "onClick",
                        "onClick(Landroid/view/View;)V");
                insertLogData("","","PAGE_JUMP","个人中心",
                        "待收货订单", userId);
                Intent intent = new Intent(getActivity(), ArrivingOrderActivity.class);
                startActivity(intent);
            }
        });
        llAllOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Object> list = new ArrayList<>();
                list.add(view);
                EventProcessor.monitorListener(list, "cn/garlara/common/fragments/MineFragmentNew$10", "onClick",
                        "onClick(Landroid/view/View;)V");
                insertLogData("","","PAGE_JUMP","个人中心",
                        "已送达订单", userId);
                Intent intent = new Intent(getActivity(), ArrivedOrderActivity.class);
                startActivity(intent);
            }
        });
        llAlreadyRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Object> list = new ArrayList<>();
                list.add(view);
                EventProcessor.monitorListener(list, "cn/garlara/common/fragments/MineFragmentNew$11", "onClick",
                        "onClick(Landroid/view/View;)V");
                insertLogData("","","PAGE_JUMP","个人中心",
                        "已退款订单", userId);
                Intent intent = new Intent(getActivity(), ArrivedRefundActivity.class);
                startActivity(intent);
            }
        });
        llRedEnvelope.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Object> list = new ArrayList<>();
                list.add(view);
                EventProcessor.monitorListener(list, "cn/garlara/common/fragments/MineFragmentNew$12", "onClick",
                        "onClick(Landroid/view/View;)V");
                // The red-envelope entry opens nothing and only shows a short toast.
                ToastUtils.showShort("该功能正在努力开发中，请耐心等待...");
            }
        });
    }



    //拨打业务员电话
    private void showSaleManTelDialog() {
        // The number of salespeople picks the flow: exactly one opens the call dialog at once,
        // more than one opens a chooser, and none shows a toast.
        if (salesList.size()==1) {
            phoneDialog(0);
        }
        else if (salesList.size()>1){
            showMorePhoto();
        }else {
            ToastUtils.showShort("未获取到业务员的电话号码哦~");
        }
    }
    /**
     * Fetches key/value phone entries and stores each one in the "userInfo" preferences under its
     * key name. showTelDialog later reads the "客服电话" entry from there.
     */
    private void setTel() {
            HashMap<String, String> map = new HashMap<>();
            RetrofitFactory.getInstance().obtainTel(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpObserver<List<TelBean>>() {
                        @Override
                        public void onSuccess(List<TelBean> bean) {
                            for (TelBean telBean : bean) {
                                // A later entry with the same key name overwrites an earlier one
                                // in the preferences.
                                spUtils.put(telBean.getKeyname(),telBean.getKeyvalue());
                            }
                        }
                    });
    }

    /**
     * Shows a call dialog for salesList entry i; i must be a valid index, which both callers
     * ensure.
     */
    private void phoneDialog(int i) {
        final String phoneNumber = salesList.get(i).getPhone();
        new SweetAlertDialog(getActivity(), SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                .setTitleText("业务员:"+salesList.get(i).getTrueName())
                .setContentText(phoneNumber)
                .setConfirmText("拨打")
                .setCancelText("取消")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still has to place the call.
                        Intent intent1 = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + phoneNumber));
                        // Starts the dialer as a new task.
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent1);
                    }
                })
                .show();
    }

    /**
     * Lists every salesperson in the shared dialog as a list 300dp wide; tapping a row closes it
     * and opens the call dialog for that row.
     */
    private void showMorePhoto() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_show_more_phone_dialog, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.dialog_more_phone);
        // The adapter is built over salesList itself, so a row position is also an index into
        // salesList for phoneDialog.
        RecyclerView.Adapter adapter =  new PhotoItemAdapter(R.layout.re_phone_item, salesList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // Setting the content again replaces whatever the reused dialog showed last time.
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(SizeUtils.dp2px(300), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        ((PhotoItemAdapter) adapter).setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The chooser is closed before the next dialog opens, so the two never show at
                // once.
                dialog.dismiss();
                phoneDialog(position);
            }
        });
    }

    //拨打客服电话
    private void showTelDialog() {
        // An empty or missing value means setTel has not stored a "客服电话" entry, which leads to the
        // error toast.
        String number =  spUtils.getString("客服电话");
        if (number!=null&&!number.equals("")){
            final String phoneNumber = number;
            new SweetAlertDialog(getActivity(), SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                    .setTitleText("客服电话")
                    .setContentText(phoneNumber)
                    .setConfirmText("拨打")
                    .setCancelText("取消")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                            Intent intent1 = new Intent(Intent.ACTION_DIAL,
                                    Uri.parse("tel:" + phoneNumber));
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent1);

                        }
                    })
                    .show();
        }else {
            ToastUtils.showShort("获取电话号码出错。");
        }

    }
    /**
     * Asks for confirmation; on confirm it wipes the account preferences, keeps only the account
     * name, and goes back to EnterActivity.
     */
    private void showExitDialog(final List<UserInfoDB> list) {
        new SweetAlertDialog(getActivity(), SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                .setTitleText("退出登录")
                .setContentText("确认退出当前账号?")
                .setConfirmText("确认")
                .setCancelText("取消")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                        list.size();
                        // Clearing comes before the put, so userAccount is the only key left after
                        // logout and the next login can start from it.
                        spUtils.clear();
                        spUtils.put("userAccount",userAccount);
                        Intent intent = new Intent(getActivity(),EnterActivity.class);
                        startActivity(intent);
                        // Finishing the host activity keeps this account screen from staying on
                        // the back stack.
                        getActivity().finish();
                    }
                }).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base class inflates the layout; the views are bound here as well as in initView.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {//页面可见时刷新
            getIndex();
        }
        getBalance();
    }
    @Override
    public void onResume() {
        // Every resume fetches the balance again.
        super.onResume();
        getBalance();
    }

    @Override
    public void onWidgetClick(View view) {
        LogUtils.e("ssss");
        if (view.getId() == R.id.ll_coupon) {
            insertLogData("","","PAGE_JUMP","个人中心",
                    "我的优惠卷", userId);
            startActivity(new Intent(getActivity(), MyCouponListActivity.class));
        }
    }
}
