/*
 * Shows a full-screen share sheet that sends one link to a WeChat chat, the WeChat timeline, QQ or
 * Qzone, or copies it to the clipboard. newInstance puts the url, title, description and image url
 * into the arguments, and onCreate reads them back into fields. onCreateView binds the views and
 * slides the buttons up with a spring chain. Taps reach onClick, which calls a share helper, and
 * each share that goes out ends by dismissing the dialog. The WeChat path first loads a thumbnail
 * off the main thread and keeps that work in disposables, which onDetach clears.
 */
package com.belvitia.app.garden.customviews;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.app.DialogFragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringChain;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.utils.NoOpUtils;
import com.belvitia.app.garden.utils.StringUtils;
import com.belvitia.app.garden.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

public class ShareDialogFragment extends DialogFragment {

  private static final String TAG = "ShareDialogFragment";

  private static final String EXTRA_URL = "extra_url";

  private static final String EXTRA_TITLE = "extra_title";

  private static final String EXTRA_DESC = "extra_desc";

  private static final String EXTRA_IMAGE = "extra_image";

  /**
   * These are set only from the arguments in onCreate, so they stay null when the fragment is
   * built without newInstance; a WeChat timeline share later overwrites shareUrl.
   */
  private String shareUrl;
  private String shareTitle;
  private String shareDesc;
  private String shareImage;

  /**
   * Holds each pending WeChat thumbnail load so that onDetach can cancel it.
   */
  private final CompositeDisposable disposables = new CompositeDisposable();
  private Unbinder unbinder;

  @BindView(R.id.container)
  ConstraintLayout mConstraintLayout;

  @BindView(R.id.progressBar)
  ProgressBar mProgressBar;

  public static ShareDialogFragment newInstance(String shareUrl, String title, String desc,
      String image) {
    Bundle args = new Bundle();
    args.putString(EXTRA_URL, shareUrl);
    args.putString(EXTRA_TITLE, title);
    args.putString(EXTRA_DESC, desc);
    args.putString(EXTRA_IMAGE, image);

    ShareDialogFragment fragment = new ShareDialogFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);

    if (getArguments() != null) {
      shareUrl = getArguments().getString(EXTRA_URL);
      shareTitle = getArguments().getString(EXTRA_TITLE);
      shareDesc = getArguments().getString(EXTRA_DESC);
      shareImage = getArguments().getString(EXTRA_IMAGE);
    }
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      Bundle savedInstanceState) {

    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#96000000")));
    View view = inflater.inflate(R.layout.fragment_share_dialog, container);
    // Binding has to run before startEntranceAnimation, which reads mConstraintLayout;
    // onDestroyView uses the Unbinder that is kept here.
    unbinder = ButterKnife.bind(this, view);

    startEntranceAnimation();

    return view;
  }

  /**
   * Each direct child of the container starts at translationY 400 and ends at 0. Only the control
   * spring is given an end value, and the chain drags its neighbours after it using the attachment
   * tension and friction. The control index is 2, so the container must have at least three
   * children.
   */
  private void startEntranceAnimation() {
    // main tension/friction, attachment tension/friction
    SpringChain mSpringChain = SpringChain.create(40, 6, 50, 7);

    mConstraintLayout.setVisibility(View.VISIBLE);

    int childCount = mConstraintLayout.getChildCount();

    // One spring is added per child in layout order, so the order of the chain matches the order
    // of the views, and each listener moves only its own view.
    for (int i = 0; i < childCount; i++) {
      final View childView = mConstraintLayout.getChildAt(i);
      mSpringChain.addSpring(new SimpleSpringListener() {
        @Override public void onSpringUpdate(Spring spring) {
          super.onSpringUpdate(spring);
          childView.setTranslationY((float) spring.getCurrentValue());
        }
      });
    }

    List<Spring> springs = mSpringChain.getAllSprings();
    for (int i = 0, len = springs.size(); i < len; i++) {
      springs.get(i).setCurrentValue(400f);
    }

    // Springs on either side of index 2 follow it outward, so the third child leads and the others
    // trail in order of their distance from it.
    mSpringChain.setControlSpringIndex(2).getControlSpring().setEndValue(0f);
  }

  @OnClick({
      R.id.iv_close, R.id.action_wechat, R.id.action_circle, R.id.action_qq_zone, R.id.action_qq,
      R.id.action_link
  }) public void onClick(View view) {
    // Each pair of buttons shares one helper. The int tells them apart: 0 means the chat or QQ
    // target, 1 means the timeline or Qzone target.
    switch (view.getId()) {
      case R.id.iv_close:
        dismiss();
        break;
      case R.id.action_wechat:
        shareToWeChat(0);
        break;
      case R.id.action_circle:
        shareToWeChat(1);
        break;
      case R.id.action_qq_zone:
        shareToTencent(1);
        break;
      case R.id.action_qq:
        shareToTencent(0);
        break;
      case R.id.action_link:
        ClipboardManager clipboard =
            (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("", shareUrl);
        clipboard.setPrimaryClip(clip);
        ToastUtils.showToast(getActivity(), "链接已经复制");
        dismiss();
        break;
      default:
        break;
    }
  }

  /**
   * One parameter bundle goes to the Tencent SDK, and the dialog is dismissed right after the call
   * without waiting for qqListener.
   */
  private void shareToTencent(int type) {
    Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity().getApplicationContext());
    Bundle params = new Bundle();
    params.putString("targetUrl", shareUrl);
    params.putString("title", shareTitle);
    params.putString("imageUrl", shareImage);
    params.putString("summary", shareDesc);
    params.putString("appName", getString(R.string.app_name));

    if (type == 0) {
      tencent.shareToQQ(getActivity(), params, qqListener);
    } else {
      // For Qzone, the single imageUrl string set above is replaced by a one-element list under
      // the same key.
      final ArrayList<String> imageUrls = new ArrayList<>();
      imageUrls.add(shareImage);
      params.putStringArrayList("imageUrl", imageUrls);
      tencent.shareToQzone(getActivity(), params, qqListener);
    }

    dismiss();
  }

  /**
   * If the WeChat app is missing, it only shows a toast and the dialog stays open. Otherwise it
   * loads a 100 x 100 thumbnail, builds a webpage message from the share fields, sends it with the
   * scene chosen by type, and dismisses.
   */
  private void shareToWeChat(final int type) {
    final IWXAPI wxapi =
        WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", true);
    if (!wxapi.isWXAppInstalled()) {
      ToastUtils.showToast(getActivity(), "您还未安装微信客户端");
      return;
    }
    // The thumbnail is fetched on the scheduler passed to subscribeOn(...), and the request
    // is built and sent on the scheduler passed to observeOn(...). On the main thread, future.get() would
    // block the UI.
    Observable.create(new ObservableOnSubscribe<Bitmap>() {

      @Override public void subscribe(ObservableEmitter<Bitmap> e) {
        Bitmap bitmap = null;
        // submit() returns at once; get() blocks this io thread until Glide finishes. Any failure
        // is swallowed, and the launcher icon is used in its place.
        FutureTarget<Bitmap> future = Glide.with(getActivity())
            .asBitmap()
            .apply(RequestOptions.overrideOf(100, 100))
            .load(shareImage)
            .submit();

        try {
          bitmap = future.get();
        } catch (Exception ignored) {
          ignored.printStackTrace();
        }
        // Closed or detached meanwhile: nothing is left to deliver to, and getResources would throw.
        if (e.isDisposed()) return;

        if (bitmap == null) {
          bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        }

        e.onNext(bitmap);
        e.onComplete();
      }
    }).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {

      // This runs on the thread that calls subscribe, which is the main thread coming from
      // onClick, so it may show the progress bar. Registering the disposable here lets onDetach
      // cancel the load.
      @Override public void accept(Disposable disposable) {
        disposables.add(disposable);
        mProgressBar.setVisibility(View.VISIBLE);
      }
    }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<Bitmap>() {

      // observeOn puts this on the main thread, where it receives the loaded or fallback bitmap
      // and does the whole send.
      @Override public void accept(Bitmap bitmap) {
        mProgressBar.setVisibility(View.GONE);
        //初始化一个 WXWebpageObject 对象，填写url
        WXWebpageObject webpage = new WXWebpageObject();

        // A timeline share wraps the link. The part of shareUrl before the first '?' (or the whole
        // url if there is none) is compared with the download page address. On a match, the whole
        // original url is url-encoded into that page's schema parameter. For example, the download
        // page with ?id=7 becomes the download page with ?schema= followed by the encoded form of
        // that same url. Any other address gives the download page with an empty schema value.
        if (type == 1) {
          String elementurl = "http://www.host.example/app/activity/download/index.html?schema=";
          int commaPosition = shareUrl.indexOf("?");
          String substring = commaPosition >= 0 ? shareUrl.substring(0, commaPosition) : shareUrl;
          NoOpUtils.logMessage(TAG, "mShareUrl>>>>" + shareUrl);
          NoOpUtils.logMessage(TAG, "substring>>>>" + substring);
          if (TextUtils.equals(substring, "http://www.host.example/app/activity/download/index.html")) {
            elementurl = "http://www.host.example/app/activity/download/index.html?schema="
                + StringUtils.urlEncode(shareUrl);
          } else if (TextUtils.equals(substring, "http://www.host.example/app/activity/download/index.html")) {
            elementurl = "http://www.host.example/app/activity/download/index.html?schema="
                + StringUtils.urlEncode(shareUrl);
          } else if (TextUtils.equals(substring, "http://www.host.example/app/activity/download/index.html")) {
            elementurl = "http://www.host.example/app/activity/download/index.html?schema="
                + StringUtils.urlEncode(shareUrl);
          } else if (TextUtils.equals(substring, "http://www.host.example/app/activity/download/index.html")) {
            elementurl = "http://www.host.example/app/activity/download/index.html?schema="
                + StringUtils.urlEncode(shareUrl);
          }
          // The field itself is replaced, so any later read of shareUrl in this fragment, such as
          // the copy-link button, sees the wrapped address.
          shareUrl = elementurl;
        }
        NoOpUtils.logMessage(TAG, "share url>>>>" + shareUrl);
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareTitle;
        msg.description = shareDesc;
        msg.setThumbImage(bitmap);

        SendMessageToWX.Req req = getReq(msg);
        if (req == null) return;

        // Only type 0 and type 1 set a scene; any other value leaves the request's default.
        if (type == 1) {
          req.scene = SendMessageToWX.Req.WXSceneTimeline; // 朋友圈
        } else if (type == 0) {
          req.scene = SendMessageToWX.Req.WXSceneSession; // 好友会话
        }

        // 向微信发送请求
        wxapi.sendReq(req);
        dismiss();
      }
    }).doOnComplete(new Action() {
      @Override public void run() {
        mProgressBar.setVisibility(View.GONE);
      }
    }).subscribe(new Consumer<Bitmap>() {
      // This is empty because all the work happens in doOnNext; the error consumer only prints the
      // stack trace.
      @Override public void accept(Bitmap bitmap) {
      }
    }, new Consumer<Throwable>() {
      @Override public void accept(Throwable throwable) {
        throwable.printStackTrace();
      }
    });
  }

  /**
   * Returns null only for a null message; otherwise the request's transaction is the current time
   * in milliseconds as a string.
   */
  private SendMessageToWX.Req getReq(WXMediaMessage msg) {
    if (msg == null) {
      return null;
    }

    SendMessageToWX.Req req = new SendMessageToWX.Req();

    req.transaction = String.valueOf(System.currentTimeMillis());
    req.message = msg;
    return req;
  }

  private IUiListener qqListener = new IUiListener() {
    @Override public void onComplete(Object o) {

    }

    @Override public void onError(UiError uiError) {

    }

    @Override public void onCancel() {

    }
  };

  /**
   * clear() disposes any pending thumbnail load, and the subscribe body checks isDisposed before
   * it touches resources.
   */
  @Override public void onDetach() {
    disposables.clear();
    super.onDetach();
  }

  /**
   * unbind nulls the view fields and click listeners, and it throws if called a second time, so
   * each bind in onCreateView needs exactly one matching call here.
   */
  @Override public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }
}
