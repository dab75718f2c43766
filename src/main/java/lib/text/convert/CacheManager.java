package lib.text.convert;

import android.icu.text.Transliterator;

import java.io.IOException;
import java.util.HashMap;

/**
 * Turns simplified Chinese text into traditional (the reader's "complex" font style) with the
 * platform's ICU transliterator, and keeps each line's conversion so a page is converted once.
 */
public class CacheManager {

	private static CacheManager instance;
	private final Transliterator transliterator = Transliterator.getInstance("Simplified-Traditional");
	private final HashMap<String, String> cache = new HashMap<String, String>();

	private CacheManager() {
	}

	public static synchronized CacheManager getInstance() throws IOException {
		if (instance == null) {
			instance = new CacheManager();
		}
		return instance;
	}

	public synchronized String resolveText(String text) {
		String result = cache.get(text);
		if (result == null) {
			result = transliterator.transliterate(text);
			cache.put(text, result);
		}
		return result;
	}

	/**
	 * Converts the text again, replacing what was kept for it.
	 */
	public synchronized void refresh(String text) throws IOException {
		cache.put(text, transliterator.transliterate(text));
	}
}
