package feedbackres;

import com.zalmetix.manager.R;

public final class IndicatorIds {
    public static final int INDICATOR = R.id.indicator;
}
