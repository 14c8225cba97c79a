/*
 * Checks three rules of the core layer. SharedPreUtils reads a missing key as an empty string, and
 * clearUserInfo drops the login keys while keeping "History". PageBean pages merge with addAll and
 * survive a JSON round trip through StringUtils. BookRepository keeps chapters per book, writes
 * chapter text to files, stores reading records and removes the book's cache directory on delete.
 */
package com.lormetro.reader.core;

import com.google.gson.reflect.TypeToken;
import com.lormetro.reader.ReaderTestBase;
import com.lormetro.reader.base.bean.PageBean;
import com.lormetro.reader.bean.ChapterItemBean;
import com.lormetro.reader.bean.FindBean;
import com.lormetro.reader.core.model.bean.BookRecordBean;
import com.lormetro.reader.core.model.local.BookRepository;
import com.lormetro.reader.core.util.ReaderConfig;
import com.lormetro.reader.core.util.SharedPreUtils;
import com.lormetro.reader.core.util.StringUtils;
import com.lormetro.reader.core.util.book.BookManager;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The rules the screens stand on: preferences, pages and the local book store. */
public class CoreRulesTest extends ReaderTestBase {

    @Test
    public void missingPreferenceIsEmptyAndLogoutKeepsOtherKeys() {
        SharedPreUtils pre = SharedPreUtils.getInstance();
        // A missing key reads as "", not null, so callers can test it with isEmpty.
        assertEquals("", pre.getString("token"));
        pre.putString("token", "t");
        pre.putString("lgoin_type", "qq");
        pre.putString("History", "青云,");
        pre.clearUserInfo();
        assertEquals("", pre.getString("token"));
        assertEquals("", pre.getString("lgoin_type"));
        assertEquals("青云,", pre.getString("History"));
    }

    @Test
    public void pagesAddUpThroughTheCachedJson() {
        // The anonymous subclass keeps the full generic type PageBean<FindBean>, so Gson can build
        // FindBean rows instead of plain maps.
        TypeToken<PageBean<FindBean>> type = new TypeToken<PageBean<FindBean>>() {
        };
        PageBean<FindBean> first = StringUtils.JsonToObject("{\"list\":[{\"aid\":1}],\"total\":3,\"total_page\":2}", type);
        // addAll appends the second page's two rows to the first page's one, giving aids 1, 2 and
        // 3 in that order; total_page stays 2.
        first.addAll(StringUtils.JsonToObject("{\"list\":[{\"aid\":2},{\"aid\":3}],\"total\":3,\"total_page\":2}", type));
        // A serialize-and-parse round trip, as a cached copy would take, must keep the row order
        // and total_page.
        PageBean<FindBean> cached = StringUtils.JsonToObject(StringUtils.ObjectToJson(first), type);
        assertEquals(3, cached.getList().size());
        assertEquals(3, cached.getList().get(2).getAid());
        assertEquals(2, cached.getTotal_page());
        // A fresh PageBean has an empty list, not null, so getList().size() is 0.
        assertEquals(0, new PageBean<FindBean>().getList().size());
    }

    @Test
    public void bookStoreKeepsChaptersTextAndRecordUntilTheBookIsDeleted() throws Exception {
        BookRepository repo = BookRepository.getInstance();
        repo.saveChaptersWithAsync(Arrays.asList(new ChapterItemBean(701, "第一章", 70, null, 701),
                new ChapterItemBean(702, "第二章", 70, null, 702), new ChapterItemBean(801, "别的书", 80, null, 801)));
        waitFor(() -> repo.getChapters(70).size() == 2);
        // The text is written to the file that BookManager.getBookFile names for book "70" and
        // chapter "702", and it reads back as UTF-8.
        repo.saveChapterInfo("70", "702", "正文");
        File file = BookManager.getBookFile("70", "702");
        assertEquals("正文", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

        // A book with no saved record still yields a record, starting at chapter 0.
        assertEquals(0, repo.getBookRecord(70).getChapter());
        BookRecordBean record = repo.getBookRecord(70);
        record.setChapter(1);
        record.setPagePos(3);
        repo.saveBookRecord(record);
        assertEquals(3, repo.getBookRecord(70).getPagePos());

        // Deleting the book must remove the directory at BOOK_CACHE_PATH followed by the id, here
        // "…70".
        repo.deleteBook(70);
        assertFalse(new File(ReaderConfig.BOOK_CACHE_PATH + 70).exists());
    }
}
