// Stand-in for the search SDK's net.souha.android.search.SearchService (a background service
// started with a channel and site id). The search partner is not here: a no-op.
package net.souha.android.search;

import android.content.Context;

public class SearchService {

	public static void start(Context context, int channel, int sid) {
	}
}
