/*
 * Draws the entered text as a QR code bitmap with ZXing, in normal or inverted colors. Three
 * buttons have listeners that call back into this activity. When started with extras whose "sort1"
 * char is 'E', it builds a MATMSG string from the email, theme and text extras, puts it in the
 * input and draws it at once at scale 10.
 */
package qrcode.com.cn;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.yuyan.android.activity.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 把输入的文字画成二维码，可反色；从邮件表单进入时内容为 MATMSG 邮件格式
 */
public class DrawQRCode extends Activity {
	EditText inputText;
	private ImageView qrImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drawqrcode);
		inputText = (EditText) findViewById(R.id.qr_input);
		qrImage = (ImageView) findViewById(R.id.qr_image);
		findViewById(R.id.qr_generate).setOnClickListener(new GenerateQRClickListener(this));
		findViewById(R.id.qr_generate_inverted).setOnClickListener(new GenerateInvertedQRClickListener(this));
		findViewById(R.id.qr_email).setOnClickListener(new NavigateToCQRcodeListener(this));

		Bundle args = getIntent().getExtras();
		if (args != null && args.getChar("sort1") == 'E') {
			String content = "MATMSG:TO:" + args.getString("email") + ";SUB:" + args.getString("theme")
					+ ";BODY:" + args.getString("text") + ";;";
			inputText.setText(content);
			generateQRCode(content, 10, false);
		}
	}

	/**
	 * @param scale 每个码点的像素数
	 * @param inverted true 时白码黑底
	 */
	void generateQRCode(String content, int scale, boolean inverted) {
		if (content.length() == 0) {
			Toast.makeText(this, "请输入要生成二维码的内容", Toast.LENGTH_SHORT).show();
			return;
		}
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix;
		try {
			// Width and height of 0 make the writer return its smallest matrix: one cell per
			// module, plus the one-module margin set above.
			matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 0, 0, hints);
		} catch (WriterException e) {
			Toast.makeText(this, "内容太长，无法生成二维码", Toast.LENGTH_SHORT).show();
			return;
		}
		int dark = inverted ? Color.WHITE : Color.BLACK;
		int light = inverted ? Color.BLACK : Color.WHITE;
		int size = matrix.getWidth();
		// Example: a 21-module code with margin 1 gives a 23-cell matrix. At scale 10 the bitmap
		// is 230 by 230, so the array holds 52,900 pixels.
		int[] pixels = new int[size * scale * size * scale];
		for (int y = 0; y < size * scale; y++) {
			for (int x = 0; x < size * scale; x++) {
				// Integer division maps each output pixel back to its module, so every module
				// becomes a block of scale by scale pixels.
				pixels[y * size * scale + x] = matrix.get(x / scale, y / scale) ? dark : light;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(pixels, size * scale, size * scale, Bitmap.Config.ARGB_8888);
		qrImage.setImageBitmap(bitmap);
	}
}
