/*
 * Tracks whether every item in a list of content has reached at least a target ready state. It
 * tells a listener when the group becomes fully ready (show) or stops being so (hide), passing
 * back the caller's key. While enabled, each item sits in either a ready set or a pending set,
 * placed by comparing the ordinal of its ready state with the target ordinal. The handler
 * registers with every item's lifecycle delegate and re-sorts an item whenever that delegate
 * dispatches it. updateContentShown uses the _contentShown flag so that the listener hears only
 * transitions, not repeats. Dispatches from other threads are reposted to the main thread, while
 * the constructor and setEnabled run on the caller's thread.
 */
package br.com.normerio.revvejanoandroid3.content;

import br.com.normerio.revvejanoandroid3.content.delegates.IContentLifecycle;
import br.com.normerio.revvejanoandroid3.content.overlays.IOverlayView;
import br.com.normerio.revvejanoandroid3.debug.log.DpsLog;
import br.com.normerio.revvejanoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvejanoandroid3.signal.Signal;
import br.com.normerio.revvejanoandroid3.utils.concurrent.ThreadUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Util class for accumulate the deliver of ready state of {@link IContent} objects.
 */
public class ContentReadyHandler implements Signal.Handler<IContent>
{
    /**
     * An opaque value handed back to the listener so it can tell which group changed; it is never
     * inspected here.
     */
    private final Object _key;
    private final ContentReadyListener _listener;
    /**
     * Held by reference and iterated again by setEnabled, which re-registers with and re-sorts
     * every item in it.
     */
    private final List<IContent> _contentList;
    /**
     * Show is reported only when this set is empty, so an empty content list counts as ready at
     * once.
     */
    private final Set<IContent> _pendingContent = new HashSet<IContent>();
    private final Set<IContent> _readyContent = new HashSet<IContent>();
    private final IContentLifecycle.ReadyState _readyState;
    /**
     * Comparisons use >= on ordinals, so they depend on the ReadyState constants being declared
     * from least to most ready.
     */
    private final int _readyStateOrdinal;
    private final ThreadUtils _threadUtils;
    private boolean _enabled = true;
    /**
     * The state last reported to the listener. It starts false so that the constructor's first
     * update reports show when nothing is pending and stays silent otherwise.
     */
    private boolean _contentShown = false;

    public ContentReadyHandler(Object key, List<IContent> contentList, ContentReadyListener listener, IContentLifecycle.ReadyState readyState, ThreadUtils threadUtils)
    {
        _threadUtils = threadUtils;
        _key = key;
        _listener = listener;
        _contentList = contentList;
        _readyState = readyState;
        _readyStateOrdinal = readyState.ordinal();
        // With a target ordinal of 2, an item whose state ordinal is 2 or 3 goes into the ready
        // set and one at 1 goes into the pending set.
        for (IContent content : contentList)
        {
            if (content.getLifecycleDelegate().getReadyState().ordinal() >= _readyStateOrdinal)
            {
                _readyContent.add(content);
            }
            else
            {
                _pendingContent.add(content);
            }
            // Every item is registered, ready or not, so an item that later drops below the target
            // moves back to pending and can trigger a hide.
            content.getLifecycleDelegate().addReadyToDisplayHandler(this);
        }
        // A group that is already complete, or an empty list, reports show immediately, so the
        // listener may be called from inside this constructor.
        updateContentShown();
    }

    /** Turn notifications on or off. The listener will be called as soon as all items have enough content loaded. */
    public void setEnabled(boolean enabled)
    {
        // Passing the current value again does nothing, so handlers are never registered twice.
        if (_enabled != enabled)
        {
            _enabled = enabled;
            for (IContent content : _contentList)
            {
                if (_enabled)
                {
                    // Re-enabling rebuilds both sets from each item's current state, because
                    // dispatches that came in while disabled were not received.
                    if (content.getLifecycleDelegate().getReadyState().ordinal() >= _readyStateOrdinal)
                    {
                        _readyContent.add(content);
                        _pendingContent.remove(content);
                    }
                    else
                    {
                        _pendingContent.add(content);
                        _readyContent.remove(content);
                    }
                    content.getLifecycleDelegate().addReadyToDisplayHandler(this);
                }
                else
                {
                    // Disabling unregisters from every delegate and empties both sets, but
                    // _contentShown keeps its value, so no hide is reported on disable.
                    content.getLifecycleDelegate().removeReadyToDisplayHandler(this);
                    _pendingContent.clear();
                    _readyContent.clear();
                }
            }
            if (_enabled)
            {
                // Because _contentShown kept its old value, re-enabling a group that was shown
                // before and still has nothing pending reports nothing new.
                updateContentShown();
            }
        }
    }

    @Override
    public void onDispatch(final IContent data)
    {
        // Off the main thread the same call is reposted to the UI thread, so set updates and
        // listener calls from dispatch happen only there; _enabled is checked when the reposted
        // call runs, not when it was posted.
        if (!_threadUtils.isMainThread())
        {
            _threadUtils.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    onDispatch(data);
                }
            });
        }
        else if (_enabled)
        {
            IContentLifecycle.ReadyState readyState = data.getLifecycleDelegate().getReadyState();
            // The item's state is read again at handling time rather than taken from the signal,
            // so the item is placed by the state it has at that moment.
            if (readyState.ordinal() >= _readyStateOrdinal)
            {
                _readyContent.add(data);
                _pendingContent.remove(data);
            }
            else
            {
                _pendingContent.add(data);
                _readyContent.remove(data);
            }
            // The last log argument is the overlay data id for IOverlayView items and null for all
            // others.
            DpsLog.v(DpsLogCategory.FOLIO_VIEW, "ContentReadyHandler.onDispatch(key=%s) readyState=%s/%s, pendingCount=%d, readyCount=%d, %s %s", _key, readyState, _readyState, _pendingContent.size(), _readyContent.size(), data.getClass().getSimpleName(), (data instanceof IOverlayView) ? ((IOverlayView) data).getData().id : null);
            updateContentShown();
        }
    }

    private void updateContentShown()
    {
        // Example: three items, two ready and one pending, give no call. When the third dispatches
        // as ready, pending becomes empty and onShowContent fires once, and later dispatches that
        // keep it empty fire nothing.
        if (_pendingContent.isEmpty())
        {
            if (!_contentShown)
            {
                _contentShown = true;
                _listener.onShowContent(_key);
            }
        }
        else
        {
            // A hide is reported only after a show, so a group that never became complete never
            // produces a hide.
            if (_contentShown)
            {
                _contentShown = false;
                _listener.onHideContent(_key);
            }
        }
    }

    /**
     * Calls caused by a dispatch arrive on the main thread, but those made from the constructor or
     * from setEnabled arrive on the caller's thread.
     */
    public interface ContentReadyListener
    {
        void onShowContent(Object key);

        void onHideContent(Object key);
    }
}
