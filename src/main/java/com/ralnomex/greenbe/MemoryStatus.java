package com.ralnomex.greenbe;

import android.os.Environment;
import android.os.StatFs;

/**
 * Storage sizes in bytes, from StatFs on the data directory and the external storage directory.
 * The external sizes are 0 while external storage isn't mounted.
 */
public class MemoryStatus {
	public static boolean IsExternalMemoryAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static long GetTotalInternalMemorySize() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		return stat.getBlockCountLong() * stat.getBlockSizeLong();
	}

	public static long GetAvailableInternalMemorySize() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
	}

	public static long GetTotalExternalMemorySize() {
		if (!IsExternalMemoryAvailable()) {
			return 0;
		}
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return stat.getBlockCountLong() * stat.getBlockSizeLong();
	}

	public static long GetAvailableExternalMemorySize() {
		if (!IsExternalMemoryAvailable()) {
			return 0;
		}
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
	}
}
