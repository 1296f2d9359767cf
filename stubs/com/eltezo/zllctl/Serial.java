/*
 * Stand-in for the ZigBee gateway and its native client, which can't be had. It keeps one
 * gateway's state for every instance (devices, groups, scenes, timers, tasks, the admin password)
 * and answers as the gateway does: by broadcasts through the context given to setmContext.
 * Its gateways, accounts, devices, sensor readings, groups and scenes come from the settings file
 * stubs/gateway.properties, or the file named by the system property "gateway.settings"; that file
 * describes its format. setmContext (the App's start) loads it afresh.
 */
package com.eltezo.zllctl;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

public class Serial {

	private static final String	CALLBACK	= "com.feibi.callback";
	private static final String	APP			= "com.dalrotia.smarthome.";

	/** One device: what the app sees, and what only the gateway keeps. */
	private static class Device {
		DeviceInfo	info	= new DeviceInfo();
		int			level;
		boolean		paired;
		/** Sensor readings: {attribute, cluster, value}. */
		List<int[]>	readings	= new ArrayList<int[]>();
	}

	/** What the gateway numbers: groups, scenes, tasks and timers. */
	private static class Item {
		short	id;
		String	name	= "";
	}

	private static class Group extends Item {
		List<Integer>	uIds	= new CopyOnWriteArrayList<Integer>();
	}

	private static class Scene extends Item {
		/** Members: {uId, deviceId, data1, data2, data3, data4, irId, delay}. */
		List<int[]>	members	= new CopyOnWriteArrayList<int[]>();
	}

	/** A task: type 1 runs a scene at a time, type 3 runs it on a sensor's condition. */
	private static class Task extends Item {
		short			sceneId;
		byte			type, alarm;
		Serializable	action;
	}

	private static class Timer extends Item {
		int			uId;
		TimerInfo	info	= new TimerInfo();
	}

	private static Context				mContext;
	private static Properties			settings;
	private static List<Device>			devices		= new CopyOnWriteArrayList<Device>();
	private static List<Group>			groups		= new CopyOnWriteArrayList<Group>();
	private static List<Scene>			scenes		= new CopyOnWriteArrayList<Scene>();
	private static List<Task>			tasks		= new CopyOnWriteArrayList<Task>();
	private static List<Timer>			timers		= new CopyOnWriteArrayList<Timer>();
	/** The gateways on the LAN, by their number in the settings. */
	private static List<String>			gateways	= new ArrayList<String>();
	private static String				connected;
	private static String				userString;
	private static byte[]				image		= new byte[0];

	public void setmContext(Context context) {
		mContext = context;
		load();
	}

	private static synchronized void load() {
		settings = new Properties();
		String file = System.getProperty("gateway.settings", "stubs/gateway.properties");
		try {
			InputStream in = new FileInputStream(file);
			settings.load(new InputStreamReader(in, "UTF-8"));
			in.close();
		} catch (IOException e) {
			Log.w("Serial", "no gateway settings in " + file, e);
		}
		devices.clear();
		groups.clear();
		scenes.clear();
		tasks.clear();
		timers.clear();
		gateways.clear();
		connected = null;
		userString = get("admin.password", null);
		for (int n = 1; get("gateway." + n + ".ip", null) != null; n++)
			gateways.add("gateway." + n + ".");
		for (int n = 1; get("device." + n + ".uid", null) != null; n++) {
			String key = "device." + n + ".";
			Device d = new Device();
			d.info.uId = num(key + "uid", 0);
			d.info.deviceId = (short) num(key + "id", 0);
			d.info.profileId = 0x0104;
			d.info.deviceName = get(key + "name", null);
			d.info.deviceState = (byte) num(key + "state", 0);
			d.info.deviceStatus = (byte) num(key + "online", 1);
			d.level = num(key + "level", 0);
			d.paired = num(key + "paired", 1) == 1;
			try {
				for (String cap : words(get(key + "caps", "")))
					DeviceInfo.class.getField(cap).setByte(d.info, (byte) 1);
			} catch (Exception e) {
				throw new IllegalArgumentException("bad " + key + "caps", e);
			}
			for (String reading : words(get(key + "readings", "")))
				d.readings.add(ints(reading));
			devices.add(d);
		}
		for (int n = 1; get("group." + n + ".id", null) != null; n++) {
			Group g = new Group();
			g.id = (short) num("group." + n + ".id", 0);
			g.name = get("group." + n + ".name", "");
			for (String uId : words(get("group." + n + ".members", "")))
				g.uIds.add(Integer.valueOf(uId));
			groups.add(g);
		}
		for (int n = 1; get("scene." + n + ".id", null) != null; n++) {
			Scene s = new Scene();
			s.id = (short) num("scene." + n + ".id", 0);
			s.name = get("scene." + n + ".name", "");
			for (String member : words(get("scene." + n + ".members", ""))) {
				int[] m = ints(member);
				Device d = device(m[0]);
				s.members.add(new int[] { m[0], d == null ? 0 : d.info.deviceId, m[1], m[2], m[3], m[4], 0, 0 });
			}
			scenes.add(s);
		}
	}

	private static String get(String key, String def) {
		String value = settings.getProperty(key, def);
		return value == null ? null : value.trim();
	}

	private static int num(String key, int def) {
		return Integer.decode(get(key, String.valueOf(def)));
	}

	private static List<String> words(String text) {
		return text.length() == 0 ? new ArrayList<String>() : Arrays.asList(text.split("[\\s,]+"));
	}

	private static int[] ints(String text) {
		String[] parts = text.split(":");
		int[] values = new int[parts.length];
		for (int i = 0; i < parts.length; i++)
			values[i] = Integer.decode(parts[i]);
		return values;
	}

	// ---- replies ----

	private static void send(Intent intent) {
		mContext.sendBroadcast(intent);
	}

	private static Intent callback(int action) {
		return new Intent(CALLBACK).putExtra("action", action);
	}

	/** A copy of the device, as it travels in a reply. */
	private static DeviceInfo copy(DeviceInfo info) {
		DeviceInfo c = new DeviceInfo();
		try {
			for (Field f : DeviceInfo.class.getDeclaredFields()) {
				if (!Modifier.isStatic(f.getModifiers())) {
					f.setAccessible(true);
					f.set(c, f.get(info));
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return c;
	}

	private static void sendDevice(Device d) {
		if (d.readings.isEmpty()) {
			send(callback(1).putExtra("dinfo", copy(d.info)));
		}
		for (int[] reading : d.readings) {
			DeviceInfo c = copy(d.info);
			c.attribID = (short) reading[0];
			c.clusterId = (short) reading[1];
			c.sensordata = reading[2];
			send(callback(1).putExtra("dinfo", c));
		}
	}

	private static void sendState(Device d) {
		send(callback(5).putExtra("uId", d.info.uId).putExtra("state", (int) d.info.deviceState));
		send(new Intent("activity.RelaysControlActivity.update.state").putExtra("uId", d.info.uId)
				.putExtra("state", (int) d.info.deviceState));
	}

	private static void sendLevel(Device d) {
		send(new Intent(APP + "getDeviceLeveRsp").putExtra("uId", d.info.uId).putExtra("level", d.level));
	}

	private static void sendGroup(Group g) {
		GroupInfo info = new GroupInfo();
		info.setGroupId(g.id);
		info.setGroupName(g.name);
		send(callback(2).putExtra("ginfo", info));
	}

	private static void sendScene(Scene s) {
		send(callback(3).putExtra("senceName", s.name).putExtra("senceId", s.id));
	}

	private static void sendTask(Task t) {
		send(callback(4).putExtra("taskName", t.name).putExtra("taskId", t.id).putExtra("taskType1", t.type));
		if (t.type == 3 && t.alarm > 0)
			send(callback(6).putExtra("isAlarm", t.alarm).putExtra("taskName", t.name)
					.putExtra("TaskDeviceAction", t.action));
	}

	// ---- look-ups ----

	private static Device device(int uId) {
		for (Device d : devices)
			if (d.paired && d.info.uId == uId)
				return d;
		return null;
	}

	private static Device device(DeviceInfo info) {
		return info == null ? null : device(info.getUId());
	}

	/** The item with this id, or else with this name (null or "" for none). */
	private static <T extends Item> T find(List<T> list, int id, String name) {
		for (T item : list)
			if (item.id == id || (name != null && name.length() > 0 && item.name.equals(name)))
				return item;
		return null;
	}

	private static short nextId(List<? extends Item> list) {
		int id = 0;
		for (Item item : list)
			id = Math.max(id, item.id);
		return (short) (id + 1);
	}

	private static List<Device> members(short groupId) {
		List<Device> list = new ArrayList<Device>();
		Group g = find(groups, groupId, null);
		if (g != null)
			for (Integer uId : g.uIds)
				if (device(uId) != null)
					list.add(device(uId));
		return list;
	}

	// ---- login ----

	/**
	 * Finds the gateways on the LAN: 1 when it connected to the only one, their count when there
	 * are more (getGatewayIps / getBoxSnids list them), -2 when there is none.
	 */
	public int connectLANZll() {
		if (gateways.isEmpty())
			return -2;
		if (gateways.size() > 1)
			return gateways.size();
		return connect(gateways.get(0), true);
	}

	public int connectLANZllByIp(String ip, String snid) {
		for (String gateway : gateways)
			if (get(gateway + "ip", "").equals(ip) && get(gateway + "snid", "").equals(snid))
				return connect(gateway, true);
		return -1;
	}

	public int connectRemoteZll(String user, String password) {
		for (String gateway : gateways)
			if (user != null && user.equals(get(gateway + "user", null)) && password != null
					&& password.equals(get(gateway + "password", null)))
				return connect(gateway, false);
		return -1;
	}

	/** On the LAN the gateway tells its remote account, which the app keeps. */
	private static int connect(String gateway, boolean lan) {
		connected = gateway;
		if (lan && get(gateway + "user", null) != null)
			send(callback(8).putExtra("uname", get(gateway + "user", null)).putExtra("passwd",
					get(gateway + "password", "")));
		return 1;
	}

	public String getGatewayIp() {
		return connected == null ? null : get(connected + "ip", null);
	}

	public String getBoxSnid() {
		return connected == null ? null : get(connected + "snid", null);
	}

	public String[] getGatewayIps(int count) {
		return column(count, "ip");
	}

	public String[] getBoxSnids(int count) {
		return column(count, "snid");
	}

	/** One setting of the first count gateways. */
	private static String[] column(int count, String key) {
		String[] values = new String[Math.min(count, gateways.size())];
		for (int i = 0; i < values.length; i++)
			values[i] = get(gateways.get(i) + key, null);
		return values;
	}

	public void releaseSource() {
		connected = null;
	}

	public void setLanguageType(int language) {
	}

	/** Sends the connected gateway's account and firmware version to the three screens that ask. */
	public void getGateWayInfo() {
		if (connected == null)
			return;
		String[] actions = { "LognActivity.gatewayinfo", "getgatewayinfo", "main.gatewayinfo" };
		for (String action : actions)
			send(new Intent(APP + action).putExtra("uname", get(connected + "user", get(connected + "snid", "")))
					.putExtra("ver", get(connected + "version", "")));
	}

	public void GetUserString() {
		send(callback(11).putExtra("userPasswd", userString));
	}

	public int setUserString(String password) {
		userString = password;
		GetUserString();
		return 1;
	}

	/** Receives a firmware chunk, which starts at offset 5 of the buffer. */
	public void upd(byte[] buffer, int length, long pos) {
		if (length <= 0)
			return;
		if (image.length < pos + length)
			image = Arrays.copyOf(image, (int) pos + length);
		System.arraycopy(buffer, 5, image, (int) pos, length);
	}

	/** Checks the received firmware against its checksum before it would be installed. */
	public void updStart(long check) {
		long sum = 0;
		for (byte b : image)
			sum += b & 0xff;
		Log.i("Serial", "firmware of " + image.length + " bytes " + (sum == check ? "accepted" : "rejected"));
		image = new byte[0];
	}

	// ---- devices ----

	public void getDevices() {
		for (Device d : devices)
			if (d.paired)
				sendDevice(d);
	}

	/** Lets the devices that wait to pair join; each one announces itself. */
	public void permitJoin() {
		for (Device d : devices) {
			if (!d.paired) {
				d.paired = true;
				sendDevice(d);
			}
		}
	}

	public void deleteDevice(DeviceInfo info) {
		Device d = device(info);
		if (d == null)
			return;
		devices.remove(d);
		for (Group g : groups)
			g.uIds.remove(Integer.valueOf(d.info.uId));
		for (Scene s : scenes)
			deleteSenceMember(s.name, d.info.uId);
	}

	/** Returns the length of the new name, -1 for an unknown device. */
	public int ChangeDeviceName(DeviceInfo info, byte[] name) {
		Device d = device(info);
		if (d == null || name == null)
			return -1;
		d.info.deviceName = new String(name, java.nio.charset.Charset.forName("UTF-8"));
		return name.length;
	}

	public void setDeviceState(DeviceInfo info, int state) {
		Device d = device(info);
		if (d == null)
			return;
		d.info.deviceState = (byte) state;
		sendState(d);
	}

	public void getDeviceLevel(DeviceInfo info) {
		Device d = device(info);
		if (d != null)
			sendLevel(d);
	}

	public void setDeviceLevel(DeviceInfo info, byte level) {
		Device d = device(info);
		if (d == null)
			return;
		d.level = level & 0xff;
		sendLevel(d);
	}

	public void setDeviceHueSat(DeviceInfo info, byte hue, byte sat) {
		if (device(info) != null)
			Log.i("Serial", "hue/sat of " + info.getUId() + ": " + (hue & 0xff) + "/" + (sat & 0xff));
	}

	public void SetColorTemperature(DeviceInfo info, int temperature) {
		if (device(info) != null)
			Log.i("Serial", "colour temperature of " + info.getUId() + ": " + temperature);
	}

	/** Sends a custom or IR command to the device. */
	public void Transmit(DeviceInfo info, byte[] command) {
		if (device(info) != null)
			Log.i("Serial", "transmit to " + info.getUId() + ": " + Arrays.toString(command));
	}

	// ---- groups ----

	public void getGroups() {
		for (Group g : groups)
			sendGroup(g);
	}

	/** The members' uIds go to the three screens that ask for them. */
	public void getGroupMember(short groupId, String unused) {
		List<Device> list = members(groupId);
		int[] uIds = new int[list.size()];
		for (int i = 0; i < uIds.length; i++)
			uIds[i] = list.get(i).info.uId;
		String[] actions = { "AreaFragment.getgroupmember", "AreaControlActivity.getgroupmember",
				"activity.NewAreaActivity.getgroupmember" };
		for (String action : actions)
			send(new Intent(APP + action).putExtra("uId", uIds).putExtra("groupId", groupId));
	}

	/** A group named for the first time is made, and announced. */
	public void addDeviceToGroup(DeviceInfo info, GroupInfo groupInfo) {
		Group g = find(groups, -1, groupInfo.getGroupName());
		if (g == null) {
			g = new Group();
			g.id = nextId(groups);
			g.name = groupInfo.getGroupName();
			groups.add(g);
			sendGroup(g);
		}
		if (device(info) != null && !g.uIds.contains(info.getUId()))
			g.uIds.add(info.getUId());
	}

	public void deleteDeviceFromGroup(DeviceInfo info, GroupInfo groupInfo) {
		Group g = find(groups, groupInfo.getGroupId(), groupInfo.getGroupName());
		if (g != null)
			g.uIds.remove(Integer.valueOf(info.getUId()));
	}

	public void deleteGroup(String name) {
		Group g = find(groups, -1, name);
		if (g != null)
			groups.remove(g);
	}

	public void setGroupState(short groupId, byte state) {
		for (Device d : members(groupId))
			setDeviceState(d.info, state);
	}

	public void setGroupLevel(short groupId, byte level) {
		for (Device d : members(groupId))
			setDeviceLevel(d.info, level);
	}

	public void setGroupHueSat(short groupId, byte hue, byte sat) {
		for (Device d : members(groupId))
			setDeviceHueSat(d.info, hue, sat);
	}

	public void setGroupColorTemperature(short groupId, int temperature) {
		for (Device d : members(groupId))
			SetColorTemperature(d.info, temperature);
	}

	// ---- scenes ----

	public void getSences() {
		for (Scene s : scenes)
			sendScene(s);
	}

	public void getSenceDetails(short id, String name) {
		Scene s = find(scenes, id, name);
		if (s == null)
			return;
		int n = s.members.size();
		int[] uIds = new int[n];
		short[] deviceIds = new short[n];
		byte[][] data = new byte[6][n];
		for (int i = 0; i < n; i++) {
			int[] m = s.members.get(i);
			uIds[i] = m[0];
			deviceIds[i] = (short) m[1];
			for (int j = 0; j < 6; j++)
				data[j][i] = (byte) m[j + 2];
		}
		send(new Intent(APP + "AreaFragment.getSenceDatailsRsp").putExtra("deviceNumber", n)
				.putExtra("uid", uIds).putExtra("deviceId", deviceIds).putExtra("data1", data[0])
				.putExtra("data2", data[1]).putExtra("data3", data[2]).putExtra("data4", data[3])
				.putExtra("irId", data[4]).putExtra("delaytime", data[5]));
	}

	/** A scene named for the first time is made and announced; a member already in it is replaced. */
	public void addDeviceToSence(String name, int uId, short deviceId, byte data1, byte data2, byte data3,
			byte data4, byte irId, byte delay) {
		Scene s = find(scenes, -1, name);
		if (s == null) {
			s = new Scene();
			s.id = nextId(scenes);
			s.name = name;
			scenes.add(s);
			sendScene(s);
		}
		deleteSenceMember(name, uId);
		s.members.add(new int[] { uId, deviceId, data1, data2, data3, data4, irId, delay });
	}

	public void deleteSenceMember(String name, int uId) {
		Scene s = find(scenes, -1, name);
		if (s != null)
			for (int[] m : s.members)
				if (m[0] == uId)
					s.members.remove(m);
	}

	public void deleteSence(String name) {
		Scene s = find(scenes, -1, name);
		if (s != null)
			scenes.remove(s);
	}

	/** Returns 1, or -1 for an unknown scene. */
	public int ChangeSceneName(short id, String name) {
		Scene s = find(scenes, id, null);
		if (s == null)
			return -1;
		s.name = name;
		return 1;
	}

	/** Runs the scene: each member takes its state (data1) and level (data2). -1: unknown scene. */
	public int setSence(short id) {
		Scene s = find(scenes, id, null);
		if (s == null)
			return -1;
		for (int[] m : s.members) {
			Device d = device(m[0]);
			if (d != null) {
				d.info.deviceState = (byte) m[2];
				d.level = m[3] & 0xff;
				sendState(d);
			}
		}
		return 1;
	}

	// ---- timers and tasks ----

	/** Each device timer goes to the timer screen (with its device's uid) and to the callback. */
	public void getTimers() {
		for (Timer t : timers) {
			send(new Intent(APP + "TimerActivity.getTimesRsp").putExtra("uid", t.uId)
					.putExtra("timerInfo", t.info));
			send(callback(7).putExtra("timerInfo", t.info));
		}
	}

	public void addDeviceTimer(int uId, byte workMode, byte h, byte m, byte s, byte taskType, byte data1,
			byte data2) {
		Timer t = new Timer();
		t.uId = uId;
		t.id = nextId(timers);
		t.info.timerId = t.id;
		t.info.workMode = workMode;
		t.info.H = h;
		t.info.M = m;
		t.info.taskType = taskType;
		t.info.data1 = data1;
		timers.add(t);
	}

	public void deleteTimer(TimerInfo info) {
		for (Timer t : timers)
			if (t.id == info.getTimerId())
				timers.remove(t);
	}

	public void getTasks() {
		for (Task t : tasks)
			sendTask(t);
	}

	/** A scene timer goes to the scene timer screen, a sensor task to the linked-task screen. */
	public void getTaskInfo(String name) {
		Task t = find(tasks, -1, name);
		if (t == null)
			return;
		if (t.type == 1) {
			send(new Intent(APP + "SceneTimerActivity.getTaskTimer").putExtra("sceneId", t.sceneId)
					.putExtra("taskName", t.name).putExtra("TaskTimerAction", t.action));
		} else {
			Scene s = find(scenes, t.sceneId, null);
			send(new Intent(APP + "LinkTaskActivity.action_get_taskinfo").putExtra("action", 3)
					.putExtra("taskName", t.name).putExtra("senceName", s == null ? null : s.name)
					.putExtra("TaskDeviceAction", t.action));
		}
	}

	public void addTimerTask(String name, TaskTimerAction action, short sceneId) {
		addTask(name, (byte) 1, action, sceneId, (byte) 0);
	}

	/** The new sensor task is also answered with its details, which the open task list adds. */
	public void addDeviceTask(String name, TaskDeviceAction action, short sceneId, byte enable) {
		addTask(name, (byte) 3, action, sceneId, enable);
		getTaskInfo(name);
	}

	private static void addTask(String name, byte type, Serializable action, short sceneId, byte alarm) {
		Task t = new Task();
		t.name = name;
		t.id = nextId(tasks);
		t.type = type;
		t.action = action;
		t.sceneId = sceneId;
		t.alarm = alarm;
		tasks.add(t);
		sendTask(t);
	}

	public void deleteTask(String name) {
		Task t = find(tasks, -1, name);
		if (t != null)
			tasks.remove(t);
	}

}
