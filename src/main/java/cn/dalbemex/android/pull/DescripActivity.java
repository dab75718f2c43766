package cn.dalbemex.android.pull;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.yuyan.android.activity.R;

/**
 * Description of a promoted app: its icon and screenshots, already downloaded into
 * Constants.tempDir under the URL-encoded names of the extras "pull_icon_url" (String) and
 * "pull_image_url" (String[]).
 */
public class DescripActivity extends Activity {

	Handler handler = new DescripHandler(this);
	ImageView iconView;
	LinearLayout imageContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pull_descrip);
		iconView = (ImageView) findViewById(R.id.pull_icon);
		imageContainer = (LinearLayout) findViewById(R.id.pull_images);
		new IconLoadThread(this, getIntent()).start();
	}
}
