/*
 * GL surface that draws a CoreView on demand rather than continuously. Frames are drawn only after
 * requestRender, which viewInvalidated calls from the listener returned by getViewListener and
 * which onSurfaceChanged calls after a resize. getGlHandler lets callers post work onto the
 * renderer thread through queueEvent. The coreView field is set through setCoreView and read from
 * renderer callbacks. Size changes go both to the CoreView and to the hosting CoreViewActivity.
 */
package com.zalmetix.library.clientviewer.view;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.zalmetix.decatur.CoreModImpl;
import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.decatur.log.Log;
import com.zalmetix.decatur.object.CoreView;
import com.zalmetix.library.clientviewer.activity.CoreViewActivity;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CoreSurfaceView extends GLSurfaceView {
    public interface SurfaceCreatedListener {
        public void onSurfaceCreated();
    };
    private CoreView coreView;
    /**
     * Called from onSurfaceCreated, so the listener must be set before the surface exists if it is
     * to be notified.
     */
    private SurfaceCreatedListener surfaceCreatedListener;
    private boolean surfaceCreated = false;

    public CoreSurfaceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initRenderer();
    }

    public void initRenderer() {
        setRenderer(new Renderer() {

            @Override
            public void onDrawFrame(GL10 gl) {
                // Frames requested before setCoreView draw nothing.
                if (coreView == null) {
                    return;
                }
                try {
                    coreView.updateView();
                } catch (CoreMissingException e) {
                    Log.e(e);
                }

            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                Log.d("CoreSurfaceView", "onSurfaceChanged - width(" + getWidth() + "), height(" + getHeight() + ")");
                if (coreView != null) {
                    coreView.setWidthHeight(width, height);
                    requestRender();
                }
                // The context is expected to be a CoreViewActivity. Any other context throws here,
                // and the exception is logged rather than propagated.
                try {
                    ((CoreViewActivity) getContext()).onScrolled(width, height);
                }catch(Exception e) {
                    Log.e(e);
                }
            }

            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                Log.d("CoreSurfaceView", "onSurfaceCreated()");
                // The listener runs before the flag is set, on the renderer's thread.
                if (surfaceCreatedListener != null) {
                    surfaceCreatedListener.onSurfaceCreated();
                }
                surfaceCreated = true;

            }

        });
        // Because of this mode, nothing redraws unless requestRender is called.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    /**
     * Each call returns a new Handler object. Runnables posted to it run on the renderer thread.
     */
    public CoreModImpl.Handler getGlHandler() {
        return new CoreModImpl.Handler() {
            @Override
            public void post(Runnable runnable) {
                queueEvent(runnable);
            }
        };
    }

    public SurfaceCreatedListener getOnSurfaceCreatedListener() {
        return surfaceCreatedListener;
    }

    public CoreView.ViewListenable getViewListener() {
        return new CoreView.ViewListenable() {
            @Override
            public void viewError(int errorType) {
                // The hosting context, cast to an Activity, is finished, also when the callback
                // cannot be reached.
                try {
                    // The cast in both branches needs the hosting context to be an Activity.
                    CoreViewActivity.callback.onViewClosed();  //Something serious has happened, close the view.
                    ((Activity)getContext()).finish();
                }catch(Exception e){
                    ((Activity)getContext()).finish();
                }
            }

            @Override
            public void viewInvalidated() {
                // Needed in RENDERMODE_WHEN_DIRTY, since no frame is drawn without it.
                requestRender();
            }
        };
    }

    public void setCoreView(CoreView coreView) {
        this.coreView = coreView;
    }

    public void setOnSurfaceCreatedListener(SurfaceCreatedListener surfaceCreatedListener) {
        this.surfaceCreatedListener = surfaceCreatedListener;
    }

}
