/*
 * Checks an integer against minimum and maximum values read from integer resources, holding the
 * context only weakly so the checker does not keep it alive.
 */
package app.support;

import android.content.Context;

import app.resources.Integers;

import java.lang.ref.WeakReference;

public class ResourceRangeChecker {
	
	protected WeakReference<Context> contextRef;

    public ResourceRangeChecker(Context context) {
        contextRef = new WeakReference<Context>(context);
    }

	/**
	 * Both bounds are exclusive, and a cleared context gives false. With bounds 0 and 10, 0 and 10
	 * fail while 5 passes.
	 */
	public boolean isInRange(int value) {
		boolean inRange = false;
		Context context = contextRef.get();
		if (context != null) {
            inRange = value > context.getResources().getInteger(Integers.minValue);
			inRange = inRange && (value < context.getResources().getInteger(Integers.maxValue));
		}
        return inRange;
	}
	
}
