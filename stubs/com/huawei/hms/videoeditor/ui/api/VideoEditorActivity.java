// Stand-in for the Huawei video editor UI kit: the editor screen, plain: a new draft asks for a video and names it,
// an opened draft names its id.
package com.huawei.hms.videoeditor.ui.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class VideoEditorActivity extends Activity {
    private TextView mediaView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaView = new TextView(this);
        mediaView.setPadding(48, 48, 48, 48);
        setContentView(mediaView);
        String draftId = getIntent().getStringExtra("draftId");
        if (draftId != null) {
            mediaView.setText(draftId);
        } else if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            mediaView.setText(data.getData().getLastPathSegment());
        } else {
            finish();
        }
    }
}
