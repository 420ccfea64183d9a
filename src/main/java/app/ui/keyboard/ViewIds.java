/*
 * Collects the view ids of the keyboard fragment's keys and of its two key layouts. Each constant
 * is copied from the generated resource class under the same name, so keyboard code can refer to
 * them from one place.
 */
package app.ui.keyboard;

import com.zalmetix.manager.R;

public final class ViewIds {
    /**
     * Ids for the keys one through nine; no zero key is listed.
     */
    public static final int oneKey = R.id.oneKey;
    public static final int twoKey = R.id.twoKey;
    public static final int threeKey = R.id.threeKey;
    public static final int fourKey = R.id.fourKey;
    public static final int fiveKey = R.id.fiveKey;
    public static final int sixKey = R.id.sixKey;
    public static final int sevenKey = R.id.sevenKey;
    public static final int eightKey = R.id.eightKey;
    public static final int nineKey = R.id.nineKey;
    /**
     * Ids for the keys a through h.
     */
    public static final int aKey = R.id.aKey;
    public static final int bKey = R.id.bKey;
    public static final int cKey = R.id.cKey;
    public static final int dKey = R.id.dKey;
    public static final int eKey = R.id.eKey;
    public static final int fKey = R.id.fKey;
    public static final int gKey = R.id.gKey;
    public static final int hKey = R.id.hKey;
    /**
     * Ids for the tab, up, down, ins, del, end, home and space keys.
     */
    public static final int tabKey = R.id.tabKey;
    public static final int upKey = R.id.upKey;
    public static final int downKey = R.id.downKey;
    public static final int insKey = R.id.insKey;
    public static final int delKey = R.id.delKey;
    public static final int endKey = R.id.endKey;
    public static final int homeKey = R.id.homeKey;
    public static final int spaceKey = R.id.spaceKey;
    /**
     * Ids for the toggle and modifier keys; shift has two ids, shiftKey and shiftSecondaryKey.
     */
    public static final int toggleKey = R.id.toggleKey;
    public static final int shiftKey = R.id.shiftKey;
    public static final int shiftSecondaryKey = R.id.shiftSecondaryKey;
    public static final int altKey = R.id.altKey;
    public static final int controlKey = R.id.controlKey;
    public static final int meaKey = R.id.meaKey;
    public static final int winKey = R.id.winKey;
    /**
     * Ids of the primary and secondary layouts that hold the keys above.
     */
    public static final int primaryLayout = R.id.primaryLayout;
    public static final int secondaryLayout = R.id.secondaryLayout;
}
