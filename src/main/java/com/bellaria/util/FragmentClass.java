/*
 * A fragment that shows one MyWebView page. The url is kept in the argument bundle. onCreateView
 * inflates the page layout, hands the web view its container and progress bar, and then loads the
 * url.
 */
package com.bellaria.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.yuyan.android.activity.R;

import com.bellaria.ui.MyWebView;

public class FragmentClass extends Fragment {
	
	private MyWebView webView;
	private FragmentActivity activity;
	private ProgressBar progressBar;
	
	/** Used by the system when it recreates the fragment; the url comes back from the arguments. */
	public FragmentClass() {
	}

	public FragmentClass(String url, FragmentActivity activity) {
		super();
		this.activity = activity;
		// onCreateView reads the url only from this bundle, never from a field.
		Bundle args = new Bundle();
		args.putString("url", url);
		setArguments(args);
	}
	
	/**
	 * Returns null until onCreateView has run.
	 */
	public WebView getWebView(){
		return webView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_item, container, false);
        webView = (MyWebView) view.findViewById(R.id.loadWeb);
        progressBar = (ProgressBar) view.findViewById(R.id.probar);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.page_layout);
        // The container and progress bar are attached before loadUrl is called, so the view
        // already holds them when loading starts.
        webView.setContainer(layout);
        webView.setProgressBar(progressBar);
        webView.loadUrl(getArguments().getString("url"));
		return view;
	}
}
