package com.belvitia.app.garden.user;

import com.belvitia.app.garden.BasePresenter;
import com.belvitia.app.garden.BaseView;
import com.belvitia.app.garden.model.UserInfo;
import com.belvitia.app.garden.model.UserInfoItem;

import java.util.List;

/**
 * The profile screen (UserInfoFragment): its rows, its save and its avatar.
 */
public interface UserContract {

    interface Presenter extends BasePresenter {
        /**
         * Answers with showUserInfo: rows 0 name, 1 birthday, 2 sex, 3 mobile phone, 4 province,
         * 5 city, 6 county, the order UserInfoFragment reads them in.
         */
        void loadUserInfo();

        /**
         * Saves the user the view builds from its rows, then answers onSaveSuccess.
         */
        void submitUserInfo();

        /**
         * Uploads the image file at path as the new avatar, then answers onAvatarChanged.
         */
        void uploadAvatar(String path);
    }

    interface UserInfoView extends BaseView<Presenter> {
        UserInfo.User buildUser();

        void showUserInfo(List<UserInfoItem> items);

        void onAvatarChanged();

        void onSaveSuccess();
    }
}
