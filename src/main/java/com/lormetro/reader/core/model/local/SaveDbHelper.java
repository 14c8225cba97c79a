/*
 * Declares the contract for persisting a download task's information into local storage.
 */
package com.lormetro.reader.core.model.local;

import com.lormetro.reader.core.model.bean.DownloadTaskBean;

public interface SaveDbHelper {

    /**
     * 保存下载任务信息
     */
    void saveDownloadTask(DownloadTaskBean downloadTask);

}
