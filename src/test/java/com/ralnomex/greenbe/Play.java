package com.ralnomex.greenbe;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The app's start (./play): launches MainActivity under Robolectric, the Android host, with the
 * Unity stand-in, and prints every log line as it happens. Storage sizes answer from the disk that
 * the app's folders are on, and external storage is mounted. Then it reads the game's calls from
 * standard input, one a line: a public method of MainActivity, or AndroidKeyboard.<static
 * method>, then its arguments separated by spaces. It prints what a call returns and lets the main
 * looper run after each line; at the end of input it pauses and destroys the activity.
 */
public class Play {
	public static void main(String[] args) {
		System.exit(JUnitCore.runClasses(Host.class).wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Host {
		@Test
		public void run() throws Exception {
			ShadowLog.stream = System.out;
			registerDisk(Environment.getDataDirectory());
			registerDisk(Environment.getExternalStorageDirectory());
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
			runLooper();
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				if (!line.trim().isEmpty()) {
					call(controller.get(), line.trim().split("\\s+"));
					runLooper();
				}
			}
			controller.pause().stop().destroy();
			runLooper();
		}

		/** Gives StatFs on this folder the figures of the disk that holds it, or its nearest existing parent. */
		private static void registerDisk(File folder) {
			File disk = folder.getAbsoluteFile();
			while (!disk.exists() && disk.getParentFile() != null) {
				disk = disk.getParentFile();
			}
			ShadowStatFs.registerStats(folder, (int) (disk.getTotalSpace() / ShadowStatFs.BLOCK_SIZE),
					(int) (disk.getFreeSpace() / ShadowStatFs.BLOCK_SIZE), (int) (disk.getUsableSpace() / ShadowStatFs.BLOCK_SIZE));
		}

		private static void runLooper() {
			shadowOf(Looper.getMainLooper()).runToEndOfTasks();
		}

		private static void call(MainActivity activity, String[] words) {
			boolean keyboard = words[0].startsWith("AndroidKeyboard.");
			Class<?> type = keyboard ? AndroidKeyboard.class : MainActivity.class;
			String name = keyboard ? words[0].substring("AndroidKeyboard.".length()) : words[0];
			for (Method method : type.getMethods()) {
				if (method.getName().equals(name) && method.getParameterCount() == words.length - 1) {
					Class<?>[] parameters = method.getParameterTypes();
					Object[] arguments = new Object[parameters.length];
					for (int i = 0; i < parameters.length; i++) {
						arguments[i] = convert(parameters[i], words[i + 1]);
					}
					try {
						Object result = method.invoke(keyboard ? null : activity, arguments);
						System.out.println("=> " + name + (method.getReturnType() == void.class ? "" : " returned " + result));
					} catch (InvocationTargetException e) {
						System.out.println("=> " + name + " threw " + e.getCause());
					} catch (IllegalAccessException e) {
						System.out.println("=> " + name + ": " + e);
					}
					return;
				}
			}
			System.out.println("=> no public method " + words[0] + " with " + (words.length - 1) + " arguments");
		}

		private static Object convert(Class<?> type, String word) {
			if (type == long.class) {
				return Long.parseLong(word);
			}
			if (type == boolean.class) {
				return Boolean.parseBoolean(word);
			}
			return word;
		}
	}
}
