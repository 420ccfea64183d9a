package app.init;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.zalmetix.manager.control.service.NativeService;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the engine service and runs callbacks on the main thread once its core is up. The
 * service reports that through onServiceReady. May be called from any thread.
 */
public class ActivityInitializer {

    public interface InitCallback {
        default void onInitialized() {
        }

        default void onReady() {
        }
    }

    public interface Callback {
        void run();
    }

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final List<Runnable> pending = new ArrayList<>();

    private static boolean ready = false;

    public static boolean isInitialized() {
        return ready && NativeService.getInstance() != null;
    }

    /**
     * Starts the engine service, or makes a running one apply the saved configuration again.
     */
    public static void initialize(Context context) {
        initialize(context, null, NativeService.class);
    }

    public static void initialize(Context context, final InitCallback callback, Class<?> serviceClass) {
        start(context, serviceClass, new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onInitialized();
                    callback.onReady();
                }
            }
        });
    }

    public static void runWhenInitialized(Context context, final Callback callback, Class<?> serviceClass) {
        start(context, serviceClass, new Runnable() {
            @Override
            public void run() {
                callback.run();
            }
        });
    }

    public static void launchWhenInitialized(Context context, Callback callback, Class<?> serviceClass) {
        runWhenInitialized(context, callback, serviceClass);
    }

    /**
     * Called by the service once its core is running; runs the waiting callbacks.
     */
    public static void onServiceReady() {
        synchronized (pending) {
            ready = true;
            for (Runnable task : pending)
                mainHandler.post(task);
            pending.clear();
        }
    }

    private static void start(Context context, Class<?> serviceClass, Runnable task) {
        Context appContext = context.getApplicationContext();

        ContextCompat.startForegroundService(appContext, new Intent(appContext, serviceClass));

        synchronized (pending) {
            if (isInitialized())
                mainHandler.post(task);
            else
                pending.add(task);
        }
    }
}
