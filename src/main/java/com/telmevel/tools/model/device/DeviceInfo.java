/*
 * Package name, version name and screen width in pixels, filled in by
 * BeautyApplication.updateDeviceInfo.
 */
package com.telmevel.tools.model.device;

import lombok.Data;

@Data
public class DeviceInfo {
    private String packageName;
    private String versionName;
    private Integer screenWidth;
}
