/*
 * An injectable singleton with no state or methods of its own.
 */
package br.com.normerio.revvejanoandroid3.utils;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class RenditionUtils {

    @Inject
    public RenditionUtils() {
    }
}
