/*
 * Lets the user pay an order by Alipay, WeChat, account balance or an offline method, choosing
 * among them from the options and amounts passed in the launch bundle. initData reads the order,
 * coupon and balance figures, initView shows the allowed rows and may lower total by the balance
 * and locked amounts, and taps on the rows set payMethod. Tapping pay sends that choice to one of
 * six payment requests. Alipay runs its blocking SDK call on a worker thread and hands the result
 * back through mHandler, while WeChat only launches the app. The Alipay and offline success paths
 * post a PayedEvent, to which this activity is itself subscribed, and finish with RESULT_OK;
 * Alipay and WeChat server failures may start a countdown that keeps the pay button disabled.
 */
package cn.garlara.common.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garlara.common.api.beans.WxPayInfo;
import cn.garlara.common.api.beans.balancePayBean;
import cn.garlara.common.api.beans.payItem;
import cn.garlara.common.base.BaseActivity;
import cn.garlara.common.beans.PayResult;
import cn.garlara.common.beans.PayedEvent;
import cn.garlara.common.rxhttp.HttpObserver;
import cn.garlara.common.rxhttp.RetrofitFactory;
import cn.garlara.common.widgets.BaseTitle;

import com.alipay.sdk.app.PayTask;
import com.garlara.common.R;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.ixnodor.agent.app.mobile.thread.ThreadProcessor;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 支付
 */
public class PayActivity extends BaseActivity {

    /**
     * Message code that marks an Alipay result in mHandler; its value of 1 equals WX_PAY, but the
     * two are used in separate places.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Values of payMethod. The value 2, set by the offline row, has no constant, and any value
     * other than 0, 1 and 3 is routed to offLinePay.
     */
    private static final int ALI_PAY = 0;
    private static final int WX_PAY = 1;
    private static final int BALANCE_PAY = 3;
    @BindView(R.id.base_title)
    BaseTitle baseTitle;
    @BindView(R.id.iv_alipay)
    ImageView ivAlipay;
    @BindView(R.id.iv_wxpay)
    ImageView ivWxpay;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.ll_wxpay)
    LinearLayout llWxpay;
    @BindView(R.id.ll_alipay)
    LinearLayout llAlipay;
    @BindView(R.id.ll_under_line)
    LinearLayout llUnderLine;
    @BindView(R.id.iv_under_line)
    ImageView ivUnderLine;

    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.need_money)
    TextView needMoney;

    @BindView(R.id.tv_balance_money)
    TextView blanceMoneyTv;

    @BindView(R.id.ll_balance)
    LinearLayout llBalance;
    @BindView(R.id.iv_balance)
    ImageView ivBalance;
    @BindView(R.id.tv_lock_money)
    TextView lockMoneyTv;

    /**
     * Its visibility doubles as a flag: the second loop in initView reads it to decide whether the
     * balance amounts should be zeroed.
     */
    @BindView(R.id.other_pay_price)
    LinearLayout llOtherPayPirce;

    /**
     * -1 means no coupon; every request builder then leaves out couponReceiveId.
     */
    private int couponId;
    private String orderNumber;
    /**
     * Starts as the order amount from the bundle. initView may replace it with the amount left
     * after balance and locked money, and that reduced value is what the requests send as money.
     */
    private double total;
    private IWXAPI iwxapi;

    /**
     * Set by initView from payList and by the row taps; onWidgetClick dispatches on it.
     */
    private int payMethod;// 0 ali 1 wx 2 线下支付 3 余额
    private SPUtils spUtils;
    private long userId;
    private int orderId;
    private EventBus eventBus;

    /**
     * Any positive balanceMoney or lockMoney makes the pay button use the combined balance
     * endpoints. initView zeroes both when only a plain Alipay or WeChat option is offered.
     */
    private double balanceMoney;
    private double lockMoney;

    private List<payItem> payList;


    /**
     * Created with the no-argument constructor while the activity is being constructed, so it is
     * bound to the main looper and handleMessage can update views and start activities.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by payV2 on the worker thread.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        LogUtils.e("sssssss", resultInfo);
                        // On success the result screen opens, then PayedEvent is posted. Because
                        // this activity is registered on the bus, onPayedEvent also runs setResult
                        // and finish, so the calls below repeat them.
                        Intent intent = new Intent(PayActivity.this, PayResultActivity.class);
                        startActivity(intent);
                        eventBus.post(new PayedEvent(true));
                        // Resets the sendAmount entry in the userInfo preferences to 0 after a
                        // successful Alipay payment.
                        spUtils.put("sendAmount", 0);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        LogUtils.e("sssssss", resultInfo);
                        // Any other status only shows a toast; the activity stays open so the user
                        // can try again.
                        Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * WeChat app id, set in initData and passed both to registerApp and to each PayReq.
     */
    private String APP_ID;

    /**
     * Asks the server for an Alipay order string that also consumes the balance, then launches the
     * Alipay checkout. money is total's default string form, so 60.0 is sent as "60.0".
     */
    private void getAliPayAndBlanceInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("orderNumber", orderNumber);
        map.put("money", total + "");//总价
        if (couponId != -1) {
            map.put("couponReceiveId", couponId + "");//优惠券
        }


        RetrofitFactory.getInstance().getAliPayAndBlanceInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<String>(this) {
                    @Override
                    public void onFailure(int errno, String errmsg) {
                        // Hands the server message to payTimeSub, which starts a countdown only if
                        // the message has an integer after its first colon.
                        payTimeSub(errmsg);
                        super.onFailure(errno, errmsg);
                    }

                    @Override
                    public void onSuccess(final String orderInfo) {
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                ThreadProcessor.threadStart();
                                // payV2 blocks until the user leaves the Alipay checkout, which is
                                // why it runs on payThread; the result goes back to mHandler
                                // instead of touching views here.
                                PayTask alipay = new PayTask(PayActivity.this);
                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                Log.i("msp", result.toString());

                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                                ThreadProcessor.threadEnd("java.lang.Runnable", "run");
                            }
                        };

                        // 必须异步调用
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                });
    }

    /**
     * Same request and flow as getAliPayAndBlanceInfo, but against the Alipay-only endpoint;
     * chosen when balanceMoney and lockMoney are both zero.
     */
    private void getAliPayInfo() {

        Map<String, String> map = new HashMap<>();
        map.put("orderNumber", orderNumber);
        map.put("money", total + "");//总价
        if (couponId != -1) {
            map.put("couponReceiveId", couponId + "");//优惠券
        }

        RetrofitFactory.getInstance().getAliPayInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<String>(this) {
                    @Override
                    public void onFailure(int errno, String errmsg) {
                        payTimeSub(errmsg);
                        super.onFailure(errno, errmsg);
                    }

                    @Override
                    public void onSuccess(final String orderInfo) {
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                ThreadProcessor.threadStart();
                                PayTask alipay = new PayTask(PayActivity.this);
                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                Log.i("msp", result.toString());

                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                                ThreadProcessor.threadEnd("java.lang.Runnable", "run");
                            }
                        };

                        // 必须异步调用
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                });
    }

    /**
     * Pays entirely from the balance. On success it finishes and opens the order-success screen
     * without posting PayedEvent or setting a result; failures fall to HttpObserver's own
     * handling.
     */
    private void getBalancePay() {
        Map<String, String> map = new HashMap<>();
        map.put("orderNumber", orderNumber);
        map.put("money", total + "");//总价
        if (couponId != -1) {
            map.put("couponReceiveId", couponId + "");//优惠券
        }

        RetrofitFactory.getInstance().UseBlance(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<balancePayBean>(this) {
                    @Override
                    public void onSuccess(balancePayBean response) {

                        finish();
                        Intent intent = new Intent(PayActivity.this, OrderSuccessActivity.class);
                        startActivity(intent);
                    }

                });
    }

    /**
     * Asks whether this buyer may pay offline: a response of 1 shows the offline row, and any
     * other value hides it. The buyer id comes from the userInfo preferences read in initData.
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("buyerId", userId + "");

        RetrofitFactory.getInstance().judgeOffline(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<Integer>(this) {
                    @Override
                    public void onSuccess(Integer response) {
                        if (response == 1) {
                            llUnderLine.setVisibility(View.VISIBLE);
                        } else {
                            llUnderLine.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Prepares the WeChat API on every tap, then stops with a toast before any request is made if
     * WeChat is not installed.
     */
    private void getWxAndBlanceInfo() {
        iwxapi = WXAPIFactory.createWXAPI(PayActivity.this, null);
        iwxapi.registerApp(APP_ID);
        // The return value is ignored; what matters is that the call updates wxAppInstalled, which
        // the next line reads.
        isWXAppInstalledAndSupported();
        if (!wxAppInstalled) {
            Toast.makeText(PayActivity.this, "亲请安装微信,才能使用微信支付", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("orderNumber", orderNumber);
        map.put("money", total + "");//总价
        if (couponId != -1) {
            map.put("couponReceiveId", couponId + "");//优惠券
        }

        // Requests signed WeChat payment parameters for an order that includes the balance
        // deduction.
        RetrofitFactory.getInstance().getWxPayAndBlanceInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<WxPayInfo>(this) {

                    @Override
                    public void onFailure(int errno, String errmsg) {
                        payTimeSub(errmsg);
                        super.onFailure(errno, errmsg);
                    }

                    @Override
                    public void onSuccess(WxPayInfo response) {
                        //传递支付参数给微信
                        PayReq payReq = new PayReq();
                        payReq.appId = APP_ID;//APPID
                        payReq.prepayId = response.getPrepayid();
                        payReq.partnerId = response.getPartnerid();
                        payReq.sign = response.getSign();//签名
                        payReq.timeStamp = response.getTimestamp();//时间戳
                        // Fixed package value the WeChat SDK expects for app payments; the other
                        // fields are copied from the server response.
                        payReq.packageValue = "Sign=WXPay";
                        payReq.nonceStr = response.getNoncestr();//随机数
                        // sendReq only launches WeChat. The outcome is not handled here, and this
                        // activity learns of completion only through onPayedEvent.
                        iwxapi.sendReq(payReq);
                    }
                });
    }

    /**
     * WeChat-only counterpart of getWxAndBlanceInfo, used when no balance or locked money applies.
     * Its failure handler calls super before payTimeSub, the reverse of the order in the other
     * handlers.
     */
    private void getWxPayInfo() {
        iwxapi = WXAPIFactory.createWXAPI(PayActivity.this, null);
        iwxapi.registerApp(APP_ID);
        isWXAppInstalledAndSupported();
        if (!wxAppInstalled) {
            Toast.makeText(PayActivity.this, "亲请安装微信,才能使用微信支付", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("orderNumber", orderNumber);
        map.put("money", total + "");//总价
        if (couponId != -1) {
            map.put("couponReceiveId", couponId + "");//优惠券
        }

        RetrofitFactory.getInstance().getWxPayInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<WxPayInfo>(this) {

                    @Override
                    public void onFailure(int errno, String errmsg) {
                        super.onFailure(errno, errmsg);

                        payTimeSub(errmsg);
                    }

                    @Override
                    public void onSuccess(WxPayInfo response) {
                        //传递支付参数给微信
                        PayReq payReq = new PayReq();
                        payReq.appId = APP_ID;//APPID
                        payReq.prepayId = response.getPrepayid();
                        payReq.partnerId = response.getPartnerid();
                        payReq.sign = response.getSign();//签名
                        payReq.timeStamp = response.getTimestamp();//时间戳
                        payReq.packageValue = "Sign=WXPay";
                        payReq.nonceStr = response.getNoncestr();//随机数
                        iwxapi.sendReq(payReq);
                    }
                });

    }

    /**
     * Written by isWXAppInstalledAndSupported and read right after it by both WeChat request
     * methods.
     */
    boolean wxAppInstalled;

    private boolean isWXAppInstalledAndSupported() {
        wxAppInstalled = iwxapi.isWXAppInstalled();
        return wxAppInstalled;
    }

    /**
     * Marks the order for offline payment by sending orderId with status "3"; unlike the other
     * requests it uses orderId rather than orderNumber. On success it opens the order-success
     * screen, posts PayedEvent and finishes with RESULT_OK.
     */
    private void offLinePay() {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId + "");
        map.put("status", "3");
        RetrofitFactory.getInstance().offlinePay(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<String>() {
                    @Override
                    public void onSuccess(String response) {
                        Intent intent = new Intent(PayActivity.this, OrderSuccessActivity.class);
                        startActivity(intent);
                        eventBus.post(new PayedEvent(true));
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    /**
     * Formats a duration as days plus zero-padded hours, minutes and seconds after a waiting
     * message. Each unit is found by subtracting the larger units already taken; for example,
     * 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second, shown as 1天01:01:01. Days are not
     * padded.
     */
    public String getMinuteSecond(long millis) {
        long day = millis / (24 * 60 * 60 * 1000);
        long hour = (millis - day * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
        long min = ((millis - day * (24 * 60 * 60 * 1000)) - hour * (60 * 60 * 1000)) / (60 * 1000);
        long s = (((millis - day * (24 * 60 * 60 * 1000)) - hour * (60 * 60 * 1000)) - min * (60 * 1000)) / 1000;
        String minStr;
        String secondStr;
        String hourStr;

        if (min < 10) {
            minStr = "0" + min;
        } else {
            minStr = min + "";
        }
        if (s < 10) {
            secondStr = "0" + s;
        } else {
            secondStr = s + "";
        }
        if (hour < 10) {
            hourStr = "0" + hour;
        } else {
            hourStr = hour + "";
        }
        return "保障资金安全，请等待" + day + "天" + hourStr + ":" + minStr + ":" + secondStr;
    }

    @Override
    public void initData(Bundle bundle) {
        // Reads the launch extras. Missing numeric extras default to 0, except couponId, which
        // defaults to the -1 no-coupon sentinel.
        orderNumber = bundle.getString("orderNumber");
        total = bundle.getDouble("total");
        orderId = bundle.getInt("orderId");
        couponId = bundle.getInt("couponId", -1);
        // payList may be null or empty, which initView treats as offering every method.
        payList = (List<payItem>) bundle.getSerializable("payList");
        balanceMoney = bundle.getDouble("balanceMoney");
        lockMoney = bundle.getDouble("lockMoney");
        spUtils = SPUtils.getInstance("userInfo");
        APP_ID = "YOUR_WX_APP_ID";
        // userId comes from the userInfo preferences, not from the bundle, and is used only by
        // getData.
        userId = spUtils.getLong("userId");
    }


    @Override
    public int bindLayout() {
        return R.layout.activity_pay;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Binding must happen before any view field below is used.
        ButterKnife.bind(this);
        // Paired with the unregister call in onDestroy; onPayedEvent receives events only while
        // the activity is registered.
        eventBus = EventBus.getDefault();
        eventBus.register(this);
        // Shows the original order total with two decimals; needMoney later shows any reduced
        // amount.
        tvTotal.setText("¥" + String.format("%.2f", total));
        tvPay.setOnClickListener(this);
        baseTitle.setTitle("订单支付").setLefticon(R.mipmap.back_black).setOnLeftClickListener(new BaseTitle.OnLeftClickListener() {
            @Override
            public void leftClick(View v) {
                PayActivity.this.finish();
            }
        });
        llAlipay.setOnClickListener(this);
        llWxpay.setOnClickListener(this);
        llUnderLine.setOnClickListener(this);
        llBalance.setOnClickListener(this);


        // Each payList entry type turns on its row: 4 balance, 1 Alipay, 0 WeChat, 5 WeChat with
        // balance, and 6 nothing. Later entries overwrite the payMethod and checkmarks set by
        // earlier ones.
        if (payList != null && payList.size() > 0) {
            // Keeps the bundle amount so each balance deduction in the loop starts from it rather
            // than from an already reduced total.
            final double orderTotal = total;

            for (payItem item : payList
                    ) {
                // This branch does not set payMethod, so if it is the only entry the default 0
                // (Alipay) remains.
                if (item.getType() == 4) {      //余额

                    llBalance.setVisibility(View.VISIBLE);
                    llOtherPayPirce.setVisibility(View.VISIBLE);

                    if (lockMoney > 0) {
                        lockMoneyTv.setVisibility(View.VISIBLE);
                        lockMoneyTv.setText("锁定余额： ￥" + lockMoney);
                    }
                    blanceMoneyTv.setText(balanceMoney + "");
                    // If several balance types are in the list, total is still reduced only once.
                    total = orderTotal - balanceMoney - lockMoney;

                    // Rounds to two decimals by formatting and parsing back; for example, 100 -
                    // 33.333 - 0 gives 66.667, formatted as "66.67" and stored as 66.67. A balance
                    // above the order amount gives a negative total, for example 50 - 80 = -30.0.
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                    total = Double.parseDouble(decimalFormat.format(total));

                    // Prints the double itself, so a rounded 60.00 is shown as 60.0.
                    needMoney.setText(total + "");
                } else if (item.getType() == 1) {   //阿里
                    llAlipay.setVisibility(View.VISIBLE);
                    ivAlipay.setVisibility(View.VISIBLE);
                    ivWxpay.setVisibility(View.GONE);
                    ivUnderLine.setVisibility(View.GONE);
                    payMethod = 0;

                } else if (item.getType() == 0) {   //微信
                    llWxpay.setVisibility(View.VISIBLE);
                    ivWxpay.setVisibility(View.VISIBLE);
                    ivAlipay.setVisibility(View.GONE);
                    ivUnderLine.setVisibility(View.GONE);
                    payMethod = 1;

                } else if (item.getType() == 5) {   //微信加余额

                    // Same deduction as type 4, and WeChat is also preselected.
                    llWxpay.setVisibility(View.VISIBLE);
                    llBalance.setVisibility(View.VISIBLE);
                    llOtherPayPirce.setVisibility(View.VISIBLE);

                    if (lockMoney > 0) {
                        lockMoneyTv.setVisibility(View.VISIBLE);
                        lockMoneyTv.setText("锁定余额： ￥" + lockMoney);
                    }
                    blanceMoneyTv.setText(balanceMoney + "");
                    total = orderTotal - balanceMoney - lockMoney;

                    DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                    total = Double.parseDouble(decimalFormat.format(total));

                    needMoney.setText(total + "");

                    ivWxpay.setVisibility(View.VISIBLE);
                    ivAlipay.setVisibility(View.GONE);
                    ivUnderLine.setVisibility(View.GONE);
                    payMethod = 1;
                } else if (item.getType() == 6) {   //微信加支付宝  不用处理

                }
            }
        } else {
            // With no list, the balance, Alipay and WeChat rows are shown, the balance is deducted
            // and Alipay is preselected.
            llBalance.setVisibility(View.VISIBLE);
            llAlipay.setVisibility(View.VISIBLE);
            llWxpay.setVisibility(View.VISIBLE);
            llOtherPayPirce.setVisibility(View.VISIBLE);

            if (lockMoney > 0) {
                lockMoneyTv.setVisibility(View.VISIBLE);
                lockMoneyTv.setText("锁定余额： ￥" + lockMoney);
            }
            blanceMoneyTv.setText(balanceMoney + "");
            total = total - balanceMoney - lockMoney;
            DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
            total = Double.parseDouble(decimalFormat.format(total));
            needMoney.setText(total + "");
            ivAlipay.setVisibility(View.VISIBLE);
            ivWxpay.setVisibility(View.GONE);
            ivUnderLine.setVisibility(View.GONE);
            payMethod = 0;
        }


        // Second pass: for Alipay or WeChat entries, if no balance section was shown, the balance
        // and locked amounts are zeroed so the pay button calls the plain endpoints instead of the
        // combined ones.
        if (payList != null && payList.size() > 0) {
            for (payItem item : payList
                    ) {
                if (item.getType() == 1) {   //阿里
                    if (llOtherPayPirce.getVisibility() != View.VISIBLE) {
                        balanceMoney = 0;
                        lockMoney = 0;
                    }
                } else if (item.getType() == 0) {   //微信
                    if (llOtherPayPirce.getVisibility() != View.VISIBLE) {
                        balanceMoney = 0;
                        lockMoney = 0;
                    }

                }
            }
        }
    }

    @Override
    public void doBusiness(Context mContext) {


    }

    /**
     * Handles taps from the pay button and the method rows registered in initView.
     */
    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.tv_pay:
                // For Alipay and WeChat, any positive balance or locked money selects the combined
                // endpoint.
                if (payMethod == ALI_PAY) {
                    if (balanceMoney > 0 || lockMoney > 0) {
                        getAliPayAndBlanceInfo();

                    } else {
                        getAliPayInfo();
                    }
                } else if
                        (payMethod == WX_PAY) {
                    if (balanceMoney > 0 || lockMoney > 0) {
                        getWxAndBlanceInfo();

                    } else {
                        getWxPayInfo();
                    }

                } else if (payMethod == BALANCE_PAY) {
                    getBalancePay();
                } else {
                    // Reached for payMethod 2, which only the offline row sets.
                    offLinePay();
                }
                break;
            case R.id.ll_alipay:
                ivAlipay.setVisibility(View.VISIBLE);
                ivWxpay.setVisibility(View.GONE);
                ivUnderLine.setVisibility(View.GONE);
                payMethod = ALI_PAY;
                break;
            case R.id.ll_wxpay:
                ivWxpay.setVisibility(View.VISIBLE);
                ivAlipay.setVisibility(View.GONE);
                ivUnderLine.setVisibility(View.GONE);
                payMethod = WX_PAY;
                break;
            // Offline row: only its checkmark is shown, and payMethod becomes 2.
            case R.id.ll_under_line:
                ivWxpay.setVisibility(View.GONE);
                ivAlipay.setVisibility(View.GONE);
                ivUnderLine.setVisibility(View.VISIBLE);
                payMethod = 2;
                break;

            // Balance is chosen only when balanceMoney covers the current total, which may already
            // be reduced; otherwise the tap is ignored. Unlike the other rows, this one changes no
            // checkmark.
            case R.id.ll_balance:

                if (balanceMoney < total) {
                    return;
                }
                payMethod = BALANCE_PAY;
                break;
        }

    }

    /*     * 支付回调处理*/


    @Override
    protected void onDestroy() {
        // Unregisters so the bus drops its reference once the activity is destroyed.
        super.onDestroy();
        eventBus.unregister(this);
    }

    /**
     * Runs on the main thread: a true PayedEvent finishes the activity with RESULT_OK, and a false
     * one is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayedEvent(PayedEvent e) {
        if (e.isPayed()) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Reads a wait in seconds from a server message, taken after its first colon; for example,
     * "retry: 30" gives 30 and a 30-second countdown that ticks each second.
     */
    public void payTimeSub(String payTime) {
        try {
            // If payTime is null, has no colon, or its second part is not an integer, the
            // exception is caught below and nothing happens.
            int time = Integer.valueOf(payTime.split(":")[1].toString().trim());
            // Each call starts a new timer; timers started earlier are not cancelled.
            CountDownTimer timer = new CountDownTimer(time * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The visibility check makes the show-and-disable step run only once per
                    // countdown, on its first tick.
                    if (tvTime.getVisibility() == View.GONE) {
                        tvTime.setVisibility(View.VISIBLE);
                        tvPay.setEnabled(false);
                    }
                    tvTime.setText("保障资金安全，请等待" + millisUntilFinished / 1000 + "s");
                }

                @Override
                public void onFinish() {
                    // When the countdown ends, the wait text is hidden and paying is allowed
                    // again.
                    tvTime.setVisibility(View.GONE);
                    tvPay.setEnabled(true);
                }
            };
            timer.start();
        } catch (Exception e) {

        }
    }

}
