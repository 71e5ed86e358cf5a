/*
 * Settings screen that stores three two-way choices as ints under the "woman", "speed" and "high"
 * keys in the "setting_data" preferences. It also has actions to clear recordings and to open the
 * privacy page. initViews reads each stored int, defaulting to 0, and checks one of the two icons
 * for each pair. Each row tap writes the int and swaps the same pair of icons at once, so the
 * display and the stored value stay in step without reloading. For each pair the stored value is
 * either 0 or 1, and 0 is the default option.
 */
package com.misaza.learnpage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.misaza.learnpage.audio.AudioRecorder;
import com.misaza.learnpage.util.PrefsCache;

public class GearActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView backView;
    TextView versionView;
    ImageView manSelect;
    ImageView womanSelect;
    ImageView nomalSelect;
    ImageView lowSelect;

    ImageView valueNomalSelect;
    ImageView valueLowSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gear);

        initViews();
    }

    private void initViews() {
        backView = findViewById(R.id.iv_back);
        findViewById(R.id.ll_delete).setOnClickListener(this);
        findViewById(R.id.ll_about).setOnClickListener(this);
        findViewById(R.id.ll_privacy).setOnClickListener(this);

        findViewById(R.id.ll_man).setOnClickListener(this);
        findViewById(R.id.ll_woman).setOnClickListener(this);
        findViewById(R.id.ll_nomal).setOnClickListener(this);
        findViewById(R.id.ll_low).setOnClickListener(this);
        findViewById(R.id.ll_value_low).setOnClickListener(this);
        findViewById(R.id.ll_value_nomal).setOnClickListener(this);

        manSelect = findViewById(R.id.iv_man_select);
        versionView = findViewById(R.id.tv_version);
        versionView.setText("版本 1.0.0");
        womanSelect = findViewById(R.id.iv_woman_select);
        nomalSelect = findViewById(R.id.iv_nomal_select);
        lowSelect = findViewById(R.id.iv_low_select);
        valueLowSelect = findViewById(R.id.iv_value_low_select);
        valueNomalSelect = findViewById(R.id.iv_value_nomal_select);

        backView.setOnClickListener(this);

        // Each key reads as 0 when it has never been saved. That selects the woman, normal-speed
        // and normal-value rows.
        int woman = PrefsCache.getInstance().loadInt(this, "setting_data", "woman", 0);
        int speed = PrefsCache.getInstance().loadInt(this, "setting_data", "speed", 0);
        int high = PrefsCache.getInstance().loadInt(this, "setting_data", "high", 0);

        // A value of 0 checks the woman row and any other value checks the man row, which matches
        // the values that ll_woman and ll_man write in onClick.
        if (woman == 0) {
            manSelect.setImageResource(R.drawable.pay_normal);
            womanSelect.setImageResource(R.drawable.pay_checked);
        }
        else {
            manSelect.setImageResource(R.drawable.pay_checked);
            womanSelect.setImageResource(R.drawable.pay_normal);
        }

        // A speed of 0 checks the normal row, and any non-zero value checks the low row.
        if (speed == 0) {
            nomalSelect.setImageResource(R.drawable.pay_checked);
            lowSelect.setImageResource(R.drawable.pay_normal);
        }
        else {
            nomalSelect.setImageResource(R.drawable.pay_normal);
            lowSelect.setImageResource(R.drawable.pay_checked);
        }

        // For "high", 0 checks the icon for ll_value_nomal and any non-zero value checks the icon
        // for ll_value_low.
        if (high == 0) {
            valueNomalSelect.setImageResource(R.drawable.pay_checked);
            valueLowSelect.setImageResource(R.drawable.pay_normal);
        }
        else {
            valueNomalSelect.setImageResource(R.drawable.pay_normal);
            valueLowSelect.setImageResource(R.drawable.pay_checked);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_delete:
                // Clears recordings through the shared AudioRecorder instance. The toast appears
                // right after the call returns and does not depend on its outcome.
                AudioRecorder.getInstance().resetRecords();
                Toast.makeText(this, "已清空", Toast.LENGTH_LONG).show();
                break;
            case R.id.ll_privacy:
                startActivity(new Intent().setClass(this, PrivacyActivity.class));
                break;
            case R.id.ll_man:
                // Selecting the man row stores 1 under the "woman" key.
                PrefsCache.getInstance().saveInt(this, "setting_data", "woman", 1);
                manSelect.setImageResource(R.drawable.pay_checked);
                womanSelect.setImageResource(R.drawable.pay_normal);
                break;
            case R.id.ll_woman:
                PrefsCache.getInstance().saveInt(this, "setting_data", "woman", 0);
                manSelect.setImageResource(R.drawable.pay_normal);
                womanSelect.setImageResource(R.drawable.pay_checked);
                break;
                // The speed and high rows follow the same pattern: write the int, then set both
                // icons of the pair so that exactly one stays checked.
                case R.id.ll_nomal:
                PrefsCache.getInstance().saveInt(this, "setting_data", "speed", 0);
                nomalSelect.setImageResource(R.drawable.pay_checked);
                lowSelect.setImageResource(R.drawable.pay_normal);
                break;
            case R.id.ll_low:
                PrefsCache.getInstance().saveInt(this, "setting_data", "speed", 1);
                nomalSelect.setImageResource(R.drawable.pay_normal);
                lowSelect.setImageResource(R.drawable.pay_checked);
                break;


            case R.id.ll_value_low:
                PrefsCache.getInstance().saveInt(this, "setting_data", "high", 1);
                valueNomalSelect.setImageResource(R.drawable.pay_normal);
                valueLowSelect.setImageResource(R.drawable.pay_checked);
                break;
            case R.id.ll_value_nomal:
                PrefsCache.getInstance().saveInt(this, "setting_data", "high", 0);
                valueNomalSelect.setImageResource(R.drawable.pay_checked);
                valueLowSelect.setImageResource(R.drawable.pay_normal);
                break;

        }
    }
}
