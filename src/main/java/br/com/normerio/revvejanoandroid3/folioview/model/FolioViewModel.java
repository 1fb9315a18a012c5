/*
 * Singleton the graph can build, with no state or behavior.
 */
package br.com.normerio.revvejanoandroid3.folioview.model;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FolioViewModel {

    @Inject
    public FolioViewModel() {
    }
}
