/*
 * Shows one user's avatar, name and phone number in a dialog with no title, closed by a confirm
 * button. The user travels as a Serializable in the arguments and is read back in onCreate, so it
 * is still there after the fragment is recreated.
 */
package com.belvitia.app.garden.customviews;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.UserInfo;
import com.belvitia.app.garden.utils.GlideImageUtils;

/**
 * @desc : 我的邀请人：头像、昵称、手机号
 */
public class MyBossDialog extends DialogFragment {

    private UserInfo.User boss;

    public static MyBossDialog newInstance(UserInfo.User boss) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_boss", boss);
        MyBossDialog dialog = new MyBossDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        if (getArguments() != null) {
            // boss stays null without arguments, and the view then keeps the layout's own content.
            boss = (UserInfo.User) getArguments().getSerializable("extra_boss");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_my_boss, container, false);
        if (boss != null) {
            // The avatar is loaded through GlideImageUtils into the layout's image view, using the
            // user's head image location.
            GlideImageUtils.loadAvatar(getContext(), view.findViewById(R.id.iv_boss_avatar), boss.getHeadimgLocation());
            ((TextView) view.findViewById(R.id.tv_boss_name)).setText(boss.getUserName());
            ((TextView) view.findViewById(R.id.tv_boss_phone)).setText(boss.getMobilePhone());
        }
        // Confirm only dismisses the dialog; nothing is reported back.
        view.findViewById(R.id.action_boss_confirm).setOnClickListener(v -> dismiss());
        return view;
    }
}
