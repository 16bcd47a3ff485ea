/*
 * Shows the logged-in user's name and invitation code, plus a QR code built from that code, with
 * buttons to share the invite or go back. onCreate reads the user from UserSession, fills the text
 * views and then calls generateQrCode. That method writes the QR image to the cache directory and
 * decodes it back for display.
 */
package com.belvitia.app.garden.user;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.UserInfo;
import com.belvitia.app.garden.utils.IntentHelper;
import com.belvitia.app.garden.utils.QrCodeUtils;
import com.belvitia.app.garden.utils.UiUtils;
import com.belvitia.app.garden.utils.UserSession;

import java.io.File;

public class InvitedActivity extends AppCompatActivity {

    private String inviteCode;

    @BindView(R.id.tv_nickname)
    TextView mTvNickName;

    @BindView(R.id.tv_invited_code)
    TextView mTvInvitedCode;

    @BindView(R.id.iv_code)
    ImageView mQrCodeImage;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invited);

        unbinder = ButterKnife.bind(this);

        UiUtils.setTranslucentStatusBar(this);
        com.jaeger.library.StatusBarUtil.setTransparent(InvitedActivity.this);

        UserInfo.User user = UserSession.getUserInfo();
        mTvNickName.setText("用户名:" + user.getUserName());
        inviteCode = user.getInviteCode();
        // The invitation_code string resource is used as a format string with the code as its only
        // argument.
        mTvInvitedCode.setText(String.format(getString(R.string.invitation_code), user.getInviteCode()));

        generateQrCode();
    }

    private void generateQrCode() {
        // A null user gives an empty code, so the QR still encodes the address, just with an empty
        // invitation_code parameter.
        String path = UserSession.getUserInfo() == null ? "" : UserSession.getUserInfo().getInviteCode();
        String qrdata = "http://download.example/app/activity/download/index.html?invitation_code=" + path + "&path=4";

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        // The file name is fixed, so each visit overwrites the previous QR image in the cache
        // directory.
        File file = new File(getCacheDir(), "invite_qrcode.jpg");
        // The launcher icon bitmap is passed with a 222 by 222 size and the target path; the
        // result reports whether the file was written.
        boolean saved = QrCodeUtils.saveQrCodeImage(qrdata, 222, 222, bitmap, file.getAbsolutePath());

        // The image view is updated only when saving succeeded; otherwise it keeps whatever the
        // layout set.
        if (saved) {
            Bitmap codeBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            mQrCodeImage.setImageBitmap(codeBitmap);
        }
    }

    @OnClick({R.id.action_share, R.id.action_invited, R.id.action_back})
    public void onClick(View view) {
        switch (view.getId()) {

            // The share and invite buttons fall through to the same share action.
            case R.id.action_share:
            case R.id.action_invited:
                IntentHelper.shareInvite(InvitedActivity.this);
                break;

            case R.id.action_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

}
