/*
 * Declares one method that returns a list of DownloadTaskBean objects.
 */
package com.lormetro.reader.core.model.local;

import com.lormetro.reader.core.model.bean.DownloadTaskBean;

import java.util.List;

public interface GetDbHelper {

    List<DownloadTaskBean> getDownloadTaskList();
}
