/*
 * Inflates the tutorial layout, fills its text view from a format string and its argument, wires
 * the close button to the host activity's hideTutorial, and binds a checkbox to the boolean
 * "tutorialOnStartup" kept in the preferences file of the same name.
 */
package app.actionbar;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalmetix.library.clientviewer.activity.SurfaceViewActivity;

import app.resids.ControlBarIds;
import app.resids.LayoutResourceIds;
import app.resids.Strings;

public class TutorialFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater
                .inflate(LayoutResourceIds.tutorial, null);


        final TextView textView = (TextView) rootView.findViewById(ControlBarIds.tutorialText);


        textView.setText(getResources().getString(Strings.tutorialTextFormat,  getResources().getString(Strings.tutorialTextArgument)));


        rootView.findViewById(ControlBarIds.tutorialClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SurfaceViewActivity) getActivity()).hideTutorial();
            }
        });

        CheckBox checkbox = (CheckBox) rootView.findViewById(ControlBarIds.tutorialOnStartup);

        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences pref = getActivity().getSharedPreferences("tutorialOnStartup",0);

        // A missing key reads as true, so the box starts ticked until the user changes it; a
        // stored false leaves the box in the state the layout gives it.
        if(pref.getBoolean("tutorialOnStartup",true)){
            checkbox.setChecked(true);
        }

        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                 SharedPreferences pref = getActivity().getSharedPreferences("tutorialOnStartup",0);
                 SharedPreferences.Editor editor = pref.edit();

                 // commit() writes synchronously, so each toggle is on disk before the listener
                 // returns.
                 editor.putBoolean("tutorialOnStartup",isChecked).commit();
            }
        });


        return rootView;
    }

}
