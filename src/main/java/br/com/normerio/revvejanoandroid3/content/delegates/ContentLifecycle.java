/*
 * Holds the ready state for AssetView, CrossfadeView and HtmlAssetView. A change dispatches the
 * owning content, not the new state, so handlers call getReadyState to learn it.
 */
package br.com.normerio.revvejanoandroid3.content.delegates;

import br.com.normerio.revvejanoandroid3.content.IContent;
import br.com.normerio.revvejanoandroid3.signal.Signal;
import br.com.normerio.revvejanoandroid3.signal.SignalFactory;

/**
 * Keeps a content's ready state and dispatches the content when the state changes.
 */
public class ContentLifecycle implements IContentLifecycle
{
    private final IContent _content;
    private final SignalFactory.SignalImpl<IContent> _readyToDisplaySignal;
    /**
     * Volatile, so a state set on one thread is seen by getReadyState on another without locking.
     * Starts at NOT_READY.
     */
    private volatile ReadyState _readyState = ReadyState.NOT_READY;

    public ContentLifecycle(IContent content, SignalFactory signalFactory)
    {
        _content = content;
        _readyToDisplaySignal = signalFactory.createSignal();
    }

    @Override
    public ReadyState getReadyState()
    {
        return _readyState;
    }

    public void setReadyState(ReadyState readyState)
    {
        // Setting the current state again dispatches nothing. The state may also move down, for
        // example from READY to NOT_READY, and that dispatches too.
        if (_readyState != readyState)
        {
            _readyState = readyState;
            // The state is written before the dispatch, so handlers read the new value.
            _readyToDisplaySignal.dispatch(_content);
        }
    }

    @Override
    public void addReadyToDisplayHandler(Signal.Handler<IContent> handler)
    {
        _readyToDisplaySignal.add(handler);
    }

    @Override
    public void removeReadyToDisplayHandler(Signal.Handler<IContent> handler)
    {
        _readyToDisplaySignal.remove(handler);
    }
}
