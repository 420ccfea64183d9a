package app.tasks;

/**
 * Base type of a task whose result or error is set once.
 *
 * @param <TResult> The type of the result of the operation.
 */
public abstract class Task<TResult> {

}
