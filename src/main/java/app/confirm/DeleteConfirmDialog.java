/*
 * Picks its message from a request code in the arguments, which must be present, and relabels the
 * positive button with the remove string. Both answers go to the target fragment's
 * onActivityResult with its target request code, RESULT_OK or RESULT_CANCELED, and an Intent whose
 * extras are the arguments.
 */
package app.confirm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalmetix.manager.R;

public class DeleteConfirmDialog extends ConfirmDialog {
    @Override
    protected String buildMessage() {
        Bundle args = getArguments();
        if (args == null) {
            throw new IllegalStateException("empty bundle");
        }

        // Codes 6 and 7 format one client name or a client count. Codes 8 and 9 format one gateway
        // name or a gateway count. A missing code reads as -1, lands in default and throws.
        switch(args.getInt("REQUEST_CODE", -1)) {
            case 6:
                return getString(R.string.areYouSureYouWantToDeleteClientSFromTheClientListAndAllGroups,
                        args.getString("CLIENT_NAME"));
            case 7:
                return getString(R.string.areYouSureYouWantToDeleteDSelectedClientsFromTheClientListAndAllGroups,
                        args.getInt("CLIENT_COUNT", -1));
            case 8:
                return getString(R.string.areYouSureYouWantToDeleteTheGatewayS,
                        args.getString("GATEWAY_NAME"));
            case 9:
                return getString(R.string.areYouSureYouWantToRemoveDSelectedGateways,
                        args.getInt("GATEWAY_COUNT", -1));
            default:
                throw new IllegalStateException("Invalid requestCode");
        }
    }

    @Override
    protected String getConfirmLabel() {
        return getString(R.string.remove);
    }

    @Override
    protected void onConfirmed() {
        Intent outIntent = new Intent();
        if (getArguments() != null) {
            outIntent.putExtras(getArguments());
        }
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, outIntent);
    }

    @Override
    protected void onCancelled() {
        Intent outIntent = new Intent();
        if (getArguments() != null) {
            outIntent.putExtras(getArguments());
        }
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, outIntent);
    }
}
