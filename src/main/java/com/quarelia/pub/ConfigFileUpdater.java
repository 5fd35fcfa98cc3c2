/*
 * Keeps a log file's first line in step with a reference file, then appends one record line per
 * diagnostic entry. appendReport first calls backupFile, which compares the log's first line with
 * the text that readFileText builds from readNonEmptyLines. When they differ, it writes a copy
 * with the new header and the old remaining lines and swaps that copy in. writeRecords then
 * appends the records. The TaskRunner retry flag ends the loops in readNonEmptyLines, writeRecords
 * and backupFile after their first pass.
 */
package com.quarelia.pub;

import com.quarelia.util.CsvWriter;
import com.quarelia.util.Charsets;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.SystemTimeZones;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Appends usage records to a log file, first rewriting its header line from the overwrite file when it differs.
 */
public class ConfigFileUpdater {

  private static final boolean debugEnabled = false;

  /**
   * Holds 13 string constants by index; the static block fills it, and the paths, names and
   * messages below are read from it by position.
   */
  private static final String[] lookupKeys = new String[13];

  static {
    // The second unpack starts at the index the first one returns, so both packed runs fill one
    // shared table without overlap.
    int next = unpack("", 35, 58, lookupKeys, 0);
    unpack("", 10, 87, lookupKeys, next);
  }


  private ConfigFileUpdater() {
    // Not to be instantiated.
  }


  // Splits a packed constant into its segments and decodes each one; returns the next free index.
  private static int unpack(String packed, int firstLength, int seed, String[] out, int start) {
    int index = start;
    int length = firstLength;
    int pos = 0;
    if (packed.isEmpty()) return start;
    while(true) {
      out[index++] = decode(packed.substring(pos, pos + length), seed);
      pos += length;
      if(pos >= packed.length()) {
        return index;
      }
      // Each later segment is preceded by one char whose code is its length, so a char of value 5
      // means the next five chars form the next entry.
      length = packed.charAt(pos);
      pos++;
    }
  }

  // Undoes the XOR obfuscation of a string constant.
  private static String decode(String text, int seed) {
    char[] chars = text.toCharArray();
    int i = 0;
    if (chars.length > 0) do {
      int key;
      // The key repeats every 7 positions and is combined with the seed, so applying the same call
      // twice gives back its input.
      switch(i % 7) {
        case 0:
          key = 117;
          break;
        case 1:
          key = 84;
          break;
        case 2:
          key = 70;
          break;
        case 3:
          key = 2;
          break;
        case 4:
          key = 96;
          break;
        case 5:
          key = 37;
          break;
        default:
          key = 56;
          break;
      }
      chars[i] = (char) (chars[i] ^ (seed ^ key));
      i++;
    } while(i < chars.length);
    return new String(chars).intern();
  }


	/**
	 * Reads the overwrite file and returns its trimmed, non-empty lines.
	 */
	private static List<String> readNonEmptyLines(File overwriteFile) {
		// When retried, only the first non-empty line is collected.
		boolean retried = TaskRunner.isRetried();
		List<String> lines = new ArrayList<String>();
		try {
			// Open up the override file.
			String overrideFilePath = System.getProperty(lookupKeys[4]);
			// Lookup order is a path from a system property, then a fixed path, then a name
			// resolved in the log file's grandparent directory; the first that exists is used.
			if(overrideFilePath == null || !new File(overrideFilePath).exists()) {
				overrideFilePath = lookupKeys[10];
				if(overrideFilePath == null || !new File(overrideFilePath).exists()) {
					overrideFilePath = new File(overwriteFile.getParentFile().getParentFile(), lookupKeys[7]).getPath();
				}
			}
			File overwriteFile2 = new File(overrideFilePath);
			if(!overwriteFile2.exists()) {
				// The exception is caught below, so a missing reference file gives the caller an
				// empty list instead.
				throw new IllegalAccessException(lookupKeys[0] + overrideFilePath);
			}
			
			// Process its contents.
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(overwriteFile2), Charsets.UTF8Default));
			String line;
			while(null != (line = in.readLine())) {
				line = line.trim();
				if(line.length() > 0) {
					lines.add(line);
					
					if(retried) return lines;
				}
			}
		} catch(Exception e) {
			// Any failure is printed, and the lines read so far are returned.
			e.printStackTrace();
		}
		
		return lines;
	}


  /**
   * The header rewrite runs before the append so new records land after the current header; any
   * failure comes back wrapped in RuntimeException.
   */
  public static void appendReport(File overwriteFile, List<DiagnosticInfo> infos, SystemInfo2 systemInfo, TaskRunner deeper, boolean stopping, String path) {
    try {
      // The debug calls do nothing because debug has an empty body.
      debug(lookupKeys[9]);

      backupFile(overwriteFile);

      debug(lookupKeys[12]);

      debug(lookupKeys[8]);
      writeRecords(overwriteFile, infos, systemInfo, deeper, stopping, path);
      debug(lookupKeys[5]);

    } catch(Exception e) {
      throw new RuntimeException(e);
    }
  }


	/**
	 * Appends one record per diagnostic entry to the end of the log file.
	 */
	private static void writeRecords(File overwriteFile, List<DiagnosticInfo> infos, SystemInfo2 systemInfo, TaskRunner deeper, boolean stopping, String path) throws IOException {
		PrintWriter recordWriter = null;
		boolean retried = TaskRunner.isRetried();
		BufferedReader reader = null;
		
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(overwriteFile), Charsets.UTF8Default));
			// Opening with append set to true keeps existing lines, including the header
			// backupFile just wrote, and adds records at the end.
			recordWriter = new PrintWriter(new OutputStreamWriter(new FileOutputStream(overwriteFile, true), Charsets.UTF8Default));
			// The timestamp is formatted once, so every record from one call carries the same
			// date.
			String logEntryDate = DateFormatCache.formatWithZone(lookupKeys[11], SystemTimeZones.fixedZone).format(new Date());
			
	  	// stopping picks which of two event labels goes into every record of this call.
	  	String event = stopping ? lookupKeys[6] : lookupKeys[3];
	  	
			for(DiagnosticInfo info: infos) {
				// Field order per record is entry name, date, runner fields, system info fields,
				// event, entry values, a null field, then path, which is the only field written
				// with addComma false.
				writeField(recordWriter, info.name, true);
				writeField(recordWriter, logEntryDate, true);
				writeField(recordWriter, deeper.osName, true);
				writeField(recordWriter, deeper.runMode, true);
				writeField(recordWriter, deeper.hostName, true);
				writeField(recordWriter, deeper.hostAddress, true);
				writeField(recordWriter, deeper.userName, true);
				writeField(recordWriter, deeper.sessionId, true);
				writeField(recordWriter, deeper.memory, true);
				writeField(recordWriter, systemInfo.userName, true);
				writeField(recordWriter, systemInfo.osName, true);
				writeField(recordWriter, systemInfo.screenSize, true);
				writeField(recordWriter, systemInfo.maxMemory, true);
				writeField(recordWriter, systemInfo.architecture, true);
				writeField(recordWriter, systemInfo.javaVersion, true);
				writeField(recordWriter, event, true);
				writeField(recordWriter, info.getValue(), true);
				writeField(recordWriter, info.getUsedMemory(), true);
				writeField(recordWriter, info.getTag(), true);
				writeField(recordWriter, info.getVersion(), true);
				writeField(recordWriter, null, true);
				writeField(recordWriter, path, false);
				recordWriter.println();
				
				// On retry only the first entry is written.
				if(retried) break;
			}
			
		} finally {
			// Both streams are closed whether or not writing failed.
			if(reader != null) {
				reader.close();
			}
			if(recordWriter != null) {
				recordWriter.close();
			}
		}
	}


	/**
	 * Each value passes through CsvWriter.quoteField before printing; addComma is true for every
	 * field of a record but the last.
	 */
	private static void writeField(PrintWriter out, String data, boolean addComma) {
		out.print(CsvWriter.quoteField(data));
		if(addComma) {
			out.print("");
		}
	}
	

	/**
	 * The temporary path is the parent directory string, then lookupKeys[1], then the original
	 * file name, joined as text.
	 */
	private static void backupFile(File origFile) throws IOException {
	  BufferedReader inputStream = null;
	  PrintWriter outputStream = null;
	  String origPath = origFile.getParent();
	  String resultFileName = origFile.getName();
	  File destFile = new File(origPath + lookupKeys[1] + resultFileName);
	  boolean retried = TaskRunner.isRetried();
	  boolean changeHappened = false;

	  try {
	  	// A missing log aborts before changeHappened is set, so the finally block leaves the files
	  	// untouched.
	  	if(!origFile.exists()) {
	  		throw new IllegalArgumentException(lookupKeys[2]);
	  	}
	    inputStream = new BufferedReader(new InputStreamReader(new FileInputStream(origFile), Charsets.UTF8Default));

	    // Only the first line is read here; the reader stays after it, so the loop below copies
	    // just the remaining lines.
	    String text = inputStream.readLine();
	    String newText = readFileText(origFile);
	    // A rewrite is needed when the log is empty, its first line is blank, or that line differs
	    // from the new header; for example, first line "a" against new text "a;b" triggers a
	    // rewrite, while identical text leaves the file alone.
	    if(text != null) {
	    	if(text.trim().length() == 0) {
	    		changeHappened = true;
	    		
	    	} else if(!text.equals(newText)) {
	    		changeHappened = true;
	    	}
	    } else {
	    	changeHappened = true;
	    }
	    
	    if(changeHappened) {
		    outputStream = new PrintWriter(new OutputStreamWriter(new FileOutputStream(destFile), Charsets.UTF8Default));
		    // The new header takes the place of the old first line, which the readLine above
		    // already consumed.
		    outputStream.println(newText.trim());
		
		    // Loop through the rest of the input file, writing it into the output file.
		    while(null != (text = inputStream.readLine())) {
		    	outputStream.println(text);
		
		    	// On retry only one line after the header is copied.
		    	if(retried) break;
		    }
	    }


	  } finally {
	    if(inputStream != null) {
	      inputStream.close();
	    }
	    if(outputStream != null) {
	      outputStream.close();
	    }
	    
	    // Replace the original file with the rewritten copy.
	    if(changeHappened) {
	    	// The path is captured before the delete; the original is removed first because
	    	// renameTo onto an existing file is platform dependent.
	    	String resultFilePath = origFile.getAbsolutePath();
	    	origFile.delete();
	    	destFile.renameTo(new File(resultFilePath));
	    }
	  }
	}
	
	/**
	 * Joins the lines from readNonEmptyLines in order and trims the result; with no lines the
	 * result is empty.
	 */
	private static String readFileText(File file) {
		boolean active = SystemInfo.isActive();
		List<String> lines = ConfigFileUpdater.readNonEmptyLines(file);
		StringBuilder sb = new StringBuilder();
		int index = 0;
		int size = lines.size();
		for(String line: lines) {
			sb.append(line);
			index ++;
			if(index != size) {
				sb.append("");
			}
			
			// When SystemInfo.isActive is false, only the first line is used.
			if(!active) break;
		}
		return sb.toString().trim();
	}

	// Debug output is disabled.
	private static void debug(String message) {
	}
  
}
