package br.com.normerio.revvejanoandroid3.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import br.com.normerio.revvejanoandroid3.utils.AssetUtils;

/**
 * Shows the banner page that invites the reader to sign in.
 */
public class EntitlementBannerView extends WebView
{
	public EntitlementBannerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		loadUrl("file:///android_asset/" + AssetUtils.BANNER_ASSET);
	}
}
