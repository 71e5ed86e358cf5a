/*
 * Runs one Bluetooth speaker session through a shared instance. registerReceiver turns the adapter
 * on and listens for adapter, discovery, bond and A2DP broadcasts. A STATE_ON broadcast clears
 * foundDevices, starts discovery and requests the A2DP proxy. bondDevice records the chosen device
 * and starts bonding, and the BOND_BONDED broadcast stops discovery and connects that device
 * through the proxy's hidden connect method. Progress goes out as EventBus BusEvent codes 1 to 5,
 * and startPlay, stopPlay, disconnectDevice, unpairAllDevices and disableAdapter work on the same
 * adapter, proxy and device fields.
 */
package com.misaza.learnpage.util;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.misaza.learnpage.R;
import com.misaza.learnpage.application.MApp;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

/**
 * 蓝牙A2DP模式管理类
 *
 */
public class BluetoothA2dpManager{
    /**
     * Only listBondedDevices and registerReceiver set adapter. Methods that use it without a null
     * check need one of those to have run first.
     */
    private BluetoothAdapter adapter;
    /**
     * Filled only later, in the onServiceConnected callback that connectA2dpProxy registers, and
     * cleared by disableAdapter. connectDevice and disconnectDevice return without acting while it
     * is null.
     */
    private BluetoothA2dp a2dpProfile;
    /**
     * device is the target for bonding, connecting and disconnecting. bondDevice assigns it and
     * unpairAllDevices clears it; the receiver's connect step acts on this device rather than on
     * the one named in the broadcast.
     */
    private BluetoothDevice device;
    /**
     * At most one player is held. startPlay releases any earlier one before creating its own, and
     * stopPlay releases it and sets the field back to null.
     */
    private MediaPlayer player;
    /**
     * Non-null once registerReceiver has built it, so later registerReceiver calls return before
     * registering a second receiver.
     */
    private BroadcastReceiver receiver;
    private  String speakerName = "BT-SPEAKER";
    /**
     * Created lazily by getInstance, which is synchronized so that concurrent first calls share
     * one object.
     */
    private static BluetoothA2dpManager instance;
    /**
     * The receiver sets this to true on an A2DP STATE_CONNECTED broadcast and to false on
     * STATE_DISCONNECTED. The connecting and disconnecting states leave it unchanged.
     */
    public boolean connected = false;
    /**
     * Each ACTION_FOUND broadcast appends one entry with no duplicate check, so a device reported
     * twice appears twice. The list is emptied when the adapter reports STATE_ON.
     */
    public JSONArray foundDevices = new JSONArray();

    /**
     * 列出已经配对的设备
     */
    public JSONArray listBondedDevices() {
        JSONArray bondedDevices = new JSONArray();
        // get the adapter.
        adapter = BluetoothAdapter.getDefaultAdapter();

        if (adapter == null) {
            AppLogger.error("BluetoothA2DPTest",  "have no bluetooth adapter.");
            return bondedDevices;
        }

        // When the adapter is off, this only asks it to turn on and returns an empty array, so
        // bonded devices are listed on a later call.
        if (!adapter.isEnabled()) {
            adapter.enable();
        } else {
            final Set<BluetoothDevice> devices = adapter.getBondedDevices();
            if (devices.size() > 0) {
                for (BluetoothDevice device : devices) {
                    JSONObject item = new JSONObject();
                    // Here deviceClassType holds getType, the transport type. The receiver's
                    // discovery branch stores the class code from getBluetoothClass under the same
                    // key.
                    item.put("deviceClassType", device.getType());
                    item.put("deviceName", device.getName());
                    item.put("deviceAddress", device.getAddress());
                    // The BluetoothDevice object itself is stored as well, so an entry can be
                    // passed straight to bondDevice.
                    item.put("device", device);
                    bondedDevices.add(item);
                }
            }
        }
        return bondedDevices;
    }


    public static synchronized BluetoothA2dpManager getInstance(){
        if(instance == null) instance = new BluetoothA2dpManager();
        return instance;
    }


    public void registerReceiver() {
        adapter = BluetoothAdapter.getDefaultAdapter();

        if (adapter == null) {
            AppLogger.error("BluetoothA2DPTest",  "have no bluetooth adapter.");
            return;
        }

        // Enabling is requested even when a receiver already exists. Discovery and the proxy
        // request start from the STATE_ON broadcast, so when the adapter is already on they are
        // left to startDiscovery and connectA2dpProxy.
        if (!adapter.isEnabled()) {
            adapter.enable();
        }
        if (receiver != null) {
            return;
        }

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                int state = 0;
                switch (action) {
                    case BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED: // A监控到A2DP连接状态发生改变
                        // EXTRA_STATE defaults to -1, which matches no case, so a broadcast
                        // without it only falls through.
                        state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                        switch (state) {
                            case BluetoothA2dp.STATE_DISCONNECTED:
                                AppLogger.info("BluetoothA2DPTest", "device: " + ((BluetoothDevice) intent
                                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)).getName() + " disconnected");
                                connected = false;
                                break;
                            case BluetoothA2dp.STATE_CONNECTING:
                                AppLogger.info("BluetoothA2DPTest", "device: " + ((BluetoothDevice) intent
                                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)).getName() + " connecting");
                                break;
                            case BluetoothA2dp.STATE_CONNECTED:
                                AppLogger.info("BluetoothA2DPTest", "device: " + ((BluetoothDevice) intent
                                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)).getName() + " connected");
                                connected = true;
                                // Code 2 tells subscribers that a speaker is connected. The flag
                                // is set before posting, so handlers read the new value.
                                EventBus.getDefault().post(new BusEvent(2, "deviceConnect"));
                                break;
                            case BluetoothA2dp.STATE_DISCONNECTING:
                                AppLogger.info("BluetoothA2DPTest", "device: " + ((BluetoothDevice) intent
                                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)).getName() + " disconnecting");
                                break;
                        }
                        break;
                    case BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED:// A监控到A2DP播放状态改变
                        state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                        switch (state) {
                            case BluetoothA2dp.STATE_PLAYING:
                                AppLogger.info("BluetoothA2DPTest", "state: playing.");
                                break;
                            case BluetoothA2dp.STATE_NOT_PLAYING:
                                AppLogger.info("BluetoothA2DPTest", "state: not playing");
                                break;
                            default:
                                AppLogger.info("BluetoothA2DPTest", "state: unkown");
                                break;
                        }
                        break;
                    case BluetoothDevice.ACTION_FOUND:
                        // This local variable shadows the field, and the bond branch below reaches
                        // the field through BluetoothA2dpManager.this.
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        int deviceClassType = device.getBluetoothClass().getDeviceClass();
                        AppLogger.info("BluetoothA2DPTest", "deviceClassType:" + deviceClassType);
                        AppLogger.info("BluetoothA2DPTest", "device.getName():" + device.getName());
                        JSONObject item = new JSONObject();
                        item.put("deviceClassType",deviceClassType);
                        item.put("deviceName",device.getName());
                        item.put("deviceAddress",device.getAddress());
                        item.put("device", device);
                        foundDevices.add(item);
                        // Code 1 is posted after every single addition, so subscribers re-read
                        // foundDevices each time.
                        EventBus.getDefault().post(new BusEvent(1, "deviceList"));
                        break;
                    case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                        // A broadcast without a bond state counts as BOND_NONE.
                        int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                        BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                        switch (bondState) {
                            case BluetoothDevice.BOND_NONE:
                                AppLogger.info("BluetoothA2DPTest", "Device:" + btDevice.getName() + " not bonded.");
                                // Only the device last passed to bondDevice is bonded again, and
                                // not when its own bonding attempt has just failed.
                                int previous = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_NONE);
                                if (btDevice.equals(BluetoothA2dpManager.this.device) && previous != BluetoothDevice.BOND_BONDING) {
                                    bondSpeaker(); // 取得配对的设备后直接配对,配对完后进入连接设备流程
                                }
                                break;
                            case BluetoothDevice.BOND_BONDING:
                                AppLogger.info("BluetoothA2DPTest", "Device:" + btDevice.getName() + " bonding.");
                                break;
                            case BluetoothDevice.BOND_BONDED:
                                AppLogger.info("BluetoothA2DPTest", "Device:" + btDevice.getName() + " bonded.");
                                // Code 5 is posted and discovery is cancelled before connecting.
                                // If the proxy has not arrived yet, connectDevice returns without
                                // connecting.
                                EventBus.getDefault().post(new BusEvent(5, "bondedFinish"));
                                adapter.cancelDiscovery();
                                connectDevice();
                                break;
                        }
                        break;

                    case BluetoothAdapter.ACTION_STATE_CHANGED:
                        int adapterState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                        switch (adapterState) {
                            case BluetoothAdapter.STATE_OFF:
                                // STATE_TURNING_OFF and STATE_OFF both post code 4, so a
                                // switch-off can reach subscribers twice.
                                EventBus.getDefault().post(new BusEvent(4, "searchFinish"));
                                AppLogger.info("BluetoothA2DPTest", "BluetoothAdapter is off.");
                                break;
                            case BluetoothAdapter.STATE_ON:
                                AppLogger.info("BluetoothA2DPTest", "BluetoothAdapter is on.");
                                EventBus.getDefault().post(new BusEvent(3, "startSearch"));
                                // The list is cleared before the new discovery starts, so it holds
                                // only results from this search.
                                foundDevices.clear();
                                startDiscovery(); // 启动搜索
                                connectA2dpProxy(); // 连接A2DP Profile Proxy，在回调中获取实例
                                break;
                            case BluetoothAdapter.STATE_TURNING_ON:
                                AppLogger.info("BluetoothA2DPTest", "BluetoothAdapter is turning on.");
                                break;
                            case BluetoothAdapter.STATE_TURNING_OFF:
                                EventBus.getDefault().post(new BusEvent(4, "searchFinish"));
                                AppLogger.info("BluetoothA2DPTest", "BluetoothAdapter is turning off.");
                                break;
                        }
                        break;
                }
            }
        };
        // The filter covers exactly the five actions that the outer switch handles.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);//A监听到A2DP连接状态发生改变时
        filter.addAction(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED);//A监听到A2DP播放状态发生改变时
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

        // 该receiver必须注册，否则接收不到蓝牙广播。
        MApp.getAppContext().registerReceiver(receiver, filter);

    }


    public void startDiscovery() {
        AppLogger.info("BluetoothA2DPTest", "mBluetoothAdapter startDiscovery.");

        // Does nothing without an enabled adapter or while a discovery is already running. Results
        // arrive as ACTION_FOUND broadcasts to the receiver.
        if ((adapter != null) && (adapter.isEnabled())) {
            if (!adapter.isDiscovering()) {
                adapter.startDiscovery();
            }
        }
    }

    public void connectA2dpProxy() {
        AppLogger.info("BluetoothA2DPTest", "getBluetoothA2DP");
        if (adapter == null) {
            return;
        }
        // A held proxy is kept. Otherwise the proxy arrives later through onServiceConnected, so
        // a2dpProfile is still null right after this call returns.
        if (a2dpProfile != null) {
            return;
        }

        adapter.getProfileProxy(MApp.getAppContext(), new BluetoothProfile.ServiceListener() {

            @Override
            public void onServiceDisconnected(int profile) {

            }

            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                // The check keeps the cast to BluetoothA2dp from running for any other profile.
                if (profile == BluetoothProfile.A2DP) {
                    a2dpProfile = (BluetoothA2dp) proxy;
                }
            }
        }, BluetoothProfile.A2DP);
    }


    public void bondDevice(BluetoothDevice device) {
        // The device is stored before createBond, so the bond broadcasts that createBond triggers
        // can be matched against it.
        this.device = device;
        AppLogger.info("BluetoothA2DPTest", "createBond");
        this.device.createBond();
    }


    /**
     * 配对音箱
     */
    private void bondSpeaker() {
        AppLogger.info("BluetoothA2DPTest", "createBond");
        // device is non-null here, because the only caller reaches this after the broadcast device
        // equalled the field.
        device.createBond();
    }


    /**
     * 通过反射，调用A2DP的隐藏方法connect()连接远程设备
     */
    public void connectDevice() {
        AppLogger.info("BluetoothA2DPTest", "connect");
        // 如果A2DP实例为空，方法直接返回
        if (a2dpProfile == null) {
            return;
        }
        if (device == null) {
            return;
        }

        try {
            // connect(BluetoothDevice) is looked up among the methods declared on the proxy's
            // runtime class and made accessible. A missing method or an exception thrown inside it
            // is logged, and nothing connects.
            Method method = a2dpProfile.getClass().getDeclaredMethod("connect", BluetoothDevice.class);
            method.setAccessible(true);
            method.invoke(a2dpProfile, device);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            AppLogger.error("BluetoothA2DPTest", "connect exception:" + e);
            e.printStackTrace();
        }
    }


    /**
     * 播放音频并输出到蓝牙音箱
     */
    public void startPlay() {
        AppLogger.info("BluetoothA2DPTest", "startPlay");

        // Music volume is set to its maximum with flags 0, so no volume UI is shown.
        AudioManager amanager = (AudioManager) MApp.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        if (amanager != null) {
            int maxVolume = amanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            amanager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
        }

        Context appContext = MApp.getAppContext();
        // The tune is addressed by package name and numeric resource id in an android.resource
        // URI.
        Uri myUri = Uri.parse("android.resource://" + appContext.getPackageName() + "/" + R.raw.bt_tune);
        // A tune still playing from an earlier connection is stopped and released first.
        stopPlay();
        player = new MediaPlayer();
        player.reset();
        try {
            player.setDataSource(appContext, myUri);
            // The completion listener does nothing, so a finished player stays in the field until
            // stopPlay or the next startPlay releases it.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    AppLogger.error("BluetoothA2DPTest",  "Playback error.");
                    // Returning false marks the error as unhandled, which leads MediaPlayer to
                    // call the completion listener.
                    return false;
                }
            });
            // prepare() blocks until the source is ready. A failure in prepare or start is logged,
            // no sound plays and the player is released.
            player.prepare();
            player.start();
        } catch (IllegalStateException | IOException e) {
            AppLogger.error("BluetoothA2DPTest",  "Exception: prepare or start mediaplayer");
            // The field is nulled after release, so a later stopPlay skips it.
            player.release();
            player = null;
        }
    }


    public void stopPlay() {
        AppLogger.info("BluetoothA2DPTest", "stopPlay");

        // With no player held, this call only logs.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }


    public void disconnectDevice() {
        AppLogger.info("BluetoothA2DPTest", "disconnect");

        if (a2dpProfile == null) {
            return;
        }
        if (device == null) {
            return;
        }

        try {
            // Uses the same reflective lookup as connectDevice, this time for
            // disconnect(BluetoothDevice), and acts on the stored device.
            Method method = a2dpProfile.getClass().getDeclaredMethod("disconnect", BluetoothDevice.class);
            method.setAccessible(true);
            method.invoke(a2dpProfile, device);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            AppLogger.error("BluetoothA2DPTest", "connect exception:" + e);
            e.printStackTrace();
        }
    }


    public void unpairAllDevices() {
        AppLogger.info("BluetoothA2DPTest", "unPairAllDevices");
        // adapter must already be set by listBondedDevices or registerReceiver. removeBond is a
        // hidden BluetoothDevice method reached by reflection. A device that fails is logged and
        // the loop goes on. The chosen device is forgotten, so its BOND_NONE does not bond it again.
        device = null;
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            Method m;
            try {
                m = device.getClass().getDeclaredMethod("removeBond");
                m.invoke(device);
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }


    public void disableAdapter() {
        AppLogger.info("BluetoothA2DPTest", "disableAdapter");
        if (adapter == null) {
            return;
        }
        // Discovery is cancelled and the proxy closed before the adapter is disabled.
        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }

        adapter.closeProfileProxy(BluetoothProfile.A2DP, a2dpProfile);
        // A closed proxy is not used again: connectA2dpProxy asks for a new one.
        a2dpProfile = null;

        if (adapter.isEnabled()) {
            // The result of disable is only logged. The state broadcasts that follow go through
            // the receiver's adapter branch.
            boolean result = adapter.disable();
            AppLogger.info("BluetoothA2DPTest", "disable adapter:" + result);
        }
    }


}
