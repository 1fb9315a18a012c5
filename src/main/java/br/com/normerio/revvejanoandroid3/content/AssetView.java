/*
 * Shows one asset as the bitmap its renderer produces and reports readiness through its
 * ContentLifecycle, which parents such as CrossfadeView listen to. Rendering happens inside
 * onAttachedToWindow, on the thread that attaches the view.
 */
package br.com.normerio.revvejanoandroid3.content;

import android.content.Context;
import android.widget.ImageView;

import br.com.normerio.revvejanoandroid3.content.delegates.ContentLifecycle;
import br.com.normerio.revvejanoandroid3.content.delegates.IContentLifecycle;
import br.com.normerio.revvejanoandroid3.debug.log.DpsLog;
import br.com.normerio.revvejanoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvejanoandroid3.foliomodel.Asset;
import br.com.normerio.revvejanoandroid3.signal.SignalFactory;

import java.io.IOException;

/**
 * Shows an asset's picture, rendered when the view is first attached to a window.
 */
public class AssetView extends ImageView implements IContent
{
    private final Asset _asset;
    private final RendererFactory.Renderer _renderer;
    private final ContentLifecycle _lifecycleDelegate;

    public AssetView(Context context, Asset asset, RendererFactory.Renderer renderer, LoadPriority.ContentType contentType, SignalFactory signalFactory)
    {
        super(context);
        _asset = asset;
        _renderer = renderer;
        _lifecycleDelegate = new ContentLifecycle(this, signalFactory);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Once READY, a later re-attach does not render again. After a failed render the state
        // stays NOT_READY, so the next attach tries again.
        if (_lifecycleDelegate.getReadyState() != IContentLifecycle.ReadyState.READY)
        {
            try
            {
                // READY is set only after the bitmap is in place, so listeners that see READY find
                // the picture shown.
                setImageBitmap(_renderer.render());
                _lifecycleDelegate.setReadyState(IContentLifecycle.ReadyState.READY);
            }
            catch (IOException e)
            {
                // A failure is only logged; no state change is dispatched.
                DpsLog.e(DpsLogCategory.FOLIO_VIEW, e, "Cannot render %s", _asset.uri);
            }
        }
    }

    @Override
    public IContentLifecycle getLifecycleDelegate()
    {
        return _lifecycleDelegate;
    }
}
