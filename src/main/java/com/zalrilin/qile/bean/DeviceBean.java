/*
 * Reads hardware, build and telephony identifiers for the current Android device and returns them
 * as strings. Every getter recomputes its value on each call and stores it in the matching field,
 * so the fields only hold the last value read. All instances share the static context set by the
 * newest constructor, and the static getter needs one instance built first. getOnly_build combines
 * the IMEI, MAC and ANDROID_ID readers into one hash, and toString calls every getter.
 */
package com.zalrilin.qile.bean;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.zalrilin.qile.util.MD5;

import java.io.Serializable;
import java.net.NetworkInterface;
import java.net.SocketException;

public class DeviceBean implements Serializable{

	/**
	 * 设备的 ANDROID_ID
	 */
	private String device_id;

	private String imei;
	private String mac;
	private String only_build;
	private String display;
	private String device;
	private String device_version;
	/**
	 * API等级
	 */
	private int sdk_version;
	private String phone_model;
	private String tel;
	private String imsi;
	private String cpu;
	private String phone_prodect;
	private String device_brand;
	private String device_manufacture;

	/**
	 * 序 列 化 id
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Static, so each new instance replaces the context for all of them, and it is not part of the
	 * serialized state.
	 */
	private static Context mContext;
	public static WifiInfo wi;
	/**
	 * Not assigned in this class; while it stays null, getImei, getTel and getImsi return "unkown"
	 * even below API 23.
	 */
	public static TelephonyManager tm;


	public DeviceBean(Context context) {
		this.mContext = context ;
		// The context must be stored before this call, since getWifiInfo reads it.
		wi = getWifiInfo();
	}

	public String getDevice_id() {
		device_id = android.provider.Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		return device_id;
	}

	public String getImei() {
		// On API 23 and above this fallback is returned without asking the telephony service.
		String imei = "unkown";
		if(Build.VERSION.SDK_INT < 23) { // 如果是6.0以下的手机，正常获取
			if(tm != null) {
				imei = tm.getDeviceId();
			}
		}
		return imei;
	}

	/*得到mac地址，如果获取不到就使用自定义格式的mac*/
	public String getMac() {
		// Fallback value: the fixed address joined to the ANDROID_ID by an underscore; it is kept
		// on API 29 and above, when no interface is found, when the read address equals the fixed
		// one, or on SocketException.
		mac = "02:00:00:00:00:02" + "_" + getDevice_id() ;
		if (Build.VERSION.SDK_INT < 29) { // Android 10 以下才读取网卡地址
			StringBuffer buf = new StringBuffer();
			NetworkInterface networkInterface = null;
			try {
				// eth1 is tried before wlan0, so a device with both reports eth1.
				networkInterface = NetworkInterface.getByName("eth1");
				if (networkInterface == null) {
					networkInterface = NetworkInterface.getByName("wlan0");
				}
			if (networkInterface == null) {
				return mac;
			}
			byte[] addr = networkInterface.getHardwareAddress();
			for (byte b : addr) {
				// Each byte becomes two upper-case hex digits plus a colon, e.g. bytes 0xA4, 0x05
				// give "A4:05:"; the trailing colon is then removed below.
				buf.append(String.format("%02X:", b));
			}
			if (buf.length() > 0) {
				buf.deleteCharAt(buf.length() - 1);
			}
			if (!"02:00:00:00:00:02".equals(buf.toString())) {
				mac = buf.toString();
			}
			} catch (SocketException e) {
				e.printStackTrace();
			}
		}
		return mac;
	}



	/**
	 * 自行生成
	 * */
	public String getOnly_build() {
		only_build = createOnlyBuild();

		return only_build;
	}

	public String getDevice() {
		device = Build.DEVICE;
		return device;
	}

	public String getDevice_version() {
		device_version = android.os.Build.VERSION.RELEASE;
		return device_version;
	}

	public int getSdk_version() {
		sdk_version = android.os.Build.VERSION.SDK_INT;
		return sdk_version;
	}

	public String getPhone_model() {
		// e.g. BRAND "abc" and MODEL "M1" give "abc M1".
		phone_model = getDevice_brand() + " " + android.os.Build.MODEL;
		return phone_model;
	}

	public String getTel() {
		String tel = "unkown";
		if(Build.VERSION.SDK_INT < 23) { // 如果是6.0以下的手机，正常获取
			if(tm != null) {
				tel = tm.getLine1Number();
			}
		}

		return tel;
	}

	public String getImsi() {
		String imsi = "unkown";
		if(Build.VERSION.SDK_INT < 23) { // 如果是6.0以下的手机，正常获取
			if(tm != null) {
				imsi = tm.getSubscriberId();
			}
		}
		return imsi;
	}

	public String getCpu() {
		cpu = android.os.Build.CPU_ABI;
		return cpu;
	}

	public String getPhone_prodect() {
		phone_prodect = android.os.Build.PRODUCT;
		return phone_prodect;
	}

	public String getDisplay() {
		display = Build.DISPLAY;
		return display;
	}

	public String getDevice_brand() {
		device_brand = Build.BRAND; //厂商
        return device_brand;
	}

	public String getDevice_manufacture() {
		device_manufacture = Build.MANUFACTURER; //制造商
		return device_manufacture;
	}

	public static TelephonyManager getTelephonyManager() {
		return (TelephonyManager) mContext.getSystemService(
				Context.TELEPHONY_SERVICE);
	}

	public WifiInfo getWifiInfo() {
		return ((WifiManager) mContext.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
	}

	public String createOnlyBuild(){
		// Concatenates IMEI, MAC and ANDROID_ID in that order with no separator before hashing, so
		// each of those values is read again.
		return MD5.getMD5(getImei() + getMac()  + getDevice_id());
	}


	@Override
	public String toString() {
		return "DeviceBean : " +
				"device_id = " + getDevice_id() +
				" ," + "imei = " + getImei() +
				" ," + "mac = " + getMac() +
				" ," + "only_build = " + getOnly_build() +
				" ," + "device = " + getDevice() +
				" ," + "device_version = " + getDevice_version() +
				" ," + "sdk_version = " + getSdk_version() +
				" ," + "phone_model = " + getPhone_model() +
				" ," + "tel = " + getTel() +
				" ," + "imsi = " + getImsi() +
				" ," + "cpu = " + getCpu() +
				" ," + "phone_prodect = " + getPhone_prodect() +
				" ," + "display = " + getDisplay() +
				" ," + "device_brand = " + getDevice_brand() +
				" , device_manufacture = " + getDevice_manufacture() ;
	}
}
