package net.zalvovan.m.billing.raven.helper;

/**
 * Device identifiers filled by DeviceManager.getDeviceInfo. The setters are protected, so outside
 * callers can only read. Any field may be null. macAddress and deviceKey are both null when no MAC
 * address could be read.
 */
public class DeviceInfo {

	/**
	 * 어플리케이션 설치자의 WIFI MAC Address
	 * 
	 * @see #deviceKey
	 */
	private String macAddress;

	/**
	 * MAC Address 로 생성한 단말기 식별 해시값
	 * 
	 * @see #macAddress
	 */
	private String deviceKey;

	/**
	 * 단말기 고유 식별자
	 * 
	 * @see #deviceKey
	 */
	private String deviceUDID;

	/**
	 * 심(SIM) 오퍼레이터 식별번호
	 */
	private String simOperatorName;

	/**
	 * 단말기 OS 버젼
	 */
	private String osVersion;

	/**
	 * 단말기 소프트웨어 버젼
	 */
	private String firmwareVersion;

	/**
	 * 단말기 모델명
	 */
	private String modelName;

	protected void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	protected void setDeviceKey(String deviceKey) {
		this.deviceKey = deviceKey;
	}

	protected void setDeviceUDID(String deviceUDID) {
		this.deviceUDID = deviceUDID;
	}

	protected void setSimOperatorName(String simOperatorName) {
		this.simOperatorName = simOperatorName;
	}

	protected void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	protected void setFirmwareVersion(String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}

	protected void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getMacAddress() {
		return macAddress;
	}

	/**
	 * Lowercase hex of a SHA-256 digest, always 64 characters, or null.
	 */
	public String getDeviceKey() {
		return deviceKey;
	}

	public String getDeviceUDID() {
		return deviceUDID;
	}

	public String getSimOperatorName() {
		return simOperatorName;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	public String getModelName() {
		return modelName;
	}
}
