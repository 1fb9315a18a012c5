/*
 * A JUnit rule that copies stubs/data into a temporary directory before each test, starts a
 * FulfillmentServer on that copy and stores the server's url as the ServerUrl preference. It stops
 * the server after the test. Static helpers fetch objects from the application graph and wait for
 * a library model to go idle.
 */
package br.com.normerio.revvejanoandroid3;

import br.com.normerio.revvejanoandroid3.configuration.SettingsService;
import br.com.normerio.revvejanoandroid3.library.model.LibraryModel;

import org.junit.rules.ExternalResource;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import stubs.FulfillmentServer;
import stubs.LaunchRun;

/**
 * Serves a copy of stubs/data, which a test may change, and points the ServerUrl setting at it.
 */
public class ServerRule extends ExternalResource {

    public Path data;
    public FulfillmentServer server;

    @Override
    protected void before() throws Throwable {
        data = Files.createTempDirectory("data");
        Path source = Paths.get("stubs/data");
        try (Stream<Path> files = Files.walk(source)) {
            // Files.walk lists each directory before its contents, so copying a directory first
            // creates it empty, ready for its files. The source root is skipped because data
            // already exists.
            for (Path file : (Iterable<Path>) files::iterator) {
                if (!file.equals(source)) {
                    Files.copy(file, data.resolve(source.relativize(file).toString()));
                }
            }
        }
        server = new FulfillmentServer(data, 0);
        // commit writes synchronously, so the setting is in place before the test body runs.
        SettingsService.getPreferences().edit().putString("ServerUrl", server.getUrl()).commit();
    }

    @Override
    protected void after() {
        server.stop();
    }

    public static <T> T get(Class<T> type) {
        return MainApplication.getApplication().getApplicationGraph().get(type);
    }

    /** Waits until the model's state-changing operation has done its work. */
    public static void awaitIdle(LibraryModel model) {
        // The condition holds once the model has no current state-changing operation.
        LaunchRun.waitFor(() -> model.getCurrentStateChangingOperation() == null);
    }
}
