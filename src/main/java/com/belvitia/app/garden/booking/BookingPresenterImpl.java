/*
 * Acts as the presenter for the booking screens. Each load or action method builds request
 * parameters, calls an ApiService endpoint on the IO scheduler, and delivers the BaseBean result
 * to one attached view on the Android main thread. Views are connected through the attach and set
 * methods, which store the view and hand it this presenter, so a method that touches a view must
 * run only after that view is attached. Every request's Disposable goes into one
 * CompositeDisposable, which lets unsubscribe cancel all pending requests together. Most methods
 * send status 0 responses to a success callback, and other statuses and thrown errors to
 * showErrorMessage.
 */
package com.belvitia.app.garden.booking;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;

import com.google.gson.internal.$Gson$Preconditions;
import com.belvitia.app.garden.model.BaseBean;
import com.belvitia.app.garden.model.BookingCommentModel;
import com.belvitia.app.garden.model.BookingFormModel;
import com.belvitia.app.garden.model.BookingListModel;
import com.belvitia.app.garden.model.BookingOrderModel;
import com.belvitia.app.garden.model.Coupons;
import com.belvitia.app.garden.model.DishesPreModel;
import com.belvitia.app.garden.model.FarmPreModel;
import com.belvitia.app.garden.model.GoodsCatalogModel;
import com.belvitia.app.garden.model.HorsePreModel;
import com.belvitia.app.garden.model.HotelPreModel;
import com.belvitia.app.garden.model.MeetingPreModel;
import com.belvitia.app.garden.model.MyOrderModel;
import com.belvitia.app.garden.model.OutdoorLeisurePreModel;
import com.belvitia.app.garden.model.StockResult;
import com.belvitia.app.garden.model.SubscribeDetail;
import com.belvitia.app.garden.model.SubscribeModel;
import com.belvitia.app.garden.network.ApiService;
import com.belvitia.app.garden.network.ErrorMessages;
import com.belvitia.app.garden.network.ServiceFactory;
import com.belvitia.app.garden.utils.BookingJsonBuilder;
import com.belvitia.app.garden.utils.DateUtils;
import com.belvitia.app.garden.utils.NoOpUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 预约Presenter
 *
 */

public class BookingPresenterImpl implements BookingContract.BookingPresenter {
    /**
     * Built once in the constructor from the Context; every request in this presenter goes through
     * this one service instance.
     */
    private ApiService apiService;
    /**
     * Holds the Disposable of every request started here, so that unsubscribe can cancel them all
     * together.
     */
    private CompositeDisposable disposables;
    /**
     * Each view field stays null until its attach or set method runs, and it is replaced if that
     * method is called again. The request methods dereference their view without a null check,
     * except changeOrderStatus, so the matching view must be attached first.
     */
    private BookingContract.StockView stockView;
    private BookingContract.BookingListView bookingListView;
    private BookingContract.BookingDetailsView detailsView;
    private BookingContract.BookingCollectionView collectionView;
    private BookingContract.BookingCommentView commentView;
    private BookingContract.OrderView orderView;
    private BookingContract.OrderDetailView orderDetailView;
    private BookingContract.SubscribeView subscribeView;
    private BookingContract.GoodsView goodsView;
    private BookingContract.CouponView couponView;
    private BookingContract.RefundView refundView;
    /**
     * Kept for ServiceFactory and for ErrorMessages, which turns a Throwable into the text shown
     * by each error callback.
     */
    private Context context;

    private static final String TAG = "l";

    /**
     * Creates the service and the disposable container up front, so any attached view can start
     * requests as soon as it is attached.
     */
    public BookingPresenterImpl(Context context) {
        this.context = context;
        apiService = ServiceFactory.createService(context);
        disposables = new CompositeDisposable();
    }

    /**
     * Calls clear instead of dispose, so every pending request is cancelled but the container
     * stays usable for later requests from the same presenter.
     */
    @Override
    public void unsubscribe() {
        disposables.clear();
    }

    /**
     * Rejects a null view through checkNotNull, then gives the view a back reference to this
     * presenter. The other attach and set methods follow the same pattern.
     */
    @Override
    public void attachGoodsDetailView(BookingContract.BookingDetailsView view) {
        detailsView = $Gson$Preconditions.checkNotNull(view);
        detailsView.setPresenter(this);
    }

    @Override
    public void attachFormView(BookingContract.StockView view) {
        stockView = $Gson$Preconditions.checkNotNull(view);
        stockView.setPresenter(this);
    }

    @Override
    public void attachBookingListView(BookingContract.BookingListView view) {
        bookingListView = $Gson$Preconditions.checkNotNull(view);
        bookingListView.setPresenter(this);
    }

    @Override
    public void setCollectionView(BookingContract.BookingCollectionView view) {
        collectionView = $Gson$Preconditions.checkNotNull(view);
        collectionView.setPresenter(this);
    }

    @Override
    public void setCommentView(BookingContract.BookingCommentView view) {
        commentView = $Gson$Preconditions.checkNotNull(view);
        commentView.setPresenter(this);
    }

    @Override
    public void attachOrderView(BookingContract.OrderView view) {
        orderView = $Gson$Preconditions.checkNotNull(view);
        orderView.setPresenter(this);
    }

    /**
     * Unlike the other attach methods, this one has no checkNotNull, so a null argument fails on
     * the setPresenter call.
     */
    public void attachOrderDetailView(BookingContract.OrderDetailView view) {
        this.orderDetailView = view;
        orderDetailView.setPresenter(this);
    }

    @Override
    public void attachSimpleView(BookingContract.RefundView view) {
        refundView = $Gson$Preconditions.checkNotNull(view);
        refundView.setPresenter(this);
    }

    @Override
    public void attachSubscribeView(BookingContract.SubscribeView view) {
        subscribeView = $Gson$Preconditions.checkNotNull(view);
        subscribeView.setPresenter(this);
    }

    @Override
    public void attachGoodsCatalogView(BookingContract.GoodsView view) {
        goodsView = $Gson$Preconditions.checkNotNull(view);
        goodsView.setPresenter(this);
    }

    @Override
    public void attachCouponView(BookingContract.CouponView view) {
        couponView = $Gson$Preconditions.checkNotNull(view);
        couponView.setPresenter(this);
    }

    /**
     * Loads the booking forms for a type, prepares the list for display and passes it to the stock
     * view. Only the first element of the returned data is used, so status 0 with no data would
     * fail on get(0) and reach the Throwable callback.
     */
    @Override
    public void loadBookingForm(final int type) {
        // doOnSubscribe comes after subscribeOn, so requestStart runs on the thread that
        // subscribes and not on the IO thread. The same ordering in every method lets the view
        // show its progress state from the caller's thread.
        disposables.add(apiService.getBookingForm(type)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        stockView.requestStart();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<BookingFormModel>>() {
                    @Override
                    public void accept(BaseBean<BookingFormModel> baseBean) {
                        stockView.requestComplete();
                        // A status of 0 is treated as success here and in every other response
                        // handler.
                        if (baseBean.getStatus() == 0) {

                            BookingFormModel model = baseBean.getData().get(0);
                            List<BookingFormModel.Form> forms = model.getFormList();
                            // Only for type 37, the first goods entry of the first form gets its
                            // quantity set to its minimum, so the form opens at the smallest
                            // allowed count. This step runs before sorting, so "first" means the
                            // server's order.
                            if (type == 37 && forms != null && forms.size() > 0) {
                                BookingFormModel.Goods goods = forms.get(0).getGoodsList().get(0);
                                goods.setGoodsNum(goods.getMinNum());
                            }
                            // For a non-empty list, the forms are sorted by their own Comparable
                            // order, and then one extra form with type 2 and a fixed name is
                            // appended. That extra entry always sits last, after the sorted forms.
                            // A null or empty list is passed on unchanged.
                            if (forms != null && forms.size() > 0) {
                                Collections.sort(forms);
                                BookingFormModel.Form more = new BookingFormModel.Form();
                                more.setFormName("预订金额");
                                more.setFormType(2);
                                model.getFormList().add(more);
                            }
                            stockView.onBookingFormLoaded(model);
                        } else {
                            stockView.showErrorMessage(baseBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        stockView.requestComplete();
                        stockView.showErrorMessage(ErrorMessages.getErrorMessage(context, throwable));
                    }
                })
        );
    }

    /**
     * Checks stock for one item, then reports the change back to the stock view with the item
     * position and quantity it received.
     */
    @Override
    public void checkGoodsStock(final int position, final int num, final int formId,
                          final String date, final int partId, final int goodType) {
        // The start callback calls showLoading, but both result callbacks end with
        // requestComplete.
        disposables.add(this.apiService.getSubscribeStock(formId, date, partId, goodType)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        stockView.showLoading();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<StockResult>>() {
                    @Override
                    public void accept(BaseBean<StockResult> stockResultBaseBean) {
                        stockView.requestComplete();
                        if (stockResultBaseBean.getStatus() == 0) {
                            // Stays 0 when the server sends no data, so a status 0 reply with an
                            // empty list reports zero stock.
                            int stockNum = 0;
                            if (stockResultBaseBean.getData() != null
                                    && stockResultBaseBean.getData().size() > 0) {
                                stockNum = stockResultBaseBean.getData().get(0).getStockNum();
                            }
                            // The third argument depends on position. For position 3 the view gets
                            // (3, num, partId). For position -2 it gets (-2, num, stockNum), which
                            // is the first result's stock count or 0.
                            stockView.onItemChanged(position, num, position != -2 ? partId : stockNum);
                        } else {
                            stockView.showErrorMessage(stockResultBaseBean.getMsg());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        stockView.requestComplete();
                        stockView.showErrorMessage(ErrorMessages.getErrorMessage(context, throwable));
                    }
                }));
    }

    /**
     * Queries the stock list for one form, date, part and catalog and hands the whole data list to
     * the booking list view. Numeric ids are sent as decimal strings.
     */
    @Override
    public void loadStockList(int formId, String startDate, int partId, int catalogId) {
        Map<String, String> infoMap = new HashMap<>();
        infoMap.put("formId", formId + "");
        infoMap.put("subscribeDate", startDate);
        infoMap.put("partId", partId + "");
        infoMap.put("catalogId", catalogId + "");
        // Requests page 1 with a page size of 1000, so the whole list comes back in one call and
        // no paging state is kept.
        infoMap.put("pageSize", "1000");
        infoMap.put("currentPage", "1");

        disposables.add(apiService.querySubscribeStockList(infoMap)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        bookingListView.requestStart();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<BookingListModel>>() {
                    @Override
                    public void accept(BaseBean<BookingListModel> baseBean) {
                        bookingListView.requestComplete();
                        if (baseBean.getStatus() == 0) {
                            bookingListView.showBookings(baseBean.getData());
                        } else {
                            bookingListView.showErrorMessage(baseBean.getMsg());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        bookingListView.requestComplete();
                        bookingListView.showErrorMessage(ErrorMessages.getErrorMessage(context, throwable));
                    }
                }));
    }

    /**
     * Builds an order from the form at position and sends it. The goods JSON depends on the
     * runtime class of that form's pre object, and an optional coupon adds its card type id.
     */
    @Override
    public void createOrder(List<BookingFormModel.Form> forms, int position, int num, String arriveDate, Coupons coupons) {
        Map<String, String> infoMap = new HashMap<>();
        String goodList = "";
        // The checks are independent ifs, and a later match would overwrite goodList. If the pre
        // object matches none of the six model classes, goodList stays an empty string.
        if (forms.get(position).getPreObj() instanceof HorsePreModel) {
            goodList = BookingJsonBuilder.buildHorseOrderJson(forms, position, num, arriveDate);
        }
        if (forms.get(position).getPreObj() instanceof OutdoorLeisurePreModel) {
            goodList = BookingJsonBuilder.buildOutdoorLeisureOrderJson(forms, position, num, arriveDate);
        }
        if (forms.get(position).getPreObj() instanceof HotelPreModel) {
            goodList = BookingJsonBuilder.buildHotelOrderJson(forms, position, num, arriveDate);
        }
        if (forms.get(position).getPreObj() instanceof FarmPreModel) {
            goodList = BookingJsonBuilder.buildFarmOrderJson(forms, position, num, arriveDate);
        }
        if (forms.get(position).getPreObj() instanceof MeetingPreModel) {
            goodList = BookingJsonBuilder.buildMeetingOrderJson(forms, position, num, arriveDate);
        }
        if (forms.get(position).getPreObj() instanceof DishesPreModel) {
            goodList = BookingJsonBuilder.buildDishesOrderJson(forms, position, num, arriveDate);
        }
        NoOpUtils.logMessage("bookPresenter", "good list: " + goodList);
        // -1 marks "no coupon", so cardTypeId is added to the request only when a Coupons object
        // was passed in.
        int coupon = -1;
        if (coupons != null) {
            coupon = coupons.getCardTypeId();
        }
        NoOpUtils.logMessage(TAG, "good list >>>" + goodList);
        // Wraps the builder's JSON under a goodsList key. For a builder result of [ ... ] the
        // parameter becomes {"goodsList":[ ... ]}.
        infoMap.put("goodsList", "{\"goodsList\":" + goodList + "}");
        infoMap.put("storeId", "1");
        infoMap.put("orderType", "2");
        infoMap.put("device_type", "0");
        // The note text ends with the current time in milliseconds, so two orders placed in the
        // same session get different notes.
        infoMap.put("orderContent", "订单备注信息:" + System.currentTimeMillis());
        if (coupon != -1) {
            infoMap.put("cardTypeId", coupon + "");
        }
        // Success passes only the first element of the returned data to onOrderCreated.
        disposables.add(apiService.generateOrder(infoMap)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        stockView.requestStart();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<BookingOrderModel>>() {
                    @Override
                    public void accept(BaseBean<BookingOrderModel> bookingOrderModelBaseBean) {
                        stockView.requestComplete();
                        if (bookingOrderModelBaseBean.getStatus() == 0) {
                            stockView.onOrderCreated(bookingOrderModelBaseBean.getData().get(0));
                        } else {
                            stockView.showErrorMessage(bookingOrderModelBaseBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        stockView.requestComplete();
                        stockView.showErrorMessage(ErrorMessages.getErrorMessage(context, throwable));
                    }
                }));
    }

    /**
     * Loads the user's collected items and passes the full data list to the collection view.
     */
    @Override
    public void loadCollections() {
        disposables.add(apiService.getSubscribeCollectionList()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        collectionView.requestStart();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<GoodsCatalogModel>>() {
                    @Override
                    public void accept(BaseBean<GoodsCatalogModel> goodsCatalogModelBaseBean) {
                        collectionView.requestComplete();
                        if (goodsCatalogModelBaseBean.getStatus() == 0) {
                            collectionView.showCollections(goodsCatalogModelBaseBean.getData());
                        } else {
                            collectionView.showErrorMessage(goodsCatalogModelBaseBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        collectionView.requestComplete();
                        collectionView.showErrorMessage(ErrorMessages.getErrorMessage(context, throwable));
                    }
                }));
    }

    /**
     * Adds the goods to the collection or removes it, chosen by collect. The index is passed back
     * through onCollectChanged, so the view can update that row without reloading.
     */
    @Override
    public void updateCollect(boolean collect, int goodsId, final int index) {
        // Both endpoints return a raw BaseBean, so one pipeline below serves either direction.
        Observable<BaseBean> subscribe;
        if (collect) {
            subscribe = apiService.addSubscribeCollection(goodsId);
        } else {
            subscribe = apiService.cancelSubscribeCollection(goodsId);
        }
        disposables.add(subscribe
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    // Uses showProgress instead of requestStart, while both result callbacks still
                    // end with requestComplete.
                    @Override
                    public void accept(Disposable disposable) {
                        collectionView.showProgress();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) {
                        collectionView.requestComplete();
                        if (baseBean.getStatus() == 0) {
                            collectionView.onCollectChanged(collect, index);
                        }
                        collectionView.showErrorMessage(baseBean.getMsg());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        collectionView.requestComplete();
                        collectionView.showErrorMessage(ErrorMessages.getErrorMessage(context, throwable));
                    }
                }));
    }

    /**
     * Loads the current user's comments and passes the list to the comment view.
     */
    @Override
    public void loadComments() {
        disposables.add(apiService.getSubscribeEvaluateListByUser()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        commentView.requestStart();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<BookingCommentModel>>() {
                    @Override
                    public void accept(BaseBean<BookingCommentModel> bookingCommentModelBaseBean) {
                        commentView.requestComplete();
                        if (bookingCommentModelBaseBean.getStatus() == 0) {
                            commentView.showComments(bookingCommentModelBaseBean.getData());
                        } else {
                            commentView.showErrorMessage(bookingCommentModelBaseBean.getMsg());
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

    /**
     * Deletes one comment by id. The index travels through the closure to onCommentRemoved, so the
     * view can drop that row from its list on success.
     */
    @Override
    public void deleteComment(int id, final int index) {
        disposables.add(apiService.deleteSubscribeEvaluate(id)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        commentView.showProgress();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) {
                        commentView.requestComplete();
                        if (baseBean.getStatus() == 0) {
                            commentView.onCommentRemoved(index);
                        } else {
                            commentView.showErrorMessage(baseBean.getMsg());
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

    /**
     * Loads one page of orders as multipart parts, with an optional filter on several states.
     * Parameters are RequestBody values because the endpoint takes a multipart map.
     */
    @Override
    public void loadOrders(boolean isAll, int[] states, int page) {
        Map<String, RequestBody> fileMap = new HashMap<>();
        // When isAll is true, the states array is not read at all, so it may be null.
        if (!isAll) {
            for (int state : states) {
                RequestBody requestStatus = RequestBody.create(MediaType.parse("text/plain"), state + "");
                // A HashMap keeps one value per key, so each state gets its own key. The state is
                // written into the key after a closing quote and semicolon, which keeps the
                // visible part name as status. For states {1, 3} there are two keys that differ
                // only in their trailing text.
                fileMap.put("status\";status=\"" + state, requestStatus);
            }
        }
        // The page number is sent as given, with a fixed page size of 100 and order type 2.
        RequestBody cur = RequestBody.create(MediaType.parse("text/plain"), page + "");
        RequestBody swim = RequestBody.create(MediaType.parse("text/plain"), "100");
        RequestBody type = RequestBody.create(MediaType.parse("text/plain"), "2");
        fileMap.put("currentPage", cur);
        fileMap.put("pageSize", swim);
        fileMap.put("orderType", type);
        disposables.add(apiService.queryOrderListMultipart(fileMap)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        orderView.requestStart();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<MyOrderModel>>() {
                    @Override
                    public void accept(BaseBean<MyOrderModel> myOrderModelBaseBean) {
                        orderView.requestComplete();
                        if (myOrderModelBaseBean.getStatus() == 0) {
                            // The second argument is true only for page 1, which tells the view
                            // whether the result starts a fresh list or adds to the one already
                            // shown.
                            orderView.showOrders(myOrderModelBaseBean.getData(), page == 1);
                        } else {
                            orderView.showErrorMessage(myOrderModelBaseBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        orderView.requestComplete();
                        orderView.showErrorMessage(ErrorMessages.getErrorMessage(context, throwable));
                    }
                }));
    }

    @Override
    public void changeOrderStatus(String orderId, final int status) {
        // Status changes for this screen are always sent with orderType 2, the same value
        // loadOrders and createOrder use.
        Map<String, String> infoMap = new HashMap<>();
        infoMap.put("orderId", orderId);
        infoMap.put("status", status + "");
        infoMap.put("orderType", "2");
        disposables.add(apiService.changeOrderStatus(infoMap)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        // This method is the only one that checks its view for null, so it can run
                        // after the order view is gone without failing. It also never calls
                        // requestComplete. The view learns the outcome only from
                        // onOrderStatusChanged.
                        if (orderView != null) {
                            orderView.showOrderLoading();
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) {
                        if (orderView != null) {
                            if (baseBean.getStatus() == 0) {
                                orderView.onOrderStatusChanged(status);
                            } else {
                                // -1 is passed as the status on a non-zero reply and on a thrown
                                // error, so the view receives the requested status only on
                                // success.
                                orderView.onOrderStatusChanged(-1);
                                orderView.showErrorMessage(baseBean.getMsg());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (orderView != null) {
                            orderView.onOrderStatusChanged(-1);
                            orderView.showErrorMessage(ErrorMessages.getErrorMessage(context, throwable));
                        }
                    }
                }));
    }


    /**
     * Loads one order by id and shows the first element of the returned data. It relies on
     * attachOrderDetailView having been called.
     */
    @Override
    public void loadOrderDetail(String orderId) {
        disposables.add(apiService.queryOrder(orderId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        orderDetailView.requestStart();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<MyOrderModel>>() {
                    @Override
                    public void accept(BaseBean<MyOrderModel> myOrderModelBaseBean) {
                        orderDetailView.requestComplete();
                        if (myOrderModelBaseBean.getStatus() == 0) {
                            MyOrderModel model = myOrderModelBaseBean.getData().get(0);
                            orderDetailView.showOrderDetail(model);
                        } else {
                            orderDetailView.showErrorMessage(myOrderModelBaseBean.getMsg());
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

    /**
     * Sends a refund request as a status change that also carries the subscription log id and the
     * refund text, all as strings.
     */
    @Override
    public void applyRefund(String orderId, int status, int subscribeLogId, String refundInfo) {
        Map<String, String> infoMap = new HashMap<>();
        infoMap.put("orderId", orderId);
        infoMap.put("status", status + "");
        infoMap.put("subscribeLogId", subscribeLogId + "");
        infoMap.put("orderType", "2");
        infoMap.put("refundInfo", refundInfo);
        disposables.add(apiService.changeOrderStatusForm(infoMap)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        refundView.requestStart();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) {
                        refundView.requestComplete();
                        if (baseBean.getStatus() == 0) {
                            // On success the refund view gets only showEmpty, with no data from
                            // the response.
                            refundView.showEmpty();
                        } else {
                            refundView.showErrorMessage(baseBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        refundView.requestComplete();
                        refundView.showErrorMessage(ErrorMessages.getErrorMessage(context, throwable));
                    }
                }));
    }

    /**
     * Deletes an order, starting with showOrderLoading and ending with requestComplete. On
     * success, index is handed back to onOrderDeleted.
     */
    @Override
    public void deleteOrder(String orderId, final int index) {
        disposables.add(apiService.deleteOrder(orderId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        orderView.showOrderLoading();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) {
                        orderView.requestComplete();
                        if (baseBean.getStatus() == 0) {
                            orderView.onOrderDeleted(index);
                        } else {
                            orderView.showErrorMessage(baseBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        orderView.requestComplete();
                        orderView.showErrorMessage(ErrorMessages.getErrorMessage(context, throwable));
                    }
                }));
    }


    /**
     * Loads one month of stock for a goods item and turns it into calendar cells for the subscribe
     * view. The map step runs before observeOn, so the date work happens on the IO thread.
     */
    @Override
    public void loadSubscribeDetail(int catalogId, int goodsId, String time) {
        disposables.add(apiService.getSubscribeDetail(catalogId, time, goodsId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        subscribeView.requestStart();
                    }
                })
                .map(new Function<BaseBean<SubscribeDetail>, BaseBean<SubscribeModel>>() {
                    // Copies status and message from the detail reply into a new BaseBean, so the
                    // subscriber sees the same outcome with a different data type.
                    @Override
                    public BaseBean<SubscribeModel> apply(BaseBean<SubscribeDetail> subscribeDetailBaseBean) {
                        BaseBean<SubscribeModel> model = new BaseBean<SubscribeModel>();
                        model.setMsg(subscribeDetailBaseBean.getMsg());
                        model.setStatus(subscribeDetailBaseBean.getStatus());

                        // The list stays empty when the server returns no detail entries, so
                        // showSubscribes can receive an empty list even when status is 0.
                        List<SubscribeModel> list = new ArrayList<>();
                        List<SubscribeDetail> subcribeList = subscribeDetailBaseBean.getData();
                        // Only the first detail entry is used, and its alreadySub list must hold
                        // at least one day, because day.get(0) is read without a check.
                        if (subcribeList != null && !subcribeList.isEmpty()) {
                            SubscribeDetail subscribeDetail = subcribeList.get(0);
                            String date = subscribeDetail.getDate();
                            Calendar calendar = Calendar.getInstance();
                            // The month text is parsed as yyyyMM and the day is set to 1, so
                            // calendar starts at the first of that month. max is the number of
                            // days in that month, for example 30 or 31.
                            calendar.setTime(
                                    new Date(DateUtils.parseDateTime(date, "yyyyMM")));
                            calendar.set(Calendar.DAY_OF_MONTH, 1);
                            int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                            List<SubscribeDetail.Day> day = subscribeDetail.getAlreadySub();
                            // The first stock day is appended to the month text and parsed as
                            // yyyyMMdd. bound is the day count DateUtils.daysBetween gives from
                            // the first of the month to that date, which is the index of the first
                            // cell that has stock.
                            String createDate = date + day.get(0).getDay();
                            Calendar first = Calendar.getInstance();
                            first.setTime(new Date(DateUtils.parseDateTime(createDate, "yyyyMMdd")));
                            int bound = DateUtils.daysBetween(calendar, first);
                            // Leading blank cells fill the grid up to the weekday of the first of
                            // the month, so that day appears in its week column. The count is
                            // whatever DateUtils.getDayOfWeek returns for calendar.
                            int blankDay = DateUtils.getDayOfWeek(calendar);
                            for (int i = 0; i < blankDay; i++) {
                                SubscribeModel blank = new SubscribeModel();
                                blank.setEmpty(true);
                                list.add(blank);
                            }
                            // One cell is made per day of the month, and calendar moves forward
                            // one day per cell. If bound is 9, cells 0 to 8 are not effective and
                            // carry no stock, and cell 9 takes alreadySub entry 0, cell 10 takes
                            // entry 1, and so on.
                            for (int i = 0; i < max; i++) {
                                SubscribeModel subscribeModel = new SubscribeModel();
                                subscribeModel.setDate(calendar.getTime());
                                subscribeModel.setEffective(i >= bound);
                                if (i >= bound) {
                                    // For this lookup to stay in range, alreadySub must have at
                                    // least max - bound entries, one per day from the first stock
                                    // day to the end of the month.
                                    subscribeModel.setStockNum(day.get(i - bound).getStockNum());
                                }
                                // Only the cell at bound is marked as the first day, and only the
                                // cell at index max - 1 is marked as the last day.
                                subscribeModel.setFirstDay(i == bound);
                                subscribeModel.setLastDay(i == max - 1);
                                list.add(subscribeModel);
                                calendar.add(Calendar.DAY_OF_MONTH, +1);
                            }
                        }
                        // An empty list is set when there were no detail entries, so the success
                        // branch can still call showSubscribes with nothing to show.
                        model.setData(list);
                        return model;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<SubscribeModel>>() {
                    @Override
                    public void accept(BaseBean<SubscribeModel> baseBean) {
                        subscribeView.requestComplete();
                        if (baseBean.getStatus() == 0) {
                            subscribeView.showSubscribes(baseBean.getData());
                        } else {
                            subscribeView.showErrorMessage(baseBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        subscribeView.requestComplete();
                        subscribeView.showErrorMessage(ErrorMessages.getErrorMessage(context, throwable));
                    }
                }));
    }

    /**
     * Loads goods for a catalog at catalog level 3, with store 1, page 1 and a page size of 100.
     * Only the first returned entry reaches onGoodsLoaded.
     */
    @Override
    public void loadGoodsDetail(int catalogId) {
        Map<String, Integer> params = new HashMap<>();
        params.put("storeId", 1);
        params.put("catalogId", catalogId);
        params.put("catalogLevel", 3);
        params.put("currentPage", 1);
        params.put("pageSize", 100);

        disposables.add(apiService.queryGoodsByCatalogId(params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        detailsView.requestStart();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<GoodsCatalogModel>>() {
                    @Override
                    public void accept(BaseBean<GoodsCatalogModel> goodsCatalogModelBaseBean) {
                        detailsView.requestComplete();
                        if (goodsCatalogModelBaseBean.getStatus() == 0) {
                            detailsView.onGoodsLoaded(goodsCatalogModelBaseBean.getData().get(0));
                        } else {
                            detailsView.showErrorMessage(goodsCatalogModelBaseBean.getMsg());
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        detailsView.requestComplete();
                        detailsView.showErrorMessage(ErrorMessages.getErrorMessage(context, throwable));
                    }
                }));
    }

    /**
     * Loads the box list for a catalog id and passes the full data list to the goods view.
     */
    @Override
    public void loadCatalogs(int catalogId) {
        disposables.add(apiService.getBoxList(catalogId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        goodsView.requestStart();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<GoodsCatalogModel>>() {
                    @Override
                    public void accept(BaseBean<GoodsCatalogModel> goodsCatalogModelBaseBean) {
                        goodsView.requestComplete();
                        if (goodsCatalogModelBaseBean.getStatus() == 0) {
                            goodsView.showCatalogs(goodsCatalogModelBaseBean.getData());
                        } else {
                            goodsView.showErrorMessage(goodsCatalogModelBaseBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        goodsView.requestComplete();
                        goodsView.showErrorMessage(ErrorMessages.getErrorMessage(context, throwable));
                    }
                }));
    }

    /**
     * Asks which coupons apply to the given goods JSON. The module value is sent as catalogId, and
     * cardType is fixed at 2.
     */
    @Override
    public void loadValidCoupons(String goodList, int module) {
        Map<String, String> params = new HashMap<>();
        params.put("cardType", 2 + "");
        params.put("goodsList", goodList);
        params.put("catalogId", module + "");

        disposables.add(apiService.validateCoupon(params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        couponView.requestStart();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<Coupons>>() {
                    @Override
                    public void accept(BaseBean<Coupons> goodsCatalogModelBaseBean) {
                        // The parameter name is shared with the catalog handlers, but it holds the
                        // coupon reply, and its full data list goes to showCoupons.
                        couponView.requestComplete();
                        if (goodsCatalogModelBaseBean.getStatus() == 0) {
                            couponView.showCoupons(goodsCatalogModelBaseBean.getData());
                        } else {
                            couponView.showErrorMessage(goodsCatalogModelBaseBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        couponView.requestComplete();
                        couponView.showErrorMessage(ErrorMessages.getErrorMessage(context, throwable));
                    }
                }));
    }

}
