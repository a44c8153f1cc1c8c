/*
 * One process-wide cached thread pool shared by every caller; threads are created on demand and
 * reused when idle.
 */
package com.my.ggjmly.core.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundExecutor {
    private static final ExecutorService instance = Executors.newCachedThreadPool();

    public static ExecutorService getInstance() {
        return instance;
    }
}
