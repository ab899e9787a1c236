/*
 * Declares the client side of a remote HTTP API as a Retrofit service interface: each abstract
 * method maps one relative path, resolved against the base URL of the Retrofit instance that
 * creates the implementation, to an RxJava Observable of the decoded reply. Most methods send
 * their arguments as a @QueryMap, so the pairs go into the URL query string even on POST and no
 * request body is sent. A null key or value in such a map makes Retrofit throw instead of sending
 * the request. The remaining methods send a @Body, either a ready okhttp3 RequestBody or a bean
 * that a registered converter must serialise, or take no arguments and send neither a query nor a
 * body. Replies are unwrapped through HttpResponse, through HttpCrmResponse for the three xweb
 * paths, or left as a raw ResponseBody for the image upload, so callers must handle each wrapper
 * differently.
 */
package cn.garlara.common.api;

import cn.garlara.common.api.beans.AddressInfo;
import cn.garlara.common.api.beans.AreaInfo;
import cn.garlara.common.api.beans.BuyerInfo;
import cn.garlara.common.api.beans.CommonList;
import cn.garlara.common.api.beans.Coupon;
import cn.garlara.common.api.beans.DeliveryLocation;
import cn.garlara.common.api.beans.GoodsGroup;
import cn.garlara.common.api.beans.GoodsGroup2;
import cn.garlara.common.api.beans.GroupsVo;
import cn.garlara.common.api.beans.HomePage;
import cn.garlara.common.api.beans.IndexInfo;
import cn.garlara.common.api.beans.Manualbean;
import cn.garlara.common.api.beans.MenuInfo;
import cn.garlara.common.api.beans.MenuInfoNew;
import cn.garlara.common.api.beans.MineInfo;
import cn.garlara.common.api.beans.MsgBean;
import cn.garlara.common.api.beans.MyCoupon;
import cn.garlara.common.api.beans.NoticeInfo;
import cn.garlara.common.api.beans.OrderInfo;
import cn.garlara.common.api.beans.OrderItem;
import cn.garlara.common.api.beans.PlatformReply;
import cn.garlara.common.api.beans.PrepareOrder;
import cn.garlara.common.api.beans.SearchList;
import cn.garlara.common.api.beans.SearchResult;
import cn.garlara.common.api.beans.ShoppingCartBean;
import cn.garlara.common.api.beans.SmsBean;
import cn.garlara.common.api.beans.TradeTimeInfo;
import cn.garlara.common.api.beans.TypeInfo;
import cn.garlara.common.api.beans.UserInfo;
import cn.garlara.common.api.beans.VersionBean;
import cn.garlara.common.api.beans.WxPayInfo;
import cn.garlara.common.api.beans.balancePayBean;
import cn.garlara.common.api.beans.crmUpdate;
import cn.garlara.common.api.beans.dmsBehaviorVo;
import cn.garlara.common.api.beans.payStyleBean;
import cn.garlara.common.api.beans.presentBean;
import cn.garlara.common.api.beans.priceDeliveryBean;
import cn.garlara.common.api.beans.sendPriceBean;
import cn.garlara.common.beans.BlanceBean;
import cn.garlara.common.beans.Buyer;
import cn.garlara.common.beans.GoodsDetail;
import cn.garlara.common.beans.GoodsListVo;
import cn.garlara.common.beans.GroupOrder;
import cn.garlara.common.beans.HomeBeans;
import cn.garlara.common.beans.LiveGoodsBean;
import cn.garlara.common.beans.TelBean;
import cn.garlara.common.beans.TokenBean;
import cn.garlara.common.beans.UploadVo;
import cn.garlara.common.beans.UrlAccountVo;
import cn.garlara.common.beans.orderInfo;
import cn.garlara.common.beans.reportParent;
import cn.garlara.common.beans.selectCustomBean;
import cn.garlara.common.rxhttp.HttpCrmResponse;
import cn.garlara.common.rxhttp.HttpResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface BaseHttpService {
    /**
     * 登陆
     */
    @POST("login")
    Observable<HttpResponse<UserInfo>> login(@QueryMap Map<String, String> params);

    /**
     * 注册
     */
    @POST("register/first/step")
    Observable<HttpResponse<UserInfo>> register(@QueryMap Map<String, String> params);

    /**
     * 获取注册验证码
     */
    @POST("sms")
    Observable<HttpResponse<SmsBean>> getCode(@QueryMap Map<String, String> params);

    /**
     * 完善买家信息
     */
    @POST("register/second/step")
    Observable<HttpResponse<BuyerInfo>> saveBuyerInfo(@Body Buyer buyer);

    /**
     * 首页
     */
    @POST("index")
    Observable<HttpResponse<HomePage>> getSellers(@QueryMap Map<String, String> params);


    /**
     * 首页新接口
     */
    @POST("getIndexTopSeller")
    Observable<HttpResponse<HomePage>> getNewSellers(@QueryMap Map<String, String> params);

    /**
     * 商家搜索
     */
    @POST("search/seller")
    Observable<HttpResponse<List<SearchResult>>> getSellerByCategory(@QueryMap Map<String, String> params);


    /**
     * 商家搜索新接口
     */
    @POST("search/new")
    Observable<HttpResponse<List<SearchList>>> searchSellers(@QueryMap Map<String, String> params);


    /**
     * 商家搜搜商家地址
     */
    @POST("search/bycategory/new")
    Observable<HttpResponse<List<SearchList>>> searchByCategory(@QueryMap Map<String, String> params);


    /**
     * 热门搜索
     */
    @POST("goods/hotSearchRecords")
    Observable<HttpResponse<List<String>>> getHotSearch(@QueryMap Map<String, String> params);

    /**
     * 店铺商品搜索
     */
    @POST("goods/search")
    Observable<HttpResponse<List<GoodsGroup.GoodsListBean>>> searchStoreGoods(@QueryMap Map<String, String> params);


    /**
     * 首页分类
     */
    @POST("category/list")
    Observable<HttpResponse<List<HomePage.CategoryBean>>> getMenu(@QueryMap Map<String, String> params);

    /**
     * 首页常用商家
     */
    @POST("common/seller")
    Observable<HttpResponse<List<HomePage.TopSellerBean>>> getCommonSellers(@QueryMap Map<String, String> params);

    /**
     * 商家详情页
     */
    @POST("get/seller")
    Observable<HttpResponse<HomePage.TopSellerBean>> getSellerInfo(@QueryMap Map<String, String> params);

    /**
     * 买家详情页
     */
    @POST("myIndex")
    Observable<HttpResponse<IndexInfo>> index(@QueryMap Map<String, String> params);

    /**
     * 获取所有区域
     */
    @GET("region/list")
    Observable<HttpResponse<List<AreaInfo>>> getArea(@QueryMap Map<String, String> params);

    /**
     * 提交订单
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("orderInfo/add")
    Observable<HttpResponse<OrderInfo>> addOrder(@Body RequestBody route);// 指定JSON格式

    /**
     * 微信支付
     */
    @POST("weixin/invoke")
    Observable<HttpResponse<WxPayInfo>> getWxPayInfo(@QueryMap Map<String, String> params);

    /**
     * 支付宝支付
     */
    @POST("alipay/invoke")
    Observable<HttpResponse<String>> getAliPayInfo(@QueryMap Map<String, String> params);

    /**
     * 获取商家品牌
     */
    @GET("category/list")
    Observable<HttpResponse<List<GoodsGroup2>>> getGoodsBrand(@QueryMap Map<String, String> params);

    /**
     * 获取商家品牌列表
     */
    @POST("goods/list")
    Observable<HttpResponse<GoodsGroup>> getGoodsBrandList(@QueryMap Map<String, String> params);

    /**
     * 获取商家品牌列表
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("goods/list")
    Observable<HttpResponse<GoodsGroup>> getGoodsBrandListNew(@Body RequestBody route);

    /**
     * 获取商家商品列表
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("goods/list")
    Observable<HttpResponse<GoodsGroup>> getGoodsList(@Body RequestBody route);


    /**
     * 获取商家所有品牌
     */
    @POST("type/list")
    Observable<HttpResponse<List<TypeInfo>>> getAllTypes();

    /**
     * 获取商家商品
     */
    @POST("sellercategory/list")
    Observable<HttpResponse<List<MenuInfo>>> getGoodsMenu(@QueryMap Map<String, String> params);

    /**
     * 获取商家商品(新接口)
     */
    @POST("sellerCategory/list")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<HttpResponse<List<MenuInfoNew>>> getGoodsMenuNew(@Body RequestBody route);

    /**
     * 获取商家商品
     */
    @POST("goods/list")
    Observable<HttpResponse<List<GoodsGroup>>> getGoods(@QueryMap Map<String, String> params);

    /**
     * 获取买家首页kpi值
     */
    @POST("my")
    Observable<HttpResponse<MineInfo>> getUserInfo(@QueryMap Map<String, String> params);

    /**
     * 常用商品列表
     */
    @POST("my/getMyCommonList")
    Observable<HttpResponse<List<CommonList>>> commonList(@QueryMap Map<String, String> params);

    /**
     * 收藏商品列表
     */
    @POST("my/getCollectList")
    Observable<HttpResponse<List<CommonList>>> getStarList(@QueryMap Map<String, String> params);

    /**
     * 收藏商品列表
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("goods/list")
    Observable<HttpResponse<GoodsGroup>> getStarListNew(@Body RequestBody route);

    /**
     * 消息详情
     */
    @POST("message/detail")
    Observable<HttpResponse<MsgBean>> changeMsgStatus(@QueryMap Map<String, String> params);

    /**
     * 取消订单
     */
    @POST("order/cancel")
    Observable<HttpResponse<String>> cancelOrder(@QueryMap Map<String, String> params);

    /**
     * 删除常用商品
     */
    @POST("my/deleteBuyerCommon")
    Observable<HttpResponse<String>> deleteCommonListItem(@QueryMap Map<String, String> params);

    /**
     * 收藏商品
     */
    @POST("my/insertBuyerCollect")
    Observable<HttpResponse<String>> star(@QueryMap Map<String, String> params);

    /**
     * 取消收藏商品
     */
    @POST("my/cancelBuyerCollect")
    Observable<HttpResponse<String>> unstar(@QueryMap Map<String, String> params);

    /**
     * 查询金额
     */
    @POST("order/sendingPrice")
    Observable<HttpResponse<Double>> getSendPrice(@QueryMap Map<String, String> params);

    /**
     * 查询金额(新版)
     */
    @POST("goodsCart/getLeastPrice")
    Observable<HttpResponse<sendPriceBean>> getSendPriceNew(@QueryMap Map<String, String> params);

    /**
     * 公告
     */
    @POST("notice/index")
    Observable<HttpResponse<NoticeInfo>> getNotice(@QueryMap Map<String, String> params);

    /**
     * 单个商家可使用优惠券
     */
    @POST("coupon/judge")
    Observable<HttpResponse<List<Coupon>>> getCouponList(@QueryMap Map<String, String> params);

    /**
     * 所有商家可使用优惠券
     */
    @POST("coupon/list")
    Observable<HttpResponse<List<PrepareOrder.CouponReceivesBean>>> getMyCouponList2(@QueryMap Map<String, String> params);

    /**
     * 我的优惠券
     */
    @POST("coupon/list")
    Observable<HttpResponse<List<MyCoupon>>> getMyCouponList(@QueryMap Map<String, String> params);

    /**
     * 图片上传
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("ossService/webUpload/uploadBase64")
    Observable<ResponseBody> upLoadImg(@Body UploadVo uploadVo);


    /**
     * 我的订单
     */
    @POST("order/list")
    Observable<HttpResponse<List<OrderItem>>> getOrderList(@QueryMap Map<String, String> params);

    /**
     * 查询订单
     */
    @POST("order/showItem")
    Observable<HttpResponse<List<ShoppingCartBean>>> getOrderDetail(@QueryMap Map<String, String> params);

    /**
     * 获取订单优惠券
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("order/getCouponReceives")
    Observable<HttpResponse<PrepareOrder>> getOrderInfo(@Body RequestBody route);

    /**
     * 获取订单优惠券(新接口)
     */
    @POST("order/getCouponReceivesByOrderNum")
    Observable<HttpResponse<PrepareOrder>> getMyCouponListNew(@Body RequestBody route);

    /**
     * 查询购物车
     */
    @POST("goodsCart/showCart")
    Observable<HttpResponse<List<ShoppingCartBean.ProductVosBean>>> getSellerCart(@Body GoodsListVo goodsListVo);

    /**
     * 新增（修改）购物车
     */
    @POST("goodsCart/commitCart")
    Observable<HttpResponse<List<ShoppingCartBean>>> updateCart(@Body GoodsListVo goodsListVo);

    /**
     * 提交购物车
     */
    @POST("goodsCart/commitCart")
    Observable<HttpResponse<List<ShoppingCartBean>>> insertCart(@Body RequestBody route);

    /**
     * 查询可用配送方式
     */
    @POST("orderInfo/getIsEnableDeliverWay")
    Observable<HttpResponse<String>> getDelivertWay(@QueryMap Map<String, String> params);

    /**
     * 查询买家订单数
     */
    @POST("order/selectOrderCountByBuyerId")
    Observable<HttpResponse<List<orderInfo>>> isExitOrder(@QueryMap Map<String, String> params);

    /**
     * 获取配送坐标
     */
    @POST("my/getNewDeliveryCoordinate")
    Observable<HttpResponse<DeliveryLocation>> getDeliveryLocation(@QueryMap Map<String, String> params);

    /**
     * 获取系统电话
     */
    @POST("sysSet/selectSysInfo")
    Observable<HttpResponse<List<TelBean>>> obtainTel(@QueryMap Map<String, String> params);

    /**
     * 提交意见
     */
    @POST("suggestion")
    Observable<HttpResponse<String>> confirmSuggestion(@QueryMap Map<String, String> params);

    /**
     * 查询余额
     */
    @POST("balance/balanceMoneyInfo")
    Observable<HttpResponse<BlanceBean>> CheckBlance(@QueryMap Map<String, String> params);

    /**
     * 余额付款
     */
    @POST("balance/balanceMoneyPay")
    Observable<HttpResponse<balancePayBean>> UseBlance(@QueryMap Map<String, String> params);

    /**
     * 余额支付
     */
    @POST("my/balancePay")
    Observable<HttpResponse<String>> balancePay(@QueryMap Map<String, String> params);

    /**
     * 微信与余额混合支付
     */
    @POST("weixinAndBalanceMoney/invoke")
    Observable<HttpResponse<WxPayInfo>> getWxPayAndBlanceInfo(@QueryMap Map<String, String> params);

    /**
     * 混合支付
     */
    @POST("alipayAndBalanceMoney/invoke")
    Observable<HttpResponse<String>> getAliPayAndBlanceInfo(@QueryMap Map<String, String> params);

    /**
     * 公告阅读状态更新
     */
    @POST("notice/update")
    Observable<HttpResponse<String>> readNotice(@QueryMap Map<String, String> params);

    /**
     * 代金券领取
     */
    @POST("coupon/add")
    Observable<HttpResponse<String>> addCoupon(@QueryMap Map<String, String> params);

    /**
     * 取消订单
     */
    @POST("orderInfo/cancel")
    Observable<HttpResponse<String>> CacelOrder(@QueryMap Map<String, String> params);

    /**
     * 再次发送订单
     */
    @POST("orderInfo/send")
    Observable<HttpResponse<String>> sendOrder(@QueryMap Map<String, String> params);

    /**
     * 收货地址
     */
    @POST("address/list")
    Observable<HttpResponse<List<AddressInfo>>> getAddress(@QueryMap Map<String, String> params);

    /**
     * 删除订单
     */
    @POST("order/info/delete")
    Observable<HttpResponse<String>> deleteOrder(@QueryMap Map<String, String> params);

    /**
     * 删除订单货物
     */
    @POST("order/item/delete")
    Observable<HttpResponse<String>> deleteItem(@QueryMap Map<String, String> params);

    /**
     * 消息列表查询
     */
    @POST("message/list")
    Observable<HttpResponse<List<MsgBean>>> getMsgList(@QueryMap Map<String, String> params);

    /**
     * 全部消息标记已读
     */
    @POST("message/updateMessageByBuyerId")
    Observable<HttpResponse<Integer>> getMsgAllReadList(@QueryMap Map<String, String> params);

    /**
     * 修改密码
     */
    @POST("modify/password")
    Observable<HttpResponse<String>> modifyPassword(@QueryMap Map<String, String> params);

    /**
     * 忘记密码获取验证码
     */
    @POST("find/password/one")
    Observable<HttpResponse<SmsBean>> getForgetCode(@QueryMap Map<String, String> params);

    /**
     * 设置新密码
     */
    @POST("find/password/two")
    Observable<HttpResponse<String>> setNewPwd(@QueryMap Map<String, String> params);

    /**
     * 检查账号是否存在
     */
    @POST("checkAccountExist")
    Observable<HttpResponse<List<selectCustomBean>>> checkAccount(@QueryMap Map<String, String> params);

    /**
     * 支付样式
     */
    @POST("company/payType/list")
    Observable<HttpResponse<payStyleBean>> getPayList(@QueryMap Map<String, String> params);


    /**
     * 获取平台回复
     */
    @POST("reply/list")
    Observable<HttpResponse<List<PlatformReply>>> getPlatformReply(@QueryMap Map<String, String> params);

    /**
     * 推送未付款
     */
    @POST("phrase/info")
    Observable<HttpResponse<String>> getChickGoup(@QueryMap Map<String, String> params);


    /**
     * 是否离线支付
     */
    @POST("orderInfo/isOfflinePower")
    Observable<HttpResponse<Integer>> judgeOffline(@QueryMap Map<String, String> params);

    /**
     * 线下支付
     */
    @POST("orderInfo/offlinePayment")
    Observable<HttpResponse<String>> offlinePay(@QueryMap Map<String, String> params);

    /**
     * 获取手动输入时段
     */
    @POST("orderInfo/getCompanyPickUpSetList")
    Observable<HttpResponse<List<Manualbean>>> getManualList();

    /**
     * 获取公司配送时间（全部）
     */
    @POST("order/getTradeTime")
    Observable<HttpResponse<TradeTimeInfo>> getTradeTime(@QueryMap Map<String, String> params);

    /**
     * 是否记录定位
     */
    @POST("xweb/dmsPositionConfig/getPositionConfig")
    Observable<HttpCrmResponse<String>> isUploadGps();

    /**
     * 获取定位信息
     */
    @POST("xweb/dmsUserPositionGps/listByCondition")
    Observable<HttpCrmResponse<String>> obtainGpsList(@Body RequestBody body);

    /**
     * 上传定位信息
     */
    @POST("xweb/dmsUserPositionGps/batchInsert")
    Observable<HttpCrmResponse<String>> uploadGps(@Body RequestBody body);

    /**
     * 新建团购单
     */
    @POST("groups/createOrder")
    Observable<HttpResponse<OrderInfo>> creatGroupOrder(@Body GroupOrder group);

    /**
     * 获取所有赠送商品信息
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("activity/computeByGoodsCart")
    Observable<HttpResponse<presentBean>> obtainPresentItem(@Body RequestBody route);

    /**
     * 获取配送金额
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("order/isContentDeliveringConditions")
    Observable<HttpResponse<priceDeliveryBean>> obtainDeliveryPrice(@Body RequestBody route);

    /**
     * 新版本信息
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("appVersion/getAppNewVersion")
    Observable<HttpResponse<VersionBean>> getUpdateInfo(@Body RequestBody route);

    /**
     * 通过核心产品id查询类别
     */
    @POST("goods/getalllistbycid")
    Observable<HttpResponse<List<GoodsGroup.GoodsListBean>>> getGoodsDetailLevel3(@QueryMap Map<String, String> params);

    /**
     * 查询抽奖商品信息
     */
    @POST("crmBuyerService/dmsPlay/getPlayProductList")
    Observable<HttpResponse<List<LiveGoodsBean>>> obtainGoodsList();

    /**
     * 抢购商品
     */
    @POST("crmBuyerService/dmsPlay/rushToBuy")
    Observable<HttpResponse<LiveGoodsBean>> robGoods(@QueryMap Map<String, String> params);

    /**
     * 查询商品详情
     */
    @POST("goods/detail")
    Observable<HttpResponse<GoodsDetail>> getGoodsDetail(@QueryMap Map<String, String> params);

    /**
     * 上传用户行为
     */
    @POST("login/insertUserBehavior")
    Observable<HttpResponse<String>> uploadReportTime(@Body dmsBehaviorVo body);

    /**
     * 批量上传日志
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("behaviorBizLog/insertBatch")
    Observable<HttpResponse<String>> uploadLog(@Body RequestBody route);

    /**
     * 获取报表模块
     */
    @POST("getReportModule")
    Observable<HttpResponse<reportParent>> getReport(@QueryMap Map<String, String> params);

    /**
     * 推荐商品
     */
    @POST("crmBuyerService/dmsPlay/getRecommendProduct")
    Observable<HttpResponse<List<LiveGoodsBean>>> obtainRecommendGoods();

    /**
     * 查询团购
     */
    @POST("groups/list")
    Observable<HttpResponse<List<GroupsVo>>> getGroups(@QueryMap Map<String, String> params);

    /**
     * 团购详情
     */
    @POST("groups/detail")
    Observable<HttpResponse<GroupsVo>> getGroupsDetail(@QueryMap Map<String, String> params);

    /**
     * 获取新首页
     */
    @POST("homePageMod/index/homeStyle")
    Observable<HttpResponse<List<HomeBeans>>> getHome(@QueryMap Map<String, String> params);

    /**
     * 刷新token
     */
    @POST("refreshToken")
    Observable<HttpResponse<TokenBean>> getTokenTime(@QueryMap Map<String, String> params);

    /**
     * 上传用户行为
     */
    @POST("crmBuyerService/dmsUserBehavior/createBehavior")
    Observable<HttpResponse<String>> upLoadUserInfo(@Body UrlAccountVo body);

    /**
     * 自动获取zip地址
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("appVersion/getH5AppNewVersionForCompany")
    Observable<HttpResponse<VersionBean>> getZipUrl(@Body RequestBody route);

    /**
     * 获取crm最新版本
     */
    @POST("crmBuyerService/crmAppVersion/getNewest")
    Observable<HttpResponse<crmUpdate>> crmUpdate();
}
