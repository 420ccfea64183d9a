package progress;

/**
 * Maps timer steps 0..n2 linearly onto startValue..n.
 */
public class ScaledProgressTimer extends ProgressTimer {
	private final float scaleFactor;
	private final int startValue;
	private int currentValue;

	public ScaledProgressTimer(final int startValue, final int n, final int n2, final int n3) {
		super(0, n2, n3);
		// For example, startValue 10, n 60 and n2 200 give 0.25 per step, so step 100 maps to 35.
		// An n2 of 0 yields Infinity or NaN.
		this.scaleFactor = (n - startValue) / (float) n2;
		this.startValue = startValue;
		this.addListener(new ProgressListener() {
			@Override
			public void onProgress(final int n, final int n2) {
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
