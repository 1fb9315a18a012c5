package br.com.normerio.revvejanoandroid3.content.delegates;

import br.com.normerio.revvejanoandroid3.content.IContent;
import br.com.normerio.revvejanoandroid3.signal.Signal;

public interface IContentLifecycle
{
    /**
     * Declared in ascending readiness.
     */
    enum ReadyState
    {
        NOT_READY, PLACEHOLDER_READY, READY
    }

    ReadyState getReadyState();

    /**
     * The handler receives the content each time its ready state changes.
     */
    void addReadyToDisplayHandler(Signal.Handler<IContent> handler);

    void removeReadyToDisplayHandler(Signal.Handler<IContent> handler);
}
