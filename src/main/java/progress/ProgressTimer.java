/*
 * A thread that counts from startStep toward targetStep. It wakes every intervalMillis to
 * recompute the step, tells listeners the progress, and stops at the target or on interrupt.
 * Listeners are kept in a synchronized list, and each notify method holds that list's lock while
 * it iterates. On the thread running run, listeners therefore get onStart, then one onProgress per
 * tick, then onFinish. running and finished are volatile so other threads can poll them.
 */
package progress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ProgressTimer extends Thread {
	private final int startStep;
	private final int targetStep;
	private final int intervalMillis;
	protected int currentStep;
	private volatile boolean finished;
	private volatile boolean running;
	private long startedTime;
	private long startTime;
	private long endTime;
	private List<ProgressListener> listeners;

	{
		this.finished = false;
		this.running = false;
		this.startTime = 0L;
		this.endTime = 0L;
		this.listeners = Collections.synchronizedList(new ArrayList<>());
	}

	public ProgressTimer(final int startStep, final int targetStep, final int intervalMillis) {
		this.startStep = startStep;
		this.targetStep = targetStep;
		this.intervalMillis = intervalMillis;
	}

	public void addListener(final ProgressListener progressListener) {
		synchronized (this.listeners) {
			this.listeners.add(progressListener);
		}
	}

	public int getElapsedTime() {
		// With both times set, this is their difference; with only startTime set, it is now minus
		// startTime; otherwise 0.
		if (this.startTime > 0L && this.endTime > 0L) {
			return (int) (this.endTime - this.startTime);
		}
		if (this.startTime > 0L) {
			return (int) (new Date().getTime() - this.startTime);
		}
		return 0;
	}

	public boolean isFinished() {
		return this.finished;
	}

	public boolean isRunning() {
		return this.running;
	}

	protected void notifyFinish() {
		synchronized (this.listeners) {
			final Iterator<ProgressListener> iterator = this.listeners.iterator();
			while (iterator.hasNext()) {
				iterator.next().onFinish();
			}
		}
	}

	protected void notifyStart() {
		synchronized (this.listeners) {
			final Iterator<ProgressListener> iterator = this.listeners.iterator();
			while (iterator.hasNext()) {
				iterator.next().onStart();
			}
		}
	}

	protected void notifyProgress() {
		synchronized (this.listeners) {
			final Iterator<ProgressListener> iterator = this.listeners.iterator();
			while (iterator.hasNext()) {
				iterator.next().onProgress(this.currentStep, this.targetStep - this.currentStep);
			}
		}
	}

	@Override
	public synchronized void run() {
		this.running = true;
		this.notifyStart();
		this.currentStep = this.startStep;
		this.startedTime = new Date().getTime();
		// At or past the target, the interrupt flag is set before the loop, so listeners get
		// onStart and then onFinish with no progress call.
		if (this.currentStep >= this.targetStep) {
			this.interrupt();
		}
		while (!this.isInterrupted()) {
			try {
				Thread.sleep(this.intervalMillis);
			} catch (InterruptedException ex) {
				// Catching the exception clears the interrupt flag, so it is set again before
				// leaving the loop.
				this.interrupt();
				break;
			}
			// The step is the milliseconds since run began plus startStep, minus getElapsedTime.
			// For example, startStep 10 after 300 ms with an elapsed time of 0 gives 310, which
			// the next check then caps at targetStep.
			this.currentStep = (int) (new Date().getTime() - this.startedTime + this.startStep) - this.getElapsedTime();
			if (this.currentStep > this.targetStep) {
				this.currentStep = this.targetStep;
			}
			this.notifyProgress();
			// The loop ends once the capped step reaches the target, and control falls through to
			// onFinish.
			if (this.currentStep == this.targetStep) {
				break;
			}
		}
		this.notifyFinish();
		// finished is set only after the listeners have run, so a listener that checks isFinished
		// inside onFinish still sees false.
		this.finished = true;
		this.running = false;
	}

	@Override
	public synchronized void start() {
		super.start();
	}

	/**
	 * Base listener whose callbacks do nothing; subclasses override only the ones they need.
	 * onProgress receives the current step and targetStep minus that step.
	 */
	public static class ProgressListener {
		public void onFinish() {
		}

		public void onProgress(final int stepsDone, final int stepsLeft) {
		}

		public void onStart() {
		}
	}
}
