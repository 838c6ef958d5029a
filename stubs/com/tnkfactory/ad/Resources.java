// Stand-in for the Tnk ad SDK: its texts.
package com.tnkfactory.ad;

class Resources {
	private static final Resources instance = new Resources();

	String title = "Free charge";
	String detail_bottom = "Tnk ad wall";

	static Resources getResources() {
		return instance;
	}
}
