package com.evravan.appplatform.logs;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * A log file of the node: each line written is appended to it.
 */
public class AppLogger {

	private final Path logFile;

	/** Whether the lines of the deep (developer) log are written too */
	private boolean deepLogEnabled;

	public AppLogger(Path logFile) {
		this.logFile = logFile;
	}

	public synchronized void writeLine(String line) throws IOException {
		Files.createDirectories(logFile.getParent());
		try (PrintWriter writer = new PrintWriter(new FileWriter(logFile.toFile(), true))) {
			writer.println(line);
		}
	}

	/** A line of the deep (developer) log: written only where the deep log is enabled. */
	public void writeDeepLog(String line) throws IOException {
		if (deepLogEnabled) {
			writeLine(line);
		}
	}

	public void setDeepLogEnabled(boolean deepLogEnabled) {
		this.deepLogEnabled = deepLogEnabled;
	}

	/** Ends the writing of this log; each line is already on disk, so nothing is left open. */
	public void close() throws IOException {
	}

	public Path getLogFile() {
		return logFile;
	}
}
