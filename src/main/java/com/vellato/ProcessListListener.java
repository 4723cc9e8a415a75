package com.vellato;

import java.util.List;

/**
 * Told on the main thread once the running apps have been listed.
 */
public interface ProcessListListener {

    void onBatteryListLoaded(List<ProcessInfo> batteryBeans);
}
