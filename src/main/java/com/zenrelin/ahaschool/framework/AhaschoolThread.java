package com.zenrelin.ahaschool.framework;

/**
 * Background thread for the app's one-off jobs (database work, downloads, file writes, network
 * checks). Created with the job and started by the caller.
 */
public class AhaschoolThread extends Thread {

    public AhaschoolThread(Runnable runnable) {
        super(runnable, "AhaschoolThread");
    }
}
