// Stand-in for the publisher's GMC2 (config server) client: which service's settings to ask for
// (the stand-in's server keeps one version and locale, so those two only name the request).
package net.zalvovan.m.gmc2;

public class SettingConfig {
	private final String serviceCode;
	private final String zone;

	public SettingConfig(String serviceCode, String locale, String version, String zone) {
		this.serviceCode = serviceCode;
		this.zone = zone;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public String getZone() {
		return zone;
	}
}
