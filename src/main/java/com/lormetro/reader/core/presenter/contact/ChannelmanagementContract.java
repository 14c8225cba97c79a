package com.lormetro.reader.core.presenter.contact;

import com.lormetro.reader.base.bean.DateBean;
import com.lormetro.reader.bean.CategoryBean;
import com.lormetro.reader.core.base.BaseContract;

/**
 * Declares the channel management contract for listing, removing, changing and reordering
 * categories; each request is sent with a device id and a token.
 */
public interface ChannelmanagementContract extends BaseContract {

    interface View extends BaseView {

        /**
         * The category list arrives still wrapped in its DateBean.
         */
        void showcategory(DateBean<CategoryBean> bean);

        /**
         * The remove, sort and change callbacks carry no data.
         */
        void showcategory_remove();

        void showcategory_sort();

        void showcategory_change();

        void error(String message);

    }

    /**
     * category_sort takes the gathered category ids as one String, category_change one int id.
     */
    interface Presenter extends BasePresenter<View> {

        void category(String device_id, String token);

        void category_remove(int cat_id, String device_id, String token);

        void category_change(int cat_id, String device_id, String token);

        void category_sort(String cat_id_gather, String device_id, String token);

    }
}
