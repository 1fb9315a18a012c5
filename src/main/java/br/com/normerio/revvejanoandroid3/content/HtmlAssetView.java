/*
 * A WebView for one HTML asset whose readiness follows page loading: a WebViewClient marks it
 * READY when a page finishes. For trusted articles it also creates a ReadingApiMediator on this
 * view.
 */
package br.com.normerio.revvejanoandroid3.content;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.normerio.revvejanoandroid3.content.delegates.ContentLifecycle;
import br.com.normerio.revvejanoandroid3.content.delegates.IContentLifecycle;
import br.com.normerio.revvejanoandroid3.foliomodel.HtmlAsset;
import br.com.normerio.revvejanoandroid3.jsapi.ReadingApiMediator;
import br.com.normerio.revvejanoandroid3.signal.SignalFactory;
import br.com.normerio.revvejanoandroid3.utils.ActivityLifecycleService;

/**
 * Loads an HTML page of an article, at its named anchor when one is given. Trusted content gets
 * the reading API bridge. READY once the page has loaded.
 */
public class HtmlAssetView extends WebView implements IContent
{
    private final ContentLifecycle _lifecycleDelegate;

    public HtmlAssetView(Context context, HtmlAsset asset, LoadPriority.ContentType contentType, String namedAnchor, boolean trusted, SignalFactory signalFactory, ActivityLifecycleService activityLifecycleService)
    {
        super(context);
        _lifecycleDelegate = new ContentLifecycle(this, signalFactory);
        if (trusted)
        {
            // Created before loadUrl, so whatever it sets up on the view is in place before the
            // page starts loading.
            new ReadingApiMediator(this);
        }
        // Installed before loadUrl so the first page finish is not missed.
        setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                // onPageFinished can run more than once, for example on later navigations.
                // setReadyState ignores repeats of READY, so listeners hear it once.
                _lifecycleDelegate.setReadyState(IContentLifecycle.ReadyState.READY);
            }
        });
        loadUrl(namedAnchor == null ? asset.uri.toString() : asset.uri + "#" + namedAnchor);
    }

    @Override
    public IContentLifecycle getLifecycleDelegate()
    {
        return _lifecycleDelegate;
    }
}
