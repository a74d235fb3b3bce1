/*
 * Reads the product type by reflection on the platform's SystemProperties class, and falls back to
 * the device type when the call or the parse fails.
 */
package com.fenrorex.bridge.arouterservice.common;

import com.fenrorex.moui.common.utils.Device;

/**
 * The product this device is, as the product module tells it: the system property
 * ro.fenrorex.product_type, else the device type. Type 3 has its data plan decide the hotspot.
 */
public class ProductArouterServer {

    public static int getProductType() {
        try {
            String type = (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, "ro.fenrorex.product_type");
            // A value that is not a whole number makes parseInt throw, and the catch turns that
            // into the device type; for example, "3" gives 3.
            return Integer.parseInt(type);
        } catch (Exception e) {
            return Device.build().getDeviceType();
        }
    }
}
