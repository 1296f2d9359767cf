/*
 * Callbacks ColorPickerView fires on release, reporting color, temperature, on state and
 * hue/saturation.
 */
package com.eltezo.libsmarthome.datainfo;

public interface ColorChangeListener {
	public void onColorChanged(String colorHexValue);
	public void onTemperatureChanged(int colorTemp);
	public void onLightOnChanged(boolean on);
    public void onHueSaturationChanged(byte hue,byte saturation);

}
