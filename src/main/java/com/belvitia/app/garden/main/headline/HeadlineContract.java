/*
 * Defines how the headline screens and their presenter talk to each other. HeadlineView shows the
 * type list and network state, and ArticleListView shows one tab's articles. The Presenter needs
 * the matching view set before it loads data for that view.
 */
package com.belvitia.app.garden.main.headline;

import com.belvitia.app.garden.BasePresenter;
import com.belvitia.app.garden.BaseView;
import com.belvitia.app.garden.network.Status;

import java.util.List;

public interface HeadlineContract {

    interface HeadlineView extends BaseView<Presenter> {

        void showNetworkState(Status status);

        void showHeadlineList(List<ArticleType> articleTypes);
    }

    interface ArticleListView extends BaseView<Presenter> {

        void showArticles(List<Article> articles);
    }

    interface Presenter extends BasePresenter {

        void setHeadlineView(HeadlineView view);

        void setArticleListView(ArticleListView view);

        void getHeadlineTitleList();

        void getArticleList(int typeId);

        void getHotArticleList();
    }
}
