/*
 * Defines the contract between the message screens and one shared presenter: four view interfaces
 * with the same two callbacks, and a presenter that attaches each view and loads its list. A view
 * is attached first, then its matching load method runs, and the presenter answers through
 * showEvent and showList.
 */
package com.belvitia.app.garden.message;

import com.belvitia.app.garden.BasePresenter;
import com.belvitia.app.garden.BaseView;
import com.belvitia.app.garden.main.Communal;
import com.belvitia.app.garden.network.Status;

import java.util.List;

public interface MessageContract {
    interface NoticeView extends BaseView<Presenter> {
        void showEvent(Status status);

        /**
         * isRemote is true when the data came from the server, and false when it was read back
         * from the local cache after a failed request.
         */
        void showList(List<Communal> data, boolean isRemote);
    }

    interface SelectedView extends BaseView<Presenter> {
        void showEvent(Status status);

        void showList(List<Communal> data, boolean isRemote);
    }

    interface NewProductView extends BaseView<Presenter> {
        void showEvent(Status status);

        void showList(List<Communal> data, boolean isRemote);
    }

    interface LogisticsView extends BaseView<Presenter> {
        void showEvent(Status status);

        void showList(List<Communal> data, boolean isRemote);
    }

    interface Presenter extends BasePresenter {

        void attachNoticeView(NoticeView view);

        void attachSelectedView(SelectedView view);

        void attachNewProductView(NewProductView view);

        void attachLogisticsView(LogisticsView view);

        void loadNotices(int type);

        void loadSelected(int type);

        void loadNewProducts(int type);

        void loadLogistics(int type);
    }
}
