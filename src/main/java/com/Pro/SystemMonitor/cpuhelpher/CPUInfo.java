package com.Pro.SystemMonitor.cpuhelpher;

import java.io.IOException;

/**
 * Share of CPU time spent in system, user, idle and nice since the previous update, read from the
 * aggregate "cpu" line of /proc/stat. The first update counts from boot.
 */
public class CPUInfo {

	private long user, nice, system, idle;
	private float syspct, userpct, idlepct, nicepct;

	public void update() {
		try {
			// "cpu  user nice system idle iowait ..."
			String[] fields = CPUHelpher.readFirstLine("/proc/stat").split("\\s+");
			long u = Long.parseLong(fields[1]);
			long n = Long.parseLong(fields[2]);
			long s = Long.parseLong(fields[3]);
			long i = Long.parseLong(fields[4]);
			float total = (u - user) + (n - nice) + (s - system) + (i - idle);
			// No time has passed since the previous sample: the shares stay as they were.
			if (total > 0) {
				userpct = (u - user) * 100 / total;
				nicepct = (n - nice) * 100 / total;
				syspct = (s - system) * 100 / total;
				idlepct = (i - idle) * 100 / total;
			}
			user = u;
			nice = n;
			system = s;
			idle = i;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public float getSyspct() {
		return syspct;
	}

	public float getUserpct() {
		return userpct;
	}

	public float getIdlepct() {
		return idlepct;
	}

	public float getNicepct() {
		return nicepct;
	}
}
