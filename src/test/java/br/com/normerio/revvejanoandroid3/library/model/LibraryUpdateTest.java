/*
 * Checks LibraryModel.update against the stub server. An update adds and persists the listed
 * folios with their price, preview URL and the server's last-modified date. Unlisted folios are
 * dropped unless installed. A failed parse leaves the folios unchanged. An update is refused while
 * another state-changing operation holds the model's key. Every mutating method demands that key.
 * A model from a fresh ObjectGraph shows what was reloaded from the database.
 */
package br.com.normerio.revvejanoandroid3.library.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import br.com.normerio.revvejanoandroid3.ApplicationModule;
import br.com.normerio.revvejanoandroid3.ServerRule;
import br.com.normerio.revvejanoandroid3.library.operation.LibraryUpdate;
import br.com.normerio.revvejanoandroid3.library.operation.OperationFactory;
import br.com.normerio.revvejanoandroid3.model.Folio;
import br.com.normerio.revvejanoandroid3.model.FolioFactory;
import br.com.normerio.revvejanoandroid3.purchasing.PurchasingService;
import br.com.normerio.revvejanoandroid3.utils.ModificationKey;

import dagger.ObjectGraph;

import org.json.JSONException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryUpdateTest {

    @Rule public ServerRule server = new ServerRule();

    private final LibraryModel _model = ServerRule.get(LibraryModel.class);

    @Test
    public void updateAddsTheServersFoliosAndPersistsThem() throws Exception {
        _model.update();
        ServerRule.awaitIdle(_model);

        assertEquals(new HashSet<>(Arrays.asList("viagem-12", "viagem-11", "cozinha-5", "cozinha-4", "cozinha-3")),
                _model.getFolios().keySet());
        assertEquals("2026-12-01T09:00:00Z", _model.getServerLastModifiedDate());
        Folio folio = _model.getFolios().get("viagem-11");
        assertEquals("R$ 12,90", folio.getPrice());
        // The preview URL is resolved against the stub server's URL.
        assertEquals(server.server.getUrl() + "/previews/viagem-11.png", folio.getPreviewUrl());

        // A new graph builds a separate LibraryModel that loads from the database, proving the
        // folios were persisted.
        LibraryModel fresh = ObjectGraph.create(new ApplicationModule()).get(LibraryModel.class);
        Folio stored = fresh.getFolios().get("viagem-11");
        assertEquals("Viagem", stored.getMagazineTitle());
        assertEquals("11", stored.getFolioNumber());
        assertEquals(5, fresh.getFolios().size());
    }

    @Test
    public void unlistedFoliosAreDroppedUnlessInstalled() throws Exception {
        // installedVersion -1 means not installed, and shouldPersist 1 keeps an uninstalled row.
        String insert = "INSERT INTO folios (id, installedVersion, shouldPersist, free, stage) VALUES (?, ?, ?, 0, 0)";
        Folio.getDao().executeRaw(insert, "installed", "1", "0");
        Folio.getDao().executeRaw(insert, "unlisted", "-1", "1");
        Folio.getDao().executeRaw(insert, "stale", "-1", "0");

        // On load, "installed" and "unlisted" are kept. "stale" is neither installed nor
        // persisted, so it is deleted from the database as well as left out.
        assertEquals(new HashSet<>(Arrays.asList("installed", "unlisted")), _model.getFolios().keySet());
        assertNull(Folio.getDao().queryForId("stale"));

        _model.update();
        ServerRule.awaitIdle(_model);

        assertTrue(_model.getFolios().containsKey("installed"));
        assertFalse(_model.getFolios().containsKey("unlisted"));
        assertNull(Folio.getDao().queryForId("unlisted"));
        // Six rows: the five server folios plus "installed".
        assertEquals(6, Folio.getDao().countOf());
    }

    @Test
    public void aFailedUpdateKeepsTheFolios() throws Exception {
        _model.update();
        ServerRule.awaitIdle(_model);
        Files.write(server.data.resolve("library.json"),
                "{\"folios\": [{\"id\": \"viagem-11\", \"magazineTitle\": \"Outra\"}, {\"magazineTitle\": \"Sem id\"}]}".getBytes());

        LibraryUpdate update = _model.update();
        ServerRule.awaitIdle(_model);

        assertTrue(update.getThrowable() instanceof JSONException);
        assertEquals(5, _model.getFolios().size());
        assertEquals("Viagem", _model.getFolios().get("viagem-11").getMagazineTitle());
    }

    @Test
    public void updateIsRefusedWhileAStateChangingOperationRuns() throws Exception {
        ServerRule.get(OperationFactory.class)
                .createSubscribe(_model, "token", new PurchasingService.PurchaseResponse("product", new Date(), true))
                .start(work -> { });

        // The refused update returns null instead of an operation.
        assertNull(_model.update());
    }

    @Test
    public void changesNeedTheModelsKey() {
        // A newly made key is never the model's own key.
        ModificationKey wrongKey = new ModificationKey();
        List<Folio> folios = Collections.singletonList(new FolioFactory().createFolio("folio"));

        assertThrows(IllegalArgumentException.class, () -> _model.addFolios(wrongKey, folios));
        assertThrows(IllegalArgumentException.class, () -> _model.removeFolios(wrongKey, folios));
        // Even an empty list is checked for the key before anything else.
        assertThrows(IllegalArgumentException.class, () -> _model.removeFolios(wrongKey, Collections.<Folio>emptyList()));
        assertThrows(IllegalArgumentException.class, () -> _model.setServerLastModifiedDate(wrongKey, "today"));
    }
}
