/*
 * Helpers used across the app's screens: unit conversion between dp and pixels, screen size and
 * orientation checks, keyboard control, one-shot layout callbacks, building a hidden list menu,
 * zipping files, creating fragments by class name, and gathering diagnostic files into a zip that
 * is handed to an email intent. The email path collects files, restarts the logger, adds matching
 * log files, writes them with zipFiles, then shares the archive through FileShareHelper. The
 * methods share no state; each takes what it needs as arguments.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.adapter.ChoiceAdapter;
import app.ui.base.LoggingFragment;
import app.ui.base.SlidingDrawerFragment;
import app.resources.Dimens;
import app.resources.FragmentIds;
import app.resources.LayoutIds;

import com.zalmetix.decatur.log.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ActivityUtils {

    /**
     * Invoked by runWhenLaidOut on a newly started background thread, not on the UI thread, so
     * implementations must post any view work back to the main thread.
     */
    public interface LayoutCallback {
        void onLayoutReady();
    }

    public interface SendCallback {
        void onSent();
    }

    /**
     * Multiplies by the display density and truncates toward zero, so 15 dp at density 1.5 gives
     * 22.5, returned as 22.
     */
    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) ((dp * displayMetrics.density));
    }

    /**
     * Float division by density, then truncation: 100 px at density 1.5 gives 66.67, returned as
     * 66.
     */
    public static int pxToDp(Context context, int px) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) ((px / displayMetrics.density));
    }

    public static boolean isLargeScreen(Context context) {
        // Masks out the size bits of screenLayout; the >= comparison counts extra-large screens as
        // large too.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isLargeScreenLayout(Configuration config) {
        return (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isSmallScreen(Context context) {
        return !isLargeScreen(context);
    }

    public static boolean isLandscape(Context context) {
        return (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    public static boolean isLandscapeOrientation(Configuration config) {
        return config.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait(Context context) {
        return !isLandscape(context);
    }

    /**
     * Reads the default display of the activity's window manager through the deprecated width and
     * height getters and packs them into a Point, x being width and y height.
     */
    @SuppressWarnings("deprecation")
    public static Point getScreenSize(FragmentActivity context) {
        Display display = context.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        return new Point(width, height);
    }

    /**
     * Registers a global layout listener that runs the callback once, after the next layout pass
     * of the view's tree.
     */
    public static void runWhenLaidOut(final View view, final LayoutCallback callback) {
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes this a one-shot; without it every later layout
                // pass would start another thread and call the callback again.
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // The callback runs on a fresh thread, so it does not block the layout pass but
                // also must not touch views directly.
                new Thread() {
                    @Override
                    public void run() {
                        callback.onLayoutReady();
                    }
                }.start();
            }
        });
    }

    /**
     * Gathers system crash files, the newest tombstones, the two given paths and matching log
     * files, zips them into the app's external files directory and, if the zip exists, starts an
     * email send intent with it attached. The callback is told afterwards either way.
     */
    public static void sendLogsByEmail(final Context context, final SendCallback callback, String logDirectory, String saveName, String recipient, String subject, String template, final String providerAuthority) {
        final ArrayList<File> filesToSend = new ArrayList<File>();

        // Collect the anr files
        File dir = new File("/data/anr");
        // listFiles returns null when the directory is missing or unreadable; that case just adds
        // nothing.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                filesToSend.add(f);
            }
        }

        // Get latest tombstone file(s)
        dir = new File("/data/tombstones");

        // Only modification times are sorted here; the files themselves are filtered against the
        // resulting cutoff below.
        ArrayList<Long> modList = new ArrayList<Long>();
        files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                modList.add(f.lastModified());
            }
            Collections.sort(modList);
            long earliestModDateAllowed = 0;
            // Keeps the two latest times. For times 10, 20 and 30 the list becomes 20 and 30, so
            // the cutoff is 20 and two files qualify; files sharing a timestamp can let more than
            // two through.
            while (modList.size() > 2) {
                modList.remove(0);
            }
            if (modList.size() > 0) {
                earliestModDateAllowed = modList.get(0);
            }
            for (File f : files) {
                if (f.lastModified() >= earliestModDateAllowed) {
                    filesToSend.add(f);
                }
            }
        }
        // These two paths are added without any existence check; zipFiles skips entries that do
        // not exist.
        filesToSend.add(new File(logDirectory));
        filesToSend.add(new File(saveName));

        // The logger is restarted before its directory is listed, and a failure here is only
        // printed so collection still goes on.
        try {
            Log.stopLog();
            Log.startLog();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            File dataDirectory = new File(Log.LOG_DIRECTORY);
            if (dataDirectory.exists() && dataDirectory.isDirectory()) {
                File[] dataFiles = dataDirectory.listFiles();
                // If listFiles returns null here, the resulting exception is caught below and the
                // files gathered so far are still zipped.
                for (File dataFile : dataFiles) {
                    // Only files whose names start with one of these two prefixes, or are exactly
                    // UdpStats.txt in any case, are attached.
                    if (dataFile.getName().startsWith("decatur") || dataFile.getName().startsWith("druidhill") || dataFile.getName().equalsIgnoreCase("UdpStats.txt")) {
                        filesToSend.add(dataFile);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // A fixed name, so each call overwrites the archive from the previous call.
        String savePath = context.getExternalFilesDir(null).getAbsolutePath() + "/logs.zip";
        zipFiles(filesToSend, savePath);
        // The existence check means a zip that could not be created at all skips the email step
        // instead of attaching a missing file.
        if (new File(savePath).exists()) {

                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                emailIntent.putExtra(Intent.EXTRA_TEXT, template);
                // The URI comes from FileShareHelper, so the authority must match a configured
                // file provider for the archive's location.
                Uri uri = FileShareHelper.getShareUri(context, providerAuthority, savePath);
                emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
                context.startActivity(emailIntent);
        }
        // Called whether or not an email intent was started.
        callback.onSent();

    }

    /**
     * Inflates the list menu layout, wires the adapter and per-row click listeners, sets the title
     * and a minimum width, and returns the frame hidden with top gravity so the caller can attach
     * and show it later.
     */
    public static LinearLayout buildListLayout(Context context, LayoutInflater inflater, int widthMultiplier, String labelText, ChoiceAdapter adapter, final View.OnClickListener[] listeners) {
        LinearLayout frame = (LinearLayout) inflater.inflate(LayoutIds.listMenu, null);

        TextView label = (TextView) frame.findViewById(FragmentIds.listTitle);

        ListView list = (ListView) frame.findViewById(FragmentIds.listView);
        View grip = frame.findViewById(FragmentIds.listSpacer);

        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row position indexes straight into the listener array, so it needs at least one
                // listener per adapter item.
                listeners[position].onClick(view);
            }
        });

        // Minimum width is listWidthUnit times widthMultiplier. For example, a 40 px unit and a
        // multiplier of 3 give 120 px.
        int padding = context.getResources().getDimensionPixelSize(Dimens.listWidthUnit) * widthMultiplier;

        label.setText(labelText);

        // Set a minimum width for the menu.
        LinearLayout.LayoutParams paddingParams = new LinearLayout.LayoutParams(padding, 0);
        grip.setLayoutParams(paddingParams);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP;
        frame.setLayoutParams(params);
        // Starts hidden; the caller has to make it visible.
        frame.setVisibility(View.GONE);

        return frame;
    }

    /**
     * Shows the soft keyboard if hidden and hides it if shown; nothing happens when the input
     * method service is unavailable.
     */
    public static void toggleKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * A null activity is ignored. With no focused view, a throwaway view is passed in so
     * hideKeyboardFrom always receives a non-null view.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus == null) {
            currentFocus = new View(activity);
        }
        hideKeyboardFrom(activity, currentFocus);
    }

    public static void hideKeyboardFrom(Activity activity, View view) {
        Log.d("ActivityUtils", "Keyboard hidden");
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * Streams each existing file into one zip entry through a 2048-byte buffer. A file that is
     * missing or fails to read is logged and skipped, so one bad file does not abort the archive;
     * only failures creating or closing the output are printed.
     */
    public static void zipFiles(ArrayList<File> files, String zipFile) {
        try {
            FileOutputStream fos = new FileOutputStream(zipFile);
            ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(fos));
            byte[] buffer = new byte[2048];
            int len;

            for (File file : files) {
                try {
                    if (file.exists()) {
                        String name = file.getAbsolutePath();
                        Log.v("Compress", "Adding: " + name);
                        FileInputStream fi = new FileInputStream(name);
                        BufferedInputStream origin = new BufferedInputStream(fi, 2048);
                        // The entry name is the text after the last slash, so the archive is flat;
                        // two files with the same name in different directories would collide.
                        ZipEntry entry = new ZipEntry(name.substring(name.lastIndexOf("/") + 1));
                        try {
                            zos.putNextEntry(entry);
                            while ((len = origin.read(buffer, 0, 2048)) != -1) {
                                zos.write(buffer, 0, len);
                            }
                        } finally {
                            // The input is closed in finally so a failed copy does not leave the
                            // file open while the loop moves on.
                            origin.close();
                        }
                    } else {
                        Log.d("Compress", file.getAbsolutePath() + " doesn't exist");
                    }
                } catch (Exception e) {
                    Log.d("FeedbackDialogFragment", "Error adding log file: " + file.getAbsolutePath() + ", " + e.getLocalizedMessage());
                }
            }
            // Closing the zip stream writes the archive's central directory; without it the file
            // would not be a readable zip.
            zos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same lookup as instantiateByName, cast to the drawer type; a null result passes through the
     * cast.
     */
    public static SlidingDrawerFragment instantiateTyped(String name) {
        return (SlidingDrawerFragment) instantiateByName(name);
    }

    /**
     * Needs the class to have an accessible no-argument constructor. Lookup and construction
     * failures are printed and give null, but a class that is not a LoggingFragment throws
     * ClassCastException to the caller.
     */
    public static LoggingFragment instantiateByName(String name) {
        LoggingFragment fragment = null;
        try {
            fragment = (LoggingFragment) Class.forName(name).newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return fragment;
    }
}
