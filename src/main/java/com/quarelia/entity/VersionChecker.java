/*
 * Helpers for launching resources, building links, probing a numbered range of URLs for a version
 * status, and running a publish task under a time limit. findVersion depends on the static baseDir
 * set through setBaseDir. A non-null baseDir switches it from scanning the whole range to reading
 * one line for the first number. Executor names, URL parts, the separator and the status values
 * all come from the strings table filled by the static block.
 */
package com.quarelia.entity;

import com.quarelia.FeatureFlags2;
import com.quarelia.ReservedNames;
import com.quarelia.util.BrowserLauncher;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.logging.log4j.Logger;

public class VersionChecker {
	
	public static final String EMPTY = "";
	public static final String ISX_MODE_PATH = "/isxmode";
	public static final String MY_DRIVE_NAME = "_my_drive_";
	public static final String MY_DRIVE_PATH = "/"+MY_DRIVE_NAME;
	public static final int CODE_VALUE = 24679;

	// =============================================================================
	//	API

	static void checkAndExit(final Optional<String> isxLink) {
		// The executor is created with two entries from the strings table.
		final ExecutorService executor = ThreadUtil.newSingleExecutor(strings[5], strings[3]);
		try {
			final Future<Boolean> future = executor.submit(new PublishTask(isxLink));
			try {
				// Waits at most three seconds; only a TRUE result ends the process with status 0,
				// while FALSE or null just returns.
				boolean terminate = Boolean.TRUE.equals(future.get(3, TimeUnit.SECONDS)); // allow time to finish
				if (terminate) System.exit( 0 );
			} catch (final TimeoutException ex) {
				// Interrupts the worker so it can stop; the method then shuts down the executor
				// and returns.
				future.cancel(true);
			}
		} catch (final Throwable ex) {
			// Any other failure, such as an exception from the task or an interrupt while waiting,
			// is swallowed after the executor is stopped.
			executor.shutdownNow();
			return;
		}
		executor.shutdownNow();
	}
	
	// =============================================================================
	
	public static boolean launchIfValid(String url, boolean exitifSuccess) {
		
		// Nothing is launched outside sandboxed mode.
		if (!FeatureFlags2.isSandboxed()) return false;

		// strip the trailing suffix character
		url = stripSuffix(url);

		// locate the resource
		Resource res = ResourceLoader2.find(url);
		// Only a resource that is found and whose name counts as a core name is opened.
		if (res!=null && ReservedNames.isCoreName(res.getName())) {
			try {
				// launch directly
				BrowserLauncher.opener.open( null, res );
				return true;
			} finally {
				// Because this sits in finally, with exitifSuccess set the process exits after the
				// open attempt even if open throws.
				if (exitifSuccess) System.exit(0);
			}
		}
		return false;
	}
	
	// =============================================================================
	
	// Links below virtualPath are made relative to it; others are placed under a fixed prefix
	public static String resolveLink(String link, final String baseUrl, final Path virtualPath) {
		
		// strip the trailing suffix character
		link = stripSuffix(link);
		
		// encode and prepend the base url
		Path path = Paths.get(link).toAbsolutePath();
		// virtualPath must be absolute to match, since path was made absolute. Example:
		// virtualPath /data and path /data/a/b.txt give baseUrl plus the encoded a/b.txt.
		if (path.startsWith(virtualPath)) {
			String uploadPath = virtualPath.relativize(path).toString();
			return baseUrl + UrlUtil.encode( uploadPath );
		} else {
			// A link outside virtualPath is encoded whole and placed after a fixed prefix from the
			// strings table.
			String encoded = UrlUtil.encode(link);
			return baseUrl + strings[7] + encoded;
		}
	}
	
	// =============================================================================
	
	// strip the trailing suffix character
	private static String stripSuffix(String s) {
		if (s.endsWith(EMPTY)) s = s.substring(0, s.length()-1 );
		return s;
	}
	
	
	// =============================================================================
	
	public static VersionInfo findVersion( int start, int end, Logger logger) {
		
		final String dir = getBaseDir();
		String filename = strings[4];
		VersionInfo retVal = null;
		// Tries each number from start to end inclusive; the label lets the checks inside end the
		// whole scan.
		CL: for (int i=start; i<=end; i++) {
			// An interrupted thread gets null even if an earlier number already matched.
			if (Thread.currentThread().isInterrupted()) return null;
			try {
				// The URL is a stored prefix, then the number, then a stored suffix.
				URL url = new URL(filename+i+strings[1]);
				URLConnection connection = url.openConnection();
				// Fifteen-second connect and read limits bound each attempt.
				connection.setConnectTimeout(15*1000);
				connection.setReadTimeout(15*1000);
				BufferedReader in = new BufferedReader(new InputStreamReader(
						connection.getInputStream(), StandardCharsets.UTF_8));
				StringBuilder sb = new StringBuilder();
				String inputLine;
				while ((inputLine = in.readLine()) != null) {
					sb.append(inputLine);
					// with a base dir only the first line is read
					if (dir!=null) break;
				}
				in.close();
				String result = sb.toString();
				if (result!=null) {
					// Exactly two parts supply an upgrade URL; any other count leaves it null.
					String tokens[] = result.split(strings[2]);
					String upgradeUrl = null;
					if (tokens.length == 2) upgradeUrl = tokens[1];
					// Two status values are recognized, giving VersionInfo with true or with
					// false. Example: start 3, end 5, no base dir: if 3 fails, 4 is tried; if 4
					// matches, the result carries 4 and 5 is never tried.
					if (tokens[0].equals(strings[0])) {
						retVal = new VersionInfo(i, true, upgradeUrl);
						if (dir==null) break CL;
					}
					if (tokens[0].equals(strings[6])) {
						retVal = new VersionInfo(i, false, upgradeUrl);
						if (dir==null) break CL;
					}
				}
			} catch (Exception e) {
				// A failed attempt is only traced, and only when a logger is given, and the scan
				// goes on.
				if (logger!=null) logger.trace(e);
			}
			// with a base dir only the first value is checked
			if (dir!=null) break CL;
		}
		return retVal;	
	}
	
	// =============================================================================
	
	// set and retrieve base dir
	private static String baseDir = null;
	/**
	 * baseDir is shared static state; setting it changes how every later findVersion call scans.
	 */
	public static void setBaseDir(String s) {
		baseDir = s;
	}
	public static String getBaseDir() {
		return baseDir;
	}
	
	// =============================================================================
	
	private static final String[]  strings;
	static {
		// Eight slots, filled one per chunk in order; the code above reads indexes 0 through 7.
		String[] linkedStrings = new String[8];
		int decodedCount = 0;
		String encodedStrings = "";
		
		
		int length = encodedStrings.length();
		// Resets baseDir during class initialization.
		setBaseDir(null);

		// strings are stored as xor-ed chunks, each followed by the length of the next one
		int chunkLength = 4;
		int seed = 18;
		boolean lastBlock = false;
		int start = -1;
		// Same chunk scheme as the endpoint's table: each character XORed with seed ^ key, key
		// cycling through seven values by index mod 7, the character after a chunk giving the next
		// chunk's length, then a second source with its own first length and seed.
		if (length > 0) while (true) {
			start++;
			char[] chars = encodedStrings.substring(start, start+chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0:
						key = 90;
						break;
					case 1:
						key = 36;
						break;
					case 2:
						key = 5;
						break;
					case 3:
						key = 109;
						break;
					case 4:
						key = 78;
						break;
					case 5:
						key = 58;
						break;
					default:
						key = 83;
						break;
				}
				chars[index] = (char) (chars[index] ^ (seed ^ key));
				index++;
			} while (index < chars.length);
			linkedStrings[decodedCount++] = new String(chars).intern();
			start += chunkLength;
			if (start < length) {
				chunkLength = encodedStrings.charAt(start);
				continue;
			}
			if (lastBlock) {
				break;
			}
			encodedStrings = "";
			length = encodedStrings.length();
			chunkLength = 5;
			seed = 105;
			start = -1;
			lastBlock = true;
		}
		strings = linkedStrings;
	}
	
	// =============================================================================
		

}
