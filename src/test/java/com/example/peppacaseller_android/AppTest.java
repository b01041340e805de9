package com.example.peppacaseller_android;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.peppacaseller_android.dataStores.constants;
import com.squareup.picasso.PicassoProvider;

import marketserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * Base of the app's tests: a fresh stand-in server on a free port, seeded from stubs/server, with
 * the app's constants pointed at it, and a signed-out User.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0, "stubs/server/seed.json");
        String base = "http://localhost:" + server.port() + "/";
        constants.apiLink = base + "api";
        constants.imageLink = base + "images/";
        signedOutUser();
        Robolectric.setupContentProvider(PicassoProvider.class, "com.example.peppacaseller_android.com.squareup.picasso");
    }

    /** A fresh User singleton, as after the app's process was restarted. */
    static void signedOutUser() throws Exception {
        Field user = User.class.getDeclaredField("obj");
        user.setAccessible(true);
        user.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The spinner a pull-down starts, then the screen's refresh listener. */
    static SwipeRefreshLayout pullDown(SwipeRefreshLayout swipe) throws Exception {
        swipe.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        return swipe;
    }
}
