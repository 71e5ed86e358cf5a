/*
 * Lets the user pick a Bluetooth audio device, either from the list of bonded devices or from a
 * fresh discovery, and closes once a connection is under way. The shared BluetoothA2dpManager
 * singleton holds the device lists and does the radio work. This screen only renders its
 * foundDevices or listBondedDevices result through BlueAdapter and reacts to numbered BusEvent
 * messages. The activity listens on EventBus only between onStart and onStop, so it does not see
 * events posted while it is hidden. The needConfirm flag links the two tabs to item taps: the
 * bonded tab asks before bonding, and the discovery tab bonds at once.
 */
package com.misaza.learnpage;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.misaza.learnpage.adapter.BlueAdapter;
import com.misaza.learnpage.adapter.OnItemClickListener;
import com.misaza.learnpage.util.AppLogger;
import com.misaza.learnpage.util.BluetoothA2dpManager;
import com.misaza.learnpage.util.BusEvent;
import com.misaza.learnpage.formj.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceActivity extends BaseActivity implements View.OnClickListener {
    AlertDialog.Builder dialogBuilder;
    /**
     * Holds the time of the last accepted discovery tap, in milliseconds. Because it starts at 0,
     * the first tap always passes the 4-second check.
     */
    long lastSearchTime = 0;

    private ImageView backView;
    private RecyclerView recyclerView;
    private BlueAdapter adapter;
    Button enButton;
    Button jaButton;
    /**
     * True on the bonded-devices tab, where a tap asks for confirmation. The discovery tab sets it
     * to false.
     */
    boolean needConfirm = true;

    /**
     * Runs on the main thread, so it can update the adapter and show toasts directly. Type 1
     * refreshes the list from foundDevices, 2 starts playback, 3 starts a scan that is stopped
     * again 10000 ms later, 4 stops the scan, and 5 stops it, reports the connection and closes
     * the screen. Any other type is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final BusEvent event) {
        AppLogger.log("onMessageEvent", "event.getType() " +event.getType());
        if (event.getType() == 1) {
            adapter.setDevices(BluetoothA2dpManager.getInstance().foundDevices);
        }
        else if (event.getType() == 2) {
            BluetoothA2dpManager.getInstance().startPlay();
        }
        else if (event.getType() == 3) {
            startScan();

            // The delayed stop is posted on the RecyclerView. A second type-3 event therefore
            // schedules a second stop; it does not push back the first one.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopScan();
                }
            }, 10000);

        }
        else if (event.getType() == 4) {
            stopScan();
        }
        else if (event.getType() == 5) {
            stopScan();
            Toast.makeText(this, "设备已连接，开始学习吧", Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device);

        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop pairs each register with exactly one
        // unregister. EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    private void initViews() {
        findViewById(R.id.tv_clear).setOnClickListener(this);
        backView = findViewById(R.id.iv_back);
        backView.setOnClickListener(this);
        enButton = findViewById(R.id.btn_en);
        jaButton = findViewById(R.id.btn_ja);
        enButton.setOnClickListener(this);
        jaButton.setOnClickListener(this);

        recyclerView = findViewById(R.id.rv_list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        adapter = new BlueAdapter(this);
        recyclerView.setAdapter(adapter);

        adapter.setDevices(BluetoothA2dpManager.getInstance().foundDevices);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Each adapter row is a JSONObject whose "device" value holds the BluetoothDevice.
                // The position indexes the same array the adapter is showing.
                JSONObject object = adapter.getDevices().getJSONObject(position);
                final BluetoothDevice device = (BluetoothDevice) object.get("device");


                // When the user confirms, the screen bonds, starts a scan and closes 500 ms later
                // without waiting for a type-5 event. Without confirmation it bonds and scans but
                // stays open, so it closes only on a type-5 event or the back button.
                if (needConfirm) {
                    dialogBuilder = new AlertDialog.Builder(DeviceActivity.this)
                            .setMessage("确定连接此设备？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    BluetoothA2dpManager.getInstance().bondDevice(device);
                                    startScan();

                                    backView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(DeviceActivity.this, "设备已连接，开始学习吧", Toast.LENGTH_SHORT).show();
                                            stopScan();
                                            finish();
                                        }
                                    }, 500);

                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                } });
                    dialogBuilder.create().show();
                }
                else {
                    BluetoothA2dpManager.getInstance().bondDevice(device);
                    startScan();
                }
            }
        });

        BluetoothA2dpManager.getInstance().registerReceiver();

        // The white background marks the active tab. Here the second button is white, which
        // matches the bonded list loaded just below.
        enButton.setBackgroundColor(getResources().getColor(R.color.select_tab));
        jaButton.setBackgroundColor(getResources().getColor(R.color.main_white));

        // Replaces the foundDevices list set earlier, so the screen opens on the bonded devices.
        adapter.setDevices(BluetoothA2dpManager.getInstance().listBondedDevices());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_en: {
                // Ignore repeated search taps within 4 seconds
                if (System.currentTimeMillis() - lastSearchTime < 4000) {
                    return;
                }
                lastSearchTime = System.currentTimeMillis();

                // Setting this to false makes taps on discovered devices bond at once, without the
                // dialog.
                needConfirm = false;
                enButton.setBackgroundColor(getResources().getColor(R.color.main_white));
                jaButton.setBackgroundColor(getResources().getColor(R.color.select_tab));

                // This activity is itself subscribed, so the posted type-3 event comes back
                // through onMessageEvent. That starts the scan and schedules its stop 10 seconds
                // later.
                EventBus.getDefault().post(new BusEvent(3, "startSearch"));
                // Clearing the shared foundDevices before discovery empties the list on screen.
                // Later type-1 events redraw it from the same list.
                BluetoothA2dpManager.getInstance().foundDevices.clear();
                adapter.setDevices(BluetoothA2dpManager.getInstance().foundDevices);
                BluetoothA2dpManager.getInstance().startDiscovery();
                BluetoothA2dpManager.getInstance().connectA2dpProxy();
            }
                break;
            case R.id.btn_ja:
                // Returns to the bonded list, where a tap on a device asks for confirmation again.
                needConfirm = true;
                enButton.setBackgroundColor(getResources().getColor(R.color.select_tab));
                jaButton.setBackgroundColor(getResources().getColor(R.color.main_white));

                adapter.setDevices(BluetoothA2dpManager.getInstance().listBondedDevices());
                break;
            case R.id.tv_clear:
                // After unpairing, the bonded list is fetched again so the removed devices leave
                // the screen.
                BluetoothA2dpManager.getInstance().unpairAllDevices();
                Toast.makeText(this, "配对设备已清除", Toast.LENGTH_SHORT).show();
                adapter.setDevices(BluetoothA2dpManager.getInstance().listBondedDevices());
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
