/*
 * Fills CQRcode's email form under Robolectric with native graphics and follows the intent it
 * starts into DrawQRCode. It then checks the MATMSG text placed in DrawQRCode's input, the corner
 * pixel of the drawn code, and that zxing reads the same text back in both normal and inverted
 * modes. An empty input must raise a toast and leave the last image in place.
 */
package qrcode.com.cn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import cn.yuyan.android.activity.R;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeGeneratorTest {

	@Test
	public void emailFormDrawnNormalAndInverted() throws Exception {
		CQRcode form = Robolectric.buildActivity(CQRcode.class).setup().get();
		((EditText) form.findViewById(R.id.email)).setText("lilei@mail.example");
		((EditText) form.findViewById(R.id.theme)).setText("周报");
		((EditText) form.findViewById(R.id.text)).setText("本周完成扫码");
		form.findViewById(R.id.cqrcode_send).performClick();
		// The form hands its result on by starting the next activity and closing itself; the
		// captured intent is replayed to build DrawQRCode.
		Intent next = shadowOf(form).getNextStartedActivity();
		assertEquals(true, form.isFinishing());

		DrawQRCode draw = Robolectric.buildActivity(DrawQRCode.class, next).setup().get();
		String mail = "MATMSG:TO:lilei@mail.example;SUB:周报;BODY:本周完成扫码;;";
		assertEquals(mail, ((EditText) draw.findViewById(R.id.qr_input)).getText().toString());
		Bitmap normal = image(draw);
		// A normal code has a white quiet zone, so pixel (0,0) is opaque white; after inversion
		// the same pixel is opaque black.
		assertEquals(0xFFFFFFFF, normal.getPixel(0, 0));
		assertEquals(mail, decode(normal, false));

		draw.findViewById(R.id.qr_generate_inverted).performClick();
		Bitmap inverted = image(draw);
		assertEquals(0xFF000000, inverted.getPixel(0, 0));
		assertEquals(mail, decode(inverted, true));

		((EditText) draw.findViewById(R.id.qr_input)).setText("");
		draw.findViewById(R.id.qr_generate).performClick();
		assertEquals("请输入要生成二维码的内容", ShadowToast.getTextOfLatestToast());
		// This asserts the same Bitmap object as before, so the rejected click did not replace the
		// ImageView's drawable.
		assertEquals(inverted, image(draw));
	}

	private static Bitmap image(DrawQRCode draw) {
		return ((BitmapDrawable) ((ImageView) draw.findViewById(R.id.qr_image)).getDrawable()).getBitmap();
	}

	private static String decode(Bitmap bitmap, boolean invert) throws Exception {
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
		// The reader looks for dark modules on a light ground, so an inverted image is flipped
		// back with invert() before binarising.
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				invert ? source.invert() : source))).getText();
	}
}
