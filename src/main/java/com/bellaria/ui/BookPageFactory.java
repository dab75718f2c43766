/*
 * Splits a text file into screen pages for a reader view and draws them onto a Page's canvas.
 * openBook maps the whole file into memory, detects its charset and sets a byte cap for one
 * paragraph slice. readLineAt and readLineBefore cut paragraphs at newline bytes, or two-byte
 * newline units for UTF-16, going forward or back, and the paint's breakText wraps them to the
 * content width. The fields beginPos and endPos are shared cursors: the page reads start from them
 * and move them, and each filled Page stores them as scrollX (first byte) and scrollY (byte after
 * the last). openBook must run before any read.
 */
package com.bellaria.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;

import lib.text.convert.CacheManager;

import cn.yuyan.android.activity.R;

import com.bellaria.util.Page;
import com.bellaria.util.ReadSettings;
import com.bellaria.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Vector;

public class BookPageFactory
{
    private int pageWidth;
    private int pageHeight;
    private File book_file;
    private MappedByteBuffer m_mbBuf; // 内存映射文件
    /**
     * Byte offset of the first byte of the page last read; readNextPageLines resets it to endPos,
     * readPrevPageLines walks it backwards.
     */
    private int beginPos;
    /**
     * Byte offset just past the page last read; the next forward read starts here.
     */
    private int endPos;
    /**
     * Charset used to decode and re-encode every slice; it stays GBK until openBook replaces it
     * with the detected name.
     */
    private String m_strCharsetName = "GBK";

    private int fileLength = 0; // 文件的字节长度
    private int charWidth; // 一段最多读取的字节数
    private float percent; // 当前阅读进度
    /**
     * atEnd and atStart are set by the page methods when a request reaches either end of the file,
     * and callers read them through isAtEnd and isAtStart.
     */
    private boolean atEnd;
    private boolean atStart;

    private String fileName;

    public String footerLeft; // 页面底部左侧显示的文字
    public String footerCenter; // 页面底部中央显示的文字

    private Context context; // 上下文对象
    private final String logTag = "BookPageFactory"; // 采集日志时的Tag
    private ReadSettings settings; // 读取页面的参数设置对象
    DecimalFormat percentFormat = new DecimalFormat("##.##"); // 当前阅读进度，自然整数加上小数点后最多两位

    public BookPageFactory(int pageWidth, int pageHeight, ReadSettings settings, Context context)
    {
        this.settings = settings;
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
        this.context = context;
    }

    /**
     * 从给定页的起始位置向后读取指定行数，返回读完这些行后的字节位置
     */
    public int getPositionAfterLines(Page page, int lineCount)
    {
        // Uses a local offset, so beginPos and endPos are not touched; each pass takes one
        // paragraph, wraps it and continues until lineCount lines are collected.
        int pos = page.scrollX;
        Vector<String> lineList = new Vector<String>();
        String paraSrc = "";
        while (lineList.size() < lineCount)
        {
            byte[] paraBuf = readLineAt(pos);
            pos += paraBuf.length;
            try
            {
                paraSrc = new String(paraBuf, m_strCharsetName);
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }

            // A zero-length slice, which readLineAt returns at or past the end of the file, still
            // counts as one line, so the outer loop keeps advancing.
            if (paraSrc.length() == 0)
            {
                lineList.add(paraSrc);
            }

            while (paraSrc.length() > 0)
            {
                int nSize = settings.textPaint.breakText(paraSrc, true, settings.getContentWidth(), null);
                lineList.add(paraSrc.substring(0, nSize));
                paraSrc = paraSrc.substring(nSize);
                if (lineList.size() >= lineCount)
                {
                    break;
                }
            }

            // 未读完的部分退回
            if (paraSrc.length() != 0)
            {
                try
                {
                    pos -= paraSrc.getBytes(m_strCharsetName).length;
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
            }
        }
        Log.i(logTag, "----beginPos = " + pos);
        return pos;
    }

    /**
     * Fills up to settings.rowCount lines from endPos, stopping early at the end of the file.
     * lineBytes sums the encoded bytes of each emitted line, so endPos moves only over text that
     * reached the page, and a paragraph cut off when the page fills is resumed at that byte by the
     * next call.
     */
    public Vector<String> readNextPageLines()
    {
        String paraSrc = "";
        byte[] paraBuf = null;
        beginPos = endPos;
        int lineBytes = 0;
        Vector<String> lineList = new Vector<String>();
        while (lineList.size() < settings.rowCount && endPos < fileLength)
        {
            paraBuf = readLineAt(endPos);
            try
            {
                paraSrc = new String(paraBuf, m_strCharsetName);
                Log.i(logTag, " 字节数  =  " + paraBuf.length + "   全段 == " + paraSrc);
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }

            if (paraSrc.length() == 0)
            {
                lineList.add(paraSrc);
            }

            while (paraSrc.length() > 0)
            {
                int nSize = settings.textPaint.breakText(paraSrc, true, settings.getContentWidth(), null);
                String line = paraSrc.substring(0, nSize);
                try
                {
                    lineBytes += line.getBytes(m_strCharsetName).length;
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
                lineList.add(line);
                paraSrc = paraSrc.substring(nSize);
                if (lineList.size() >= settings.rowCount)
                {
                    break;
                }
            }
            endPos = beginPos + lineBytes;
        }
        return lineList;
    }

    /**
     * 该方法的作用是输出上一页 如果能读到数，当前数据字节数大于0
     */
    public void previousPage(Page curPage)
    {
        // Reads backwards from the current beginPos, so that field must still hold the start of
        // the page on screen; at offset 0 only atStart is set and curPage keeps its content.
        if (beginPos <= 0)
        {
            beginPos = 0;
            atStart = true;
        }
        else
        {
            atStart = false;
            curPage.items = readPrevPageLines();
            curPage.scrollX = beginPos;
            curPage.scrollY = endPos;
            drawPage(curPage);
        }
    }

    /**
     * 读取下一页的数据
     */
    public void nextPage(Page readPage, Page nextPage)
    {
        // 跌入下一段的段首
        this.endPos = readPage.scrollY;

        // An offset at or past fileLength means no text is left: nextPage keeps its content and
        // only atEnd is set.
        if (this.endPos >= fileLength)
        {
            atEnd = true;
        }
        else
        {
            atEnd = false;
            nextPage.items = readNextPageLines();
            nextPage.scrollX = this.beginPos;
            nextPage.scrollY = this.endPos;
            drawPage(nextPage);
            Log.i(logTag, ">>>" + nextPage);
        }
    }

    /**
     * 在打开新书时,初始化书的具体参数, 包括编码,文件长度
     */
    public void openBook(String strFilePath)
    {
        // The whole file is mapped in one piece and its length is cast to int, so every offset in
        // this class is an int.
        book_file = new File(strFilePath);
        long lLen = book_file.length();
        fileLength = (int) lLen;
        fileName = book_file.getName();
        try
        {
            // Every later access uses m_mbBuf.get with an absolute offset, so the buffer's own
            // position does not matter.
            m_mbBuf = new RandomAccessFile(book_file, "r").getChannel()
                    .map(FileChannel.MapMode.READ_ONLY, 0, lLen);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        // 编码问题,查看文件编码
        m_strCharsetName = Utils.detectFileType(book_file.getAbsolutePath());

        // 取中文转化为指定的字符编码后的长度和英文长度中的最大值
        try
        {
            // Per-character width is the larger of a CJK and a Latin character's encoded size (2
            // for GBK, 3 for UTF-8). Just below, it is multiplied by page capacity plus half a
            // byte; e.g. capacity 400 with GBK gives 400 * 2.5 = 1000, the cap readLineAt uses for
            // one slice.
            byte cncharsize = (byte) "中".getBytes(m_strCharsetName).length;
            byte encharsize = (byte) ("a").getBytes(m_strCharsetName).length;
            charWidth = cncharsize > encharsize ? cncharsize : encharsize;
        }
        catch (UnsupportedEncodingException e1)
        {
            // A charset name the platform rejects falls back to 4 bytes per character.
            charWidth = 4;
            e1.printStackTrace();
        }
        // 现在charWidth成了一页最大的字节数
        charWidth = (int) (settings.getPageCapacity() * (charWidth + 0.5f));

        Log.i(logTag, fileName + " 长度  " + lLen + "   " + fileLength + " 字体编码 = " + m_strCharsetName + " 字节数：" + charWidth);
    }

    /**
     * 按照给定位置向前读取一行内容
     *
     * @param end 读取行的结束位置
     * @return 该行的内容的字节数组
     */
    protected byte[] readLineBefore(int end)
    {
        byte b0, b1;
        int i = 0;// 读到哪里

        // 头部标志位的处理
        if (m_strCharsetName.equals("UTF-16LE"))
        {
            // end is normally the start of a paragraph, so the unit just before it is the previous
            // paragraph's own newline; the i != end - 2 test skips that one, the scan stops at the
            // newline before it and steps past it.
            i = end - 2;// 跳过当前已读的换行
            while (i > 0)
            {
                b0 = m_mbBuf.get(i);
                b1 = m_mbBuf.get(i + 1);
                if (b0 == 0x0a && b1 == 0x00 && i != end - 2)// 0x0a是换行
                {
                    i += 2;
                    Log.i(logTag, "读取上一段UTF-16LE");
                    break;
                }
                i--;
            }
        }
        else if (m_strCharsetName.equals("UTF-16BE"))
        {
            i = end - 2;// 跳过当前已读的换行
            while (i > 0)
            {
                b0 = m_mbBuf.get(i);
                b1 = m_mbBuf.get(i + 1);
                if (b0 == 0x00 && b1 == 0x0a && i != end - 2)
                {
                    i += 2;
                    Log.i(logTag, "读取上一段UTF-16BE");
                    break;
                }
                i--;
            }

        }
        else
        {
            // 其他编码
            i = end - 1; // 跳过当前已读的换行
            // Single-byte version of the same scan; e.g. bytes "ab\ncd\n" with end 6 skip the
            // newline at 5, stop at the one at 2 and return bytes 3 to 5, "cd\n". No charWidth cap
            // applies when reading backwards.
            while (i > 0)
            {
                b0 = m_mbBuf.get(i);
                if (b0 == 0x0a && i != end - 1)
                {
                    i += 1;
                    break;
                }
                i--;
            }
        }
        // The loop stops at i > 0, so byte 0 is never tested as a newline and a scan reaching it
        // starts the slice at the file start; an end below 2 leaves i negative, clamped here.
        if (i < 0)
            i = 0;
        int nParaSize = end - i;
        byte[] buf = new byte[nParaSize];
        for (int j = 0; j < nParaSize; j++)
        {
            buf[j] = m_mbBuf.get(i + j);
        }
        return buf;
    }

    // 读取前一页
    public Vector<String> readPrevPageLines()
    {
        String strParagraph = "";
        Vector<String> lines = new Vector<String>();
        byte[] paraBuf = null;

        if (beginPos < 0)
        {
            beginPos = 0;
        }
        // The new page ends where the shown one started, and beginPos then walks backwards one
        // paragraph per pass.
        endPos = beginPos;

        while (lines.size() < settings.rowCount && beginPos > 0)
        {
            Vector<String> paraLines = new Vector<String>();
            paraBuf = readLineBefore(beginPos);
            beginPos = beginPos - paraBuf.length;
            try
            {
                strParagraph = new String(paraBuf, m_strCharsetName);
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }

            if (strParagraph.length() == 0)
            {
                paraLines.add(strParagraph);
            }

            // Each paragraph is wrapped in full, not stopped at rowCount, because the lines to
            // keep are the ones nearest the old start.
            while (strParagraph.length() > 0)
            {
                int nSize = settings.textPaint.breakText(strParagraph, true, settings.getContentWidth(), null);
                paraLines.add(strParagraph.substring(0, nSize));
                strParagraph = strParagraph.substring(nSize);
            }
            // Prepending keeps lines in file order while paragraphs arrive in reverse.
            lines.addAll(0, paraLines);
        }
        // Extra lines are dropped from the front and beginPos advances by their encoded length, so
        // the page ends exactly at endPos; e.g. rowCount 10 with paragraphs of 4 and then 8 lines
        // gives 12, and the first 2 are dropped.
        while (lines.size() > settings.rowCount)
        {
            try
            {
                beginPos += lines.get(0).getBytes(m_strCharsetName).length;
                lines.remove(0);
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
        }

        return lines;
    }

    /**
     * 从当前 endPos 开始填充下一页
     */
    public void fillNextPage(Page p)
    {
        // Starts from whatever endPos the last read or setPosition left, not from a page's stored
        // offsets.
        if (this.endPos >= fileLength)
        {
            atEnd = true;
        }
        else
        {
            atEnd = false;
            p.items = readNextPageLines();
            p.scrollX = this.beginPos;
            p.scrollY = this.endPos;
            drawPage(p);
            Log.i(logTag, "***" + p);
        }
    }

    /**
     * 以 previousPage 的位置为准，向前读取并填充 readPage
     */
    public void fillPrevPage(Page previousPage, Page readPage)
    {
        // Both cursors come from previousPage, so readPrevPageLines reads the text just before it;
        // at offset 0 readPage keeps its content and only atStart is set.
        this.endPos = previousPage.scrollY;
        this.beginPos = previousPage.scrollX;
        if (this.beginPos <= 0)
        {
            this.beginPos = 0;
            atStart = true;
        }
        else
        {
            atStart = false;
            readPage.items = this.readPrevPageLines();
            readPage.scrollX = this.beginPos;
            readPage.scrollY = this.endPos;
            drawPage(readPage);
            Log.i(logTag, "<<<" + readPage);
        }
    }

    /**
     * 根据给定位置开始读取并构造出一个段落
     *
     * @return 返回该段落的字节数组
     */
    protected byte[] readLineAt(int begin)
    {
        byte b0, b1;
        int i = begin;
        int end = 0;

        // UTF-16 is scanned in two-byte units and a slice ends after a newline unit (0x0a,0x00
        // little-endian, 0x00,0x0a big-endian); these branches apply no charWidth cap, and a lone
        // last byte of an odd-length file is not read.
        if (m_strCharsetName.equals("UTF-16LE"))
        {
            while (i < fileLength - 1)
            {
                b0 = m_mbBuf.get(i++);
                b1 = m_mbBuf.get(i++);
                if (b0 == 0x0a && b1 == 0x00)
                {
                    Log.i(logTag, "读取一段UTF-16LE");
                    break;
                }
            }
        }
        else if (m_strCharsetName.equals("UTF-16BE"))
        {
            while (i < fileLength - 1)
            {
                b0 = m_mbBuf.get(i++);
                b1 = m_mbBuf.get(i++);
                if (b0 == 0x00 && b1 == 0x0a)
                {
                    Log.i(logTag, "读取一段UTF-16BEE");
                    break;
                }
            }
        }
        else
        {
            // A slice ends after a 0x0a byte, at the end of the file, or once it passes charWidth
            // bytes, so a long paragraph comes back in pieces; e.g. charWidth 1000 and a 3000-byte
            // paragraph without newline give about 1001 bytes, and the next call continues there.
            while (i < fileLength)
            {
                // 遇到换行即为段末
                b0 = m_mbBuf.get(i++);
                if (b0 == 0x0a)
                {
                    break;
                }
                // A GBK lead byte takes its trail byte along, so a cut never splits a character.
                if (m_strCharsetName.equals("GBK") && (b0 & 0xff) > 0x80 && i < fileLength)
                {
                    i++;
                }

                // 段大于页面字节则切割
                if (i - begin > charWidth)
                {
                    // UTF-8 continuation bytes stay with the cut paragraph, for the same reason.
                    while (m_strCharsetName.equals("UTF-8") && i < fileLength && (m_mbBuf.get(i) & 0xc0) == 0x80)
                    {
                        i++;
                    }
                    Log.e(logTag, " 容量 = " + charWidth + "   " + i + "  " + begin);
                    break;
                }
            }
        }
        // A newline found is part of the slice, so adding the slice length to begin reaches the
        // next paragraph; a begin at or past fileLength gives an empty array.
        end = i;
        int len = end - begin;
        byte[] buf = new byte[len];
        for (int j = 0; j < len; j++)
        {
            buf[j] = m_mbBuf.get(begin + j);
        }
        return buf;
    }

    // 跳过不能显示的字符，pos = i，可能会循环让i越变越大
    public void skipBlankLines(int pos)
    {
        // While Utils.isGarbledText judges the slice at pos garbled, retries one byte further on;
        // the first position that passes becomes both cursors through setPosition, and nothing is
        // set if the charset is rejected.
        byte[] tempBuf = readLineAt(pos);
        try
        {
            String lineText = new String(tempBuf, m_strCharsetName);
            if (Utils.isGarbledText(lineText, this.m_strCharsetName))
            {
                skipBlankLines(pos + 1);//递归
            }
            else
            {
                this.setPosition(pos);
            }
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
    }

    // 刷新当前页，从当前页的起始位置重新读取
    public void fillCurrentPage(Page curPage)
    {
        // Starting from the page's own first byte re-wraps the same text with the current settings
        // and gives it a new end offset.
        this.endPos = curPage.scrollX;

        if (this.endPos >= fileLength)
        {
            atEnd = true;
        }
        else
        {
            atEnd = false;
            curPage.items = readNextPageLines();
            curPage.scrollX = this.beginPos;
            curPage.scrollY = this.endPos;
            drawPage(curPage);
            Log.i(logTag, " curPage = " + curPage);
        }
    }

    // 是否为头部
    public boolean isAtStart()
    {
        return atStart;
    }

    public void setPosition(int position)
    {
        // Negative positions are ignored; otherwise both cursors move, so the next forward read
        // starts exactly at position.
        if (position >= 0)
        {
            this.endPos = position;
            this.beginPos = position;
            if (this.beginPos >= fileLength)
            {
                atEnd = true;
            }
            else
            {
                this.atEnd = false;
            }
        }
    }

    public void drawPage(Page p)
    {
        // An empty page is first filled from endPos, which also moves both cursors.
        if (p.items.size() == 0)
        {
            p.items = readNextPageLines();
        }

        // 背景
        SharedPreferences preSettings = context.getSharedPreferences("read_set", Context.MODE_PRIVATE); //0 — 默认的模式;
        // Stored themes 0 to 5 pick a colour resource; any other value keeps white.
        int theme = preSettings.getInt("theme", 0);
        int bgColor = R.color.white;
        switch (theme)
        {
            case 0:
                bgColor = R.color.theme01;
                break;
            case 1:
                bgColor = R.color.theme02;
                break;
            case 2:
                bgColor = R.color.theme03;
                break;
            case 3:
                bgColor = R.color.theme04;
                break;
            case 4:
                bgColor = R.color.theme05;
                break;
            case 5:
                bgColor = R.color.black;
                break;
        }
        p.bitmap.eraseColor(context.getResources().getColor(bgColor));  //View整体背景

        // Read scene 1 fills the canvas with black after the theme background.
        if (settings.getReadScene() == 1)
        {
            p.canvas.drawColor(Color.BLACK); // 整页填充黑色
        }

        // 如果有字符才验证填充
        if (p.items.size() > 0)
        {
            // Baselines accumulate: each line adds lineHeight and is drawn lineSpace above the
            // sum; e.g. margin 40, lineHeight 50 and lineSpace 10 put the first baseline at 80 and
            // the second at 130, and outside read mode 0 the margin is 0.
            float topPadding = 0;
            if (settings.getReadMode() == 0)
            {
                topPadding = settings.topBottomMargin;
            }

            // Font style 1 passes each line through CacheManager.resolveText before it is drawn.
            if (settings.getFontStyle() == 1)
            {
                CacheManager m_converter = null;
                try
                {
                    m_converter = CacheManager.getInstance();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                Iterator<String> it = p.items.iterator();
                while (it.hasNext())
                {
                    topPadding += settings.getLineHeight();
                    String strLine = it.next();
                    String tempLine = m_converter.resolveText(strLine);
                    // Newlines kept in wrapped text are removed before drawing: a line containing
                    // CRLF loses every CRLF, otherwise every LF.
                    if (tempLine.indexOf("\r\n") != -1)
                    {
                        tempLine = tempLine.replaceAll("\r\n", "");
                    }
                    else if (tempLine.indexOf("\n") != -1)
                    {
                        tempLine = tempLine.replaceAll("\n", "");
                    }
                    // 在p.canvas上画书的文字
                    p.canvas.drawText(tempLine, settings.getActualWidth(), topPadding - settings.getLineSpace(), settings.textPaint);
                }
            }
            else
            {
                Iterator<String> it = p.items.iterator();
                while (it.hasNext())
                {
                    String strLine = it.next();
                    if (strLine.indexOf("\r\n") != -1)
                    {
                        strLine = strLine.replaceAll("\r\n", "");
                    }
                    else if (strLine.indexOf("\n") != -1)
                    {
                        strLine = strLine.replaceAll("\n", "");
                    }
                    topPadding += settings.getLineHeight();
                    // 在p.canvas上画书的文字
                    p.canvas.drawText(strLine, settings.getActualWidth(), topPadding - settings.getLineSpace(), settings.textPaint);
                }
            }
        }

        if (settings.getReadMode() == 0)
        {
            int footerBaseLine = settings.screenHeight - settings.bottomOffset * 4; // 底部信息栏的绘制标准线，y坐标
            // Progress is beginPos over fileLength; e.g. 2500 of 10000 bytes gives 0.25, shown as
            // "25%", and the "##.##" pattern turns 12.3456 into "12.35".
            percent = (float) ((beginPos * 1.0) / fileLength);
            String strPercent = percentFormat.format(percent * 100) + "%"; // 格式化的进度百分比
            // Right-aligned: the text ends the side margin plus one pixel short of pageWidth.
            int nPercentWidth = (int) settings.infoPaint.measureText(strPercent) + 1; // 底部右下角进度显示
            p.canvas.drawText(strPercent, pageWidth - nPercentWidth - settings.getLeftRightMargin(), footerBaseLine, settings.infoPaint);
            if (footerLeft != null)
            {
                p.canvas.drawText(footerLeft, settings.getLeftRightMargin(), footerBaseLine, settings.infoPaint); // 底部左下角文字
            }
            if (footerCenter != null)
            {
                // 底部中央文字，先截断再测量宽度以便居中
                if (footerCenter.length() > 20)
                {
                    // The trimmed text is stored back into the field, so later draws use the
                    // 20-character form.
                    footerCenter = footerCenter.substring(0, 20);
                }
                // Centring uses screenWidth, not pageWidth.
                int centerWidth = (int) settings.infoPaint.measureText(footerCenter) + 1;
                p.canvas.drawText(footerCenter, (settings.screenWidth - centerWidth) / 2, footerBaseLine, settings.infoPaint); // 底部中央
            }
        }
    }

    public boolean isAtEnd()
    {
        return atEnd;
    }

    public int getFileLength()
    {
        return fileLength;
    }

    public int getBeginPos()
    {
        return beginPos;
    }

    /**
     * Holds the value from the last drawPage in read mode 0; other calls leave it unchanged.
     */
    public float getPercent()
    {
        return percent;
    }

}
