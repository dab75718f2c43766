/*
 * Computes a lowercase hexadecimal MD5 digest of a byte array and checks a file against an
 * expected digest. verifyMd5 reads the whole file into memory with readFileBytes, hashes it with
 * toMd5Hex and compares the 32-character result to the given string with equals, so the expected
 * value must be lowercase to match.
 */
package cn.dalbemex.android.activity.api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/*
 * 描述: 获取文件Md5值 	
 */

public class Md5Util {
	/**
	 * 获取字节数组的MD5值
	 * @param btInput
	 * @return
	 */
	public String toMd5Hex(byte[] btInput) {
		
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9','a', 'b', 'c', 'd', 'e', 'f'};       
		
		try
		{
			  MessageDigest mdInst = MessageDigest.getInstance("MD5");
			  // 使用指定的字节更新摘要
			  mdInst.update(btInput);
			  //获得密文
			  byte[] md = mdInst.digest();
			  // 将密文转换成16进制字符串
			  int j = md.length;
			  char str[] = new char[j * 2];
			  int k = 0;
			  for (int i = 0; i < j; i++)
			  {
			   byte byte0 = md[i];
			   // High nibble first: byte 0xA7 gives 'a' then '7'; masking with 0xf after >>> on
			   // the sign-extended byte keeps the index within 0 to 15 for negative bytes.
			   str[k++] = hexDigits[byte0 >>> 4 & 0xf];
			   str[k++] = hexDigits[byte0 & 0xf];
			  }
			  return new String(str);
		}catch (Exception e) 
		{
			// Any failure returns null, including a null array from readFileBytes, and verifyMd5
			// treats that as a mismatch.
			return null;
		}
	}
	
	/**
	 * 判断文件的MD5值是否与传入值相同
	 * @param filePath
	 * @param md5
	 * @return
	 */
	
	public boolean verifyMd5(String filePath,String md5){
		if(toMd5Hex(readFileBytes(filePath))==null){
			return false;
		}else if(toMd5Hex(readFileBytes(filePath)).equals(md5)){
			return true;
		}else
		{
			return false;
		}
		
	}
	
	/**
	 * 获取文件的字节数组
	 * @param filePath
	 * @return
	 */
	
	public byte[] readFileBytes(String filePath)
	{
		byte[] fileBytes = null ;	//定义字节数组接收文件
		
		File file = new File(filePath);
		
		// File.length is 0 for a missing file; opening that file then fails, and the
		// FileNotFoundException branch returns null.
		fileBytes = new byte[(int) file.length()] ;//创建字节数组
		
		
		try {
			InputStream in = new FileInputStream(file);
			try {
				in.read(fileBytes);
			} catch (IOException e) {
				e.printStackTrace();
			} 
		} catch (FileNotFoundException e) {
			e.printStackTrace() ;
			fileBytes = null ;
		}

		return fileBytes ;
	}
}
