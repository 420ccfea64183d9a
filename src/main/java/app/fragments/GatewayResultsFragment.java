/*
 * Lists computers reached through one gateway, which loadList reads from the fragment arguments
 * and keeps in a field. buildSearchJson uses that gateway's token, so it needs loadList to have
 * run first. A fresh fragment with auto-browse set starts an empty search as soon as its view
 * exists.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.decatur.log.Log;
import com.zalmetix.decatur.object.Gateway;
import com.zalmetix.decatur.object.ManagerList;
import com.zalmetix.manager.control.service.NativeService;

import org.json.JSONException;
import org.json.JSONObject;

import app.actionbar.ActionBarBuilder;
import feedback.BundleArgs;

public class GatewayResultsFragment extends BaseSearchFragment
{
    private Gateway gateway;

    @Override
    public ManagerList loadList() throws CoreMissingException
    {
        gateway = BundleArgs.getGateway(NativeService.getCore(), getArguments());

        return gateway.getList();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState)
    {
        ViewGroup view = (ViewGroup) super.createContentView(inflater, savedInstanceState);

        // savedInstanceState is null only on first creation, so a recreated fragment does not
        // start the search again.
        if (BundleArgs.isAutoBrowse(getArguments()) && savedInstanceState == null)
        {
            try
            {
                searchActionView.startSearch("");
            }
            catch(NullPointerException e)
            {
                e.printStackTrace();
            }
        }

        return view;
    }

    /**
     * Holds Transport 3 and Node set to the gateway token; a failed put only leaves keys out, and
     * any other failure, such as a gateway not yet loaded, returns "".
     */
    @Override
    public String buildSearchJson()
    {
        try
        {

            JSONObject searchOptionObject = new JSONObject();

            try
            {
                searchOptionObject.put("Transport", 3);
                searchOptionObject.put("Node", gateway.getToken());
            }
            catch (JSONException e)
            {
                // ignore
            }

            return searchOptionObject.toString();
        }
        catch (Exception e)
        {
            Log.e("GatewayResultsFragment", "Couldn't get search JSON");
        }

        return "";
    }

    @Override
    protected void markActionBarPopulated(ActionBarBuilder actionBar)
    {
        try
        {
            // Called only for its side effect; a failure is logged and the superclass still runs.
            getSelection();
        }
        catch(Exception e)
        {
            Log.e(e);
        }

        super.markActionBarPopulated(actionBar);
    }

}
