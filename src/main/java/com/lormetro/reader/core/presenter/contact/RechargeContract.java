package com.lormetro.reader.core.presenter.contact;

import com.lormetro.reader.bean.packages.RechargePackage;
import com.lormetro.reader.core.base.BaseContract;

/**
 * getAlipayInfo takes a recharge option id; the view receives the result in alipay() as a String.
 */
public interface RechargeContract extends BaseContract {

    public interface View extends BaseContract.BaseView {
        void showRechargeOptions(RechargePackage bean);

        void alipay(String orderInfo);

        void error(String message);
    }

    public interface Presenter extends BaseContract.BasePresenter<View> {
        void getRechargeOptions();

        void getAlipayInfo(int rid);

    }

}
