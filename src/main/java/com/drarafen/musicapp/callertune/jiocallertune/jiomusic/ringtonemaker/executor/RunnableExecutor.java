package com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.executor;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

/**
 * Thread-switching contract. Callers check isMainThread, then hand work to the main thread or a
 * background executor that the implementation supplies.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class RunnableExecutor {

    /**
     * Checks if thread is main thread.
     *
     * @return true if thread is main thread, false otherwise.
     */
    public abstract boolean isMainThread();

    /**
     * Post runnable to main thread.
     *
     * @param runnable {@link java.lang.Runnable} to be posted on main thread executor.
     */
    public abstract void postToMainThread(@NonNull final Runnable runnable);

    /**
     * Execute runnable in background thread.
     *
     * @param runnable {@link java.lang.Runnable} to be run on background executor.
     */
    public abstract void executeInBackground(@NonNull final Runnable runnable);
}
