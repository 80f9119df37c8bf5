package com.mimezo.sudizhushou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.mimezo.sudizhushou.developer.AppCrashHandler;
import com.mimezo.sudizhushou.developer.AppDebug;
import com.mimezo.sudizhushou.developer.Performance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DeveloperTest {

	static String read(String path) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), path);
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void anUncaughtExceptionIsWrittenToTheCrashLog() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		assertTrue(handler instanceof AppCrashHandler);
		Thread crash = new Thread(() -> {
			throw new IllegalStateException("订单列表崩溃");
		});
		crash.start();
		crash.join();
		String log = read("didaijia/com.mimezo.sudizhushou.context.App.txt");
		assertTrue(log, log.startsWith("Application:com.mimezo.sudizhushou.context.App"));
		assertTrue(log, log.contains("developer:DiDaiJia") && log.contains("IllegalStateException: 订单列表崩溃"));
	}

	@Test
	public void appDebugWritesItsLogOnlyWhenStorageIsMounted() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertNull(AppDebug.getLogfilePath());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(Environment.getExternalStorageDirectory(), "didaijiaDriver");
		assertEquals(dir.getPath(), AppDebug.getLogfilePath());
		assertFalse(dir.exists());
		AppDebug.makeLogDir();
		assertTrue(dir.isDirectory());
		AppDebug.handleE(new RuntimeException("派件同步失败"));
		AppDebug.handleE("第二条调试信息");
		String log = read("didaijia/didaijiaDriver.txt");
		assertTrue(log.contains("LogDetail:\njava.lang.RuntimeException: 派件同步失败\n"));
		assertTrue(log.contains("LogDetail:\n第二条调试信息\n"));
	}

	@Test
	public void performanceReportsInTheChosenUnits() {
		Performance bytes = new Performance();
		bytes.startExec();
		bytes.endExec();
		assertTrue(bytes.execResult().matches(" exec Consump memory: -?\\d+ Bytes\n exec Consump Time:\\d+ millilsecond"));

		Performance scaled = new Performance();
		scaled.setMemoryDisplayType(Performance.MEMORY_TYPE_KB);
		scaled.setTimeDisplayType(Performance.TIME_TYPE_MINUTE);
		scaled.startExec();
		scaled.endExec();
		assertTrue(scaled.execResult().matches(" exec Consump memory: -?[\\d.E-]+  Kb\n exec Consump Time:[\\d.E-]+ minute"));
	}
}
