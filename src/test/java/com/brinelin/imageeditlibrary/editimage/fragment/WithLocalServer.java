package com.brinelin.imageeditlibrary.editimage.fragment;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * What the tests that download packs (the asset tools, the filter shop) set up alike: AsyncTasks
 * run at once, and the local server serves AssetTools.SERVER_FILES on the app's port while each
 * test runs.
 */
public abstract class WithLocalServer {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = AssetTools.startServer(AssetTools.SERVER_FILES);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }
}
