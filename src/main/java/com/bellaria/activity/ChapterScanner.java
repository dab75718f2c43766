/*
 * Splits a local text file into chapters by reading it in blocks, cutting it at newlines and
 * saving each short line that matches a chapter heading as a BookLoader record with its byte
 * offset. The first pattern that matches any line is then used for all later lines. startParsing
 * runs parseFile on a ChapterScanThread, which reads chapterCount when the scan ends; each saved
 * chapter also sends message 3 to activity.handler.
 */
package com.bellaria.activity;

import android.util.Log;

import com.bellaria.model.BookLoader;
import com.bellaria.util.Utils;

import java.io.RandomAccessFile;
import java.util.regex.Pattern;

class ChapterScanner{

	final ChapterActivity activity;
	int patternIndex;
	private Pattern[] patterns;
	int chapterCount;
	
	ChapterScanner(ChapterActivity activity){
		this.activity = activity;
		patterns = new Pattern[]{ 
				Pattern.compile("^.{0,20}第.+?章.{0,20}$"), 
				Pattern.compile("^.{0,20}第.+?节.{0,20}$"), 
		};
		// -1 means no pattern has been chosen yet.
		patternIndex = -1;
		chapterCount = 0;
	}
	
	public void startParsing(){
		new ChapterScanThread(this).start();
	}
	
	public void parseFile(){
		int readLen;
		int index;
		int chapterStart;
		// Each read takes up to 100<<10 = 102400 bytes.
		byte[] buffer = new byte[100<<10];
		String fileType = Utils.detectFileType(activity.book.getFilePath());
		String str;
		boolean matched = false;
		// UTF-16 的字符占两个字节，换行是 0a 00(LE) 或 00 0a(BE)
		int step = fileType.startsWith("UTF-16") ? 2 : 1;
		int newlineOffset = "UTF-16BE".equals(fileType) ? 1 : 0;
		BookLoader loader = new BookLoader();
		loader.setTitle(activity.book.getTitle());
		// 章节记录按书的id查询
		loader.setBookId(activity.book.getBookId());
		RandomAccessFile randomFile = null;
		
		
		try {
			randomFile = new RandomAccessFile(activity.book.getFilePath(), "r");
			while ((readLen = randomFile.read(buffer)) != -1 ) {
				
				index = 0;
				chapterStart = 0;
				
				while(index < readLen){
					
					// 每遇到一个换行符，检查该行是否为章节标题
					if(buffer[index + newlineOffset] == '\n' && (step == 1 || buffer[index + 1 - newlineOffset] == 0)) {
						// The decoded text includes the newline unit itself; trim removes it.
						str = new String(buffer, chapterStart, index - chapterStart + step, fileType);
						str = str
							   .replaceAll("　", "")
							   .trim()
							   .replace("天天看书网[wap.ttkwap.com]", "")
							   .replace("-", "");
						// Only lines of 3 to 30 characters that contain 章 or 节 are tested against
						// the patterns.
						if(str.length() <= 30 && str.length() >= 3 && (str.indexOf("章") != -1 || str.indexOf("节") != -1) ){
							// 第一个匹配成功的模式用于之后的所有行
							if(this.patternIndex == -1){
								matched = false;
								if(patterns[0].matcher(str).find()){
									this.patternIndex = 0;
									matched = true;
								}else if(patterns[1].matcher(str).find()){
									this.patternIndex = 1;
									matched = true;
								}
							}else{
								matched = patterns[patternIndex].matcher(str).find();
							}
							if(matched){
								loader.setTitle(str.trim());
								// The buffer starts at filePointer - readLen, so a line at
								// chapterStart 500 in a block read up to pointer 204800 gets
								// offset 102900.
								loader.setOffset(randomFile.getFilePointer()- readLen + chapterStart);
								// One loader object is reused, with its title and offset
								// overwritten before each save.
								loader.save();
								chapterCount++;
								activity.handler.sendEmptyMessage(3);
							}
						}
						
						// The next line starts just past the newline unit, one or two bytes on.
						chapterStart = index + step;
					}
					index += step;
				}
				// 跨块的行从行首重新读取，避免丢失
				if (readLen == buffer.length && chapterStart > 0) {
					// Moves back to the start of the unfinished last line, so the next block reads
					// it whole.
					randomFile.seek(randomFile.getFilePointer() - readLen + chapterStart);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				randomFile.close();
			} catch (Exception e) {}
		}
		Log.i("TAG", "do paser Done.");
	}
}
