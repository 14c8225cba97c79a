/*
 * Fetches a book's full chapter list, stores the chapters locally, then hands the data to the
 * view. The request subscribes on io and observes on the main thread, so the doOnSuccess caching
 * step also runs on the main thread, before the subscriber sees the reply. Success requires true
 * status and non-null data. Other replies go to both showError and error().
 */
package com.lormetro.reader.core.presenter;

import com.lormetro.reader.R;
import com.lormetro.reader.bean.ChapterItemBean;
import com.lormetro.reader.core.base.RxPresenter;
import com.lormetro.reader.core.model.local.BookRepository;
import com.lormetro.reader.core.model.remote.ReaderRepository;
import com.lormetro.reader.core.presenter.contact.CategoryContract;
import com.lormetro.reader.core.util.LogUtils;
import com.lormetro.reader.util.UIUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CotegoryPresenter extends RxPresenter<CategoryContract.View>
        implements CategoryContract.Presenter {


    @Override
    public void getBookDetail(final int bookId) {
        Disposable refreshDispo = ReaderRepository.getInstance().getFullChapters(bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(bookChapterBeen -> {
                    // cache the chapter list locally; a reply without data leaves the error to
                    // the subscriber, which shows the server's message.
                    if (bookChapterBeen.getData() == null) {
                        return;
                    }
                    // Each server chapter becomes one ChapterItemBean, so a list of 3 chapters
                    // yields 3 beans. unique_id reuses chapter_id, and fiction_target is set to
                    // the requested bookId.
                    List<ChapterItemBean> itemBeans = new ArrayList<ChapterItemBean>();
                    for (int i = 0; i < bookChapterBeen.getData().getList().size(); i++) {
                        ChapterItemBean bookChapter = new ChapterItemBean();
                        bookChapter.setTitle(bookChapterBeen.getData().getList().get(i).getTitle());
                        bookChapter.setChapter_id(bookChapterBeen.getData().getList().get(i).getChapter_id());
                        bookChapter.setUnique_id(bookChapterBeen.getData().getList().get(i).getChapter_id());
                        bookChapter.setFiction_target(bookId);
                        itemBeans.add(bookChapter);
                    }
                    // This step checks only getData(), not status, so chapters are saved even from
                    // a reply whose status is false. An exception thrown while building the list
                    // goes to the error handler instead of the subscriber.
                    BookRepository.getInstance().saveChaptersWithAsync(itemBeans);
                })
                .subscribe(beans -> {
                    if (beans != null && beans.isStatus()
                            && beans.getData() != null) {
                        mView.showBookDetail(beans.getData());
                    } else {
                        mView.showError(beans.getErr_msg());
                        mView.error(beans.getErr_msg());
                    }
                    mView.complete();
                }, throwable -> {
                    // A thrown error shows only the network_error string; error() is not called on
                    // this path.
                    mView.showError(UIUtils.getString(R.string.network_error));
                    mView.complete();
                    LogUtils.e(throwable);
                });
        addDisposable(refreshDispo);
    }
}
