/*
 * Shows the privacy statement page: onCreate inflates the layout, fills the text view from the
 * privacy_statement string resource and makes the back icon close the activity.
 */
package com.misaza.learnpage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 隐私声明页面。
 */
public class PrivacyActivity extends AppCompatActivity {
    ImageView backView;
    TextView privacyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        backView = findViewById(R.id.iv_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() returns to whichever screen started this one; no result is set.
                finish();
            }
        });

        privacyText = findViewById(R.id.tv_privacy);
        privacyText.setText(R.string.privacy_statement);
    }
}
