/*
 * Holds the one-time outcome of a task: a result, which may be null, or a non-null exception. Each
 * setter claims completion under the lock and notifies the listener queue only after releasing it,
 * so listeners never run while this lock is held. setResult and setException throw when the task
 * is already complete; the try variants return false instead.
 */
package app.tasks;

import javax.annotation.concurrent.GuardedBy;

import com.google.android.gms.common.internal.Preconditions;

final class TaskImpl<TResult> extends Task<TResult> {
    private final Object lock = new Object();
    private final ListenerQueue<TResult> listenerQueue= new ListenerQueue<TResult>();

    @GuardedBy("lock")
    private boolean complete;

    @GuardedBy("lock")
    private TResult result;

    @GuardedBy("lock")
    private Exception exception;

    @GuardedBy("lock")
    private void checkNotComplete() {
        // Callers must hold lock; throws IllegalStateException once complete is true.
        Preconditions.checkState(!complete, "Task is already complete");
    }

    public final void setException(Exception exception) {
        // The null check runs before locking, so a null exception fails without completing the
        // task; trySetException checks the same way even when the task is already complete.
        Preconditions.checkNotNull(exception, "Exception must not be null");
        synchronized (lock) {
            checkNotComplete();
            this.complete = true;
            this.exception = exception;
        }
        listenerQueue.notifyListeners(this);
    }

    public final void setResult(TResult result) {
        synchronized (lock) {
            checkNotComplete();
            this.complete = true;
            this.result = result;
        }
        listenerQueue.notifyListeners(this);
    }

    public final boolean trySetException(Exception exception) {
        Preconditions.checkNotNull(exception, "Exception must not be null");
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            this.exception = exception;
        }
        listenerQueue.notifyListeners(this);
        return true;
    }

    public final boolean trySetResult(TResult result) {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            this.result = result;
        }
        listenerQueue.notifyListeners(this);
        return true;
    }
}
