package app.ui.base;

/**
 * Delivers onLayoutFinished with the bundle captured at registration, which is null after a
 * rotation.
 */
class PostLayoutRunnable implements Runnable {

    final LayoutListener layoutListener;

    PostLayoutRunnable(LayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    public void run() {
        layoutListener.fragment.onLayoutFinished(layoutListener.bundle);
    }
}
