/*
 * Encrypts UTF-8 text with DES in CBC mode and returns the ciphertext as lowercase hex. Each call
 * builds a new factory and cipher, so calls share no state.
 */
package cn.dalbemex.android.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 加密设备号，结果作为更新地址的 skey。
 * DES/CBC/PKCS5Padding：key 取前 8 字节，向量取 iv 的前 8 字节，结果写成十六进制（可直接拼进网址）。
 */
public class EncryptUtil {

	public static String encrypt(String key, String iv, String text) throws Exception {
		SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		byte[] ivBytes = new byte[8];
		// iv must encode to at least 8 UTF-8 bytes, or arraycopy throws; any bytes after the first
		// 8 are ignored.
		System.arraycopy(iv.getBytes("UTF-8"), 0, ivBytes, 0, 8);
		// DESKeySpec throws InvalidKeyException when the key has fewer than 8 bytes.
		cipher.init(Cipher.ENCRYPT_MODE, factory.generateSecret(new DESKeySpec(key.getBytes("UTF-8"))),
				new IvParameterSpec(ivBytes));
		byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));
		StringBuilder builder = new StringBuilder();
		for (byte b : encrypted) {
			// Masking turns a signed byte into 0 to 255, so -1 becomes ff. PKCS5 padding rounds up
			// to 8 bytes, so 8 bytes of text give 16 bytes, which is 32 hex characters.
			builder.append(String.format("%02x", b & 0xff));
		}
		return builder.toString();
	}
}
