/*
 * Checks the library screen against the stub server of ServerRule. It covers cover order and
 * two-column rows, search filtering, hiding of the entitlement banner on sign-in, and release of
 * the screen's views once it is destroyed. It also covers which folio previews are prefetched past
 * the visible rows, and the ordering of folios that share a date. LaunchRun opens the screen and
 * reads its covers, and waitFor polls for states that settle asynchronously.
 */
package br.com.normerio.revvejanoandroid3.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import br.com.normerio.revvejanoandroid3.R;
import br.com.normerio.revvejanoandroid3.ServerRule;
import br.com.normerio.revvejanoandroid3.library.model.LibraryModel;
import br.com.normerio.revvejanoandroid3.library.model.LibraryViewModel;
import br.com.normerio.revvejanoandroid3.library.preview.FolioPreviewProvider;
import br.com.normerio.revvejanoandroid3.library.preview.PreviewLoadPriority;
import br.com.normerio.revvejanoandroid3.model.Folio;
import br.com.normerio.revvejanoandroid3.signal.Signal;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import stubs.LaunchRun;

@RunWith(RobolectricTestRunner.class)
public class LibraryScreenTest {

    /**
     * Each test gets its own ServerRule, whose server and data directory back the library and
     * entitlement responses.
     */
    @Rule public ServerRule server = new ServerRule();

    /**
     * Cover titles in displayed order, used for exact order checks.
     */
    private static List<String> titles(LibraryActivity activity) {
        return LaunchRun.covers(activity).stream().map(LaunchRun::title).collect(Collectors.toList());
    }

    @Test
    public void showsTheOfferedFoliosNewestFirstInTwoColumnsWithTheirPreviews() {
        LibraryActivity activity = LaunchRun.open(server.server);

        // Newest first: the expected order alternates the two magazines by date.
        assertEquals(Arrays.asList("Cozinha 5", "Viagem 12", "Cozinha 4", "Viagem 11"), titles(activity));
        List<CoverView> covers = LaunchRun.covers(activity);
        // The first two covers share one CoverGroup of two columns, which makes them one row.
        assertEquals(2, ((CoverGroup) covers.get(0).getParent()).getNumColumns());
        assertSame(covers.get(0).getParent(), covers.get(1).getParent());
        LaunchRun.waitFor(() -> LaunchRun.covers(activity).stream().allMatch(LaunchRun::previewShown));
    }

    @Test
    public void searchKeepsTheMatchingCovers() {
        LibraryActivity activity = LaunchRun.open(server.server);
        EditText search = activity.findViewById(R.id.search);

        search.setText("viagem");
        LaunchRun.waitFor(() -> titles(activity).equals(Arrays.asList("Viagem 12", "Viagem 11")));
        // Matching ignores case, and this dotted query still finds the title "Cozinha 4", which
        // has a space.
        search.setText("COZINHA.4");
        LaunchRun.waitFor(() -> titles(activity).equals(Arrays.asList("Cozinha 4")));
        search.setText("");
        // An empty query restores all four covers.
        LaunchRun.waitFor(() -> titles(activity).size() == 4);
    }

    @Test
    public void signingInHidesTheBanner() {
        LibraryActivity activity = LaunchRun.open(server.server);
        View banner = activity.findViewById(R.id.entitlementBanner);
        assertEquals(View.VISIBLE, banner.getVisibility());

        // Signing in through the model, not the screen, still hides the banner once the change
        // reaches the view.
        ServerRule.get(LibraryModel.class).signIn("leitor", "segredo");

        LaunchRun.waitFor(() -> banner.getVisibility() == View.GONE);
    }

    @Test
    public void aClosedLibraryScreenIsReleased() {
        ActivityController<LibraryActivity> controller = Robolectric.buildActivity(LibraryActivity.class).setup();
        // Only a weak reference is kept, so the grid can be collected once nothing else holds the
        // destroyed activity.
        WeakReference<View> grid = new WeakReference<>(controller.get().findViewById(R.id.coverGrid));

        controller.pause().stop().destroy();
        controller = null;
        // Garbage collection is requested on every poll, because one call may not clear the weak
        // reference.
        LaunchRun.waitFor(() -> {
            System.gc();
            return grid.get() == null;
        });
    }

    @Test
    public void cachingAsksForTheRowsPastTheVisibleOnes() {
        LibraryActivity activity = LaunchRun.open(server.server);
        CoverGridView grid = activity.findViewById(R.id.coverGrid);
        final List<String> requested = new ArrayList<>();
        // The provider only records the requested folio ids and never loads a bitmap.
        PreviewCachingStrategy strategy = new PreviewCachingStrategy(grid, new FolioPreviewProvider() {
            @Override
            public void getPreview(Folio folio, PreviewLoadPriority priority, Signal.Handler<Bitmap> handler) {
                requested.add(folio.getId());
            }
        });

        // Positions 0 and 1 are the banner and the spacer, 2 and 3 the two rows.
        strategy.onScroll(grid, 0, 3, grid.getCount());

        // Positions 0 to 2 are visible: banner, spacer and the first row (cozinha-5, viagem-12).
        // The request is for the next row, position 3, in column order.
        assertEquals(Arrays.asList("cozinha-4", "viagem-11"), requested);
    }

    @Test
    public void foliosOfOneDateAreOrderedByTitleNumberThenStage() throws Exception {
        // Template slots: id, magazine title, folio number, stage flag, then an optional date
        // field.
        String folio = "{\"id\": \"%s\", \"magazineTitle\": \"%s\", \"folioNumber\": \"%s\", \"stage\": %s, \"free\": true%s}";
        String dated = ", \"date\": \"2026-01-01\"";
        // Four folios share one date and one has none, so the order among the dated ones comes
        // only from title, number and stage.
        Files.write(server.data.resolve("library.json"), ("{\"folios\": ["
                + String.format(folio, "b", "B", "1", false, dated) + ","
                + String.format(folio, "a2", "a", "2", false, dated) + ","
                + String.format(folio, "a1", "A", "1", false, dated) + ","
                + String.format(folio, "a1-stage", "a", "1", true, dated) + ","
                + String.format(folio, "undated", "Z", "9", false, "") + "]}").getBytes());
        LibraryModel model = ServerRule.get(LibraryModel.class);
        model.update();
        ServerRule.awaitIdle(model);
        LibraryViewModel viewModel = ServerRule.get(LibraryViewModel.class);

        viewModel.updateDisplayableFolios();

        List<String> ids = viewModel.getDisplayableFolios().stream().map(Folio::getId).collect(Collectors.toList());
        // The undated folio comes first. Titles compare without case: "A" and "a" tie, so number 1
        // precedes 2. For a1-stage and a1, which tie on both, the stage folio comes first. "b"
        // sorts last.
        assertEquals(Arrays.asList("undated", "a1-stage", "a1", "a2", "b"), ids);
    }
}
