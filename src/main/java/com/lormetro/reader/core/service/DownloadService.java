/*
 * Runs as an Android service that downloads zipped book caches one at a time and unpacks each one
 * into a folder for that book. Tasks come in two ways: as BookCacheDownloaderBean events on RxBus,
 * and as the pending list loaded from BookRepository at creation. addToExecutor queues them on the
 * main thread and starts the head of mDownloadTaskQueue only while isBusy is false. executeTask
 * hands the work to a single-thread executor that fires an asynchronous OkHttp call. Its callbacks
 * write the zip, extract it through getRealFileName and isInsideDir, remove the task, clear isBusy
 * and post a new BookCacheDownloaderBean so the next queued task starts.
 */
package com.lormetro.reader.core.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.lormetro.reader.core.RxBus;
import com.lormetro.reader.core.base.BaseService;
import com.lormetro.reader.core.event.DownloadMessage;
import com.lormetro.reader.core.model.bean.BookCacheDownloaderBean;
import com.lormetro.reader.core.model.local.BookRepository;
import com.lormetro.reader.core.model.remote.ReaderHelper;
import com.lormetro.reader.core.util.ReaderConfig;
import com.lormetro.reader.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 类描述:   书籍下载服务
 */
public class DownloadService extends BaseService {

    public static final int STATUS_CONTINUE = 1;
    public static final int STATUS_PAUSE = 3;

    private static final int LOAD_ERROR = -1;
    private static final int LOAD_NORMAL = 0;
    private static final int LOAD_PAUSE = 1;
    private static final int LOAD_DELETE = 2;

    private static final String TAG = "DownloadService";

    /**
     * Only runs the code that builds and enqueues each request. OkHttp's enqueue returns at once,
     * so downloads run one at a time because of isBusy, not because of this executor.
     */
    private final ExecutorService mSingleExecutor = Executors.newSingleThreadExecutor();
    /**
     * Pending tasks in run order. While isBusy is true the head, index 0, is the task in progress,
     * and whichever callback ends it removes it. It is synchronized because the OkHttp callbacks
     * remove from it off the main thread.
     */
    final List<BookCacheDownloaderBean> mDownloadTaskQueue = Collections.synchronizedList(new ArrayList<BookCacheDownloaderBean>());
    /**
     * Set on the main thread in addToExecutor and cleared in the download callbacks; while it is
     * true, incoming events are only queued.
     */
    boolean isBusy = false;
    /**
     * Known tasks loaded from BookRepository in onCreate. addToExecutor queues new events only
     * while this is non-null, and adds each cache URL to it at most once.
     */
    private List<BookCacheDownloaderBean> mDownloadTaskList;
    private OkHttpClient mOkHttpClient;
    private boolean isCancel = false;
    /**
     * Holds the byte count of the latest read in writeZipFile.
     */
    private int offset = 0;
    /**
     * Bound to the main looper in onCreate so the toast runnables run on the UI thread.
     */
    Handler mHandler;
    Runnable finishedToast = () -> {
            //更新界面
            ToastUtil.showShortToast("下载完成");

    };
    Runnable alreadyDownloadedToast = () -> {
        //更新界面
        ToastUtil.showShortToast("已下载");

    };
    Runnable startedToast = () -> {
        //更新界面
        ToastUtil.showShortToast("已开始下载");

    };


    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O a service started in the foreground must call startForeground
            // promptly, or the system stops it; its notification needs a channel and an icon.
            NotificationChannel channel = new NotificationChannel(TAG, "书籍下载", NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            startForeground(1, new Notification.Builder(this, TAG)
                    .setSmallIcon(android.R.drawable.stat_sys_download).build());
        }
        mOkHttpClient=ReaderHelper.getInstance().getOkHttpClient();
        mHandler = new Handler(getMainLooper());
        // Subscribed before the wake-up below is posted, so that post is not lost.
        Disposable disposable = RxBus.getInstance().toObservable(BookCacheDownloaderBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::addToExecutor);
        addDisposable(disposable);
        //从数据库获取任务下载列表
        mDownloadTaskList = BookRepository.getInstance().getDownloadTaskList();
        // All pending database tasks go into the queue, and the posted bean reaches addToExecutor
        // through the subscription above to start the first one.
        if (mDownloadTaskList != null && !mDownloadTaskList.isEmpty()) {
            mDownloadTaskQueue.addAll(mDownloadTaskList);
            //发送事件,启动执行下载任务
            post(new BookCacheDownloaderBean());
            Log.i("zcw",mDownloadTaskQueue.size()+"addToExecutor");
        }
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 当前任务是否存在 因为可能ui选择任务会出现重复性的任务下载
     */
    private boolean checkAndAlterDownloadTask(BookCacheDownloaderBean newTask) {
        // Matches on book id only, and any match makes the result true. A status of 5 picks the
        // already-cached message over the already-queued one, and each match sends its message to
        // RxBus as a DownloadMessage.
        boolean isExist = false;
        for (BookCacheDownloaderBean downloadTask : mDownloadTaskList) {
            if (downloadTask.getBookId() == newTask.getBookId()) {
                if (downloadTask.getStatus() == 5) {
                    //已下载
                    isExist = true;
                    postMessage("当前书籍已缓存");
                } else {
                    //下载中
                    isExist = true;
                    postMessage("任务已存在");
                }
            }
        }
        return isExist;
    }

    /**
     * 添加至下载队列 由于请求的接口 所以采用阻塞的线程池每次只执行一个 让模拟循环运行
     *
     * @param taskEvent
     */
    private synchronized void addToExecutor(BookCacheDownloaderBean taskEvent) {
        // A bean with an empty cache URL is neither listed nor queued; it only runs the dispatch
        // step below.
        if (!TextUtils.isEmpty(taskEvent.getBookId() + "")) {
            if (mDownloadTaskList != null) {
                if (!TextUtils.isEmpty(taskEvent.getCache_url())) {
                    Iterator<BookCacheDownloaderBean> taskListIterator = mDownloadTaskList.iterator();
                    boolean isListed = false;
                    //比对下载列表 判断是否已存在此任务
                    while (taskListIterator.hasNext()) {
                        BookCacheDownloaderBean taskBean = taskListIterator.next();
                        // Duplicates are found by equal cache URLs, so every listed task needs a
                        // non-null URL here. A URL already listed is not added to
                        // mDownloadTaskList again, but the event is still added to the queue.
                        if (taskBean.getCache_url().equals(taskEvent.getCache_url())) {
                            //  存在此任务
                            isListed = true;
                        }
                    }
                    if (!isListed) {
                        mDownloadTaskList.add(taskEvent);
                    }
                    //加入消息队列
                    mDownloadTaskQueue.add(taskEvent);
                }
            }
        }
        //  如果队列中有任务且当前空闲 则直接执行队列中的第一个任务
        if (mDownloadTaskQueue.size() > 0 && !isBusy) {
            // Set before submitting, so any event handled before this task's callback finishes is
            // only queued.
            isBusy = true;
            //执行队列中的某一个task 直到执行完毕
            BookCacheDownloaderBean task = mDownloadTaskQueue.get(0);
            try {
                executeTask(task);
            } catch (Exception e) {
                e.printStackTrace();
                // executeTask only submits to the executor, so this catches a failed submit, such
                // as a RejectedExecutionException after onDestroy has shut the executor down; the
                // task is dropped and the next one is requested.
                mDownloadTaskQueue.remove(task);
                isBusy = false;
                //拉去下一个任务队列
                post(new BookCacheDownloaderBean());
            }
        }

    }

    /**
     * 执行队列中的第一个任务 下载
     */
    private void executeTask(BookCacheDownloaderBean taskEvent) {
        // Runs on mSingleExecutor. It marks the task with status 1, builds the request and
        // enqueues it, so the download itself proceeds on OkHttp's threads.
        Runnable runnable = () -> {
            try {
                taskEvent.setStatus(1);
                //执行下载任务
                Log.e("Bean", "ZIP:" + taskEvent.getCache_url());
                //开始下载
                Request request = new Request.Builder().url(taskEvent.getCache_url()).build();
                // mHandler moves the toast onto the main thread; the extra thread only does the
                // post.
                new Thread(() -> {
                    mHandler.post(startedToast);
                }).start();
                mOkHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        //下载失败 删除当前任务
                        // It stays in the database, so the service's next start tries it again.
                        mDownloadTaskQueue.remove(taskEvent);
                        isBusy = false;
                        //拉去下一个任务队列
                        post(new BookCacheDownloaderBean());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            // Example: book id 42 downloads to BOOK_CACHE_PATH + "42.zip" and
                            // unpacks into BOOK_CACHE_PATH + "42".
                            File zipFile = new File(ReaderConfig.BOOK_CACHE_PATH + taskEvent.getBookId() + ".zip");
                            // An existing zip makes the book count as already downloaded: its
                            // database task is deleted and the response body is not written.
                            if (!zipFile.exists()) {
                                try {
                                    //开始写入
                                    zipFile.getParentFile().mkdirs();
                                    zipFile.createNewFile();
                                    // The whole body is written before extraction starts, so
                                    // uzipFile runs only on a file whose write finished without
                                    // error.
                                    writeZipFile(zipFile, response.body().byteStream());
                                    //解压到指定文件夹
                                    uzipFile(ReaderConfig.BOOK_CACHE_PATH + taskEvent.getBookId(), zipFile);
                                    //更新界面
                                    new Thread(() -> {
                                        mHandler.post(finishedToast);
                                    }).start();

                                    // Deletion is only scheduled for when the process exits; until
                                    // then the zip stays and sends later downloads of this book to
                                    // the already-downloaded branch below.
                                    zipFile.deleteOnExit();
                                    //完成了下载任务
                                    taskEvent.setStatus(5);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // A partial zip would count as downloaded later, so it is
                                    // removed and the task ends like a failed download.
                                    zipFile.delete();
                                }
                            } else {
                                //已存在此文件 直接删除数据库数据避免重复下载
                                BookRepository.getInstance().deleteDownloadTask((int) taskEvent.getBookId());
                                //更新界面
                                new Thread(() -> {
                                    mHandler.post(alreadyDownloadedToast);
                                }).start();
                            }
                        } else {
                            // A non-2xx reply sets status 4 and writes no file.
                            taskEvent.setStatus(4);
                        }
                        // Closing the response releases its body and connection on every path,
                        // including after a failed write.
                        response.close();
                        //可能存在意外返回 所有不管 先执行删除当前任务
                        mDownloadTaskQueue.remove(taskEvent);
                        isBusy = false;
                        //拉去下一个任务队列
                        post(new BookCacheDownloaderBean());
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                //执行异常 删除当前任务
                mDownloadTaskQueue.remove(taskEvent);
                isBusy = false;
                //拉去下一个任务队列
                post(new BookCacheDownloaderBean());
            }
        };
        mSingleExecutor.execute(runnable);
    }


    /**
     * 将输入流写入zip文件
     *
     * @param inputStream
     * @throws IOException
     */
    final void writeZipFile(File zipName, InputStream inputStream) throws IOException {
        // Copies in 4 KiB chunks until read returns -1 at the end of the stream.
        byte[] buffer = new byte[1024 * 4];
        offset = 0;
        // 保存
        RandomAccessFile randomAccessFile = new RandomAccessFile(zipName, "rwd");
        try {
            while ((offset = inputStream.read(buffer)) != -1) {
                randomAccessFile.write(buffer, 0, offset);
            }
        } finally {
            randomAccessFile.close();
        }
    }

    /**
     * 解压缩zip包
     *
     * @param bookDir
     * @param zipFile
     * @throws IOException
     */
    @SuppressWarnings("unchecked")
    final void uzipFile(String bookDir, File zipFile) throws IOException {

        // mkdir creates only the last folder level, unlike the mkdirs used for nested entries.
        File dirFile = new File(bookDir);
        if (!dirFile.exists()){
            dirFile.mkdir();
        }
        java.util.zip.ZipFile zfile = new ZipFile(zipFile);
        Enumeration<ZipEntry> zList = (Enumeration<ZipEntry>) zfile.entries();// 得到zip包里的所有堆元素对象。
        ZipEntry ze = null;
        byte[] buf = new byte[1024];
        while (zList.hasMoreElements()) {
            ze = zList.nextElement();
            // Directory entries write nothing; folders for nested files are created by
            // getRealFileName instead.
            if (ze.isDirectory()) {
                String dirstr = bookDir + File.separator + ze.getName();
                dirstr = new String(dirstr.getBytes("8859_1"), "GB2312");
                File f = new File(dirstr);
                continue;
            }
            File file = getRealFileName(bookDir, ze.getName());
            // Entries whose resolved path falls outside bookDir, such as names containing .., are
            // skipped.
            if (!isInsideDir(dirFile, file)) {
                continue;
            }
            // Existing files are left as they are, so extracting into the same folder a second
            // time overwrites nothing.
            if (file.exists()) {
                continue;
            }
            OutputStream os = new BufferedOutputStream(
                    new FileOutputStream(file));
            InputStream is = new BufferedInputStream(zfile.getInputStream(ze));
            int readLen = 0;
            // 进行一些内容复制操作
            while ((readLen = is.read(buf, 0, 1024)) != -1) {
                os.write(buf, 0, readLen);
            }
            is.close();
            os.close();
        }
        zfile.close();
    }

    /**
     * 给定根目录，返回一个相对路径所对应的实际文件名.
     *
     * @param baseDir     指定根目录
     * @param absFileName 相对路径名，来自于ZipEntry中的name
     * @return java.io.File 实际的文件
     */
    public File getRealFileName(String baseDir, String absFileName) {
        // Example: with base /x, the name a/b/c.txt yields folders /x/a/b, which are created if
        // missing and inside /x, and returns /x/a/b/c.txt. A name without a slash returns base
        // plus separator plus the name, with no re-decoding.
        String[] dirs = absFileName.split("/");
        File ret = new File(baseDir);
        if (dirs.length > 1) {
//如果条目带文件夹目录，则取得文件夹集合并创建
            String substr = null;
            for (int i = 0; i < dirs.length - 1; i++) {
                substr = dirs[i];
                try {
                    // The segment's bytes, read as ISO-8859-1, are decoded again as GB2312; if
                    // that charset is unsupported, the segment is used unchanged.
                    substr = new String(substr.getBytes("8859_1"), "GB2312");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                ret = new File(ret, substr);

            }
            // mkdirs runs only when the folder chain stays inside baseDir, so a path leading
            // outside creates no folders.
            if (!ret.exists() && isInsideDir(new File(baseDir), ret))
                ret.mkdirs();
//遍历文件夹结束后，开始创建文件
            substr = dirs[dirs.length - 1];
            try {
                substr = new String(substr.getBytes("8859_1"), "GB2312");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            ret = new File(ret, substr);
            return ret;
        } else {
            ret = new File(baseDir + File.separator + absFileName);
            return ret;
        }
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            // Canonical paths resolve .. and symbolic links. The separator added to the prefix
            // keeps /books/1 from matching /books/10. If either path cannot be resolved the result
            // is false, and the caller skips the entry.
            return path.equals(base) || path.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 发送消息
     */
    private void postMessage(String msg) {
        // Messages go out on the same RxBus as task events, wrapped as DownloadMessage objects.
        RxBus.getInstance().post(new DownloadMessage(msg));
    }

    /**
     * 发送下一个队列任务
     *
     * @param task
     */
    final void post(BookCacheDownloaderBean task) {
        // The subscription in onCreate observes on the main thread, so addToExecutor runs there
        // even when this is called from an OkHttp callback thread.
        RxBus.getInstance().post(task);
    }

    @Override
    public boolean onUnbind(Intent intent) {


        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown refuses new submissions but lets a runnable already submitted finish; OkHttp
        // calls already enqueued are not cancelled here.
        mSingleExecutor.shutdown();
    }
}
