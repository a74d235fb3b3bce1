/*
 * One shared instance that inherits every value from the common module's Device; this build hides
 * the parent's build and returns it.
 */
package com.fenrorex.common;

/**
 * The device, as the older screens name it: the same type and keys as the common module's.
 */
public class Device extends com.fenrorex.moui.common.utils.Device {
    private static final Device DEVICE = new Device();

    public static Device build() {
        return DEVICE;
    }
}
