package br.com.normerio.revvejanoandroid3.content;

import br.com.normerio.revvejanoandroid3.content.delegates.IContentLifecycle;

/**
 * A view of article content whose readiness can be followed.
 */
public interface IContent
{
    IContentLifecycle getLifecycleDelegate();
}
