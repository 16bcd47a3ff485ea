/*
 * Declares the app's backend calls for Retrofit to turn into HTTP requests. Each method's
 * annotations fix the verb, the relative path and how arguments travel: as form fields
 * (@FormUrlEncoded with @Field or @FieldMap), as query parameters, or as multipart parts
 * (@Multipart with @Part or @PartMap). ServiceFactory builds the implementation, so every request
 * passes through the client's interceptors, and Gson parses the reply into the type argument of
 * BaseBean. Nothing is sent until an Observable is subscribed, and each subscription sends the
 * request again. A reply with a non-2xx status arrives as an HttpException error, which
 * ErrorMessages maps to text.
 */
package com.belvitia.app.garden.network;

import io.reactivex.Observable;

import com.belvitia.app.garden.main.Communal;
import com.belvitia.app.garden.main.headline.Article;
import com.belvitia.app.garden.main.headline.ArticleType;
import com.belvitia.app.garden.model.AddressModel;
import com.belvitia.app.garden.model.AlipayResult;
import com.belvitia.app.garden.model.BalanceResult;
import com.belvitia.app.garden.model.BaseBean;
import com.belvitia.app.garden.model.BookingCommentModel;
import com.belvitia.app.garden.model.BookingFormModel;
import com.belvitia.app.garden.model.BookingListModel;
import com.belvitia.app.garden.model.BookingOrderModel;
import com.belvitia.app.garden.model.Coupons;
import com.belvitia.app.garden.model.DistributionRecord;
import com.belvitia.app.garden.model.Events;
import com.belvitia.app.garden.model.GoodsCatalogModel;
import com.belvitia.app.garden.model.GoodsModel;
import com.belvitia.app.garden.model.HomeCatalog;
import com.belvitia.app.garden.model.HotSearchModel;
import com.belvitia.app.garden.model.InitResult;
import com.belvitia.app.garden.model.Invoice;
import com.belvitia.app.garden.model.InvoiceOrder;
import com.belvitia.app.garden.model.LoginResult;
import com.belvitia.app.garden.model.MyCommentModel;
import com.belvitia.app.garden.model.MyOrderModel;
import com.belvitia.app.garden.model.StockResult;
import com.belvitia.app.garden.model.StoreModel;
import com.belvitia.app.garden.model.SubscribeDetail;
import com.belvitia.app.garden.model.UserInfo;
import com.belvitia.app.garden.model.VipCardModel;
import com.belvitia.app.garden.model.WechatResult;
import com.belvitia.app.garden.model.WithDrawModel;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * Retrofit interface for the backend endpoints, resolved against the base URL set in
 * ServiceFactory. Several endpoints are declared more than once with different response types or
 * encodings, so one path can be parsed into whichever model the caller needs. Every call returns
 * an Observable wrapping a BaseBean.
 */
public interface ApiService {

    /**
     * Each map entry becomes one form field, so {"a":"1","b":"2"} is sent as a=1&b=2. Retrofit
     * throws IllegalArgumentException on a null key or value, so callers must leave out empty
     * entries rather than map them to null.
     */
    @FormUrlEncoded
    @POST("search")
    Observable<BaseBean<GoodsModel>> searchGoods(@FieldMap Map<String, String> params);

    /**
     * Same request as searchGoods; only the Gson target differs, so the reply is read as a
     * GoodsCatalogModel.
     */
    @FormUrlEncoded
    @POST("search")
    Observable<BaseBean<GoodsCatalogModel>> searchGoodsCatalog(@FieldMap Map<String, String> params);

    /**
     * Everything in the map goes in the POST body, so nothing from it appears in the URL or the
     * query string.
     */
    @FormUrlEncoded
    @POST("user/login")
    Observable<BaseBean<LoginResult>> login(@FieldMap Map<String, String> params);

    /**
     * The caller's map decides which form fields are sent; the reply is parsed into the same
     * GoodsModel as getBasket and updateBasket.
     */
    @FormUrlEncoded
    @POST("basket/addBasket")
    Observable<BaseBean<GoodsModel>> addToBasket(@FieldMap Map<String, String> params);

    /**
     * storeId is a primitive and is always sent, even as 0; a null deviceCode is skipped by
     * Retrofit instead of being sent empty.
     */
    @FormUrlEncoded
    @POST("basket/updateBasket")
    Observable<BaseBean<GoodsModel>> updateBasket(
            @Field("deviceCode") String deviceCode,
            @Field("storeId") int storeId);

    /**
     * With a null deviceCode this POST goes out with an empty form body.
     */
    @FormUrlEncoded
    @POST("basket/getBasket")
    Observable<BaseBean<GoodsModel>> getBasket(@Field("deviceCode") String deviceCode);

    /**
     * Each map key becomes the name of one form-data part whose content and type come from its
     * RequestBody; the raw BaseBean type gives Gson no model for the data.
     */
    @Multipart
    @POST("basket/delBasket")
    Observable<BaseBean> deleteFromBasket(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("basket/synchronizeBasketData")
    Observable<BaseBean> syncBasketData(@PartMap Map<String, RequestBody> params);

    @FormUrlEncoded
    @POST("card/userList")
    Observable<BaseBean<Coupons>> getUserCoupons(@FieldMap Map<String, String> params);

    @GET("card/center")
    Observable<BaseBean<Coupons>> getCardCenter();

    @FormUrlEncoded
    @POST("card/valid")
    Observable<BaseBean<Coupons>> validateCoupon(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("invoice/create")
    Observable<BaseBean> createInvoice(@FieldMap Map<String, String> params);

    /**
     * The only call here whose data is a list; Retrofit passes the full generic type to Gson, so
     * each element is built as a UserInfo.SignInDay.
     */
    @FormUrlEncoded
    @POST(value = "querySign")
    Observable<BaseBean<List<UserInfo.SignInDay>>> querySignDays(@FieldMap Map<String, String> params);

    @GET("sign")
    Observable<BaseBean<UserInfo.User>> getSign();

    @GET("invoice/userList")
    Observable<BaseBean<Invoice>> getUserInvoices();

    @GET("invoice/orderList")
    Observable<BaseBean<InvoiceOrder>> getInvoiceOrders();

    @FormUrlEncoded
    @POST("register/regVerify")
    Observable<BaseBean> verifyRegistration(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/validateSms")
    Observable<BaseBean> validateSms(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/setPayPwd")
    Observable<BaseBean> setPayPassword(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/changePassword")
    Observable<BaseBean> changePassword(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/updateInfo")
    Observable<BaseBean> updateUserInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/sendSmsPwdV2")
    Observable<BaseBean> sendPasswordSms(@FieldMap Map<String, String> params);

    /**
     * A plain GET with no parameters, so the request carries only what the client's interceptors
     * add.
     */
    @GET("user/loginOut")
    Observable<BaseBean> logout();

    @GET("consignee/getList")
    Observable<BaseBean<AddressModel>> getConsigneeList();

    @FormUrlEncoded
    @POST("consignee/insert")
    Observable<BaseBean> insertConsignee(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("consignee/delete")
    Observable<BaseBean> deleteConsignee(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("consignee/update")
    Observable<BaseBean> updateConsignee(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("order/queryOrder")
    Observable<BaseBean<MyOrderModel>> queryOrder(@Field("orderid") String orderid);

    /**
     * Sends the same request as queryOrder, but the raw BaseBean type gives Gson no model for the
     * data.
     */
    @FormUrlEncoded
    @POST("order/queryOrder")
    Observable<BaseBean> checkOrder(@Field("orderid") String orderid);

    /**
     * Paged GET. All four values go into the query string. Example: status=1, orderType=0,
     * currentPage=1, pageSize=10 gives ?status=1&orderType=0&currentPage=1&pageSize=10.
     */
    @GET("order/queryOrderList")
    Observable<BaseBean<MyOrderModel>> queryOrderList(
            @Query("status") int status,
            @Query("orderType") int orderType,
            @Query("currentPage") int currentPage,
            @Query("pageSize") int pageSize);

    /**
     * The same path as queryOrderList, sent as a multipart POST: each map key becomes a form-data
     * part name instead of a query parameter.
     */
    @Multipart
    @POST("order/queryOrderList")
    Observable<BaseBean<MyOrderModel>> queryOrderListMultipart(@PartMap Map<String, RequestBody> params);

    /**
     * Three declarations share order/changeStatus: this one and changeOrderStatusForm send the
     * same form body and differ only in the parsed type, while changeOrderStatusMultipart sends
     * each entry as a form-data part.
     */
    @FormUrlEncoded
    @POST("order/changeStatus")
    Observable<BaseBean> changeOrderStatus(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("order/changeStatus")
    Observable<BaseBean<MyOrderModel>> changeOrderStatusForm(@FieldMap Map<String, String> params);

    @Multipart
    @POST("order/changeStatus")
    Observable<BaseBean<MyOrderModel>> changeOrderStatusMultipart(@PartMap Map<String, RequestBody> params);

    /**
     * The field is orderId with a capital I, while queryOrder and payCommissionByOrder send
     * orderid; form field names are sent exactly as written.
     */
    @FormUrlEncoded
    @POST("order/delete")
    Observable<BaseBean> deleteOrder(@Field("orderId") String orderId);

    @FormUrlEncoded
    @POST("order/delete")
    Observable<BaseBean> removeOrder(@Field("orderId") String orderId);

    /**
     * generateOrder, generateOrderMultipart and generateOrderForm all send the map as form fields
     * to order/generate; the first reads BookingOrderModel, the other two MyOrderModel.
     */
    @FormUrlEncoded
    @POST("order/generate")
    Observable<BaseBean<BookingOrderModel>> generateOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("order/generate")
    Observable<BaseBean<MyOrderModel>> generateOrderMultipart(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("order/generate")
    Observable<BaseBean<MyOrderModel>> generateOrderForm(@FieldMap Map<String, String> params);

    /**
     * Same request as payByBalanceForm; this one leaves the data unmodelled, that one reads
     * MyOrderModel.
     */
    @FormUrlEncoded
    @POST("balance/pay")
    Observable<BaseBean> payByBalance(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("balance/pay")
    Observable<BaseBean<MyOrderModel>> payByBalanceForm(@FieldMap Map<String, String> params);

    @GET("balance/queryBalance")
    Observable<BaseBean<BalanceResult>> getBalance();

    @FormUrlEncoded
    @POST("commission/pay")
    Observable<BaseBean> payCommission(@FieldMap Map<String, String> params);

    /**
     * Sends just the orderid field to commission/pay, whereas payCommission sends whatever the
     * caller's map holds.
     */
    @FormUrlEncoded
    @POST("commission/pay")
    Observable<BaseBean<MyOrderModel>> payCommissionByOrder(@Field("orderid") String orderid);

    @GET("commission/queryCommission")
    Observable<BaseBean<UserInfo.User>> getCommission();

    /**
     * The double is formatted with Double.toString: 12.5 is sent as money=12.5, 100 as
     * money=100.0, and 10000000 or more switches to exponent form such as money=1.0E7.
     */
    @FormUrlEncoded
    @POST("commission/withDrawToBalance")
    Observable<BaseBean<UserInfo.User>> withDrawToBalance(@Field("money") double balance);

    @FormUrlEncoded
    @POST("commission/withDraw")
    Observable<BaseBean> withdrawCommission(@FieldMap Map<String, String> params);

    /**
     * Integer values become text through toString, so {"a":1,"b":20} is sent as a=1&b=20; a null
     * Integer still throws.
     */
    @FormUrlEncoded
    @POST("commission/queryWithDrawList")
    Observable<BaseBean<WithDrawModel>> queryWithDrawList(@FieldMap Map<String, Integer> params);

    /**
     * Coordinates are formatted with Double.toString, so lon 121.47 and lat 31.23 go out as
     * lon=121.47&lat=31.23; limit is sent as given.
     */
    @FormUrlEncoded
    @POST("store/getStoreList")
    Observable<BaseBean<StoreModel>> getStoreList(
            @Field("lon") double lon,
            @Field("lat") double lat,
            @Field("limit") int limit);

    /**
     * GET form of distribution/getDistributionList with type in the query string, e.g. ?type=2;
     * getDistributionListByForm posts the caller's map to the same path instead.
     */
    @GET("distribution/getDistributionList")
    Observable<BaseBean<UserInfo.User>> getDistributionList(@Query("type") int type);

    @GET("distribution/getUserDistributionList")
    Observable<BaseBean<DistributionRecord>> getUserDistributionList();

    @FormUrlEncoded
    @POST("distribution/getDistributionList")
    Observable<BaseBean<UserInfo.User>> getDistributionListByForm(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("vip/queryVipList")
    Observable<BaseBean<VipCardModel>> queryVipList(@FieldMap Map<String, Integer> params);

    @GET("msg/queryMsg")
    Observable<BaseBean<Communal>> getMessages();

    /**
     * setBrowseFlag, setBrowseStatus, setBrowseState and setBrowseType all issue the same GET
     * msg/setBrowse?type=N and parse the same Communal model.
     */
    @GET("msg/setBrowse")
    Observable<BaseBean<Communal>> setBrowseFlag(@Query("type") int type);

    @GET("msg/setBrowse")
    Observable<BaseBean<Communal>> setBrowseStatus(@Query("type") int type);

    @GET("msg/setBrowse")
    Observable<BaseBean<Communal>> setBrowseState(@Query("type") int type);

    @GET("msg/setBrowse")
    Observable<BaseBean<Communal>> setBrowseType(@Query("type") int type);

    /**
     * A null content is left out of the body, so the POST then carries no fields.
     */
    @FormUrlEncoded
    @POST("user/feedback")
    Observable<BaseBean> sendFeedback(@Field("content") String content);

    /**
     * The Java parameter is cardId, but only the annotation name reaches the server, so the field
     * is sent as cardTypeId.
     */
    @FormUrlEncoded
    @POST("card/getCard")
    Observable<BaseBean> getCard(@Field("cardTypeId") int cardId);

    @GET("goodsCatalog/getCatalogList")
    Observable<BaseBean<HomeCatalog>> getCatalogList();

    /**
     * Four declarations post the same Integer map to goodsCatalog/queryGoodsByCatalogId;
     * queryCatalogGoodsList reads GoodsModel, the other three GoodsCatalogModel.
     */
    @FormUrlEncoded
    @POST("goodsCatalog/queryGoodsByCatalogId")
    Observable<BaseBean<GoodsCatalogModel>> queryGoodsByCatalogId(@FieldMap Map<String, Integer> params);

    @FormUrlEncoded
    @POST("goodsCatalog/queryGoodsByCatalogId")
    Observable<BaseBean<GoodsCatalogModel>> queryCatalogGoodsCatalogs(@FieldMap Map<String, Integer> params);

    @FormUrlEncoded
    @POST("goodsCatalog/queryGoodsByCatalogId")
    Observable<BaseBean<GoodsModel>> queryCatalogGoodsList(@FieldMap Map<String, Integer> params);

    @FormUrlEncoded
    @POST("goodsCatalog/queryGoodsByCatalogId")
    Observable<BaseBean<GoodsCatalogModel>> queryCatalogGoodsWithCatalog(@FieldMap Map<String, Integer> params);

    @GET("goods/getCollectionList")
    Observable<BaseBean<GoodsModel>> getGoodsCollectionList();

    @FormUrlEncoded
    @POST("goods/addCollection")
    Observable<BaseBean> addGoodsCollection(@FieldMap Map<String, Integer> params);

    /**
     * The path is sent exactly as spelled here; subscribe/cancleCollection uses the same spelling.
     */
    @FormUrlEncoded
    @POST("goods/cancleCollection")
    Observable<BaseBean> cancelGoodsCollection(@FieldMap Map<String, Integer> params);

    /**
     * Same request as getHotGoodsCatalog; the two differ only in the model Gson fills.
     */
    @FormUrlEncoded
    @POST("goods/getHotGoods")
    Observable<BaseBean<GoodsModel>> getHotGoods(@FieldMap Map<String, Integer> params);

    @FormUrlEncoded
    @POST("goods/getHotGoods")
    Observable<BaseBean<GoodsCatalogModel>> getHotGoodsCatalog(@FieldMap Map<String, Integer> params);

    @FormUrlEncoded
    @POST("goods/getGoodsInfo")
    Observable<BaseBean<GoodsModel>> getGoodsInfo(@FieldMap Map<String, String> params);

    @GET("goodsCatalog/getIndexCatalogList")
    Observable<BaseBean<GoodsCatalogModel>> getIndexCatalogList();

    /**
     * Multipart like deleteFromBasket: each map key names a form-data part, so text values and
     * files both have to be wrapped as RequestBody by the caller.
     */
    @Multipart
    @POST("goodsEvaluate/add")
    Observable<BaseBean> addGoodsEvaluate(@PartMap Map<String, RequestBody> params);

    @FormUrlEncoded
    @POST("goodsEvaluate/delete")
    Observable<BaseBean> deleteGoodsEvaluate(@Field("evaluateId") int evaluateId);

    @FormUrlEncoded
    @POST("goodsEvaluate/getEvaluateListByGood")
    Observable<BaseBean<MyCommentModel>> getGoodsEvaluateList(@FieldMap Map<String, Integer> params);

    @GET("goodsEvaluate/getEvaluateListByUser")
    Observable<BaseBean<MyCommentModel>> getGoodsEvaluateListByUser();

    @Multipart
    @POST("subscribe/addEvaluate")
    Observable<BaseBean> addSubscribeEvaluate(@PartMap Map<String, RequestBody> params);

    @FormUrlEncoded
    @POST("subscribe/deleteEvaluate")
    Observable<BaseBean> deleteSubscribeEvaluate(@Field("evaluateId") int evaluateId);

    @FormUrlEncoded
    @POST("subscribe/getEvaluateListBySubscribe")
    Observable<BaseBean<MyCommentModel>> getSubscribeEvaluateList(@FieldMap Map<String, Integer> params);

    @GET("subscribe/getEvaluateListByUser")
    Observable<BaseBean<BookingCommentModel>> getSubscribeEvaluateListByUser();

    @FormUrlEncoded
    @POST("subscribe/getBoxList")
    Observable<BaseBean<GoodsCatalogModel>> getBoxList(@Field("catalogId") int id);

    @FormUrlEncoded
    @POST("subscribe/page")
    Observable<BaseBean<BookingFormModel>> getBookingForm(@Field("goodsId") int goodsId);

    /**
     * subscribeDate is sent as the caller's string with no formatting here; a null date drops the
     * field while both ints are always sent.
     */
    @FormUrlEncoded
    @POST("subscribe/getSubscribeDetail")
    Observable<BaseBean<SubscribeDetail>> getSubscribeDetail(
            @Field("catalogId") int catalogId,
            @Field("subscribeDate") String date,
            @Field("goodsId") int goodsId);

    @FormUrlEncoded
    @POST("subscribe/addCollection")
    Observable<BaseBean> addSubscribeCollection(@Field("catalogId") int catalogId);

    @GET("subscribe/getCollectionList")
    Observable<BaseBean<GoodsCatalogModel>> getSubscribeCollectionList();

    @FormUrlEncoded
    @POST("subscribe/cancleCollection")
    Observable<BaseBean> cancelSubscribeCollection(@Field("catalogId") int catalogId);

    @FormUrlEncoded
    @POST("subscribe/queryStockList")
    Observable<BaseBean<BookingListModel>> querySubscribeStockList(@FieldMap Map<String, String> params);

    /**
     * All four fields are sent on every call; num and partId go out as given, 0 included.
     */
    @FormUrlEncoded
    @POST("subscribe/getStock")
    Observable<BaseBean<StockResult>> getSubscribeStock(
            @Field("goodsId") int goodsId,
            @Field("subscribeDate") String date,
            @Field("num") int num,
            @Field("partId") int partId);

    /**
     * Same shape as getSubscribeStock but with storeId and no date; the raw BaseBean type gives
     * Gson no model for the data.
     */
    @FormUrlEncoded
    @POST("goods/getStock")
    Observable<BaseBean> getGoodsStock(
            @Field("goodsId") int goodsId,
            @Field("storeId") int storeId,
            @Field("num") int num);

    /**
     * isBanner is an int, so the flag goes out as a number such as isBanner=1, not as true or
     * false.
     */
    @FormUrlEncoded
    @POST("activity/getActivityList")
    Observable<BaseBean<Events>> getActivityList(@Field("isBanner") int isBanner);

    /**
     * Paging values travel in the form body here, unlike queryOrderList, which puts them in the
     * query string.
     */
    @FormUrlEncoded
    @POST(value = "getHotSearch")
    Observable<BaseBean<HotSearchModel>> getHotSearch(
            @Field("catalogId") int catalogId,
            @Field("currentPage") int currentPage,
            @Field("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("card/activation")
    Observable<BaseBean> activateCard(@Field("cardSerialNo") String cardId);

    @GET("constant/getList")
    Observable<BaseBean<InitResult>> getConstantList();

    @FormUrlEncoded
    @POST("register/regSendSMSV2")
    Observable<BaseBean> sendRegisterSms(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("invoice/delete")
    Observable<BaseBean> deleteInvoice(@Field("invoiceId") int id);

    /**
     * getConstantList, getConstantByType, getFreshBase and getChargeList all parse into
     * InitResult; only this one sends a type field.
     */
    @FormUrlEncoded
    @POST("constant/getConstantByType")
    Observable<BaseBean<InitResult>> getConstantByType(@Field("type") int type);

    /**
     * The caller's map is posted as form fields and the reply is read as WechatResult;
     * createAlipayOrder does the same for AlipayResult.
     */
    @FormUrlEncoded
    @POST("wechatPay/order")
    Observable<BaseBean<WechatResult>> createWechatOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("alipay/order")
    Observable<BaseBean<AlipayResult>> createAlipayOrder(@FieldMap Map<String, String> params);

    @GET("user/userInfo")
    Observable<BaseBean<UserInfo>> getUserInfo();

    @Multipart
    @POST("user/uploadAvatar")
    Observable<BaseBean<UserInfo>> uploadAvatar(@Part("description") RequestBody description,
                                         @Part MultipartBody.Part file);

    @GET("constant/getFreshBase")
    Observable<BaseBean<InitResult>> getFreshBase();

    @GET("constant/getChargeList")
    Observable<BaseBean<InitResult>> getChargeList();

    @GET("article/queryType")
    Observable<BaseBean<ArticleType>> getArticleTypes();

    @GET("article/articleByType")
    Observable<BaseBean<Article>> getArticlesByType(@Query("type") int type);

    @GET("article/hotArticle")
    Observable<BaseBean<Article>> getHotArticles();
}
