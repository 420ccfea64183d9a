package app.tasks;

import java.util.Queue;

import javax.annotation.concurrent.GuardedBy;

/**
 * Container for several {@link CompletionListener}s.
 *
 * @param <TResult> The result type of the task.
 */
final class ListenerQueue<TResult> {
    private final Object lock = new Object();
    @GuardedBy("lock")
    private Queue<CompletionListener<TResult>> pending;
    @GuardedBy("lock")
    private boolean processing;

    /**
     * Notifies all queued listeners, unless a notification is already running.
     */
    public final void notifyListeners(Task<TResult> task) {
        synchronized (lock) {
            if (pending == null || processing) {
                return;
            }
            processing = true;
        }

        while (true) {
            CompletionListener<TResult> listener = null;
            synchronized (lock) {
                listener = pending.poll();
                if (listener == null) {
                    processing = false;
                    return;
                }
            }

            listener.onComplete(task);
        }
    }
}
