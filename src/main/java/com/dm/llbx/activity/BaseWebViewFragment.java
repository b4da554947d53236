package com.dm.llbx.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dm.llbx.common.App;
import com.qk.as.DimActivity;

/**
 * H5内嵌页: shows one url; back goes back in the page before leaving it.
 */
public class BaseWebViewFragment extends Fragment implements View.OnClickListener, EntranceActivityUtil.OnKeyDown {
	private WebView webView;
	private ProgressBar progressBar;

	/** 系统重建页面时用; title 与 url 在 arguments 里 */
	public BaseWebViewFragment() {
	}

	public BaseWebViewFragment(String title, String url) {
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("url", url);
		setArguments(bundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(App.getIdByName(getActivity(), "layout", "qk_base_webview"), container, false);
		ImageView img_back = (ImageView) view.findViewById(App.getIdByName(getActivity(), "id", "dm_base_webview_img_back"));
		TextView tv_title = (TextView) view.findViewById(App.getIdByName(getActivity(), "id", "dm_base_webview_tv_title"));
		webView = (WebView) view.findViewById(App.getIdByName(getActivity(), "id", "dm_base_webview_webview"));
		progressBar = (ProgressBar) view.findViewById(App.getIdByName(getActivity(), "id", "dm_base_webview_progressBar"));
		img_back.setOnClickListener(this);
		tv_title.setText(getArguments().getString("title"));
		webView.getSettings().setJavaScriptEnabled(true);
		// 链接在本页内打开
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
			}
		});
		webView.loadUrl(getArguments().getString("url"));
		return view;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		if (getActivity() instanceof DimActivity) {
			((DimActivity) getActivity()).backFragment();
		}
	}
}
