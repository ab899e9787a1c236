/*
 * Appends one log entry to a per-day text file on a background thread: the constructor stores the
 * entry fields and at once submits a FileAsyncTask to a shared pool, so constructing the object is
 * the whole call. The task creates the log directory if needed, opens the day's file under logPath
 * in append mode, writes a timestamped block with priority, tag, message and optional throwable
 * details as UTF-8, and closes the stream. Writes from all instances are serialized by a lock on
 * the FileAsyncTask class, so entries from parallel tasks do not interleave. Every exception is
 * swallowed.
 */
package com.ixnodor.agent.app.log;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CFileThread {

	/**
	 * Shared by all instances; up to three tasks run at once, but the class lock lets only one
	 * write at a time.
	 */
	private static ExecutorService fixedThreadPool = Executors.newFixedThreadPool(3);

	private String logPath = "";
	private String tag = "";
	private String msg = "";
	private Throwable throwable = null;
	private String priority = "";

	public CFileThread(String logPath,
			String tag, String msg, Throwable throwable, String priority) {
		super();
		this.logPath = logPath;
		this.tag = tag;
		this.msg = msg;
		this.throwable = throwable;
		this.priority = priority;

		// Submitted from the constructor, so every field must be assigned before this line; the
		// task reads them later on a pool thread.
		new FileAsyncTask().executeOnExecutor(fixedThreadPool);
	}

	private class FileAsyncTask extends AsyncTask<String, Integer, String> {

		public FileAsyncTask() {

		}

		@Override
		protected String doInBackground(String... arg0) {
			File pathFile = null;
			String pathFileName = null;
			try {
				synchronized (FileAsyncTask.class) {
					// Adding the separator lets the file name be built by plain concatenation, so
					// a path ending in logs becomes logs/ before the date is appended.
					if (!logPath.endsWith(File.separator)) {
						logPath += File.separator;
					}

					pathFile = new File(logPath);
					if (!pathFile.exists()) {
						pathFile.mkdirs();
					}

					// The date passes through millisToStringFilename, which turns the dashes into
					// underscores, so each calendar day gets its own file.
					pathFileName = logPath + millisToStringFilename(System.currentTimeMillis(), "yyyy-MM-dd") + ".txt";

					File file = new File(pathFileName);
					OutputStream out = null;
					try {
						if (!file.exists()) {
							file.createNewFile();
						}

						// The true flag opens in append mode, so earlier entries of the same day
						// are kept.
						out = new FileOutputStream(file, true);

						StringBuilder sb = new StringBuilder();
						// Layout: timestamp line, then a [priority][tag]: line, then the message
						// line, then the throwable message and stack trace only when a throwable
						// was given, then a blank line; each line ends in CRLF.
						sb.append(millisToStringDate(System.currentTimeMillis()))
						.append("\r\n[").append(priority).append("][").append(tag).append("]: \r\n")
						.append("User Message: ").append(msg).append("\r\n")
						.append(throwable == null ? "" : ("Throwable Message: " + throwable.getMessage() + "\r\nThrowable StackTrace: " + transformStackTrace(throwable.getStackTrace())))
						.append("\r\n");

						out.write(sb.toString().getBytes("utf-8"));
						out.flush();
					} catch(Exception e) {
					} finally {
						if (out != null) {
							try {
								out.close();
							} catch (IOException e) {
							}
						}
					}
				}
			} catch (Exception e) {
			}

			return null;
		}

	};

	public static String millisToStringFilename(long ms, String patten) {
		// Every dash, space and colon becomes an underscore so the formatted time is usable in a
		// file name; a yyyy-MM-dd HH:mm pattern yields digits separated only by underscores.
		return millisToStringDate(ms, patten).replaceAll("[- :]", "_");
	}

	public static String millisToStringDate(long ms) {
		return millisToStringDate(ms, "yyyy-MM-dd HH:mm:ss");
	}

	public static String millisToStringDate(long ms, String patten) {
		// A new SimpleDateFormat is built per call with the default locale and time zone; since
		// that class is not thread-safe, this lets pool threads format concurrently.
		return new SimpleDateFormat(patten).format(new Date(ms));
	}

	/**
	 * Appends each frame's toString followed by CRLF, so two frames give two lines and an empty
	 * array gives an empty builder.
	 */
	private static StringBuilder transformStackTrace(StackTraceElement[] ste) {
		StringBuilder sb = new StringBuilder();
		int len = ste.length;
		for (int i = 0; i < len; i++) {
			sb.append(ste[i].toString() + "\r\n");
		}
		return sb;
	}

}
