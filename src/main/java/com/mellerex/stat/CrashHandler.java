/*
 * Catches any exception that escapes a thread and turns its stack trace into text. It hands that
 * text to CrashReportTask, which uploads or stores it, and then passes the exception on to the
 * handler that was the default when this object was built.
 */
package com.mellerex.stat;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

final class CrashHandler implements Thread.UncaughtExceptionHandler {
	
	/**
	 * Captured in the constructor, so this object must be built before it replaces the default
	 * handler. StatAgent.installCrashHandler does this by constructing it as the argument to
	 * setDefaultUncaughtExceptionHandler.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	String reportUrl;
	Context context;

	public CrashHandler(Context context) {
		reportUrl = "http://stat.example/statisGether/androidGzipGether.html";
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public final void uncaughtException(Thread t, Throwable e) {
		StringWriter stringWriter = new StringWriter();
		PrintWriter writer = new PrintWriter(stringWriter);
		e.printStackTrace(writer);
		final String stackTrace = stringWriter.toString();
		writer.close();
		
		if (reportUrl != null) {
			// run here: the default handler below ends the process
			new CrashReportTask(this, stackTrace).run();
		}
		defaultHandler.uncaughtException(t, e);
	}
}
