/*
 * Holds the injected FolioPreviewProvider and passes it, together with the given CoverGridView, to
 * each new PreviewCachingStrategy built by create.
 */
package br.com.normerio.revvejanoandroid3.library;

import br.com.normerio.revvejanoandroid3.library.preview.FolioPreviewProvider;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PreviewCachingStrategyFactory {

    @Inject FolioPreviewProvider _folioPreviewProvider;

    public PreviewCachingStrategy create(CoverGridView coverGridView) {
        return new PreviewCachingStrategy(coverGridView, _folioPreviewProvider);
    }

    @Inject
    public PreviewCachingStrategyFactory() {}
    
}
