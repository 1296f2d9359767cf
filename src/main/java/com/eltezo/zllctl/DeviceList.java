package com.eltezo.zllctl;

/**
 * ID List info.<br>
 */
public class DeviceList {
	/**
	 * Device type IDs, held as int but all fitting in 16 bits. Compare with ==, not by order,
	 * since values are not sorted by kind. This one is 0x0000, so an int ID field left at its
	 * default of 0 already equals it. Casting to short keeps every value here positive, as none
	 * exceeds 0x7FFF.
	 */
	public static final int DEVICE_ID_NOTEPAPER = 0x0000;
	/** 滑动开关 */
	public static final int DEVICE_ID_SWITCH = 0x0002;
	/** IR_SCENE*/
	public static final int DEVICE_ID_SWITCH_SCENE = 0x0004;
	/** 插座的设备ID */
	public static final int DEVICE_ID_SOCKET = 0x0009;
	/** 可调的灯 */
	public static final int DEVICE_ID_DIMMABLE = 0x0101;//257;
	/** 开关灯 */
	public static final int DEVICE_ID_SWITCH_LIGHT = 0x0100;//256;
	/** 可调灯开关彩灯*/
	public static final int DEVICE_ID_COLOR_TEMP1 = 0x0110;//272;
	/** 可调彩灯 */
	public static final int DEVICE_ID_COLOR_ATABLE = 0x0102;//258;
	/** 彩灯 */
	public static final int DEVICE_ID_COLOR_PHILIPS = 0x0210;//528;
	/** 彩灯 */
	public static final int DEVICE_ID_COLOR_TEMP2 = 0x0220;
	/**Light Sensor */
	public static final int DEVICE_ID_LIGHT = 0x0106;
	/**Human Sensor */
	public static final int DEVICE_ID_HUMAN = 0x0107;
	/** ir control*/
	public static final int DEVICE_ID_IR_CONTROL =0x0161;
	/**Custom ZigBee Device*/
	public static final int DEVICE_ID_CUSTOM =0x0162;
	/** CONTROL */
	public static final int DEVICE_ID_CONTROL = 0x0800;
	/**可调灯 */
	public static final int DEVICE_ID_DIMMABLE2 = 0x0200;
	/** 窗帘控制 */ 
	public static final int DEVICE_ID_CURTAIN = 0x0202;
	/**12 in 1 */
	public static final int DEVICE_ID_THTB1 = 0x0301;
	/**power meter c3 */
	public static final int DEVICE_ID_THTB2 = 0x0302;
// 气体探测器ID
	/** 气体检测报警器ID */
	public static final int DEVICE_ID_GAS = 0x0308;
	/** co检测报警器ID */
	public static final int DEVICE_ID_CO = 0x0318;
	/** 烟雾检测报警器ID */
	public static final int DEVICE_ID_SMOKE = 0x0310;
	/** 火焰检测报警器ID */
	public static final int DEVICE_ID_FAS = 0x0402;
	/** 紧急报警器ID */
	public static final int DEVICE_ID_SAL = 0x0403;
	// door sensor
	/** 门传感器的ID */
	public static final int DEVICE_ID_DOOR = 0x0060;

	// PM2.5 device ID	0x0309
	public static final int DEVICE_ID_PM250 = 0x0309;
	
	
	
}
