/*
 * Builds an on-screen keyboard whose keys send fixed key codes through the listener installed by
 * bindDevice, which passes them on to an HciDevice. onCreateView inflates the layout and gives
 * plain buttons a click listener that sends a press and a release. Modifier keys instead get a
 * gesture-based touch listener that can latch them down. Two frame layouts hold alternative key
 * sets, and setLayoutVisibility shows one at a time. setModifierChecked and setLayoutVisibility
 * use fields set in onCreateView, so they must run after the view exists; key input before
 * bindDevice is dropped.
 */
package app.ui.keyboard;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.decatur.log.Log;
import com.zalmetix.decatur.object.HciDevice;
import com.zalmetix.library.keyboard.view.CustomKeyboardView;
import com.zalmetix.library.keyboard.view.SelectableTextView;

public class KeyboardFragment extends Fragment {

    // Shown when setLayoutVisibility(true) is called
    private FrameLayout primaryLayout;
    // Shown when setLayoutVisibility(false) is called
    private FrameLayout secondaryLayout;

    // Modifier key whose checked state can also be set from outside
    private SelectableTextView toggleKey;

    /**
     * Null until bindDevice runs, and every caller checks for null, so taps made before binding
     * send nothing. A later bindDevice call replaces it.
     */
    private CustomKeyboardView.KeyboardKeyListener keyListener;

    /**
     * Allows other controls to control the state
     * of the modifier key
     */
    public void setModifierChecked(boolean checked) {
        // Only the view's checked state changes here; nothing is sent through keyListener, so the
        // next gesture on this key acts on the new state. toggleKey is null before onCreateView,
        // so an earlier call throws.
        toggleKey.setChecked(checked);
    }

    /**
     * Swap between keyboard layouts
     *
     * @param visible Determines which layout is to be displayed
     *                {@code true}  shows the primary keyboard layout
     *                {@code false} shows the secondary keyboard layout
     */
    public void setLayoutVisibility(boolean visible) {
        // Each branch shows one layout and sets the other to GONE, so only one of them takes space
        // at a time.
        if (visible) {
            primaryLayout.setVisibility(View.VISIBLE);
            secondaryLayout.setVisibility(View.GONE);
        } else {
            primaryLayout.setVisibility(View.GONE);
            secondaryLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Configures the fragment to send key events through the HciDevice provided;
     * the activity is finished when sending fails
     *
     * @param device HciDevice used to transmit key events
     */
    public void bindDevice(final FragmentActivity activity, final HciDevice device) {
        // Each callback sends a fixed sequence of sendKey calls: onEvent sends only the call with
        // false, onCommand only the call with true, and onCharacter sends true then false. A
        // CoreMissingException is logged and finishes the given activity, with no retry.
        this.keyListener = new CustomKeyboardView.KeyboardKeyListener() {
            @Override
            public void onEvent(int keyCode) {
                try {
                    device.sendKey(keyCode, false);
                } catch (CoreMissingException e) {
                    Log.e("SurfaceViewActivity", "Exception on keyup, finishing Activity", e);
                    activity.finish();
                }
            }

            @Override
            public void onCharacter(int keyCode) {
                try {
                    device.sendKey(keyCode, true);
                    // If the first call throws, this second call is skipped, so only the first
                    // call reached the device.
                    device.sendKey(keyCode, false);
                } catch (CoreMissingException e) {
                    Log.e("SurfaceViewActivity", "Exception on keypress, finishing Activity", e);
                    activity.finish();
                }
            }

            @Override
            public void onCommand(int keyCode) {
                try {
                    device.sendKey(keyCode, true);
                } catch (CoreMissingException e) {
                    Log.e("SurfaceViewActivity", "Exception on keydown, finishing Activity", e);
                    activity.finish();
                }
            }
        };
    }

    /**
     * Touch listener for latching keys: a single tap presses the key or releases
     * it when held, a double tap or long press holds it down or releases it
     */
    private class KeyTouchListener implements View.OnTouchListener {
        private GestureDetector gestureDetector;

        public KeyTouchListener(final int keyCode, final SelectableTextView view) {
            // The detector needs the activity, so this constructor only works while the fragment
            // is attached, as it is inside onCreateView. The view's checked state is the only
            // latch state this listener keeps.
            gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
               // Shared method for handling recognised gestures
                private void handleTap() {
                    // Toggles the latch. A checked key sends onEvent and unchecks; an unchecked
                    // key sends onCommand and checks. The view changes even when keyListener is
                    // null.
                    if (view.isChecked()) {
                        if (keyListener != null) {
                            keyListener.onEvent(keyCode);
                        }
                        view.setChecked(false);
                    } else {
                        if (keyListener != null) {
                            keyListener.onCommand(keyCode);
                        }
                        view.setChecked(true);
                    }
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                   handleTap();
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    handleTap();
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // A single tap releases a latched key, but it does not latch an unlatched one;
                    // it sends onCharacter instead. Example: on an unlatched key, a double tap
                    // sends onCommand and checks, and a later single tap sends onEvent and
                    // unchecks. This callback fires only once a double tap is ruled out, so a
                    // double tap never also counts as a single tap.
                    if (view.isChecked()) {
                        handleTap();
                    } else if (keyListener != null) {
                        keyListener.onCharacter(keyCode);
                    }
                    return true;
                }
            });
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning the detector's result lets the view's own touch handling run only for
            // events the detector does not consume.
            return gestureDetector.onTouchEvent(event);
        }
    }

    /**
     * Simple OnClickListener with an included keycode
     */
    private class KeyClickListener implements View.OnClickListener {

        private int keyCode;

        public KeyClickListener(int keyCode) {
            this.keyCode = keyCode;
        }

        @Override
        public void onClick(View v) {
            // Each click sends a press and a release through onCharacter, and no latch state is
            // kept.
            if (keyListener != null) {
                keyListener.onCharacter(keyCode);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so the root's XML layout parameters are not resolved against
        // container.
        ViewGroup view = (ViewGroup) inflater.inflate(KeyboardLayout.keyboard, null);

        Button nineKey = (Button) view.findViewById(ViewIds.nineKey);
        Button sixKey = (Button) view.findViewById(ViewIds.sixKey);
        Button tabKey = (Button) view.findViewById(ViewIds.tabKey);
        Button threeKey = (Button) view.findViewById(ViewIds.threeKey);
        Button upKey = (Button) view.findViewById(ViewIds.upKey);
        Button insKey = (Button) view.findViewById(ViewIds.insKey);
        Button delKey = (Button) view.findViewById(ViewIds.delKey);
        Button endKey = (Button) view.findViewById(ViewIds.endKey);
        Button homeKey = (Button) view.findViewById(ViewIds.homeKey);
        Button fourKey = (Button) view.findViewById(ViewIds.fourKey);
        Button sevenKey = (Button) view.findViewById(ViewIds.sevenKey);
        Button aKey = (Button) view.findViewById(ViewIds.aKey);
        Button bKey = (Button) view.findViewById(ViewIds.bKey);
        Button cKey = (Button) view.findViewById(ViewIds.cKey);
        Button dKey = (Button) view.findViewById(ViewIds.dKey);
        Button eKey = (Button) view.findViewById(ViewIds.eKey);
        Button fKey = (Button) view.findViewById(ViewIds.fKey);
        Button gKey = (Button) view.findViewById(ViewIds.gKey);
        Button hKey = (Button) view.findViewById(ViewIds.hKey);
        Button fiveKey = (Button) view.findViewById(ViewIds.fiveKey);
        Button eightKey = (Button) view.findViewById(ViewIds.eightKey);
        Button twoKey = (Button) view.findViewById(ViewIds.twoKey);
        Button spaceKey = (Button) view.findViewById(ViewIds.spaceKey);
        Button downKey = (Button) view.findViewById(ViewIds.downKey);
        Button oneKey = (Button) view.findViewById(ViewIds.oneKey);

        // Each button sends its own fixed code through onCharacter. The codes reach the device
        // exactly as written here, so changing a number changes what that button sends.
        nineKey.setOnClickListener(new KeyClickListener(46));
        sixKey.setOnClickListener(new KeyClickListener(25));
        tabKey.setOnClickListener(new KeyClickListener(65));
        threeKey.setOnClickListener(new KeyClickListener(26));
        upKey.setOnClickListener(new KeyClickListener(47));
        insKey.setOnClickListener(new KeyClickListener(61));
        delKey.setOnClickListener(new KeyClickListener(53));
        endKey.setOnClickListener(new KeyClickListener(52));
        homeKey.setOnClickListener(new KeyClickListener(45));
        fourKey.setOnClickListener(new KeyClickListener(27));
        sevenKey.setOnClickListener(new KeyClickListener(29));
        aKey.setOnClickListener(new KeyClickListener(30));
        bKey.setOnClickListener(new KeyClickListener(31));
        cKey.setOnClickListener(new KeyClickListener(32));
        dKey.setOnClickListener(new KeyClickListener(33));
        eKey.setOnClickListener(new KeyClickListener(34));
        fKey.setOnClickListener(new KeyClickListener(35));
        gKey.setOnClickListener(new KeyClickListener(36));
        hKey.setOnClickListener(new KeyClickListener(37));
        fiveKey.setOnClickListener(new KeyClickListener(38));
        eightKey.setOnClickListener(new KeyClickListener(39));
        twoKey.setOnClickListener(new KeyClickListener(40));
        spaceKey.setOnClickListener(new KeyClickListener(60));
        downKey.setOnClickListener(new KeyClickListener(54));
        oneKey.setOnClickListener(new KeyClickListener(1));

        // Both layouts must be found before the shift keys, because those are looked up inside
        // them. Each layout has its own shift key, both send 69, and each keeps its checked state
        // separately.
        primaryLayout = (FrameLayout) view.findViewById(ViewIds.primaryLayout);
        secondaryLayout = (FrameLayout) view.findViewById(ViewIds.secondaryLayout);

        toggleKey = (SelectableTextView) view.findViewById(ViewIds.toggleKey);
        SelectableTextView shiftKey = (SelectableTextView) primaryLayout.findViewById(ViewIds.shiftKey);
        SelectableTextView shiftSecondaryKey = (SelectableTextView) secondaryLayout.findViewById(ViewIds.shiftSecondaryKey);
        SelectableTextView altKey = (SelectableTextView) view.findViewById(ViewIds.altKey);
        SelectableTextView controlKey = (SelectableTextView) view.findViewById(ViewIds.controlKey);
        SelectableTextView meaKey = (SelectableTextView) view.findViewById(ViewIds.meaKey);
        SelectableTextView winKey = (SelectableTextView) view.findViewById(ViewIds.winKey);

        shiftKey.setOnTouchListener(new KeyTouchListener(69, shiftKey));
        shiftSecondaryKey.setOnTouchListener(new KeyTouchListener(69, shiftSecondaryKey));
        altKey.setOnTouchListener(new KeyTouchListener(23, altKey));
        controlKey.setOnTouchListener(new KeyTouchListener(19, controlKey));
        meaKey.setOnTouchListener(new KeyTouchListener(63, meaKey));
        // This is the key that setModifierChecked controls. After setModifierChecked(true), a
        // single tap here sends onEvent with 21 and unchecks it, because the tap handler reads the
        // view's checked state.
        toggleKey.setOnTouchListener(new KeyTouchListener(21, toggleKey));
        winKey.setOnTouchListener(new KeyTouchListener(68, winKey));

        return view;
    }
}
