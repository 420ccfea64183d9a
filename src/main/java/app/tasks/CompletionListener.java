package app.tasks;

/**
 * Listener that is called with a task once it has completed.
 *
 * @param <T> The result type of the task.
 */
interface CompletionListener<T> {
    void onComplete(Task<T> task);
}
