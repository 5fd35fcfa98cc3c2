package com.quarelia.entity;

import com.quarelia.util.GuardException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Watches the output of a started process for a line that holds the given text.
 */
public class ProcessOutputMatcher {

	private final String text;
	private final Process process;

	public ProcessOutputMatcher(String text, Process process) {
		this.text = text;
		this.process = process;
	}

	/**
	 * @return true when a line of the output holds the text in time, false when the output ends without it,
	 *         null when the time runs out first
	 */
	public Boolean waitFor(long timeoutMillis) throws GuardException {
		if (process == null) {
			return false;
		}
		final CompletableFuture<Boolean> found = CompletableFuture.supplyAsync(this::readOutput, task -> {
			final Thread reader = new Thread(task, "process-output-reader");
			reader.setDaemon(true);
			reader.start();
		});
		try {
			return found.get(timeoutMillis, TimeUnit.MILLISECONDS);
		} catch (TimeoutException e) {
			found.cancel(true);
			return null;
		} catch (InterruptedException e) {
			found.cancel(true);
			Thread.currentThread().interrupt();
			return null;
		} catch (ExecutionException e) {
			return false;
		}
	}

	private boolean readOutput() {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (text == null || line.contains(text)) {
					return true;
				}
			}
		} catch (IOException e) {
			return false;
		}
		return false;
	}
}
