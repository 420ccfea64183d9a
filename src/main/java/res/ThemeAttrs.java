package res;

import com.zalmetix.manager.R;

public final class ThemeAttrs {
    public static final int STYLE = R.attr.materialThemeOverlay;
    public static final int OVERLAY = R.attr.theme;
}
