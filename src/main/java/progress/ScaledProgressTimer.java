package progress;

/**
 * Maps timer steps 0..targetStep linearly onto startValue..endValue.
 */
public class ScaledProgressTimer extends ProgressTimer {
	private final float scaleFactor;
	private final int startValue;
	private int currentValue;

	public ScaledProgressTimer(final int startValue, final int endValue, final int targetStep, final int intervalMillis) {
		super(0, targetStep, intervalMillis);
		// For example, startValue 10, endValue 60 and targetStep 200 give 0.25 per step, so step 100 maps to 35.
		// A targetStep of 0 yields Infinity or NaN.
		this.scaleFactor = (endValue - startValue) / (float) targetStep;
		this.startValue = startValue;
		this.addListener(new ProgressListener() {
			@Override
			public void onProgress(final int stepsDone, final int stepsLeft) {
			}
		});
	}

	@Override
	protected void notifyProgress() {
		// Updated before listeners run, so getCurrentValue() inside onProgress already returns
		// this tick's value.
		this.currentValue = (int) (this.currentStep * this.scaleFactor + this.startValue);
		super.notifyProgress();
	}

	public int getCurrentValue() {
		return this.currentValue;
	}
}
