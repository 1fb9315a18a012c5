/*
 * Creates folios with only their id set, through the package-private constructor, as an injectable
 * singleton.
 */
package br.com.normerio.revvejanoandroid3.model;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FolioFactory {

    @Inject
    public FolioFactory() {
    }

    public Folio createFolio(String id) {
        return new Folio(id);
    }
}
