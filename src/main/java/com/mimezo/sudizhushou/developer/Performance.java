/*
 * Measures the elapsed time and heap growth around a piece of code. The caller calls startExec,
 * runs the code, calls endExec, then reads execResult; the two samples are plain fields, so the
 * calls have to follow that order. Memory is sampled with Runtime.totalMemory, which is the heap
 * the VM currently holds, not the amount in use. The display types only change how execResult
 * formats the stored differences.
 */
package com.mimezo.sudizhushou.developer;

public class Performance {

	public static final int MEMORY_TYPE_MB = 0;
	public static final int MEMORY_TYPE_KB = 1;
	public static final int MEMORY_TYPE_BYTE = 2;

	public static final int TIME_TYPE_MILLISECOND = 3;
	public static final int TIME_TYPE_SECOND = 4;
	public static final int TIME_TYPE_MINUTE = 5;
	public static final int TIME_TYPE_HOUR = 6;

	private int timeType = TIME_TYPE_MILLISECOND;
	private int memoryType = MEMORY_TYPE_BYTE;
	private long memoryBefore = 0;
	private long memoryAfter = 0;
	private long timeBefore = 0;
	private long timeAfter = 0;
	private Runtime runTime = Runtime.getRuntime();

	public void setMemoryDisplayType(int type) {
		this.memoryType = type;
	}

	public void setTimeDisplayType(int type) {
		this.timeType = type;
	}

	private void vmMemoryBeforeExec() {
		memoryBefore = runTime.totalMemory();
	}

	private void vmMemoryAfterExec() {
		memoryAfter = runTime.totalMemory();
	}

	private String showExecConsumptionMemory() {

		String unitPrefix = " exec Consump memory: ";
		String unitSuffix = " Bytes";
		String unit = "";
		int divisor = 1;

		// With no default case, any other type value keeps the byte formatting; for example, a
		// 2048-byte difference under MEMORY_TYPE_KB prints 2.0 Kb.
		switch (this.memoryType) {
		case MEMORY_TYPE_MB: {
			unitSuffix = " Mb";
			divisor = 1024000;
		}
			break;
		case MEMORY_TYPE_KB: {
			unitSuffix = "  Kb";
			divisor = 1024;
		}
			break;
		}

		// In byte mode the raw before and after values are also printed, and the difference is
		// shown as an integer without scaling.
		if (divisor == 1) {
			Info.pf("memoryBefore" + memoryBefore);
			Info.pf("memoryAfter" + memoryAfter);
			unit = unitPrefix + (memoryAfter - memoryBefore) + unitSuffix;
		} else
			unit = unitPrefix + (memoryAfter - memoryBefore) * 1.0 / divisor
					+ unitSuffix;

		return unit;
	}

	private void timeBeforeExec() {
		timeBefore = System.currentTimeMillis();
	}

	private void timeAfterExec() {
		timeAfter = System.currentTimeMillis();
	}

	private String showExecConsumptionTime() {
		String unitPrefix = " exec Consump Time:";
		String unitSuffix = " millilsecond";
		String unit = "";
		int divisor = 1;

		switch (this.timeType) {
		case TIME_TYPE_SECOND: {
			unitSuffix = " second";
			divisor = 1000;
		}
			break;
		case TIME_TYPE_MINUTE: {
			unitSuffix = " minute";
			divisor = 1000 * 60;
		}
			break;
		case TIME_TYPE_HOUR: {
			unitSuffix = " hour";
			divisor = 1000 * 60 * 60;
		}
			break;
		}

		// Example: 2500 ms elapsed under TIME_TYPE_SECOND gives 2500 * 1.0 / 1000 = 2.5 second; an
		// unknown time type prints whole milliseconds.
		if (divisor == 1)
			unit = unitPrefix + (timeAfter - timeBefore) + unitSuffix;
		else
			unit = unitPrefix + (timeAfter - timeBefore) * 1.0 / divisor
					+ unitSuffix;

		return unit;
	}

	public void startExec() {
		// Requesting a collection before the first samples reduces leftover garbage in the
		// starting heap figure; the gc time itself is not counted, because the time is sampled
		// afterwards.
		runTime.gc();
		timeBeforeExec();
		vmMemoryBeforeExec();
	}

	public void endExec() {
		timeAfterExec();
		vmMemoryAfterExec();
	}

	public String execResult() {
		return showExecConsumptionMemory() + "\n" + showExecConsumptionTime();
	}

	public String VMMessage() {
		// Reports the current totalMemory, freeMemory and maxMemory in bytes, independent of any
		// startExec or endExec samples.
		return "VMMessage(bytes) \n totalMemory : " + runTime.totalMemory()
				+ " \n freeMemory : " + runTime.freeMemory() + "\n maxMemory : "
				+ runTime.maxMemory();
	}

}
