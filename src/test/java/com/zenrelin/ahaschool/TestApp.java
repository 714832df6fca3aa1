package com.zenrelin.ahaschool;

import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.Constants;
import com.zenrelin.ahaschool.server.StubServer;

/**
 * The app as the tests run it: pointed at the backend stand-in before it starts.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        Constants.Host.HOST_HTTP = StubServer.start();
        super.onCreate();
    }
}
