/*
 * Runs the mall screens: placing orders, paying by WeChat, Alipay, balance or commission, loading
 * orders, comments, goods, stores and coupons, and posting comments and refund requests with
 * pictures. Each screen hands in its view through a matching attach method, which keeps it in its
 * own field and gives this presenter back to the view; each request method then reports to just
 * one of those views. Requests go through the ApiService built in the constructor, run on io
 * threads and deliver results on the main thread, in most cases wrapped in requestStart and
 * requestComplete. Subscriptions put in the shared CompositeDisposable are dropped together by
 * unsubscribe. Comment and refund uploads first compress the pictures with Luban, then send a
 * multipart map.
 */
package com.belvitia.app.garden.mall;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.amap.api.maps2d.model.LatLng;
import com.google.gson.internal.$Gson$Preconditions;
import com.belvitia.app.garden.network.ApiService;
import com.belvitia.app.garden.network.ErrorMessages;
import com.belvitia.app.garden.network.ServiceFactory;
import com.belvitia.app.garden.model.AlipayResult;
import com.belvitia.app.garden.BaseView;
import com.belvitia.app.garden.model.BaseBean;
import com.belvitia.app.garden.model.Coupons;
import com.belvitia.app.garden.model.GoodsModel;
import com.belvitia.app.garden.model.MyCommentModel;
import com.belvitia.app.garden.model.MyOrderModel;
import com.belvitia.app.garden.model.StoreModel;
import com.belvitia.app.garden.model.WechatResult;
import com.belvitia.app.garden.utils.AppUtils;
import com.belvitia.app.garden.utils.FileUtils2;
import com.belvitia.app.garden.utils.NoOpUtils;
import com.belvitia.app.garden.utils.PrefsUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import top.zibin.luban.Luban;

/**
 * One presenter serves every mall screen. The view fields start out null and only their attach
 * methods fill them, so a request method must not run before its view is attached: calling
 * loadCoupons before attachCouponView, for example, fails at couponView.requestStart().
 */
public class MallPresenter implements PayContract.Presenter {
    /**
     * Holds subscriptions so unsubscribe can dispose them together. Some requests add the
     * disposable returned by subscribe, some add the one passed to doOnSubscribe, and
     * loadOrderDetail, loadOrderRecord and loadComments add both. removeBasketItems and the outer
     * picture-compression chains add neither, so clearing does not stop them.
     */
    private CompositeDisposable disposables;
    /**
     * Used for error texts, the WeChat API and Luban. alipayPay casts it to Activity, so a
     * presenter built with a non-Activity context cannot pay by Alipay.
     */
    private Context context;
    private ApiService apiService;

    /**
     * One field per screen, each set only by its attach method. paymentView serves all four
     * payment methods, goodsView serves ordering, stock checks and cart refresh, and myOrderView
     * serves order lists, status changes and deletion.
     */
    private PayContract.PayView paymentView;
    private PayContract.OrderDetailView orderDetailView;
    private PayContract.GoodsView goodsView;
    private PayContract.OrderListView orderListView;
    private PayContract.CommentView commentView;
    private PayContract.EvaluateView evaluateView;
    private PayContract.MyOrderView myOrderView;
    private PayContract.GoodsDetailView goodsDetailView;
    private PayContract.StoreView storeView;
    private PayContract.RefundView refundView;
    private PayContract.CouponView couponView;

    public MallPresenter(Context context) {
        this.context = context;
        // The service is built once here and shared by every request the presenter makes.
        apiService = ServiceFactory.createService(context);
        disposables = new CompositeDisposable();
    }

    @Override
    public void unsubscribe() {
        // clear disposes every held subscription but keeps the container usable, so the same
        // presenter can start new requests after unsubscribe.
        disposables.clear();
    }

    @Override
    public void attachPaymentView(PayContract.PayView view) {
        // checkNotNull throws a NullPointerException for a null view, so the error shows up at
        // attach time and not later inside a callback. setPresenter then lets the view call back
        // into this presenter.
        paymentView = $Gson$Preconditions.checkNotNull(view);
        paymentView.setPresenter(this);
    }

	public void attachOrderDetailView(PayContract.OrderDetailView view) {
        orderDetailView = $Gson$Preconditions.checkNotNull(view);
        orderDetailView.setPresenter(this);
    }

	public void attachGoodsView(PayContract.GoodsView view) {
        goodsView = $Gson$Preconditions.checkNotNull(view);
        goodsView.setPresenter(this);
    }

	public void attachOrderListView(PayContract.OrderListView view) {
        orderListView = $Gson$Preconditions.checkNotNull(view);
        orderListView.setPresenter(this);
    }

    @Override
    public void attachCommentView(PayContract.CommentView view) {
        commentView = $Gson$Preconditions.checkNotNull(view);
        commentView.setPresenter(this);
    }

	public void attachEvaluateView(PayContract.EvaluateView view) {
        evaluateView = $Gson$Preconditions.checkNotNull(view);
        evaluateView.setPresenter(this);
    }

    @Override
    public void attachMyOrderView(PayContract.MyOrderView view) {
        myOrderView = $Gson$Preconditions.checkNotNull(view);
        myOrderView.setPresenter(this);
    }

	public void attachGoodsDetailView(PayContract.GoodsDetailView view) {
        goodsDetailView = $Gson$Preconditions.checkNotNull(view);
        goodsDetailView.setPresenter(this);
    }

    @Override
    public void attachStoreView(PayContract.StoreView view) {
        storeView = $Gson$Preconditions.checkNotNull(view);
        storeView.setPresenter(this);
    }

    @Override
    public void attachRefreshView(PayContract.RefundView view) {
        // The refund view is kept here and used only by applyRefund.
        refundView = $Gson$Preconditions.checkNotNull(view);
        refundView.setPresenter(this);
    }

	public void attachCouponView(PayContract.CouponView view) {
        couponView = $Gson$Preconditions.checkNotNull(view);
        couponView.setPresenter(this);
    }

    @Override
    public void submitOrder(ArrayList<GoodsModel> array, int addressId, int pickType,
                            String orderContent, Coupons couponId) {
        Map<String, String> maps = new HashMap<>();
        // -1 marks "no coupon"; with a coupon its card type id is used both per item and as a
        // separate parameter.
        int coupon_id = -1;
        if (couponId != null) {
            coupon_id = couponId.getCardTypeId();
        }
        NoOpUtils.logMessage("mallPresenter", coupon_id+"");
        StringBuilder sb = new StringBuilder();
        // The goods list is written by hand as a JSON-like string and sent as one form field.
        sb.append("{goodsList: [");
        for (int i = 0; i < array.size(); i++) {
            GoodsModel model = array.get(i);
            // Only goods that are neither off the shelf nor sold out go into the order; if none
            // qualify the list comes out empty, as {goodsList: []}.
            if (!model.isUnderTheShelf() && !model.isSoldout()) {//过滤掉非上架商品
                // A comma goes in only when the last character is the closing brace of an earlier
                // item. After the opening text the last character is '[', so the first item gets
                // no comma. Two goods, id 5 with 2 pieces and id 7 with 1 piece, without a coupon,
                // give {goodsList:
                // [{"goodsId":5,"goodsNum":2,"cardTypeId":-1},{"goodsId":7,"goodsNum":1,"cardTypeId":-1}]}.
                if (sb.charAt(sb.length() - 1) == '}') {
                    sb.append(",");
                }
                sb.append("{\"goodsId\":").append(model.getGoodsId()).append(",\"goodsNum\":")
                        .append(model.getGoodsNum()).append(",\"cardTypeId\":").append(coupon_id)
                        .append("}");
            }
        }
        sb.append("]}");
        String orderInfo = sb.toString();
        NoOpUtils.logMessage("mallPresenter", orderInfo);
        // The store comes from the app's current store, and orderType and device_type are always
        // sent as "0".
        maps.put("storeId", "" + AppUtils.getStoreId());
        maps.put("goodsList", orderInfo);
        maps.put("orderType", "0");
        maps.put("addr_id", "" + addressId);
        maps.put("device_type", "0");
        maps.put("pickType", "" + pickType);
        // Unlike the per-item value, which carries -1 when there is no coupon, this top-level
        // parameter is sent only when a coupon was given.
        if (coupon_id != -1) {
            maps.put("cardTypeId", "" + coupon_id);
        }
        // A null or empty note is sent as an empty string, so the parameter is always there.
        maps.put("orderContent", TextUtils.isEmpty(orderContent) ? "" : orderContent);
        disposables.add(apiService.generateOrderForm(maps)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        // doOnSubscribe placed after subscribeOn runs on the thread that calls
                        // subscribe, so the loading state starts before the io work begins.
                        goodsView.requestStart();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<MyOrderModel>>() {
                    @Override
                    public void accept(BaseBean<MyOrderModel> bean) {
                        goodsView.requestComplete();
                        // Status 0 means success; the first data element is the newly created
                        // order, which goes to onPayReady so the screen can go on to payment.
                        if (bean.getStatus() == 0) {
                            MyOrderModel model = bean.getData().get(0);
                            goodsView.onPayReady(model);
                        } else {
                            goodsView.showErrorMessage(bean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        goodsView.requestComplete();
                        // Network and parsing failures come here and are turned into readable text
                        // by ErrorMessages; requestComplete runs first so the loading state always
                        // ends.
                        goodsView.showErrorMessage(ErrorMessages.getErrorMessage(context, throwable));
                    }
                })
        );
    }

    @Override
    public void wechatPay(final String orderId, final int type) {//微信支付
        // The server prepares the WeChat payment for this order and returns the signed fields the
        // WeChat app needs.
        Map<String, String> maps = new HashMap<>();
        maps.put("orderid", orderId);
        disposables.add(apiService.createWechatOrder(maps)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        paymentView.requestStart();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<WechatResult>>() {
                    @Override
                    public void accept(BaseBean<WechatResult> bean) {
                        paymentView.requestComplete();
                        if (bean.getStatus() == 0) {
                            // The API object is created and registered with the app id each time a
                            // payment succeeds on the server, just before the request is sent.
                            IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
                            api.registerApp("YOUR_WECHAT_APP_ID");

                            // Every PayReq field except packageValue comes from the server's first
                            // data element; packageValue is the fixed string the WeChat SDK
                            // expects for app payments.
                            WechatResult payReq = bean.getData().get(0);
                            PayReq request = new PayReq();
                            request.appId = payReq.getAppid();
                            request.partnerId = payReq.getMch_id();
                            request.prepayId = payReq.getPrepay_id();
                            request.nonceStr = payReq.getNonce_str();
                            request.timeStamp = payReq.getTimestamp();
                            request.packageValue = "Sign=WXPay";
                            request.sign = payReq.getSign();

                            // sendReq only hands the request to the WeChat app; the outcome of the
                            // payment does not come back through this chain.
                            api.sendReq(request);
                            // The server's order id and the caller's type are saved to preferences
                            // so that code running after WeChat returns can read which order was
                            // being paid.
                            PrefsUtils.putString("order_key", payReq.getOrderid());
                            PrefsUtils.putInt("order_type", type);
                            // Type 0 is reported as soon as the request is handed off, not when
                            // the payment completes.
                            paymentView.onPayResult(0, "");
                        } else {
                            paymentView.showErrorMessage(bean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        paymentView.requestComplete();
                        paymentView.showErrorMessage(ErrorMessages.getErrorMessage(context, throwable));
                    }
                })
        );
    }

    @Override
    public void alipayPay(final String orderId) {
        Map<String, String> maps = new HashMap<>();
        maps.put("orderid", orderId);
        // The server returns the signed order string that the Alipay SDK takes as its payment
        // request.
        disposables.add(apiService.createAlipayOrder(maps)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        paymentView.requestStart();
                    }
                })
                .map(new Function<BaseBean<AlipayResult>, Map<String, String>>() {
                    @Override
                    public Map<String, String> apply(BaseBean<AlipayResult> bean) {
                        // A non-zero status returns null, which RxJava 2's map does not pass on:
                        // it ends the stream with a NullPointerException, so the view gets
                        // requestComplete and the error consumer's message, not the server's msg.
                        if (bean.getStatus() == 0) {
                            String data = bean.getData().get(0).getResp();
                            // payV2 needs an Activity, so the context given to the constructor is
                            // cast here; any other context type throws and reaches the error
                            // consumer.
                            PayTask alipay = new PayTask((Activity) context);
                            return alipay.payV2(data, true);
                        }
                        return null;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<String, String>>() {
                    @Override
                    public void accept(Map<String, String> result) {
                        paymentView.requestComplete();

                        // payV2 returns its outcome as a map whose "resultStatus" entry is
                        // compared as a string.
                        String resultInfo = result.get("resultStatus");
                        NoOpUtils.logMessage("MallPresenter", result.toString());
                        // Any of these three status values reports type 1 to the view; any other
                        // value only ends the loading state, with no message shown.
                        if (TextUtils.equals("9000", resultInfo) ||
                                TextUtils.equals("8000", resultInfo) ||
                                TextUtils.equals("6004", resultInfo)) {
                            paymentView.onPayResult(1, "");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        paymentView.requestComplete();
                        paymentView.showErrorMessage(ErrorMessages.getErrorMessage(context, throwable));
                    }
                })
        );
    }

    @Override
    public void balancePay(String orderId) {//返回编号
        Map<String, String> maps = new HashMap<>();
        // The order id goes to the server, which takes the payment from the account balance.
        maps.put("orderid", orderId);
        disposables.add(apiService.payByBalanceForm(maps)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        paymentView.requestStart();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<MyOrderModel>>() {
                    @Override
                    public void accept(BaseBean<MyOrderModel> bean) {
                        paymentView.requestComplete();
                        if (bean.getStatus() == 0) {
                            // On success the order number from the first data element is reported
                            // with type 2, so the view can tell a balance payment apart from the
                            // others.
                            String orderNo = bean.getData().get(0).getOrderNo();
                            paymentView.onPayResult(2, orderNo);
                        } else {
                            paymentView.showErrorMessage(bean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        paymentView.requestComplete();
                        paymentView.showErrorMessage(ErrorMessages.getErrorMessage(context, throwable));
                    }
                })
        );
    }

    @Override
    public void commissionPay(String orderId) {
        // The order id is passed on its own rather than in a form map; success is reported with
        // type 3 and the order number.
        disposables.add(apiService.payCommissionByOrder(orderId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        paymentView.requestStart();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<MyOrderModel>>() {
                    @Override
                    public void accept(BaseBean<MyOrderModel> bean) {
                        paymentView.requestComplete();
                        if (bean.getStatus() == 0) {
                            String orderNo = bean.getData().get(0).getOrderNo();
                            paymentView.onPayResult(3, orderNo);
                        } else {
                            paymentView.showErrorMessage(bean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        paymentView.requestComplete();
                        paymentView.showErrorMessage(ErrorMessages.getErrorMessage(context, throwable));
                    }
                })
        );
    }

    @Override
    public void loadOrderDetail(String orderId) {
        // Reads one order for the detail screen; loadOrderRecord makes the same query for the list
        // screen.
        disposables.add(apiService.queryOrder(orderId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        // Besides the disposable returned by subscribe, the upstream one is added
                        // here too, so the container holds both.
                        disposables.add(disposable);
                        orderDetailView.requestStart();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<MyOrderModel>>() {
                    @Override
                    public void accept(BaseBean<MyOrderModel> bean) {
                        orderDetailView.requestComplete();
                        // The first data element is taken before the status is checked because
                        // both branches pass it to the view.
                        MyOrderModel model = bean.getData().get(0);
                        if (bean.getStatus() == 0) {
                            // On status 0 the order goes to showCancelResult; otherwise it goes to
                            // showRefundResult along with the server's message.
                            orderDetailView.showCancelResult(model);
                        } else {
                            orderDetailView.showRefundResult(model);
                            orderDetailView.showErrorMessage(bean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        orderDetailView.requestComplete();
                        orderDetailView.showErrorMessage(ErrorMessages.getErrorMessage(context, throwable));
                    }
                }));
    }

    @Override
    public void loadOrderRecord(String orderId) {
        // Same query as loadOrderDetail, but the result goes to orderListView and a non-zero
        // status shows only the message.
        disposables.add(apiService.queryOrder(orderId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        disposables.add(disposable);
                        orderListView.requestStart();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<MyOrderModel>>() {
                    @Override
                    public void accept(BaseBean<MyOrderModel> bean) {
                        orderListView.requestComplete();
                        MyOrderModel model = bean.getData().get(0);
                        if (bean.getStatus() == 0) {
                            orderListView.showOrderDetail(model);
                        } else {
                            orderListView.showErrorMessage(bean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        orderListView.requestComplete();
                        orderListView.showErrorMessage(ErrorMessages.getErrorMessage(context, throwable));
                    }
                }));
    }

    @Override
    public void loadComments(int id, final int page, int type) {
        // type 0 loads comments for a goods item in the current store, type 2 loads comments for a
        // catalog; any other type sends no request and leaves the view untouched.
        if (type == 0) {
            Map<String, Integer> maps = new HashMap<>();
            maps.put("storeId", AppUtils.getStoreId());
            maps.put("goodsId", id);
            maps.put("currentPage", page);
            // Each page asks for up to 100 comments, and currentPage is the caller's page number.
            maps.put("pageSize", 100);
            disposables.add(apiService.getGoodsEvaluateList(maps)
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) {
                            disposables.add(disposable);
                            commentView.requestStart();
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseBean<MyCommentModel>>() {
                        @Override
                        public void accept(BaseBean<MyCommentModel> bean) {
                            commentView.requestComplete();
                            if (bean.getStatus() == 0) {
                                // page == 1 tells the view to replace its list; later pages are
                                // passed with false so the view can append them.
                                commentView.showComments(bean.getData(),
                                        page == 1);
                            } else {
                                commentView.showErrorMessage(bean.getMsg());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            commentView.requestComplete();
                            commentView.showErrorMessage(ErrorMessages.getErrorMessage(context, throwable));
                        }
                    }));
        } else if (type == 2) {
            Map<String, Integer> maps = new HashMap<>();
            // The catalog query sends no store id, unlike the goods query above.
            maps.put("catalogId", id);
            maps.put("currentPage", page);
            maps.put("pageSize", 100);
            disposables.add(apiService.getSubscribeEvaluateList(maps)
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) {
                            disposables.add(disposable);
                            commentView.requestStart();
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseBean<MyCommentModel>>() {
                        @Override
                        public void accept(BaseBean<MyCommentModel> bean) {
                            commentView.requestComplete();
                            if (bean.getStatus() == 0) {
                                commentView.showComments(bean.getData(),
                                        page == 1);
                            } else {
                                commentView.showErrorMessage(bean.getMsg());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            commentView.requestComplete();
                            commentView.showErrorMessage(ErrorMessages.getErrorMessage(context, throwable));
                        }
                    }));
        }
    }

    /**
     * A picture that can't be compressed ends the upload before it starts. The failure comes on an
     * io thread, so the view hears of it on the main thread.
     */
    private Consumer<Throwable> compressionFailed(final BaseView<PayContract.Presenter> view) {
        // The returned consumer also gets exceptions thrown inside the outer success consumer,
        // because RxJava routes a throwing onNext consumer to the error consumer, so a failure
        // while building the request parts ends here too.
        return new Consumer<Throwable>() {
            @Override
            public void accept(final Throwable throwable) {
                // scheduleDirect posts the runnable to the main thread and returns at once; the io
                // thread does not wait for the view.
                AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        view.requestComplete();
                        view.showErrorMessage(ErrorMessages.getErrorMessage(context, throwable));
                    }
                });
            }
        };
    }

    @Override
    public void submitComment(final int goodsId, final String orderId, final int storeId, final String content,
                              final int star, List<String> images) {
        // The loading state starts on the calling thread before any compression. Flowable.just
        // rejects a null list by throwing from this method, so images must not be null.
        evaluateView.requestStart();
        Flowable.just(images)
                .observeOn(Schedulers.io())
                .map(new Function<List<String>, List<File>>() {
                    @Override
                    public List<File> apply(List<String> list) throws IOException {
                        // Luban compresses each picture synchronously on the io thread and returns
                        // the output files; an IOException goes to compressionFailed and no
                        // request is sent.
                        return Luban.with(context).load(list).get();
                    }
                }).observeOn(Schedulers.io())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> files) {
                        // Each plain field is sent as its own text/plain part keyed by its form
                        // name.
                        Map<String, RequestBody> maps = new HashMap<>();
                        RequestBody storeIds = RequestBody.create(MediaType.parse("text/plain"), "" + storeId);
                        RequestBody goodsIds = RequestBody.create(MediaType.parse("text/plain"), "" + goodsId);
                        RequestBody orderIds = RequestBody.create(MediaType.parse("text/plain"), orderId);
                        // A null or empty comment is sent as an empty string rather than skipped.
                        RequestBody contents = RequestBody.create(MediaType.parse("text/plain"), TextUtils.isEmpty(content) ? "" : content);
                        RequestBody stars = RequestBody.create(MediaType.parse("text/plain"), "" + star);

                        maps.put("storeId", storeIds);
                        maps.put("goodsId", goodsIds);
                        maps.put("orderId", orderIds);
                        maps.put("evaluateContent", contents);
                        maps.put("evaluateStar", stars);

                        // Only compressed files that still exist are attached; an empty list sends
                        // the comment with no pictures.
                        if (files != null && files.size() > 0) {
                            for (int i = 0; i < files.size(); i++) {
                                File file = files.get(i);
                                if (file.exists()) {
                                    String fileName = file.getName();
                                    RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
                                    // Each picture's key carries its own file name, so pictures
                                    // with different names get separate entries; two files with
                                    // the same name share a key and the later one replaces the
                                    // earlier.
                                    maps.put("file\";filename=\"" + fileName, requestBody);
                                }
                            }
                        }
                        // The upload is subscribed from the io thread of the outer consumer, so
                        // its doOnSubscribe runs there; only the upstream disposable is kept,
                        // through doOnSubscribe.
                        apiService.addGoodsEvaluate(maps)
                                .subscribeOn(Schedulers.io())
                                .doOnSubscribe(new Consumer<Disposable>() {
                                    @Override
                                    public void accept(Disposable disposable) {
                                        evaluateView.requestStart();
                                        disposables.add(disposable);
                                    }
                                })
                                .doOnNext(new Consumer<BaseBean>() {
                                    @Override
                                    public void accept(BaseBean bean) {
                                        // Runs on the io thread for every response, whatever its
                                        // status, before the result moves to the main thread; on a
                                        // network error it does not run and the folder stays.
                                        FileUtils2.deleteRecursively(FileUtils2.getAppFolder());
                                    }
                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<BaseBean>() {
                                    @Override
                                    public void accept(BaseBean bean) {
                                        evaluateView.requestComplete();
                                        // Status 0 lets the screen close or reset through
                                        // onEvaluateSuccess; any other status shows the server's
                                        // message.
                                        if (bean.getStatus() == 0) {
                                            evaluateView.onEvaluateSuccess();
                                        } else {
                                            evaluateView.showErrorMessage(bean.getMsg());
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        evaluateView.requestComplete();
                                        evaluateView.showErrorMessage(ErrorMessages.getErrorMessage(context, throwable));
                                    }
                                });
                    }
                }, compressionFailed(evaluateView));
    }

    @Override
    public void submitSubscribeComment(final int subscribeLogId, final String orderId,
                                       final String content, final int star, List<String> images) {
        evaluateView.requestStart();
        // Same flow as submitComment, but for a subscription comment: subscribeLogId takes the
        // place of the goods and store ids.
        Flowable.just(images)
                .observeOn(Schedulers.io())
                .map(new Function<List<String>, List<File>>() {
                    @Override
                    public List<File> apply(List<String> list) throws IOException {
                        return Luban.with(context).load(list).get();
                    }
                }).observeOn(Schedulers.io())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> files) {
                        Map<String, RequestBody> maps = new HashMap<>();
                        RequestBody subscribeLogIds = RequestBody.create(MediaType.parse("text/plain"), "" + subscribeLogId);
                        RequestBody orderIds = RequestBody.create(MediaType.parse("text/plain"), orderId);
                        RequestBody contents = RequestBody.create(MediaType.parse("text/plain"), TextUtils.isEmpty(content) ? "" : content);
                        RequestBody stars = RequestBody.create(MediaType.parse("text/plain"), "" + star);

                        maps.put("subscribeLogId", subscribeLogIds);
                        maps.put("orderId", orderIds);
                        maps.put("evaluateContent", contents);
                        maps.put("evaluateStar", stars);

                        if (files != null && files.size() > 0) {
                            for (int i = 0; i < files.size(); i++) {
                                File file = files.get(i);
                                if (file.exists()) {
                                    String fileName = file.getName();
                                    RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
                                    maps.put("file\";filename=\"" + fileName, requestBody);
                                }
                            }
                        }
                        // The same multipart map goes to the subscription comment endpoint;
                        // cleanup and view calls match submitComment.
                        apiService.addSubscribeEvaluate(maps)
                                .subscribeOn(Schedulers.io())
                                .doOnSubscribe(new Consumer<Disposable>() {
                                    @Override
                                    public void accept(Disposable disposable) {
                                        evaluateView.requestStart();
                                        disposables.add(disposable);
                                    }
                                })
                                .doOnNext(new Consumer<BaseBean>() {
                                    @Override
                                    public void accept(BaseBean bean) {
                                        FileUtils2.deleteRecursively(FileUtils2.getAppFolder());
                                    }
                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<BaseBean>() {
                                    @Override
                                    public void accept(BaseBean bean) {
                                        evaluateView.requestComplete();
                                        if (bean.getStatus() == 0) {
                                            evaluateView.onEvaluateSuccess();
                                        } else {
                                            evaluateView.showErrorMessage(bean.getMsg());
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        evaluateView.requestComplete();
                                        evaluateView.showErrorMessage(ErrorMessages.getErrorMessage(context, throwable));
                                    }
                                });
                    }
                }, compressionFailed(evaluateView));
    }

    @Override
    public void loadOrders(boolean statusAll, int[] status, int orderType, final int page) {
        Map<String, RequestBody> maps = new HashMap<>();
        // When statusAll is false the status array must not be null; when it is true no status
        // parts are sent and the server gets no status filter.
        if (!statusAll) {//不是所有状态
            for (int i = 0; i < status.length; i++) {
                RequestBody statuss = RequestBody.create(MediaType.parse("text/plain"), "" + status[i]);
                // Each status value gets its own key, so {1, 3} sends two parts; a value repeated
                // in the array yields one part because the second put replaces the first.
                maps.put("status\";status=\"" + status[i], statuss);
            }
        }
        RequestBody pages = RequestBody.create(MediaType.parse("text/plain"), "" + page);
        // Pages hold up to 100 orders, matching the comment lists.
        RequestBody pageSize = RequestBody.create(MediaType.parse("text/plain"), "100");
        RequestBody orderTypes = RequestBody.create(MediaType.parse("text/plain"), "" + orderType);

        maps.put("currentPage", pages);
        maps.put("pageSize", pageSize);
        maps.put("orderType", orderTypes);

        // The returned disposable is not kept; only the upstream one added in doOnSubscribe is
        // cleared by unsubscribe.
        apiService.queryOrderListMultipart(maps)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        disposables.add(disposable);
                        myOrderView.requestStart();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<MyOrderModel>>() {
                    @Override
                    public void accept(BaseBean<MyOrderModel> bean) {
                        myOrderView.requestComplete();
                        if (bean.getStatus() == 0) {
                            // page == 1 asks the view to replace its list, later pages to append.
                            myOrderView.showOrders(bean.getData(),
                                    page == 1);
                        } else {
                            myOrderView.showErrorMessage(bean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        myOrderView.requestComplete();
                        myOrderView.showErrorMessage(ErrorMessages.getErrorMessage(context, throwable));
                    }
                });
    }

    @Override
    public void changeOrderStatus(String orderId, final int status) {
        Map<String, String> maps = new HashMap<>();
        maps.put("orderId", orderId);//订单ID
        maps.put("status", "" + status);
        // The order type is always sent as "0", the same value submitOrder uses.
        maps.put("orderType", "0");//订单类型
        disposables.add(apiService.changeOrderStatus(maps)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        // This request shows its progress through showLoading and never calls
                        // requestComplete; onStatusUpdated is the only signal that it has ended.
                        myOrderView.showLoading();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean bean) {
                        if (bean.getStatus() == 0) {
                            // The requested status is echoed back on success and -1 is reported on
                            // any failure, so the view can tell the two apart with one callback.
                            myOrderView.onStatusUpdated(status);
                        } else {
                            myOrderView.onStatusUpdated(-1);
                            myOrderView.showErrorMessage(bean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        myOrderView.onStatusUpdated(-1);
                        myOrderView.showErrorMessage(ErrorMessages.getErrorMessage(context, throwable));
                    }
                })
        );
    }

    @Override
    public void loadGoodsInfo(int goodsId) {
        Map<String, String> maps = new HashMap<>();
        maps.put("storeId", "" + AppUtils.getStoreId());
        maps.put("goodsId", "" + goodsId);
        // Goods details are read for the current store; only the upstream disposable is kept.
        apiService.getGoodsInfo(maps).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        goodsDetailView.requestStart();
                        disposables.add(disposable);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<GoodsModel>>() {
                    @Override
                    public void accept(BaseBean<GoodsModel> bean) {
                        goodsDetailView.requestComplete();
                        // A non-zero status is ignored after the loading state ends, so the screen
                        // keeps what it showed before.
                        if (bean.getStatus() == 0) {
                            goodsDetailView.showGoods(bean.getData().get(0));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A failed request only ends the loading state; no message is shown.
                        goodsDetailView.requestComplete();
                    }
                });
    }

    @Override
    public void loadNearbyStore(LatLng location, int status) {
        // Longitude is passed before latitude, and status is forwarded unchanged to the store
        // query.
        apiService.getStoreList(location.longitude, location.latitude, status)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        storeView.requestStart();
                        disposables.add(disposable);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<StoreModel>>() {
                    @Override
                    public void accept(BaseBean<StoreModel> bean) {
                        storeView.requestComplete();
                        if (bean.getStatus() == 0) {
                            storeView.showStores(bean.getData());
                        } else {
                            storeView.showErrorMessage(bean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        storeView.requestComplete();
                        storeView.showErrorMessage(ErrorMessages.getErrorMessage(context, throwable));
                    }
                });
    }

    @Override
    public void checkGoodsStock(int goodsId, final int num, final boolean increased) {
        // The server checks whether the current store can supply num pieces of this goods item.
        apiService.getGoodsStock(goodsId, AppUtils.getStoreId(), num)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        goodsView.requestStart();
                        disposables.add(disposable);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean bean) {
                        goodsView.requestComplete();
                        if (bean.getStatus() == 0) {
                            // The count shown on screen changes only after the server accepts it;
                            // increased tells the view which way the count moved.
                            goodsView.onBuyCountChanged(num, increased);
                        } else {
                            goodsView.showErrorMessage(bean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        goodsView.requestComplete();
                        goodsView.showErrorMessage(ErrorMessages.getErrorMessage(context, throwable));
                    }
                });
    }

    @Override
    public void updateCartStore() {
        // The basket kept for this device is moved to the current store, and the server's goods
        // list for it is passed to onGoodsRefreshed.
        apiService.updateBasket(AppUtils.getDeviceCode(), AppUtils.getStoreId())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        goodsView.requestStart();
                        disposables.add(disposable);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<GoodsModel>>() {
                    @Override
                    public void accept(BaseBean<GoodsModel> bean) {
                        goodsView.requestComplete();
                        if (bean.getStatus() == 0) {
                            goodsView.onGoodsRefreshed(bean.getData());
                        } else {
                            goodsView.showErrorMessage(bean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        goodsView.requestComplete();
                        goodsView.showErrorMessage(ErrorMessages.getErrorMessage(context, throwable));
                    }
                });
    }

    @Override
    public void removeBasketItems(int[] basketId) {
        Map<String, RequestBody> maps = new HashMap<>();
        // Each basket id becomes its own text part with a key that includes the id; an empty array
        // sends only the device code.
        for (int id : basketId) {
            RequestBody ids = RequestBody.create(MediaType.parse("text/plain"), "" + id);
            maps.put("basketId\";basketId=\"" + id, ids);
        }
        // The device code ties the removal to this device's basket, as in updateCartStore.
        maps.put("deviceCode", RequestBody.create(MediaType.parse("text/plain"), AppUtils.getDeviceCode()));
        // The order stands if this fails: the goods just stay in the server's basket.
        apiService.deleteFromBasket(maps)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean bean) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }

    @Override
    public void applyRefund(final String orderId, final int status, final int goodsId, final String refundInfo, List<String> images) {
        // Same compress-then-upload flow as submitComment, but it sends a refund request through
        // the order status endpoint and reports to refundView.
        refundView.requestStart();
        Flowable.just(images)
                .observeOn(Schedulers.io())
                .map(new Function<List<String>, List<File>>() {
                    @Override
                    public List<File> apply(List<String> list) throws IOException {
                        return Luban.with(context).load(list).get();
                    }
                }).observeOn(Schedulers.io())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> files) {
                        Map<String, RequestBody> maps = new HashMap<>();
                        RequestBody orderIds = RequestBody.create(MediaType.parse("text/plain"), orderId);
                        RequestBody statuss = RequestBody.create(MediaType.parse("text/plain"), "" + status);
                        RequestBody goodsIds = RequestBody.create(MediaType.parse("text/plain"), "" + goodsId);
                        // The order type is always "0", as in changeOrderStatus.
                        RequestBody orderTypes = RequestBody.create(MediaType.parse("text/plain"), "0");//订单类型
                        // A null or empty reason is sent as an empty string.
                        RequestBody contents = RequestBody.create(MediaType.parse("text/plain"), TextUtils.isEmpty(refundInfo) ? "" : refundInfo);

                        maps.put("orderId", orderIds);
                        maps.put("status", statuss);
                        maps.put("goodsId", goodsIds);
                        maps.put("orderType", orderTypes);
                        maps.put("refundInfo", contents);

                        if (files != null && files.size() > 0) {
                            for (int i = 0; i < files.size(); i++) {
                                File file = files.get(i);
                                if (file.exists()) {
                                    String fileName = file.getName();
                                    RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
                                    // Picture keys follow the same rule as in submitComment: one
                                    // entry per distinct file name.
                                    maps.put("file\";filename=\"" + fileName, requestBody);
                                }
                            }
                        }
                        // The upload is subscribed from an io thread, and only its upstream
                        // disposable is kept.
                        apiService.changeOrderStatusMultipart(maps)
                                .subscribeOn(Schedulers.io())
                                .doOnSubscribe(new Consumer<Disposable>() {
                                    @Override
                                    public void accept(Disposable disposable) {
                                        refundView.requestStart();
                                        disposables.add(disposable);
                                    }
                                })
                                .doOnNext(new Consumer<BaseBean<MyOrderModel>>() {
                                    @Override
                                    public void accept(BaseBean<MyOrderModel> bean) {
                                        // The app folder is deleted after every response, whatever
                                        // its status, as in the comment uploads.
                                        FileUtils2.deleteRecursively(FileUtils2.getAppFolder());
                                    }
                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<BaseBean>() {
                                    @Override
                                    public void accept(BaseBean bean) {
                                        refundView.requestComplete();
                                        if (bean.getStatus() == 0) {
                                            // Status 0 calls onRefreshDone so the screen can
                                            // reload the order; any other status shows the
                                            // server's message.
                                            refundView.onRefreshDone();
                                        } else {
                                            refundView.showErrorMessage(bean.getMsg());
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        refundView.requestComplete();
                                        refundView.showErrorMessage(ErrorMessages.getErrorMessage(context, throwable));
                                    }
                                });
                    }
                }, compressionFailed(refundView));
    }

    @Override
    public void deleteOrder(String orderId, final int position) {
        // Deletes one order on the server; position is kept so the view knows which row to remove.
        disposables.add(apiService.deleteOrder(orderId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        // Progress starts with showLoading and ends with requestComplete on both
                        // success and failure.
                        myOrderView.showLoading();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean bean) {
                        myOrderView.requestComplete();
                        if (bean.getStatus() == 0) {
                            // The row at position is removed only after the server confirms the
                            // deletion.
                            myOrderView.onOrderDeleted(position);
                        } else {
                            myOrderView.showErrorMessage(bean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        myOrderView.requestComplete();
                        myOrderView.showErrorMessage(ErrorMessages.getErrorMessage(context, throwable));
                    }
                })
        );
    }

    @Override
    public void loadCoupons(int cardType, ArrayList<GoodsModel> array, int orderType) {
        Map<String, String> maps = new HashMap<>();
        maps.put("cardType", "" + cardType);
        // For card type 1 with a non-empty goods list the coupons are checked against those goods;
        // in every other case the order type is sent as catalogId instead.
        if (cardType == 1 && array != null && !array.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            sb.append("{goodsList: [");
            for (int i = 0; i < array.size(); i++) {
                GoodsModel model = array.get(i);
                // Goods off the shelf or sold out are left out, exactly as in submitOrder.
                if (!model.isUnderTheShelf() && !model.isSoldout()) {//过滤掉非上架商品
                    if (sb.charAt(sb.length() - 1) == '}') {
                        sb.append(",");
                    }
                    // Items are written as in submitOrder but without cardTypeId: ids 5 and 7 with
                    // 2 and 1 pieces give {goodsList:
                    // [{"goodsId":5,"goodsNum":2},{"goodsId":7,"goodsNum":1}]}.
                    sb.append("{\"goodsId\":").append(model.getGoodsId()).append(",\"goodsNum\":")
                            .append(model.getGoodsNum()).append("}");
                }
            }
            sb.append("]}");
            maps.put("goodsList", sb.toString());
        } else {
            // A null or empty list with card type 1 also lands here, so the request always carries
            // either goodsList or catalogId.
            maps.put("catalogId", "" + orderType);
        }
        disposables.add(apiService.validateCoupon(maps)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        couponView.requestStart();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<Coupons>>() {
                    @Override
                    public void accept(BaseBean<Coupons> bean) {
                        couponView.requestComplete();
                        if (bean.getStatus() == 0) {
                            // The full coupon list is passed to the view, which decides what to
                            // show.
                            couponView.showCoupons(bean.getData());
                        } else {
                            couponView.showErrorMessage(bean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        couponView.requestComplete();
                        couponView.showErrorMessage(ErrorMessages.getErrorMessage(context, throwable));
                    }
                })
        );
    }
}
