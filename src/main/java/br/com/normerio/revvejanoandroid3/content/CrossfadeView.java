/*
 * Stacks up to three AssetViews in a FrameLayout, in drawing order background, main, overlay, and
 * derives its own ready state from theirs. One handler, attached to each child's lifecycle,
 * re-evaluates after any child change. The main view starts fully transparent and is animated to
 * opaque once ready, covering the background.
 */
package br.com.normerio.revvejanoandroid3.content;

import android.content.Context;
import android.widget.FrameLayout;

import br.com.normerio.revvejanoandroid3.content.delegates.ContentLifecycle;
import br.com.normerio.revvejanoandroid3.content.delegates.IContentLifecycle;
import br.com.normerio.revvejanoandroid3.signal.Signal;
import br.com.normerio.revvejanoandroid3.signal.SignalFactory;

/**
 * Stacks a placeholder background, the main view and an overlay. It is PLACEHOLDER_READY once the
 * background is ready and READY once the main view is, which then fades in.
 */
public class CrossfadeView extends FrameLayout implements IContent
{
    private static final int DEFAULT_CROSSFADE_MILLIS = 300;

    private final AssetView _background;
    private final AssetView _main;
    private final int _crossfadeMillis;
    private final ContentLifecycle _lifecycleDelegate;

    /**
     * Runs for any child's change without checking which child changed. A READY main wins over the
     * background, and the overlay's state alone never changes this view's state. For example,
     * background READY first gives PLACEHOLDER_READY; main READY later gives READY and starts the
     * fade over _crossfadeMillis.
     */
    private final Signal.Handler<IContent> _childReadyHandler = new Signal.Handler<IContent>()
    {
        @Override
        public void onDispatch(IContent content)
        {
            if (isReady(_main))
            {
                _lifecycleDelegate.setReadyState(IContentLifecycle.ReadyState.READY);
                _main.animate().alpha(1).setDuration(_crossfadeMillis);
            }
            else if (_background != null && isReady(_background))
            {
                _lifecycleDelegate.setReadyState(IContentLifecycle.ReadyState.PLACEHOLDER_READY);
            }
        }
    };

    /**
     * Null views are left out; a duration of -1 takes the default.
     */
    public CrossfadeView(Context context, LoadPriority.ContentType contentType, AssetView background, AssetView main, AssetView overlay, SignalFactory signalFactory, int crossfadeMillis)
    {
        super(context);
        _background = background;
        _main = main;
        // Only -1 is replaced, giving 300. Any other value is used as milliseconds, so 0 shows the
        // main view at once.
        _crossfadeMillis = crossfadeMillis == -1 ? DEFAULT_CROSSFADE_MILLIS : crossfadeMillis;
        _lifecycleDelegate = new ContentLifecycle(this, signalFactory);
        // main is dereferenced before the loop, so it must be non-null; only background and
        // overlay may be null.
        _main.setAlpha(0);
        // FrameLayout draws later children on top, so the overlay is topmost.
        for (AssetView view : new AssetView[] { background, main, overlay })
        {
            if (view != null)
            {
                addView(view);
                // A child that is already READY when passed in does not dispatch again, so the
                // handler only reacts to later changes.
                view.getLifecycleDelegate().addReadyToDisplayHandler(_childReadyHandler);
            }
        }
    }

    private static boolean isReady(IContent content)
    {
        return content.getLifecycleDelegate().getReadyState() == IContentLifecycle.ReadyState.READY;
    }

    @Override
    public IContentLifecycle getLifecycleDelegate()
    {
        return _lifecycleDelegate;
    }
}
