/*
 * Runs off the main thread and copies eight bundled image assets, one after another, into
 * Constants.choicenessIconDir. Each file is copied in 1024-byte chunks, and only when it does not
 * exist yet, so later starts skip files that are already there. An IOException is logged.
 */
package cn.dalbemex.android.activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import cn.dalbemex.android.util.Constants;
import cn.dalbemex.android.util.Logger;

class AssetCopyThread extends Thread {
    final WelcomeActivity activity;

	AssetCopyThread(WelcomeActivity welcomeActivity) {
        activity = welcomeActivity;
	}

	private void copyAssetFile(String fileName) {
		InputStream is;
		OutputStream fos = null;
		try {
			is = activity.getAssets().open(fileName);
			final int BUF_SIZ = 1024;
			final byte[] buf = new byte[BUF_SIZ];
			final File file = new File(Constants.choicenessIconDir + fileName);
			// An existing file is left as it is, whatever its length, and the input stream is
			// still closed below.
			if (!file.exists()) {
				System.out.println("创建精选图片：  " + file.createNewFile());
				fos = new FileOutputStream(file);
				int len = BUF_SIZ;

				// read returns how many bytes it actually filled, so only len bytes are written
				// each pass; -1 marks the end of the asset.
				while ((len = is.read(buf)) != -1) {
					fos.write(buf, 0, len);
				}
				fos.close();
			}
			is.close();
		} catch (IOException e) {
			Logger.errorObject(this, "保存精选图片出异常！！");
			e.printStackTrace();
			// A partly written file is removed, so the next start copies it again
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException closeError) {
				}
				new File(Constants.choicenessIconDir + fileName).delete();
			}
		}
	}

	@Override
	public void run() {
		// These names must match files in the assets folder, and they are reused unchanged as the
		// target file names.
		final String[] assetsFiles = { "iv1.png", "iv2.png", "iv3.png", "iv4.png", "iv5.png", "iv6.png",
				"iv7.png", "iv8.png" };
		// 顺序复制资源文件
		for (int i = 0; i < assetsFiles.length; i++) {
			this.copyAssetFile(assetsFiles[i]);
		}

	}
}
