/*
 * Maps a book id and a chapter id to the local text file that caches that chapter.
 */
package com.lormetro.reader.core.util.book;

import com.lormetro.reader.core.util.ReaderConfig;

import java.io.File;

public class BookManager {
    public static final String SUFFIX_TXT = ".txt";

    /**
     * 章节缓存文件: BOOK_CACHE_PATH/书籍id/章节id.txt，父目录不存在时创建
     */
    public static File getBookFile(String bookId, String chapterId) {
        // The path is built by plain concatenation, so BOOK_CACHE_PATH must end with a separator.
        // Only the parent folders are created here, never the file itself.
        File file = new File(ReaderConfig.BOOK_CACHE_PATH + bookId + File.separator + chapterId + SUFFIX_TXT);
        file.getParentFile().mkdirs();
        return file;
    }
}
