package com.Pro.SystemMonitor.cpuhelpher;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads cpu0's frequency limits in kHz. A file that can't be read gives "0".
 */
public class CPUHelpher {

	private static final String CPUFREQ = "/sys/devices/system/cpu/cpu0/cpufreq/";

	public static String getMaxCPUFreq() {
		return read(CPUFREQ + "cpuinfo_max_freq");
	}

	public static String getMinCPUFreq() {
		return read(CPUFREQ + "cpuinfo_min_freq");
	}

	private static String read(String path) {
		try {
			return readFirstLine(path);
		} catch (IOException e) {
			return "0";
		}
	}

	/**
	 * The first line of a file, trimmed. CPUInfo reads /proc/stat through it too.
	 */
	static String readFirstLine(String path) throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader(path));
		String s = reader.readLine().trim();
		reader.close();
		return s;
	}
}
