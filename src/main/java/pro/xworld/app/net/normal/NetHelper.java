/*
 * The receiver that initBroadcast registers listens for both battery changes and connectivity
 * changes. Each broadcast appends one record to batteryData, locking on the list itself.
 * BaseFeatureRequest copies the list under that same lock. Every method that registers or
 * unregisters goes through the stored context, so setContext must run before initBroadcast or
 * removeBroadcast.
 */
package pro.xworld.app.net.normal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.BatteryManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pro.xworld.app.net.normal.utils.ParamUtil;

/**
 * Shared state of the Retrofit side: the application context (set by WorldApplication), the
 * cached advertising id, the device token from the device report, and the battery records that
 * the battery and network broadcasts collect between two reports.
 */
public class NetHelper {

    /**
     * Created eagerly and exposed both as a field and through getInstance, so Java and Kotlin
     * callers share one object and one set of state.
     */
    public static final NetHelper instance = new NetHelper();

    public static NetHelper getInstance() {
        return instance;
    }

    private Context context;
    private String gaid;
    /**
     * Starts as an empty string rather than null, so a reader such as the feature report gets a
     * non-null value before the first setDeviceToken.
     */
    private String deviceToken = "";
    private final List<Map<String, Object>> batteryData = new ArrayList<>();
    /**
     * Non-null exactly while a receiver is registered; initBroadcast and removeBroadcast use it as
     * the registration flag.
     */
    private BroadcastReceiver receiver;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getGaid() {
        return gaid;
    }

    public void setGaid(String gaid) {
        this.gaid = gaid;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    /**
     * Returns the live list, not a copy, so a caller must synchronize on the returned list while
     * reading it, as BaseFeatureRequest does.
     */
    public List<Map<String, Object>> getBatteryData() {
        return batteryData;
    }

    /**
     * Records the battery state with the network type on each battery or network change.
     */
    public synchronized void initBroadcast() {
        // A repeat call while registered returns here, so the same receiver is never registered
        // twice.
        if (receiver != null) return;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // Registering a null receiver for the sticky battery action returns its last
                // broadcast, so a connectivity broadcast, which has no battery extras, still
                // records current battery values.
                Intent battery = ctx.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                // Null when the system holds no sticky battery broadcast yet; no record is added
                // in that case.
                if (battery == null) return;
                Map<String, Object> record = new HashMap<>();
                // Seconds, not milliseconds: 1712345678901 ms is stored as 1712345678.
                record.put("ts", System.currentTimeMillis() / 1000);
                // -1 marks an extra that the intent lacks; level divided by scale is the charge
                // fraction, e.g. 45 of 100.
                record.put("level", battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1));
                record.put("scale", battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1));
                record.put("status", battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1));
                record.put("plugged", battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1));
                record.put("temperature", battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1));
                record.put("voltage", battery.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1));
                record.put("network", ParamUtil.INSTANCE.getNetworkType());
                // The lock is the list itself, matching the lock BaseFeatureRequest takes when it
                // copies the list.
                synchronized (batteryData) {
                    batteryData.add(record);
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Both actions share one receiver, so a battery record is also written each time
        // connectivity changes.
        context.registerReceiver(receiver, filter);
    }

    public synchronized void removeBroadcast() {
        if (receiver == null) return;
        // Unregisters through the same stored context that registered the receiver; clearing the
        // field afterwards lets a later initBroadcast register again.
        context.unregisterReceiver(receiver);
        receiver = null;
    }
}
