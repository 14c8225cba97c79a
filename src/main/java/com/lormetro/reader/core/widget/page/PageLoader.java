/*
 * Turns locally cached chapter text into pages and tracks the current chapter and page. Opening a
 * chapter reads its file. If the file is missing, the listener is asked to load it, and the loader
 * waits in the loading state until chapterFinish or chapterError. Pages are cut only once
 * prepareDisplay has given the view size, and are cut again on each later prepareDisplay call.
 * next and prev move within a chapter and cross into neighbouring chapters, and drawPage renders
 * the current page, or a loading or error tip, into the bitmap it is given.
 */
package com.lormetro.reader.core.widget.page;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;

import com.lormetro.reader.R;
import com.lormetro.reader.core.util.IOUtils;
import com.lormetro.reader.core.util.book.BookManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 页面加载器：读本地缓存的章节正文（BookManager 的章节文件），按视图大小和画笔切成 TxtPage，
 * 管理当前章和当前页，上一页、下一页可跨章。正文不在本地时通过 OnPageChangeListener.requestChapter 请求加载。
 */
public class PageLoader {

    /**
     * Loading is the start state and the state while a requested chapter is awaited. Error follows
     * a failed request or a file still missing after chapterFinish. Finish means mChapterText
     * holds the current chapter.
     */
    private static final int STATUS_LOADING = 1;
    private static final int STATUS_FINISH = 2;
    private static final int STATUS_ERROR = 3;

    private final PageView mPageView;
    private final int mBookId;
    private final TextPaint mTextPaint;
    private final TextPaint mTitlePaint;
    /**
     * Margin on every side and the gap below each line, in pixels; at density 3 they are 48 and
     * 24.
     */
    private final int mMargin;
    private final int mLineSpace;
    private OnPageChangeListener mListener;

    private List<TxtChapter> mChapterList;
    private String mChapterText;
    /**
     * Empty until the first pagination with a known view size; drawPage shows the loading tip
     * while it is empty.
     */
    private List<TxtPage> mPageList = new ArrayList<>();
    private int mChapterPos;
    private int mPagePos;
    private int mStatus = STATUS_LOADING;
    /**
     * 从下一章往回翻时，上一章正文到了之后停在它的最后一页
     */
    private boolean isToLastPage;
    private int mDisplayWidth;
    /**
     * Zero until prepareDisplay is called, and paginate does nothing while the width is zero.
     */
    private int mDisplayHeight;

    PageLoader(PageView pageView, int bookId) {
        mPageView = pageView;
        mBookId = bookId;
        mMargin = dp(16);
        mLineSpace = dp(8);
        mTextPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(pageView.getResources().getColor(R.color.text_black));
        // Body and title sizes in pixels; with font scale 1 at density 3, 18sp and 22sp give 54
        // and 66.
        mTextPaint.setTextSize(sp(18));
        mTitlePaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        mTitlePaint.setColor(pageView.getResources().getColor(R.color.text_black));
        mTitlePaint.setTextSize(sp(22));
        mTitlePaint.setFakeBoldText(true);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mPageView.getResources().getDisplayMetrics());
    }

    private int sp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, mPageView.getResources().getDisplayMetrics());
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    public void setChapterList(List<TxtChapter> chapterList) {
        mChapterList = chapterList;
    }

    /**
     * 打开第 chapterPos 章的第 pagePos 页
     */
    public void skipToChapter(int chapterPos, int pagePos) {
        // The target is stored before opening, and a page beyond the chapter's end is clamped to
        // its last page in paginate. The chapter list must have been set first.
        mChapterPos = chapterPos;
        mPagePos = pagePos;
        isToLastPage = false;
        openChapter(true);
    }

    public int getChapterPos() {
        return mChapterPos;
    }

    public int getPagePos() {
        return mPagePos;
    }

    /**
     * requestChapter 请求的正文已存进章节文件
     */
    public void chapterFinish() {
        // Opens without requesting, so a file that is still missing becomes the error state
        // instead of another request.
        openChapter(false);
    }

    /**
     * 目录或正文加载失败
     */
    public void chapterError() {
        mStatus = STATUS_ERROR;
        mPageView.drawCurPage();
    }

    /**
     * 打开当前章；正文不在本地时 request 为 true 则请求加载，否则算加载失败
     */
    private void openChapter(boolean request) {
        TxtChapter chapter = mChapterList.get(mChapterPos);
        File file = BookManager.getBookFile("" + mBookId, "" + chapter.getChapter_id());
        mChapterText = file.exists() ? readText(file) : null;
        if (mChapterText == null) {
            // The current screen is redrawn with the loading or error tip before the request goes
            // out.
            mStatus = request ? STATUS_LOADING : STATUS_ERROR;
            mPageView.drawCurPage();
            if (request) {
                mListener.requestChapter(chapter);
            }
            return;
        }
        mStatus = STATUS_FINISH;
        // Pages are cut before the listener hears of the chapter, so the page position is already
        // clamped when onChapterChange runs.
        paginate();
        mListener.onChapterChange(mChapterPos);
        mPageView.drawCurPage();
    }

    private String readText(File file) {
        StringBuilder text = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line read ends with one newline, which loadPages splits on.
                text.append(line).append('\n');
            }
        } catch (IOException e) {
            // A read failure returns null, which openChapter treats like a missing file.
            return null;
        } finally {
            IOUtils.close(reader);
        }
        return text.toString();
    }

    void prepareDisplay(int w, int h) {
        mDisplayWidth = w;
        mDisplayHeight = h;
        // A loaded chapter is cut again for the new size; the page number stays unless it is now
        // past the end.
        if (mStatus == STATUS_FINISH) {
            paginate();
        }
        mPageView.drawCurPage();
    }

    /**
     * 把当前章切成页，页码落在已有页内
     */
    private void paginate() {
        // Before the size is known nothing is cut; prepareDisplay cuts later, and isToLastPage
        // stays set until then.
        if (mDisplayWidth == 0) {
            return;
        }
        mPageList = loadPages(mChapterList.get(mChapterPos).getTitle(), mChapterText);
        // loadPages always returns at least one page, so the index stays non-negative. Example: at
        // page 14 of a chapter that now cuts into 10 pages, the page becomes 9.
        if (isToLastPage || mPagePos >= mPageList.size()) {
            mPagePos = mPageList.size() - 1;
        }
        isToLastPage = false;
    }

    /**
     * 标题在第一页最前；正文每段首行缩进两格，按可用宽度断行，按可用高度分页
     */
    private List<TxtPage> loadPages(String title, String text) {
        // Example at density 3 on a 1080 by 1920 view: the width is 984 and the height 1824. Body
        // lines take 54 + 24 = 78 pixels each, so a page holds 23 body lines, since a 24th would
        // reach 1872.
        float width = mDisplayWidth - mMargin * 2;
        float height = mDisplayHeight - mMargin * 2;
        List<TxtPage> pages = new ArrayList<>();
        TxtPage page = newPage(pages, title);
        float used = 0;
        List<String> paragraphs = new ArrayList<>();
        paragraphs.add(title);
        for (String paragraph : text.split("\n")) {
            // Blank and whitespace-only lines are dropped, and each remaining line is trimmed and
            // indented with two full-width spaces.
            if (!TextUtils.isEmpty(paragraph.trim())) {
                paragraphs.add("\u3000\u3000" + paragraph.trim());
            }
        }
        for (int i = 0; i < paragraphs.size(); i++) {
            boolean isTitle = i == 0;
            TextPaint paint = isTitle ? mTitlePaint : mTextPaint;
            float lineHeight = paint.getTextSize() + mLineSpace;
            String rest = paragraphs.get(i);
            while (rest.length() > 0) {
                // A new page is started only when the current one already has a line, so a line
                // taller than the page still lands somewhere instead of opening empty pages
                // forever.
                if (used + lineHeight > height && !page.lines.isEmpty()) {
                    page = newPage(pages, title);
                    used = 0;
                }
                // At least one character is taken per line even if none fits the width, so the
                // loop always moves forward.
                int count = Math.max(1, paint.breakText(rest, true, width, null));
                page.lines.add(rest.substring(0, count));
                // Title lines are counted so that drawPage draws them with the title paint.
                if (isTitle) {
                    page.titleLines++;
                }
                used += lineHeight;
                rest = rest.substring(count);
            }
        }
        return pages;
    }

    private TxtPage newPage(List<TxtPage> pages, String title) {
        TxtPage page = new TxtPage();
        page.position = pages.size();
        // Each page carries the chapter title and its index within the chapter.
        page.title = title;
        page.lines = new ArrayList<>();
        pages.add(page);
        return page;
    }

    /**
     * 下一页；本章最后一页时打开下一章
     */
    boolean next() {
        // The move to the next chapter happens even when the current chapter is still loading or
        // has failed. It returns true at once, although the next chapter may still need to be
        // requested.
        if (mStatus == STATUS_FINISH && mPagePos + 1 < mPageList.size()) {
            mPagePos++;
            mPageView.drawCurPage();
            return true;
        }
        if (mChapterList == null || mChapterPos + 1 >= mChapterList.size()) {
            return false;
        }
        skipToChapter(mChapterPos + 1, 0);
        return true;
    }

    /**
     * 上一页；本章第一页时打开上一章的最后一页
     */
    boolean prev() {
        if (mStatus == STATUS_FINISH && mPagePos > 0) {
            mPagePos--;
            mPageView.drawCurPage();
            return true;
        }
        if (mChapterList == null || mChapterPos == 0) {
            return false;
        }
        // Unlike next, this sets the position directly, so isToLastPage survives (skipToChapter
        // would clear it). paginate then moves to the last page, right away if the text is local
        // and otherwise after chapterFinish.
        mChapterPos--;
        mPagePos = 0;
        isToLastPage = true;
        openChapter(true);
        return true;
    }

    /**
     * 把当前页（或加载中、加载失败的提示）画进 bitmap
     */
    void drawPage(Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(mPageView.getResources().getColor(R.color.reader_page_bg));
        // An empty list also covers a chapter that has loaded but has not been cut yet because the
        // view size was unknown.
        if (mStatus != STATUS_FINISH || mPageList.isEmpty()) {
            String tip = mPageView.getResources().getString(mStatus == STATUS_ERROR ? R.string.widget_refresh_error : R.string.widget_refresh_loading);
            // The tip is centred horizontally, with its baseline at mid-height.
            canvas.drawText(tip, (bitmap.getWidth() - mTextPaint.measureText(tip)) / 2, bitmap.getHeight() / 2f, mTextPaint);
            mPageView.setContentDescription(tip);
            return;
        }
        TxtPage page = mPageList.get(mPagePos);
        // This follows the same layout as loadPages: each line's baseline sits one text size below
        // the running y, and then the line gap is added. At density 3 the first line of a later
        // page lands at 48 + 54 = 102.
        float y = mMargin;
        for (int i = 0; i < page.lines.size(); i++) {
            TextPaint paint = i < page.titleLines ? mTitlePaint : mTextPaint;
            y += paint.getTextSize();
            canvas.drawText(page.lines.get(i), mMargin, y, paint);
            y += mLineSpace;
        }
        // 页面是画出来的，读屏软件读这段文字
        mPageView.setContentDescription(TextUtils.join("\n", page.lines));
    }

    public interface OnPageChangeListener {
        /**
         * 这一章的正文不在本地，需要加载；加载完调 chapterFinish，失败调 chapterError
         */
        void requestChapter(TxtChapter chapter);

        /**
         * 打开了第 pos 章
         */
        void onChapterChange(int pos);
    }
}
