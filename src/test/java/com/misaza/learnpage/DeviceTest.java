/*
 * Robolectric tests of DeviceActivity, the Bluetooth speaker screen, opened from MainActivity the
 * way a user reaches it. Tests stand in for the radio by setting the shadow adapter's state,
 * bonded set and A2DP proxy, building shadow devices, and sending the broadcasts the system would
 * send. They then read the screen's list, dialogs and toasts, and the private player, proxy and
 * state of the BluetoothA2dpManager singleton. The looper is idled after each step so posted work
 * and receivers run, and the clock is advanced only where a delay is checked.
 */
package com.misaza.learnpage;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.misaza.learnpage.util.BluetoothA2dpManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadow.api.Shadow;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Bluetooth speaker screen on Robolectric's Bluetooth adapter and devices. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    /**
     * The default adapter, shadowed by Robolectric, so setEnabled, setBondedDevices and
     * setProfileProxy change what the app sees.
     */
    private final BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
    /**
     * Controllers are kept so tests and tearDown can drive each activity through pause, stop and
     * destroy.
     */
    private ActivityController<MainActivity> main;
    private ActivityController<DeviceActivity> screen;

    @Before
    public void setUp() throws Exception {
        DeviceSteps.freshInstall();
        // Granted permissions and an enabled adapter are the starting device state; a test may
        // switch the adapter off again before open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        shadowOf(bt).setEnabled(true);
    }

    @After
    public void tearDown() {
        // Every test must have called open, which sets screen, so that activity is torn down
        // before the next test.
        screen.pause().stop().destroy();
    }

    private static BluetoothDevice device(String address, String name) {
        // Builds a speaker that can be bonded: setCreatedBond(true) makes createBond succeed, and
        // the Bluetooth class is read from a parcel holding the AUDIO_VIDEO_LOUDSPEAKER code,
        // since BluetoothClass is created through its CREATOR.
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        shadowOf(device).setCreatedBond(true);
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER);
        // Rewinds the parcel so createFromParcel reads the int just written.
        parcel.setDataPosition(0);
        shadowOf(device).setBluetoothClass(BluetoothClass.CREATOR.createFromParcel(parcel));
        return device;
    }

    private DeviceActivity open() {
        // Taps the device entry on a real MainActivity and builds DeviceActivity from the intent
        // it started, so the screen gets the same extras as in the app.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tv_device).performClick();
        screen = Robolectric.buildActivity(DeviceActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
        idle();
        return screen.get();
    }

    private static void idle() {
        // Runs the tasks due now on the main looper without moving the clock; delayed tasks stay
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * ACTION_FOUND needs no int extra, so callers pass an empty key and 0. Idling afterwards
     * delivers the broadcast to registered receivers.
     */
    private static void send(String action, BluetoothDevice device, String key, int value) {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(key, value));
        idle();
    }

    private static RecyclerView list(DeviceActivity activity) {
        return activity.findViewById(R.id.rv_list);
    }

    private static String text(DeviceActivity activity, int row, int id) {
        // getChildAt reads laid-out rows, so the row must be on screen.
        return ((TextView) list(activity).getChildAt(row).findViewById(id)).getText().toString();
    }

    private static Object manager(String field) throws Exception {
        // Reads the private field of that name by reflection; renaming the field in
        // BluetoothA2dpManager breaks these tests.
        Field value = BluetoothA2dpManager.class.getDeclaredField(field);
        value.setAccessible(true);
        return value.get(BluetoothA2dpManager.getInstance());
    }

    private static MediaPlayer player() throws Exception {
        return (MediaPlayer) manager("player");
    }

    private static void bondDropped(BluetoothDevice device, int previous) {
        // The device's state is set first so getBondState already reads BOND_NONE when the
        // broadcast arrives; previous tells the receiver whether a bond was lost or a bonding
        // attempt failed.
        shadowOf(device).setBondState(BluetoothDevice.BOND_NONE);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE)
                .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, previous));
        idle();
    }

    // Bonded tab lists bonded devices; a tap asks, "确定" bonds, toasts and closes after 500 ms.
    @Test
    public void bondedTabAsksThenBondsAndCloses() {
        BluetoothDevice speaker = device("00:11:22:33:44:55", "BT-SPEAKER");
        shadowOf(bt).setBondedDevices(new HashSet<>(Arrays.asList(speaker)));
        DeviceActivity activity = open();
        assertEquals("BT-SPEAKER", text(activity, 0, R.id.tv_name));
        assertEquals("00:11:22:33:44:55", text(activity, 0, R.id.tv_other_name));

        list(activity).getChildAt(0).performClick();
        idle();
        // The row tap posts a confirmation dialog, read here as the latest one shown.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定连接此设备？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(BluetoothDevice.BOND_BONDED, speaker.getBondState());
        // Bonded but not yet closing: the close waits 500 ms on the main looper, which idleFor
        // then runs.
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("设备已连接，开始学习吧", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    // Scan tab lists found devices as they come, bonds on tap, plays the tune on A2DP connect, closes when bonded.
    @Test
    public void scanTabBondsFoundDevicePlaysTuneAndMainStopsIt() throws Exception {
        // A bonded device exists, yet the scan tab shows none of it: that list holds only devices
        // found by discovery, which the tab starts.
        shadowOf(bt).setBondedDevices(new HashSet<>(Arrays.asList(device("00:11:22:33:44:55", "BT-SPEAKER"))));
        DeviceActivity activity = open();
        activity.findViewById(R.id.btn_en).performClick();
        idle();
        assertEquals(0, list(activity).getAdapter().getItemCount());
        assertTrue(bt.isDiscovering());

        BluetoothDevice first = device("AA:BB:CC:DD:EE:01", "Speaker A");
        send(BluetoothDevice.ACTION_FOUND, first, "", 0);
        assertEquals(1, list(activity).getAdapter().getItemCount());
        send(BluetoothDevice.ACTION_FOUND, device("AA:BB:CC:DD:EE:02", "Speaker B"), "", 0);
        // The second found device is appended as row 1, after the first.
        assertEquals("Speaker B", text(activity, 1, R.id.tv_name));
        assertEquals("AA:BB:CC:DD:EE:02", text(activity, 1, R.id.tv_other_name));

        list(activity).getChildAt(0).performClick();
        idle();
        // Tapping a found row bonds it right away, without the confirmation the bonded tab shows.
        assertEquals(BluetoothDevice.BOND_BONDED, first.getBondState());

        send(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED, first, BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED);
        MediaPlayer player = player();
        Uri tune = Uri.parse("android.resource://" + activity.getPackageName() + "/" + R.raw.bt_tune);
        assertEquals(tune, shadowOf(player).getSourceUri());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());

        // The BOND_BONDED broadcast for that device closes the screen with the success toast.
        send(BluetoothDevice.ACTION_BOND_STATE_CHANGED, first, BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED);
        assertEquals("设备已连接，开始学习吧", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        main.pause().stop().destroy();
        // Destroying the main screen releases the tune's player, which the shadow marks END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    // "清除配对" removes every bond, toasts and reloads the bonded list.
    @Test
    public void clearRemovesEveryBondAndReloadsList() {
        BluetoothDevice one = device("00:11:22:33:44:55", "BT-SPEAKER"), two = device("00:11:22:33:44:66", "Car");
        shadowOf(one).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(two).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(bt).setBondedDevices(new HashSet<>(Arrays.asList(one, two)));
        DeviceActivity activity = open();
        // The scan tab is open when clearing; clearing removes both bonds and reloads the list,
        // which has the two entries of the adapter's bonded set.
        activity.findViewById(R.id.btn_en).performClick();
        idle();

        activity.findViewById(R.id.tv_clear).performClick();
        idle();
        assertEquals("配对设备已清除", ShadowToast.getTextOfLatestToast());
        assertEquals(BluetoothDevice.BOND_NONE, one.getBondState());
        assertEquals(BluetoothDevice.BOND_NONE, two.getBondState());
        assertEquals(2, list(activity).getAdapter().getItemCount());
    }

    // Receiver: adapter STATE_ON clears found devices and scans; A2DP disconnect clears connected; BOND_NONE re-bonds the chosen device.
    @Test
    public void receiverRescansOnAdapterOnTracksDisconnectAndRebonds() {
        shadowOf(bt).setEnabled(false);
        DeviceActivity activity = open();
        // Opening the screen switches the adapter on.
        assertTrue(bt.isEnabled());
        BluetoothDevice speaker = device("AA:BB:CC:DD:EE:01", "Speaker A");
        send(BluetoothDevice.ACTION_FOUND, speaker, "", 0);
        // A found device does not start discovery by itself.
        assertFalse(bt.isDiscovering());
        // STATE_ON carries no device; it empties the manager's found list and starts discovery.
        send(BluetoothAdapter.ACTION_STATE_CHANGED, null, BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON);
        assertEquals(0, BluetoothA2dpManager.getInstance().foundDevices.size());
        assertTrue(bt.isDiscovering());

        activity.findViewById(R.id.btn_en).performClick();
        send(BluetoothDevice.ACTION_FOUND, speaker, "", 0);
        assertEquals(1, list(activity).getAdapter().getItemCount());
        // The tap chooses this device; when its bond then drops to BOND_NONE the receiver bonds it
        // again.
        list(activity).getChildAt(0).performClick();
        shadowOf(speaker).setBondState(BluetoothDevice.BOND_NONE);
        send(BluetoothDevice.ACTION_BOND_STATE_CHANGED, speaker, BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
        assertEquals(BluetoothDevice.BOND_BONDED, speaker.getBondState());

        send(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED, speaker, BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED);
        // The manager's connected flag follows the A2DP state, set on connect and cleared on
        // disconnect.
        assertTrue(BluetoothA2dpManager.getInstance().connected);
        send(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED, speaker, BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
        assertFalse(BluetoothA2dpManager.getInstance().connected);
    }

    // Receiver: BOND_NONE bonds nothing before a device is chosen, after the chosen one failed to bond, or after clearing.
    @Test
    public void bondNoneBondsAgainOnlyTheChosenDevicesRemovedBond() {
        BluetoothDevice speaker = device("AA:BB:CC:DD:EE:01", "Speaker A");
        DeviceActivity activity = open();
        // No device has been chosen yet, so the dropped bond stays dropped.
        bondDropped(speaker, BluetoothDevice.BOND_BONDED);
        assertEquals(BluetoothDevice.BOND_NONE, speaker.getBondState());

        activity.findViewById(R.id.btn_en).performClick();
        send(BluetoothDevice.ACTION_FOUND, speaker, "", 0);
        list(activity).getChildAt(0).performClick();
        // Previous state BONDING marks a failed attempt for the chosen device, which is not
        // retried.
        bondDropped(speaker, BluetoothDevice.BOND_BONDING);
        assertEquals(BluetoothDevice.BOND_NONE, speaker.getBondState());

        shadowOf(speaker).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(bt).setBondedDevices(new HashSet<>(Arrays.asList(speaker)));
        activity.findViewById(R.id.tv_clear).performClick();
        // createBond is made to succeed again, so the BOND_NONE asserted below shows that clearing
        // stopped any re-bond.
        shadowOf(speaker).setCreatedBond(true);
        bondDropped(speaker, BluetoothDevice.BOND_BONDED);
        assertEquals(BluetoothDevice.BOND_NONE, speaker.getBondState());
    }

    // Each A2DP connection plays one tune, the earlier one released; a tune that can't be read keeps no player.
    @Test
    public void eachConnectionPlaysOneTuneAndAnUnreadableTuneKeepsNoPlayer() throws Exception {
        DeviceActivity activity = open();
        BluetoothDevice speaker = device("AA:BB:CC:DD:EE:01", "Speaker A");
        send(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED, speaker, BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED);
        // The player field holds the first tune's player; the second connect must release it and
        // start a new one.
        MediaPlayer first = player();
        send(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED, speaker, BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player()).getState());

        Uri tune = Uri.parse("android.resource://" + activity.getPackageName() + "/" + R.raw.bt_tune);
        // Makes setDataSource throw IOException for the tune, so the third connect ends with the
        // player field null and no player left behind.
        ShadowMediaPlayer.addException(DataSource.toDataSource(activity, tune), new IOException("unreadable"));
        send(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED, speaker, BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED);
        assertNull(player());
    }

    // The main screen's close switches Bluetooth off and closes the A2DP proxy; switched on again, a new proxy is used.
    @Test
    public void newA2dpProxyAfterBluetoothWasSwitchedOff() throws Exception {
        shadowOf(bt).setProfileProxy(BluetoothProfile.A2DP, Shadow.newInstanceOf(BluetoothA2dp.class));
        open().findViewById(R.id.btn_en).performClick();
        screen.pause().stop().destroy();
        // Destroying the main screen is what switches the adapter off.
        main.pause().stop().destroy();
        assertFalse(bt.isEnabled());

        shadowOf(bt).setEnabled(true);
        BluetoothA2dp proxy = Shadow.newInstanceOf(BluetoothA2dp.class);
        // A fresh proxy replaces the first one in the shadow; the manager must fetch it again
        // rather than keep the closed one.
        shadowOf(bt).setProfileProxy(BluetoothProfile.A2DP, proxy);
        open().findViewById(R.id.btn_en).performClick();
        // assertSame checks for the identical instance, not just an equal one.
        assertSame(proxy, manager("a2dpProfile"));
    }

    // A screen opened again still lists each found device once.
    @Test
    public void reopenedScreenListsEachFoundDeviceOnce() {
        // Back closes the first screen, which is destroyed before the same main screen opens a
        // second one.
        open().findViewById(R.id.iv_back).performClick();
        screen.pause().stop().destroy();
        main.get().findViewById(R.id.tv_device).performClick();
        screen = Robolectric.buildActivity(DeviceActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
        DeviceActivity activity = screen.get();
        activity.findViewById(R.id.btn_en).performClick();
        send(BluetoothDevice.ACTION_FOUND, device("AA:BB:CC:DD:EE:01", "Speaker A"), "", 0);
        // One broadcast after reopening gives one row, so the destroyed screen adds no duplicate
        // of the found device.
        assertEquals(1, list(activity).getAdapter().getItemCount());
    }
}
