package app.features;

/**
 * Implemented by the Application class; tells an activity started without the splash screen
 * whether it must start the engine itself.
 */
public interface AppFeatures {

    boolean shouldInitialize();
}
