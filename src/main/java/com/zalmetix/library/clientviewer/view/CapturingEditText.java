/*
 * Text field that, once a keyboard HCI device is attached, mirrors each delete request from the
 * input method as a DEL key press and release sent to that device. The deletion is still applied
 * to the field's own text.
 */
package com.zalmetix.library.clientviewer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.decatur.object.HciDevice;

public class CapturingEditText extends AppCompatEditText {

    /**
     * Null until setKeyboardHCIDevice is called. While it is null, deletions only edit the local
     * text.
     */
    private HciDevice hciDevice;

    public CapturingEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The wrapper is created as mutable (true), so calls it does not override pass through to
        // the connection it wraps.
        return new InputConnectionWrapper(super.onCreateInputConnection(outAttrs), true) {
            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                if (hciDevice != null) {
                    try {
                        // A down event followed by an up event forms one full keystroke on the
                        // device.
                        hciDevice.sendKey(KeyEvent.KEYCODE_DEL, true);
                        hciDevice.sendKey(KeyEvent.KEYCODE_DEL, false);
                    } catch (CoreMissingException e) {
                    }
                }
                // The local deletion happens even when the send throws, because the exception is
                // caught above.
                return super.deleteSurroundingText(beforeLength, afterLength);
            }
        };
    }

    public void setKeyboardHCIDevice(HciDevice keyboardHCIDevice) {
        this.hciDevice = keyboardHCIDevice;
    }
}
