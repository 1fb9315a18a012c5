/*
 * Checks sign-in, sign-out and subscription handling in LibraryModel against the stub server.
 * Before each test a folio "installed" is inserted directly into the folios table and an update is
 * finished. The server does not list that folio, and it survives because it is installed. await
 * waits for the model to go idle after an operation is started. entitle rewrites the entitlements
 * that the server gives a signed-out reader. entitlementType checks that the in-memory folio and
 * its stored row agree before returning the type.
 */
package br.com.normerio.revvejanoandroid3.library.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import br.com.normerio.revvejanoandroid3.ApplicationModule;
import br.com.normerio.revvejanoandroid3.MainApplication;
import br.com.normerio.revvejanoandroid3.ServerRule;
import br.com.normerio.revvejanoandroid3.configuration.SettingsService;
import br.com.normerio.revvejanoandroid3.library.operation.Operation;
import br.com.normerio.revvejanoandroid3.model.Folio;
import br.com.normerio.revvejanoandroid3.model.PropertyChange;
import br.com.normerio.revvejanoandroid3.purchasing.PurchasingService;

import dagger.ObjectGraph;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubs.LaunchRun;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Rule public ServerRule server = new ServerRule();

    /**
     * Resolved once per test instance, after ServerRule is set up, from the same graph the
     * operations use.
     */
    private final LibraryModel _model = ServerRule.get(LibraryModel.class);

    /** The example library and an installed folio that the server does not list. */
    @Before
    public void updateLibrary() throws Exception {
        // installedVersion 1 marks the folio as installed and shouldPersist 0 means nothing else
        // keeps it, so only its installed state keeps it.
        Folio.getDao().executeRaw("INSERT INTO folios (id, installedVersion, shouldPersist, free, stage) VALUES (?, 1, 0, 0, 0)", "installed");
        _model.update();
        ServerRule.awaitIdle(_model);
    }

    /**
     * Returns the operation it was given, so a call can be wrapped and then queried with
     * getThrowable.
     */
    private <O extends Operation<?>> O await(O operation) {
        ServerRule.awaitIdle(_model);
        return operation;
    }

    /** Sets the entitlements that the server gives a signed-out reader. */
    private void entitle(String entitlements) throws IOException {
        Files.write(server.data.resolve("entitlements.json"), ("{\"\": [" + entitlements + "]}").getBytes());
    }

    private String entitlementType(String folioId) throws Exception {
        // Comparing memory with the database makes every entitlement check cover persistence too.
        assertEquals(_model.getFolios().get(folioId).getEntitlementType(), Folio.getDao().queryForId(folioId).getEntitlementType());
        return _model.getFolios().get(folioId).getEntitlementType();
    }

    private static final String INTEGRATOR = "{\"productId\": \"br.revvejano.cozinha.3\", \"type\": \"integrator\"}";
    private static final String SUBSCRIPTION = "{\"productId\": \"br.revvejano.viagem.11\", \"type\": \"subscription\"}";

    @Test
    public void signInWithGoodCredentialsSignsTheReaderIn() {
        final List<String> changes = new ArrayList<>();
        // Records the property name of each change in every dispatched batch.
        _model.getChangedSignal().add(list -> {
            for (PropertyChange<LibraryModel> change : list) {
                changes.add(change.getPropertyName());
            }
        });

        assertNull(await(_model.signIn("leitor", "segredo")).getThrowable());

        assertTrue(_model.isSignedIn());
        assertTrue(changes.contains("isSignedIn"));
    }

    @Test
    public void anUpdateWhileSignedInAppliesTheReadersEntitlements() throws Exception {
        LibraryViewModel viewModel = ServerRule.get(LibraryViewModel.class);
        await(_model.signIn("leitor", "segredo"));
        // Signing in alone applies no entitlement; the next update brings the reader's
        // entitlements.
        assertNull(entitlementType("cozinha-3"));

        await(_model.update());

        assertEquals("integrator", entitlementType("cozinha-3"));
        Folio folio = _model.getFolios().get("cozinha-3");
        // The view model picks up the entitled folio asynchronously, so this is polled.
        LaunchRun.waitFor(() -> viewModel.getDisplayableFolios() != null && viewModel.getDisplayableFolios().contains(folio));
    }

    @Test
    public void signInIsRefusedForAWrongPasswordOrAnEmptyField() {
        // A wrong password fails as IOException. An empty field is rejected as
        // IllegalArgumentException. Neither signs the reader in.
        assertTrue(await(_model.signIn("leitor", "errada")).getThrowable() instanceof IOException);
        assertTrue(await(_model.signIn("leitor", "")).getThrowable() instanceof IllegalArgumentException);
        assertFalse(_model.isSignedIn());
    }

    @Test
    public void signOutAppliesTheEntitlementsAndClearsThoseOfUnmatchedFolios() throws Exception {
        await(_model.signIn("leitor", "segredo"));
        entitle(INTEGRATOR + "," + SUBSCRIPTION);
        await(_model.signOut());
        assertFalse(_model.isSignedIn());
        assertEquals("integrator", entitlementType("cozinha-3"));
        assertEquals("subscription", entitlementType("viagem-11"));

        // In the second sign-out viagem-11 is no longer matched by any entitlement, so its type is
        // cleared to "" while cozinha-3 keeps integrator.
        entitle(INTEGRATOR);
        await(_model.signOut());

        assertEquals("integrator", entitlementType("cozinha-3"));
        assertEquals("", entitlementType("viagem-11"));
    }

    /** Entitles cozinha-3 as integrator and viagem-11 as subscription, breaks the entitlement source, signs out. */
    private void signOutAgainAfter(Runnable breakEntitlements) throws Exception {
        // The first sign-out sets both types from a working entitlement source.
        entitle(INTEGRATOR + "," + SUBSCRIPTION);
        await(_model.signOut());
        breakEntitlements.run();

        await(_model.signOut());

        // When the source fails, only the integrator type is cleared; the subscription type
        // survives.
        assertEquals("", entitlementType("cozinha-3"));
        assertEquals("subscription", entitlementType("viagem-11"));
    }

    @Test
    public void offlineSignOutClearsOnlyIntegratorTypes() throws Exception {
        // A null active network makes the device look offline for the second sign-out.
        signOutAgainAfter(() -> shadowOf((ConnectivityManager) MainApplication.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null));
    }

    @Test
    public void anEntitlementErrorClearsOnlyIntegratorTypes() throws Exception {
        signOutAgainAfter(() -> server.data.resolve("entitlements.json").toFile().delete());
    }

    @Test
    public void contentViewerSignOutDropsFoliosThatAreNotInstalled() throws Exception {
        // With the ContentViewer preference on, sign-out removes every folio that is not
        // installed, from the model and the database, leaving only "installed".
        SettingsService.getPreferences().edit().putBoolean("ContentViewer", true).commit();

        await(_model.signOut());

        assertEquals("[installed]", _model.getFolios().keySet().toString());
        assertEquals(1, Folio.getDao().countOf());
        assertEquals("installed", Folio.getDao().queryForAll().get(0).getId());
    }

    @Test
    public void signOutDuringAnUpdateRunsOnceTheUpdateIsRemoved() throws Exception {
        await(_model.signIn("leitor", "segredo"));
        entitle(INTEGRATOR);

        _model.update();
        // signOut returns null while the update runs, yet the sign-out still happens after the
        // update is removed, as the poll below shows.
        assertNull(_model.signOut());

        LaunchRun.waitFor(() -> !_model.isSignedIn() && "integrator".equals(_model.getFolios().get("cozinha-3").getEntitlementType()));
        // Waiting for idle keeps the pending sign-out from running past the end of the test.
        ServerRule.awaitIdle(_model);
    }

    @Test
    public void aCompletedPurchaseSubscribesAndEndingTheSubscriptionUnsubscribes() {
        // A completed purchase is stored, so a model from a fresh object graph also reports the
        // subscription.
        await(_model.subscribe("token", new PurchasingService.PurchaseResponse("br.revvejano.viagem", new Date(), true)));
        assertTrue(_model.isCurrentlySubscribed());
        assertTrue(ObjectGraph.create(new ApplicationModule()).get(LibraryModel.class).isCurrentlySubscribed());

        // An end date of now makes the subscription no longer current.
        _model.getSubscriptions().values().iterator().next().setEndDate(new Date());

        assertFalse(_model.isCurrentlySubscribed());
    }

    @Test
    public void anIncompletePurchaseRecordsNothing() {
        // An incomplete purchase fails with IllegalStateException and leaves no subscription
        // record.
        Operation<?> subscribe = await(_model.subscribe("token", new PurchasingService.PurchaseResponse("br.revvejano.viagem", new Date(), false)));

        assertTrue(subscribe.getThrowable() instanceof IllegalStateException);
        assertFalse(_model.isCurrentlySubscribed());
        assertTrue(_model.getSubscriptions().isEmpty());
    }
}
