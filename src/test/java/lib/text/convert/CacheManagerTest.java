/*
 * Checks under Robolectric that the shared CacheManager instance turns a simplified-Chinese
 * sentence into its traditional form.
 */
package lib.text.convert;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

	@Test
	public void turnsSimplifiedIntoTraditional() throws Exception {
		assertEquals("簡體中文書，開始閱讀", CacheManager.getInstance().resolveText("简体中文书，开始阅读"));
		// The identical call is repeated on the same instance, so a second lookup must still give
		// the same text.
		assertEquals("簡體中文書，開始閱讀", CacheManager.getInstance().resolveText("简体中文书，开始阅读"));
	}
}
