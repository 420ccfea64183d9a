/*
 * Collects one target in one of four forms and hands it back to the target fragment as a string: a
 * single IPv4 address, an address with a mask, an address range, or an address with a port range.
 * The radio buttons choose the form, and selectMode enables only that form's fields and dims the
 * others. Incoming arguments are split into the fields and the matching radio is clicked. The
 * confirm action calls buildTarget, which checks the selected form and returns the encoded string,
 * or sets field errors and returns null. IpTextWatcher undoes any edit that stops an address field
 * from being a valid prefix.
 */
package app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.zalmetix.decatur.log.Log;
import com.zalmetix.library.view.LabeledEditText;
import com.zalmetix.manager.R;

import app.actionbar.ActionBarBuilder;
import app.actionbar.ActionItem;
import app.ui.base.BroadcastRouterFragment;
import feedback.BundleArgs;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Pattern;

public class AddTargetFragment extends BroadcastRouterFragment
{
    private static final Pattern PARTIAL_IP_PATTERN = Pattern.compile("^((25[0-5]|2[0-4][0-9]|[0-1][0-9]{2}|[1-9][0-9]|[0-9])\\.){0,3}((25[0-5]|2[0-4][0-9]|[0-1][0-9]{2}|[1-9][0-9]|[0-9])){0,1}$");
    /**
     * Requires exactly four octets in the range 0 to 255. Three-digit forms with leading zeros
     * such as "010" also pass, through the [0-1][0-9]{2} branch.
     */
    private static final Pattern IP_PATTERN = Pattern.compile("^((25[0-5]|2[0-4][0-9]|[0-1][0-9]{2}|[1-9][0-9]|[0-9])\\.){3}((25[0-5]|2[0-4][0-9]|[0-1][0-9]{2}|[1-9][0-9]|[0-9]))$");

    private RadioButton addIpRadio;
    private LabeledEditText simpleIpField;
    /**
     * Holds the single-address field. In the single-address mode it is the container shown at full
     * opacity.
     */
    private View subnetAddressContainer;
    private LabeledEditText targetIpField;
    private LabeledEditText subnetMaskField;
    private View subnetMaskContainer;
    private LabeledEditText fromAddressField;
    private LabeledEditText toAddressField;
    private View addressRangeContainer;
    private LabeledEditText terminalSubnetField;
    private LabeledEditText portFromField;
    private LabeledEditText portToField;
    private View terminalContainer;
    private RadioButton rangeRadio;
    private RadioButton subnetRadio;
    private RadioButton terminalRadio;

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_add_subnets, null);

        subnetAddressContainer = view.findViewById(R.id.subnetAddressContainer);
        subnetMaskContainer = view.findViewById(R.id.subnetMaskContainer);
        addressRangeContainer = view.findViewById(R.id.subnetAddressRangeContainer);
        terminalContainer = view.findViewById(R.id.terminalServicesContainer);
        addIpRadio = view.findViewById(R.id.addIpAddress);
        subnetRadio = view.findViewById(R.id.addSubnets);
        rangeRadio = view.findViewById(R.id.addressRange);
        terminalRadio = view.findViewById(R.id.terminalServices);
        simpleIpField = view.findViewById(R.id.simpleIpAddress);
        targetIpField = view.findViewById(R.id.targetIpAddress);
        subnetMaskField = view.findViewById(R.id.subnetMask);
        fromAddressField = view.findViewById(R.id.fromIpAddress);
        toAddressField = view.findViewById(R.id.toIpAddress);
        terminalSubnetField = view.findViewById(R.id.terminalSubnet);
        portFromField = view.findViewById(R.id.portFrom);
        portToField = view.findViewById(R.id.portTo);
        // Only these five fields get an IpTextWatcher. simpleIpField and the two port fields get
        // none.
        targetIpField.addTextChangedListener(new IpTextWatcher(targetIpField));
        subnetMaskField.addTextChangedListener(new IpTextWatcher(subnetMaskField));
        fromAddressField.addTextChangedListener(new IpTextWatcher(fromAddressField));
        toAddressField.addTextChangedListener(new IpTextWatcher(toAddressField));
        terminalSubnetField.addTextChangedListener(new IpTextWatcher(terminalSubnetField));

        // Runs before the radio listeners are attached below, so its setChecked calls post no
        // second selectMode.
        if(savedInstanceState == null)
            selectMode(R.id.addIpAddress);

        addIpRadio.setOnCheckedChangeListener(new RadioCheckListener());
        subnetRadio.setOnCheckedChangeListener(new RadioCheckListener());
        rangeRadio.setOnCheckedChangeListener(new RadioCheckListener());
        terminalRadio.setOnCheckedChangeListener(new RadioCheckListener());

        Bundle args = getArguments();

        if (args != null)
        {
            // Encoded forms, matching buildTarget: "ip(mask)", "ip:from-to", "from-to" or a bare
            // address.
            String target = BundleArgs.getSubnet (args);

            if(target != null && !target.isEmpty())
            {
                RadioButton toClick = null;

                if(target.contains("(") && target.contains(")"))
                {
                    // The watchers are already attached, so a prefilled address that fails
                    // PARTIAL_IP_PATTERN is replaced by that field's previousText, which is "" at
                    // this point.
                    targetIpField.setText(target.substring(0, target.indexOf("(")));
                    subnetMaskField.setText(target.substring(target.indexOf("(") + 1, target.indexOf(")")));
                    toClick = subnetRadio;
                }
                else if(target.contains(":") && target.contains("-"))
                {
                    terminalSubnetField.setText(target.substring(0, target.indexOf(":")));
                    portFromField.setText(target.substring(target.indexOf(":") + 1, target.indexOf("-")));
                    portToField.setText(target.substring(target.indexOf("-") + 1));
                    toClick = terminalRadio;
                }
                else if(target.contains("-"))
                {
                    fromAddressField.setText(target.substring(0, target.indexOf("-")));
                    toAddressField.setText(target.substring(target.indexOf("-") + 1));
                    toClick = rangeRadio;
                }
                else
                {
                    simpleIpField.setText(target);
                    toClick = addIpRadio;
                }

                // Every branch above sets toClick, so it is never null here. The click checks the
                // radio, which fires RadioCheckListener and posts selectMode for that mode.
                toClick.performClick();
            }
        }

        return view;
    }

    @Override
    protected void markActionBarPopulated(ActionBarBuilder builder)
    {
        super.markActionBarPopulated(builder);

        Bundle args = getArguments();

        // The edit icon is chosen only when getSubnetAction returns 5. Any other value, or missing
        // arguments, gives the add icon.
        int icon = (args != null && BundleArgs.getSubnetAction(args) == 5) ? R.drawable.ic_menu_edit_list :
                R.drawable.ic_menu_add_list;

        builder.setLeftAction(new ActionItem(R.drawable.ic_menu_close_clear_cancel, R.string.cancel, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent result = new Intent();
                // The original arguments are sent back with RESULT_CANCELED, so the caller can
                // tell which request was dismissed.
                BundleArgs.putSubnetBundle(result, args);
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, result);
                navigateBack();
            }
        }));

        builder.addRightAction(new ActionItem(icon, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String subnet = buildTarget ();

                // null means validation failed and the field errors are already set, so
                // onActivityResult and navigateBack are not called.
                if (subnet != null)
                {
                    Intent result = app.support.BundleArgs.stringIntent(subnet);

                    BundleArgs.putSubnetBundle(result, args);
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, result);
                    navigateBack ();
                }
            }
        }));
    }

    /**
     * Called before each validation and on each mode switch, so errors from an earlier attempt or
     * another mode don't linger.
     */
    private void clearErrors()
    {
        simpleIpField.clearError();
        targetIpField.clearError();
        subnetMaskField.clearError();
        fromAddressField.clearError();
        toAddressField.clearError();
        terminalSubnetField.clearError();
        portFromField.clearError();
        portToField.clearError();
    }

    private void clearFocus()
    {
        simpleIpField.clearFocus();
        targetIpField.clearFocus();
        subnetMaskField.clearFocus();
        fromAddressField.clearFocus();
        toAddressField.clearFocus();
        terminalSubnetField.clearFocus();
        portFromField.clearFocus();
        portToField.clearFocus();
    }

    /**
     * Validates only the fields of the checked mode. It returns the encoded target, or null after
     * setting an error on each failing field. The last else covers the port form, which is taken
     * whenever none of the first three radios is checked.
     */
    private String buildTarget()
    {
        clearErrors();

        if(addIpRadio.isChecked())
        {
            String ipString = simpleIpField.getText().toString();

            if(IP_PATTERN.matcher(ipString).matches())
                return ipString;

            simpleIpField.setError(getString(R.string.invalidIPAddress));
        }
        else if(subnetRadio.isChecked())
        {
            String ipString = targetIpField.getText().toString();
            String subnetString = subnetMaskField.getText().toString();

            if(IP_PATTERN.matcher(ipString).matches() && IP_PATTERN.matcher(subnetString).matches())
            {
                StringBuilder sb = new StringBuilder();

                sb.append(ipString);
                sb.append("(");
                sb.append(subnetString);
                sb.append(")");

                return sb.toString();
            }
            else
            {
                // Each address is tested again on its own, so both fields can show an error at
                // once.
                if(!IP_PATTERN.matcher(ipString).matches())
                    targetIpField.setError(getString(R.string.invalidIPAddress));

                if(!IP_PATTERN.matcher(subnetString).matches())
                    subnetMaskField.setError(getString(R.string.invalidIPAddress));
            }
        }
        else if(rangeRadio.isChecked())
        {
            String ip1String = fromAddressField.getText().toString();
            String ip2String = toAddressField.getText().toString();
            boolean success = IP_PATTERN.matcher(ip1String).matches() && IP_PATTERN.matcher (ip2String).matches ();

            if (success)
            {
                // If resolving throws, these defaults stay, and 1 >= 0 lets the range through.
                // InetAddress.getByName parses a dotted literal that passed IP_PATTERN without a
                // lookup.
                long ip1 = 0;
                long ip2 = 1;

                try
                {
                    ip1 = ipToLong (InetAddress.getByName(ip1String));
                    ip2 = ipToLong (InetAddress.getByName(ip2String));
                }
                catch (UnknownHostException e)
                {
                    Log.e(e);
                }

                // if ip2 is greater than or equal to ip 1, it's a valid range.
                if (ip2 >= ip1)
                {
                    StringBuilder sb = new StringBuilder();

                    sb.append(ip1String);
                    sb.append("-");
                    sb.append(ip2String);

                    return sb.toString();
                }
                else
                    toAddressField.setError(getString(R.string.invalidRange));
            }
            else
            {
                if (!IP_PATTERN.matcher(ip1String).matches())
                    fromAddressField.setError(getString(R.string.invalidIPAddress));

                if (!IP_PATTERN.matcher(ip2String).matches())
                    toAddressField.setError(getString(R.string.invalidIPAddress));
            }
        }
        else
        {
            // A start value of -1 makes an unparsable field also fail the 10 to 65000 check below.
            int from = -1;
            int to = -1;

            try
            {
                from = Integer.parseInt(portFromField.getText().toString());
            }
            catch (NumberFormatException e)
            {
                portFromField.setError(getString(R.string.invalidValuePleaseSpecifyANumberBetweenTenAndSixtyFiveThousand));
            }

            try
            {
                to = Integer.parseInt(portToField.getText().toString());
            }
            catch (NumberFormatException e)
            {
                portToField.setError(getString(R.string.invalidValuePleaseSpecifyANumberBetweenTenAndSixtyFiveThousand));
            }

            String ipString = terminalSubnetField.getText().toString();

            if(IP_PATTERN.matcher(ipString).matches() && from >= 10 && to >= 10 && from <= 65000 && to <= 65000)
            {
                StringBuilder sb = new StringBuilder();

                sb.append(ipString);
                sb.append(":");
                sb.append(from);
                sb.append("-");
                sb.append(to);

                return sb.toString();
            }
            else
            {
                // Any field that failed to parse is still -1, so it gets the same error set a
                // second time.
                if(from < 10 || from > 65000)
                    portFromField.setError(getString(R.string.invalidValuePleaseSpecifyANumberBetweenTenAndSixtyFiveThousand));

                if(to < 10 || to > 65000)
                    portToField.setError(getString(R.string.invalidValuePleaseSpecifyANumberBetweenTenAndSixtyFiveThousand));

                if(!IP_PATTERN.matcher(ipString).matches())
                    terminalSubnetField.setError(getString(R.string.invalidIPAddress));
            }
        }

        return null;
    }

    private static long ipToLong(InetAddress ip)
    {
        byte[] octets = ip.getAddress();
        long result = 0;

        for (byte octet : octets)
        {
            result <<= 8;
            result |= octet & 0xFF;
        }

        return result;
    }

    /**
     * mode is a radio view id. Any id other than the first three selects the port mode. The active
     * container gets alpha 1.0 and the rest 0.2.
     */
    private void selectMode(int mode)
    {
        clearErrors();
        clearFocus();

        if(mode == R.id.addIpAddress)
        {
            subnetAddressContainer.setAlpha(1.0f);
            subnetMaskContainer.setAlpha(0.2f);
            addressRangeContainer.setAlpha(0.2f);
            terminalContainer.setAlpha(0.2f);
            simpleIpField.setEnabled(true);
            targetIpField.setEnabled(false);
            subnetMaskField.setEnabled(false);
            fromAddressField.setEnabled(false);
            toAddressField.setEnabled(false);
            terminalSubnetField.setEnabled(false);
            portFromField.setEnabled(false);
            portToField.setEnabled(false);

            addIpRadio.setChecked(true);
            subnetRadio.setChecked(false);
            rangeRadio.setChecked(false);
        }
        else if(mode == R.id.addSubnets)
        {
            subnetAddressContainer.setAlpha(0.2f);
            subnetMaskContainer.setAlpha(1.0f);
            addressRangeContainer.setAlpha(0.2f);
            terminalContainer.setAlpha(0.2f);
            simpleIpField.setEnabled(false);
            targetIpField.setEnabled(true);
            subnetMaskField.setEnabled(true);
            fromAddressField.setEnabled(false);
            toAddressField.setEnabled(false);
            terminalSubnetField.setEnabled(false);
            portFromField.setEnabled(false);
            portToField.setEnabled(false);

            addIpRadio.setChecked(false);
            subnetRadio.setChecked(true);
            rangeRadio.setChecked(false);
        }
        else if(mode == R.id.addressRange)
        {
            subnetAddressContainer.setAlpha(0.2f);
            subnetMaskContainer.setAlpha(0.2f);
            addressRangeContainer.setAlpha(1.0f);
            terminalContainer.setAlpha(0.2f);
            simpleIpField.setEnabled(false);
            targetIpField.setEnabled(false);
            subnetMaskField.setEnabled(false);
            fromAddressField.setEnabled(true);
            toAddressField.setEnabled(true);
            terminalSubnetField.setEnabled(false);
            portFromField.setEnabled(false);
            portToField.setEnabled(false);

            addIpRadio.setChecked(false);
            subnetRadio.setChecked(false);
            rangeRadio.setChecked(true);
        }
        else
        {
            subnetAddressContainer.setAlpha(0.2f);
            subnetMaskContainer.setAlpha(0.2f);
            addressRangeContainer.setAlpha(0.2f);
            terminalContainer.setAlpha(1.0f);
            simpleIpField.setEnabled(false);
            targetIpField.setEnabled(false);
            subnetMaskField.setEnabled(false);
            fromAddressField.setEnabled(false);
            toAddressField.setEnabled(false);
            terminalSubnetField.setEnabled(true);
            portFromField.setEnabled(true);
            portToField.setEnabled(true);

            addIpRadio.setChecked(false);
            subnetRadio.setChecked(false);
            rangeRadio.setChecked(false);
            terminalRadio.setChecked(true);
            // This branch has already unchecked every other radio, so it returns and skips the
            // terminalRadio reset that the other three branches fall through to.
            return;
        }

        terminalRadio.setChecked(false);
    }

    /**
     * Ignores unchecked events, including those from selectMode's own setChecked(false) calls.
     */
    private class RadioCheckListener implements CompoundButton.OnCheckedChangeListener
    {
        @Override
        public void onCheckedChanged (final CompoundButton buttonView, boolean isChecked)
        {
            if(isChecked)
            {
                // selectMode runs later through handler instead of inside this callback. Its own
                // setChecked calls then fire after this dispatch has returned.
                handler.post (new Runnable()
                {
                    @Override
                    public void run()
                    {
                        selectMode(buttonView.getId());
                    }
                });

            }
        }
    }

    /**
     * Keeps the last accepted text. Any edit that fails the check is replaced by it.
     */
    private class IpTextWatcher implements TextWatcher
    {
        /**
         * Starts as "", which PARTIAL_IP_PATTERN accepts, so there is always a valid text to fall
         * back to.
         */
        private String previousText = "";
        private LabeledEditText editText;

        IpTextWatcher(LabeledEditText editText)
        {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged (CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged (CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged (Editable s)
        {
            boolean validString = true;

            if(s.toString().contains(","))
            {
                String[] ipParts = s.toString().split(",", -1);    //we use -1 just in case the string ends with ,

                //first test all parts but the last one to make sure they are valid
                for(int i = 0; i < ipParts.length - 1; i++)
                {
                    if(!Patterns.IP_ADDRESS.matcher(ipParts[i]).matches())
                        validString = false;
                }

                //then test the last part to make sure it's in a valid form
                if(!PARTIAL_IP_PATTERN.matcher(ipParts[ipParts.length-1]).matches())
                    validString = false;
            }
            else
            {
                if(!PARTIAL_IP_PATTERN.matcher(s).matches())
                    validString = false;
            }

            if(validString)
                previousText = s.toString();
            else
                s.replace(0, s.length(), previousText);
        }
    }
}
