/*
 * The launch run: Robolectric stands in for the Android device that hosts the app. It starts the
 * FulfillmentServer stand-in on stubs/data, points the ServerUrl setting at it, opens
 * LibraryActivity, waits for the library update and the previews, prints each visible cover and
 * writes a picture of the screen to target/library.png. Run: mvn -q test -Dtest=LaunchRun
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.normerio.revvejanoandroid3.MainApplication;
import br.com.normerio.revvejanoandroid3.configuration.SettingsService;
import br.com.normerio.revvejanoandroid3.library.CoverGroup;
import br.com.normerio.revvejanoandroid3.library.CoverView;
import br.com.normerio.revvejanoandroid3.library.LibraryActivity;
import br.com.normerio.revvejanoandroid3.library.model.LibraryModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchRun {

    @Test
    public void launch() throws Exception {
        FulfillmentServer server = new FulfillmentServer(Paths.get("stubs/data"), 0);
        try {
            LibraryActivity activity = open(server);
            waitFor(() -> covers(activity).stream().allMatch(cover -> previewShown(cover)));
            for (CoverView cover : covers(activity)) {
                System.out.println(title(cover) + (previewShown(cover) ? "  [preview]" : "  [no preview]"));
            }
            View screen = activity.getWindow().getDecorView();
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            try (FileOutputStream output = new FileOutputStream("target/library.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, output);
            }
            System.out.println("Screen written to target/library.png");
        } finally {
            server.stop();
        }
    }

    /** Points the app at the server, opens the library and waits for its first update. */
    public static LibraryActivity open(FulfillmentServer server) {
        SettingsService.getPreferences().edit().putString("ServerUrl", server.getUrl()).commit();
        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        LibraryModel model = MainApplication.getApplication().getApplicationGraph().get(LibraryModel.class);
        waitFor(() -> model.getCurrentStateChangingOperation() == null && !covers(activity).isEmpty());
        return activity;
    }

    /** The covers that show a folio, row by row. */
    public static List<CoverView> covers(LibraryActivity activity) {
        List<CoverView> covers = new ArrayList<>();
        ViewGroup grid = activity.findViewById(br.com.normerio.revvejanoandroid3.R.id.coverGrid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i) instanceof CoverGroup) {
                CoverGroup row = (CoverGroup) grid.getChildAt(i);
                for (int column = 0; column < row.getNumColumns(); column++) {
                    if (title(row.getCoverView(column)).length() > 0) {
                        covers.add(row.getCoverView(column));
                    }
                }
            }
        }
        return covers;
    }

    public static String title(CoverView cover) {
        return ((TextView) cover.getChildAt(1)).getText().toString();
    }

    public static boolean previewShown(CoverView cover) {
        return ((ImageView) cover.getChildAt(0)).getDrawable() != null;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("Timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
