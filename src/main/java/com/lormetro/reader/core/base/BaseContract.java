/*
 * Defines the presenter/view pair: a presenter is attached to and detached from a view, and a view
 * reports errors and completion.
 */
package com.lormetro.reader.core.base;

public interface BaseContract {

    interface BasePresenter<T> {

        void attachView(T view);

        void detachView();
    }

    interface BaseView {

        void showError(String msg);

        void complete();
    }
}
