package com.zenrelin.ahaschool;

import com.liulishuo.okdownload.OkDownloadProvider;
import com.squareup.picasso.PicassoProvider;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.Constants;
import com.zenrelin.ahaschool.server.StubServer;

import org.robolectric.Robolectric;

/**
 * The app as the tests run it: pointed at the backend and upload stand-ins before it starts.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        Constants.Host.HOST_HTTP = StubServer.start();
        Constants.Host.HOST_UPLOAD = StubServer.uploadHost();
        // the library providers that Android starts from the manifest before the application
        Robolectric.setupContentProvider(PicassoProvider.class);
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        super.onCreate();
    }
}
