package com.belvitia.app.garden.network;

import a.a.g_2;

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
 * g_2 wrapping a BaseBean.
 */
public interface ApiService {

    /**
     * Posts to the same "search" path as searchGoodsCatalog. Only the model Gson fills from the
     * response differs.
     */
    @FormUrlEncoded
    @POST("search")
    g_2<BaseBean<GoodsModel>> searchGoods(@FieldMap Map<String, String> params);

    /**
     * Same endpoint as searchGoods, parsed as GoodsCatalogModel instead of GoodsModel.
     */
    @FormUrlEncoded
    @POST("search")
    g_2<BaseBean<GoodsCatalogModel>> searchGoodsCatalog(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/login")
    g_2<BaseBean<LoginResult>> login(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("basket/addBasket")
    g_2<BaseBean<GoodsModel>> addToBasket(@FieldMap Map<String, String> params);

    /**
     * Both fields are sent as form fields. An int storeId is written as its decimal text.
     */
    @FormUrlEncoded
    @POST("basket/updateBasket")
    g_2<BaseBean<GoodsModel>> updateBasket(
            @Field("deviceCode") String deviceCode,
            @Field("storeId") int storeId);

    @FormUrlEncoded
    @POST("basket/getBasket")
    g_2<BaseBean<GoodsModel>> getBasket(@Field("deviceCode") String deviceCode);

    /**
     * Multipart, so the map values must already be RequestBody instances. Each map key becomes a
     * part name.
     */
    @Multipart
    @POST("basket/delBasket")
    g_2<BaseBean> deleteFromBasket(@PartMap Map<String, RequestBody> params);

    /**
     * Multipart like deleteFromBasket, and the map keys name the parts.
     */
    @Multipart
    @POST("basket/synchronizeBasketData")
    g_2<BaseBean> syncBasketData(@PartMap Map<String, RequestBody> params);

    @FormUrlEncoded
    @POST("card/userList")
    g_2<BaseBean<Coupons>> getUserCoupons(@FieldMap Map<String, String> params);

    @GET("card/center")
    g_2<BaseBean<Coupons>> getCardCenter();

    @FormUrlEncoded
    @POST("card/valid")
    g_2<BaseBean<Coupons>> validateCoupon(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("invoice/create")
    g_2<BaseBean> createInvoice(@FieldMap Map<String, String> params);

    /**
     * Unlike most calls, the payload is a List inside BaseBean rather than a single model.
     */
    @FormUrlEncoded
    @POST(value = "querySign")
    g_2<BaseBean<List<UserInfo.SignInDay>>> querySignDays(@FieldMap Map<String, String> params);

    @GET("sign")
    g_2<BaseBean<UserInfo.User>> getSign();

    @GET("invoice/userList")
    g_2<BaseBean<Invoice>> getUserInvoices();

    @GET("invoice/orderList")
    g_2<BaseBean<InvoiceOrder>> getInvoiceOrders();

    @FormUrlEncoded
    @POST("register/regVerify")
    g_2<BaseBean> verifyRegistration(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/validateSms")
    g_2<BaseBean> validateSms(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/setPayPwd")
    g_2<BaseBean> setPayPassword(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/changePassword")
    g_2<BaseBean> changePassword(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/updateInfo")
    g_2<BaseBean> updateUserInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/sendSmsPwdV2")
    g_2<BaseBean> sendPasswordSms(@FieldMap Map<String, String> params);

    @GET("user/loginOut")
    g_2<BaseBean> logout();

    @GET("consignee/getList")
    g_2<BaseBean<AddressModel>> getConsigneeList();

    @FormUrlEncoded
    @POST("consignee/insert")
    g_2<BaseBean> insertConsignee(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("consignee/delete")
    g_2<BaseBean> deleteConsignee(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("consignee/update")
    g_2<BaseBean> updateConsignee(@FieldMap Map<String, String> params);

    /**
     * Same endpoint as checkOrder. This variant keeps the parsed MyOrderModel.
     */
    @FormUrlEncoded
    @POST("order/queryOrder")
    g_2<BaseBean<MyOrderModel>> queryOrder(@Field("orderid") String orderid);

    /**
     * Same endpoint as queryOrder, but with a raw BaseBean, so only the envelope is read.
     */
    @FormUrlEncoded
    @POST("order/queryOrder")
    g_2<BaseBean> checkOrder(@Field("orderid") String orderid);

    /**
     * Paged GET. All four values go into the query string. Example: status=1, orderType=0,
     * currentPage=1, pageSize=10 gives ?status=1&orderType=0&currentPage=1&pageSize=10.
     */
    @GET("order/queryOrderList")
    g_2<BaseBean<MyOrderModel>> queryOrderList(
            @Query("status") int status,
            @Query("orderType") int orderType,
            @Query("currentPage") int currentPage,
            @Query("pageSize") int pageSize);

    /**
     * Same path as queryOrderList, but sent as a multipart POST body instead of query parameters.
     */
    @Multipart
    @POST("order/queryOrderList")
    g_2<BaseBean<MyOrderModel>> queryOrderListMultipart(@PartMap Map<String, RequestBody> params);

    /**
     * One of three declarations of order/changeStatus. This one ignores the payload.
     */
    @FormUrlEncoded
    @POST("order/changeStatus")
    g_2<BaseBean> changeOrderStatus(@FieldMap Map<String, String> params);

    /**
     * Form-encoded variant that parses the response into MyOrderModel.
     */
    @FormUrlEncoded
    @POST("order/changeStatus")
    g_2<BaseBean<MyOrderModel>> changeOrderStatusForm(@FieldMap Map<String, String> params);

    /**
     * Multipart variant of the same endpoint. The map values must already be RequestBody
     * instances.
     */
    @Multipart
    @POST("order/changeStatus")
    g_2<BaseBean<MyOrderModel>> changeOrderStatusMultipart(@PartMap Map<String, RequestBody> params);

    /**
     * Identical request to removeOrder. Both send orderId, with a capital I, unlike the "orderid"
     * field used by queryOrder.
     */
    @FormUrlEncoded
    @POST("order/delete")
    g_2<BaseBean> deleteOrder(@Field("orderId") String orderId);

    @FormUrlEncoded
    @POST("order/delete")
    g_2<BaseBean> removeOrder(@Field("orderId") String orderId);

    /**
     * Three declarations share order/generate. Only this one parses into BookingOrderModel.
     */
    @FormUrlEncoded
    @POST("order/generate")
    g_2<BaseBean<BookingOrderModel>> generateOrder(@FieldMap Map<String, String> params);

    /**
     * Despite the name, this is form-encoded, not multipart. Its request is identical to
     * generateOrderForm.
     */
    @FormUrlEncoded
    @POST("order/generate")
    g_2<BaseBean<MyOrderModel>> generateOrderMultipart(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("order/generate")
    g_2<BaseBean<MyOrderModel>> generateOrderForm(@FieldMap Map<String, String> params);

    /**
     * Same endpoint as payByBalanceForm, with the response payload ignored.
     */
    @FormUrlEncoded
    @POST("balance/pay")
    g_2<BaseBean> payByBalance(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("balance/pay")
    g_2<BaseBean<MyOrderModel>> payByBalanceForm(@FieldMap Map<String, String> params);

    @GET("balance/queryBalance")
    g_2<BaseBean<BalanceResult>> getBalance();

    @FormUrlEncoded
    @POST("commission/pay")
    g_2<BaseBean> payCommission(@FieldMap Map<String, String> params);

    /**
     * Sends only "orderid" to commission/pay. payCommission sends an arbitrary field map to the
     * same path.
     */
    @FormUrlEncoded
    @POST("commission/pay")
    g_2<BaseBean<MyOrderModel>> payCommissionByOrder(@Field("orderid") String orderid);

    @GET("commission/queryCommission")
    g_2<BaseBean<UserInfo.User>> getCommission();

    /**
     * The Java parameter is named balance, but the form field is "money". A double is formatted by
     * its string form, so 12.5 is sent as "12.5".
     */
    @FormUrlEncoded
    @POST("commission/withDrawToBalance")
    g_2<BaseBean<UserInfo.User>> withDrawToBalance(@Field("money") double balance);

    @FormUrlEncoded
    @POST("commission/withDraw")
    g_2<BaseBean> withdrawCommission(@FieldMap Map<String, String> params);

    /**
     * The Integer values are converted to text as form fields. A null value in the map makes
     * Retrofit throw.
     */
    @FormUrlEncoded
    @POST("commission/queryWithDrawList")
    g_2<BaseBean<WithDrawModel>> queryWithDrawList(@FieldMap Map<String, Integer> params);

    /**
     * Coordinates are sent as doubles in lon, lat order. limit caps the number of stores
     * requested.
     */
    @FormUrlEncoded
    @POST("store/getStoreList")
    g_2<BaseBean<StoreModel>> getStoreList(
            @Field("lon") double lon,
            @Field("lat") double lat,
            @Field("limit") int limit);

    /**
     * GET variant, with the type as a query parameter. getDistributionListByForm posts to the same
     * path.
     */
    @GET("distribution/getDistributionList")
    g_2<BaseBean<UserInfo.User>> getDistributionList(@Query("type") int type);

    @GET("distribution/getUserDistributionList")
    g_2<BaseBean<DistributionRecord>> getUserDistributionList();

    @FormUrlEncoded
    @POST("distribution/getDistributionList")
    g_2<BaseBean<UserInfo.User>> getDistributionListByForm(@FieldMap Map<String, String> params);

    /**
     * The Integer map values become form fields.
     */
    @FormUrlEncoded
    @POST("vip/queryVipList")
    g_2<BaseBean<VipCardModel>> queryVipList(@FieldMap Map<String, Integer> params);

    @GET("msg/queryMsg")
    g_2<BaseBean<Communal>> getMessages();

    /**
     * Four methods declare the same msg/setBrowse GET with the same signature. Any of them
     * produces the same request.
     */
    @GET("msg/setBrowse")
    g_2<BaseBean<Communal>> setBrowseFlag(@Query("type") int type);

    @GET("msg/setBrowse")
    g_2<BaseBean<Communal>> setBrowseStatus(@Query("type") int type);

    @GET("msg/setBrowse")
    g_2<BaseBean<Communal>> setBrowseState(@Query("type") int type);

    @GET("msg/setBrowse")
    g_2<BaseBean<Communal>> setBrowseType(@Query("type") int type);

    @FormUrlEncoded
    @POST("user/feedback")
    g_2<BaseBean> sendFeedback(@Field("content") String content);

    /**
     * The Java name is cardId, but the field sent is "cardTypeId".
     */
    @FormUrlEncoded
    @POST("card/getCard")
    g_2<BaseBean> getCard(@Field("cardTypeId") int cardId);

    @GET("goodsCatalog/getCatalogList")
    g_2<BaseBean<HomeCatalog>> getCatalogList();

    /**
     * Four declarations share queryGoodsByCatalogId. They differ only in the response model.
     */
    @FormUrlEncoded
    @POST("goodsCatalog/queryGoodsByCatalogId")
    g_2<BaseBean<GoodsCatalogModel>> queryGoodsByCatalogId(@FieldMap Map<String, Integer> params);

    @FormUrlEncoded
    @POST("goodsCatalog/queryGoodsByCatalogId")
    g_2<BaseBean<GoodsCatalogModel>> queryCatalogGoodsCatalogs(@FieldMap Map<String, Integer> params);

    /**
     * The only catalog-query variant that parses into GoodsModel.
     */
    @FormUrlEncoded
    @POST("goodsCatalog/queryGoodsByCatalogId")
    g_2<BaseBean<GoodsModel>> queryCatalogGoodsList(@FieldMap Map<String, Integer> params);

    @FormUrlEncoded
    @POST("goodsCatalog/queryGoodsByCatalogId")
    g_2<BaseBean<GoodsCatalogModel>> queryCatalogGoodsWithCatalog(@FieldMap Map<String, Integer> params);

    @GET("goods/getCollectionList")
    g_2<BaseBean<GoodsModel>> getGoodsCollectionList();

    @FormUrlEncoded
    @POST("goods/addCollection")
    g_2<BaseBean> addGoodsCollection(@FieldMap Map<String, Integer> params);

    /**
     * The path spelling "cancleCollection" is the server route and must be kept as written.
     */
    @FormUrlEncoded
    @POST("goods/cancleCollection")
    g_2<BaseBean> cancelGoodsCollection(@FieldMap Map<String, Integer> params);

    @FormUrlEncoded
    @POST("goods/getHotGoods")
    g_2<BaseBean<GoodsModel>> getHotGoods(@FieldMap Map<String, Integer> params);

    /**
     * Same endpoint as getHotGoods, parsed as GoodsCatalogModel.
     */
    @FormUrlEncoded
    @POST("goods/getHotGoods")
    g_2<BaseBean<GoodsCatalogModel>> getHotGoodsCatalog(@FieldMap Map<String, Integer> params);

    @FormUrlEncoded
    @POST("goods/getGoodsInfo")
    g_2<BaseBean<GoodsModel>> getGoodsInfo(@FieldMap Map<String, String> params);

    @GET("goodsCatalog/getIndexCatalogList")
    g_2<BaseBean<GoodsCatalogModel>> getIndexCatalogList();

    /**
     * Multipart, so evaluation data, including any files, must be supplied as RequestBody parts.
     */
    @Multipart
    @POST("goodsEvaluate/add")
    g_2<BaseBean> addGoodsEvaluate(@PartMap Map<String, RequestBody> params);

    @FormUrlEncoded
    @POST("goodsEvaluate/delete")
    g_2<BaseBean> deleteGoodsEvaluate(@Field("evaluateId") int evaluateId);

    @FormUrlEncoded
    @POST("goodsEvaluate/getEvaluateListByGood")
    g_2<BaseBean<MyCommentModel>> getGoodsEvaluateList(@FieldMap Map<String, Integer> params);

    @GET("goodsEvaluate/getEvaluateListByUser")
    g_2<BaseBean<MyCommentModel>> getGoodsEvaluateListByUser();

    @Multipart
    @POST("subscribe/addEvaluate")
    g_2<BaseBean> addSubscribeEvaluate(@PartMap Map<String, RequestBody> params);

    @FormUrlEncoded
    @POST("subscribe/deleteEvaluate")
    g_2<BaseBean> deleteSubscribeEvaluate(@Field("evaluateId") int evaluateId);

    @FormUrlEncoded
    @POST("subscribe/getEvaluateListBySubscribe")
    g_2<BaseBean<MyCommentModel>> getSubscribeEvaluateList(@FieldMap Map<String, Integer> params);

    @GET("subscribe/getEvaluateListByUser")
    g_2<BaseBean<BookingCommentModel>> getSubscribeEvaluateListByUser();

    /**
     * The parameter id is sent as "catalogId".
     */
    @FormUrlEncoded
    @POST("subscribe/getBoxList")
    g_2<BaseBean<GoodsCatalogModel>> getBoxList(@Field("catalogId") int id);

    @FormUrlEncoded
    @POST("subscribe/page")
    g_2<BaseBean<BookingFormModel>> getBookingForm(@Field("goodsId") int goodsId);

    /**
     * The date is passed through as an unformatted string. The caller must supply the format the
     * server expects.
     */
    @FormUrlEncoded
    @POST("subscribe/getSubscribeDetail")
    g_2<BaseBean<SubscribeDetail>> getSubscribeDetail(
            @Field("catalogId") int catalogId,
            @Field("subscribeDate") String date,
            @Field("goodsId") int goodsId);

    @FormUrlEncoded
    @POST("subscribe/addCollection")
    g_2<BaseBean> addSubscribeCollection(@Field("catalogId") int catalogId);

    @GET("subscribe/getCollectionList")
    g_2<BaseBean<GoodsCatalogModel>> getSubscribeCollectionList();

    /**
     * The route spelling "cancleCollection" matches the server path.
     */
    @FormUrlEncoded
    @POST("subscribe/cancleCollection")
    g_2<BaseBean> cancelSubscribeCollection(@Field("catalogId") int catalogId);

    @FormUrlEncoded
    @POST("subscribe/queryStockList")
    g_2<BaseBean<BookingListModel>> querySubscribeStockList(@FieldMap Map<String, String> params);

    /**
     * All four fields are always sent, so a caller with no part still has to pass an int.
     */
    @FormUrlEncoded
    @POST("subscribe/getStock")
    g_2<BaseBean<StockResult>> getSubscribeStock(
            @Field("goodsId") int goodsId,
            @Field("subscribeDate") String date,
            @Field("num") int num,
            @Field("partId") int partId);

    /**
     * Returns a raw BaseBean, so stock availability is read only from the envelope.
     */
    @FormUrlEncoded
    @POST("goods/getStock")
    g_2<BaseBean> getGoodsStock(
            @Field("goodsId") int goodsId,
            @Field("storeId") int storeId,
            @Field("num") int num);

    @FormUrlEncoded
    @POST("activity/getActivityList")
    g_2<BaseBean<Events>> getActivityList(@Field("isBanner") int isBanner);

    @FormUrlEncoded
    @POST(value = "getHotSearch")
    g_2<BaseBean<HotSearchModel>> getHotSearch(
            @Field("catalogId") int catalogId,
            @Field("currentPage") int currentPage,
            @Field("pageSize") int pageSize);

    /**
     * The parameter cardId is sent as "cardSerialNo".
     */
    @FormUrlEncoded
    @POST("card/activation")
    g_2<BaseBean> activateCard(@Field("cardSerialNo") String cardId);

    @GET("constant/getList")
    g_2<BaseBean<InitResult>> getConstantList();

    @FormUrlEncoded
    @POST("register/regSendSMSV2")
    g_2<BaseBean> sendRegisterSms(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("invoice/delete")
    g_2<BaseBean> deleteInvoice(@Field("invoiceId") int id);

    @FormUrlEncoded
    @POST("constant/getConstantByType")
    g_2<BaseBean<InitResult>> getConstantByType(@Field("type") int type);

    @FormUrlEncoded
    @POST("wechatPay/order")
    g_2<BaseBean<WechatResult>> createWechatOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("alipay/order")
    g_2<BaseBean<AlipayResult>> createAlipayOrder(@FieldMap Map<String, String> params);

    @GET("user/userInfo")
    g_2<BaseBean<UserInfo>> getUserInfo();

    @Multipart
    @POST("user/uploadAvatar")
    g_2<BaseBean<UserInfo>> uploadAvatar(@Part("description") RequestBody description,
                                         @Part MultipartBody.Part file);

    @GET("constant/getFreshBase")
    g_2<BaseBean<InitResult>> getFreshBase();

    @GET("constant/getChargeList")
    g_2<BaseBean<InitResult>> getChargeList();

    @GET("article/queryType")
    g_2<BaseBean<ArticleType>> getArticleTypes();

    @GET("article/articleByType")
    g_2<BaseBean<Article>> getArticlesByType(@Query("type") int type);

    @GET("article/hotArticle")
    g_2<BaseBean<Article>> getHotArticles();
}
