package app.tasks;

/**
 * Producing side of a {@link Task}, through which the finished operation
 * sets an error or the result.
 *
 * @param <TResult> The type of the result of the task.
 */
public class TaskCompletionSource<TResult> {
    private final TaskImpl<TResult> impl = new TaskImpl<TResult>();

    /**
     * Sets the underlying {@link Task} to have failed with the given exception.
     *
     * @param exception The exception to set onto the task.
     */
    public void setException(Exception exception) {
        impl.setException(exception);
    }

    /**
     * Sets the underlying {@link Task} to have finished with the given result.
     *
     * @param result The result to set onto the task.
     */
    public void setResult(TResult result) {
        impl.setResult(result);
    }

    /**
     * Sets the underlying {@link Task} to have failed with the given exception
     * if it has not already completed.
     *
     * @param exception The exception to set onto the task.
     * @return True if the exception was successfully set.
     */
    public boolean trySetException(Exception exception) {
        return impl.trySetException(exception);
    }

    /**
     * Sets the underlying {@link Task} to have finished with the given result
     * if it has not already completed.
     *
     * @param result The result to set onto the task.
     * @return True if the result was successfully set.
     */
    public boolean trySetResult(TResult result) {
        return impl.trySetResult(result);
    }
}
