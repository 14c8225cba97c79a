package com.lormetro.reader.foundation;

import android.app.Dialog;
import android.widget.TextView;

import com.lormetro.reader.R;
import com.lormetro.reader.ReaderTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends ReaderTestBase {

    @Test
    public void startShowsTabsAndTheServersVersionCheck() {
        FoundationActivity activity = Robolectric.setupActivity(FoundationActivity.class);
        assertEquals("书架", ((TextView) activity.findViewById(R.id.tv_tab_shelf)).getText().toString());
        assertTrue(activity.findViewById(R.id.tv_tab_shelf).isSelected());
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertTrue(title.getText().toString().startsWith("发现新版本"));
    }
}
