/*
 * Builds File objects from paths through an injectable singleton, without touching the disk.
 */
package br.com.normerio.revvejanoandroid3.utils;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FileUtils {

    @Inject
    public FileUtils() {
    }

    public File createFile(String path) {
        return new File(path);
    }
}
