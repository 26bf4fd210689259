/*
 * Tests MoreAppsAdapter with a real ImageLoader against a local HttpServer that serves a 4x4 PNG
 * of each colour at a path made from the colour's int value. Native graphics mode lets the PNGs be
 * encoded and decoded for real. showGrid binds the adapter into a three-column grid and alternates
 * sleeping with idling the main looper, because ImageLoader decodes on its own threads and posts
 * each result back to the main thread. The server starts in setUp and stops in tearDown.
 */
package com.drarafen.crictips.adapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.android.objects.MoreAppData;
import com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.R;
import com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.image.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;

/** The icons come from a server that the test starts on this machine. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreAppsAdapterTest {

    /**
     * Field initialisers run for each test instance, so every test gets a fresh activity and grid.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final RecyclerView grid = new RecyclerView(activity);
    private HttpServer server;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system choose a free port, which app() reads back to build its urls.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        for (int color : new int[]{Color.RED, Color.BLUE}) {
            Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            // The path is "/" followed by the colour's decimal int, matching what app("" + color)
            // builds; any other path has no handler.
            server.createContext("/" + color, exchange -> {
                // The declared length equals the PNG's size, so the client reads the whole image.
                exchange.sendResponseHeaders(200, png.size());
                exchange.getResponseBody().write(png.toByteArray());
                exchange.close();
            });
        }
        server.start();
        grid.setLayoutManager(new GridLayoutManager(activity, 3));
        activity.setContentView(grid);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private MoreAppData app(String path) {
        MoreAppData data = new MoreAppData();
        // Example: app("missing") points at a path the server has no context for, so no image
        // decodes and that row stays empty.
        data.app_icon_url = "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
        return data;
    }

    /** Shows the apps and waits, 5 s at most, until the last row's icon is loaded. */
    private MoreAppsAdapter showGrid(MoreAppData... apps) throws InterruptedException {
        MoreAppsAdapter adapter = new MoreAppsAdapter(new ImageLoader());
        grid.setAdapter(adapter);
        adapter.setItems(new ArrayList<>(Arrays.asList(apps)));
        // At least 5 rounds (500 ms) run so that earlier rows have time to finish, then it stops
        // as soon as the last icon has a drawable, with 50 rounds as the limit; because i < 5 is
        // tested first, icon() is not read during the first rounds.
        for (int i = 0; i < 50 && (i < 5 || icon(apps.length - 1).getDrawable() == null); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return adapter;
    }

    private ImageView icon(int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img_more_apps);
    }

    private int colorOf(int position) {
        // Pixel (1, 1) lies inside the 4x4 image, which is filled with a single colour.
        return ((BitmapDrawable) icon(position).getDrawable()).getBitmap().getPixel(1, 1);
    }

    @Test
    public void eachRowShowsItsOwnIconAndAClickHandsOnItsPositionAndItem() throws InterruptedException {
        MoreAppData blue = app("" + Color.BLUE);
        MoreAppsAdapter adapter = showGrid(app("" + Color.RED), blue);
        // Both apps are bound, one child view each.
        assertEquals(2, grid.getChildCount());
        assertEquals(Color.RED, colorOf(0));
        assertEquals(Color.BLUE, colorOf(1));

        View[] clicked = {null};
        // The listener keeps the view only for position 1, so a wrong position leaves null and the
        // next line fails.
        adapter.setOnItemClickListener((position, view) -> clicked[0] = position == 1 ? view : null);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lay_more_apps).performClick();
        // The clicked view's tag must be the very item bound at that position.
        assertSame(blue, clicked[0].getTag());
    }

    @Test
    public void aUrlWithNoImageLeavesItsRowEmpty() throws InterruptedException {
        showGrid(app("missing"), app("" + Color.RED));
        // The loader clears the view before loading, and a url that gives no image leaves it that
        // way.
        assertNull(icon(0).getDrawable());
        assertEquals(Color.RED, colorOf(1));
    }
}
