/*
 * Starts the app the way the launcher does and checks the hand-off to FoundationActivity. It then
 * checks that the shelf tab is selected and that a new-version dialog appears. The launcher
 * activity is looked up through the package manager, so the test follows the manifest.
 */
package com.lormetro.reader.foundation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lormetro.reader.BuildConfig;
import com.lormetro.reader.R;
import com.lormetro.reader.ReaderTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends ReaderTestBase {

    @Test
    public void startShowsTabsAndTheServersVersionCheck() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(BuildConfig.APPLICATION_ID);
        // Resolves the activity that handles MAIN with the LAUNCHER category in this package,
        // instead of naming it in the test.
        String launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0).activityInfo.name;
        Activity boot = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), launch).setup().get();
        // Advances the main looper by 3 seconds so the boot screen's delayed work runs before its
        // next started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent main = shadowOf(boot).getNextStartedActivity();
        assertEquals(FoundationActivity.class.getName(), main.getComponent().getClassName());

        FoundationActivity activity = Robolectric.buildActivity(FoundationActivity.class, main).setup().get();
        assertEquals("书架", ((TextView) activity.findViewById(R.id.tv_tab_shelf)).getText().toString());
        assertTrue(activity.findViewById(R.id.tv_tab_shelf).isSelected());
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The title is read through the appcompat alertTitle id, so the dialog is expected to be a
        // support AlertDialog. Its title must begin with 发现新版本.
        TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertTrue(title.getText().toString().startsWith("发现新版本"));
    }
}
