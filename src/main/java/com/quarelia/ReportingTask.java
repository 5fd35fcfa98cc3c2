/*
 * Supplies the shared base for reporting tasks: a report name plus three flags that decide which
 * outcomes are reported. reportMessages chooses a title and body from the error and warning lists
 * and the flags, then passes them to the sendReport that each subclass provides. Equality, hashing
 * and copying cover the four fields. Message keys and separators come from a string table that a
 * static block fills through unpack and decode.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.ExclusionBase;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.util.ContextException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TextUtil;
import java.util.List;

/**
 * Options that are common to all reporting tasks.
 */
public abstract class ReportingTask<Def extends OptionDef<Def,Rep,Conf>,
									Rep extends ReportingTask<Def,Rep,Conf>,
									Conf extends Configuration2<Def,Rep,Conf>>
		extends Bean
{
	public ReportingTask() {
	}

	/**
	 * @return The Definition to which this ReportingTask belongs.
	 */
	public abstract Def getDefinition();
	
	/**
	 * Runs this reporting task.
	 * @param runPartialTasks Whether to run partial tasks.
	 */
	public abstract void run( final boolean runPartialTasks ) throws ContextException;

	/**
	 * Logic to "print" the messages.
	 * Sub-classes can implement this as they wish.
	 */
	public void reportMessages( TaskNode node, List<String> errors, List<String> warnings, FormatSettings options ) throws Exception {
		// Both values stay null when no branch applies, and the null body is what stops the send
		// at the end.
		String title = null;
		String body = null;
		
		// Say which subject to use.
		// Construct the full body text to send.
		if ( errors.size() > 0 ) {
			if ( reportError ) {
				title = Messages.get(STRINGS[8]);
				
				// Add main text
				body = Messages.get(STRINGS[2]);
				// Joins the errors with one separator; the warnings are joined with STRINGS[5],
				// which also opens the warning section.
				body += STRINGS[4]+TextUtil.join( errors, STRINGS[7] );

				// Add warnings
				if ( warnings.size() > 0 ) {
					body += STRINGS[5]+Messages.get(STRINGS[1])+STRINGS[0]+TextUtil.join( warnings, STRINGS[5] );
				}
			}
		}
		else if ( warnings.size() > 0 ) {
			if ( reportWarning ) {
				title = Messages.get(STRINGS[6]);
				
				// Add main text
				body = Messages.get(STRINGS[3]);
				body += STRINGS[0]+TextUtil.join( warnings, STRINGS[5] );
			}
		}
		else if ( reportSuccess ) {
			title = Messages.get(STRINGS[9]);
			
			// Add main text
			body = Messages.get(STRINGS[10]);
		}

		// Send the report to the user
		if ( body != null ) {
			sendReport( node, title, body, options );
		}
	}
	
	/**
	 * Called at most once for each reportMessages call, with a non-null title and body.
	 */
	protected abstract void sendReport( TaskNode node, String title, String body, FormatSettings options ) throws Exception;

	/**
	 * Compares the name null-safely and the three flags directly; the filter is not used because
	 * no field is a nested bean.
	 */
	@Override
	@MethodAnnotation
	public boolean fieldsEqual( Bean obj, ExclusionBase filterForNested ) {
		ReportingTask other = (ReportingTask) obj;
		if ( reportName != other.reportName
				&& ( reportName == null || other.reportName == null || !reportName.equals(other.reportName) ) ) {
			return false;
		}
		if ( reportError != other.reportError ) {
			return false;
		}
		if ( reportWarning != other.reportWarning ) {
			return false;
		}
		if ( reportSuccess != other.reportSuccess ) {
			return false;
		}
		return true;
	}

	/**
	 * Must stay in step with the filtered overload.
	 */
	@Override
	@MethodAnnotation
	public boolean fieldsEqual( Bean obj ) {
		ReportingTask other = (ReportingTask) obj;
		if ( reportName != other.reportName
				&& ( reportName == null || other.reportName == null || !reportName.equals(other.reportName) ) ) {
			return false;
		}
		if ( reportError != other.reportError ) {
			return false;
		}
		if ( reportWarning != other.reportWarning ) {
			return false;
		}
		if ( reportSuccess != other.reportSuccess ) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Booleans contribute 1231 or 1237, as Boolean.hashCode does, after the name's hash.
		return (((1 * 31 + (reportName == null ? 0 : reportName.hashCode())) * 31 + (reportError ? 1231 : 1237)) * 31
				+ (reportWarning ? 1231 : 1237)) * 31 + (reportSuccess ? 1231 : 1237);
	}

	/**
	 * The marker is not read; all four fields are copied.
	 */
	public ReportingTask( ReportingTask copyFrom, ArgumentHolder marker ) {
		reportName = copyFrom.reportName;
		reportError = copyFrom.reportError;
		reportWarning = copyFrom.reportWarning;
		reportSuccess = copyFrom.reportSuccess;
	}

	@MethodAnnotation
	protected void copyFieldsFrom( ReportingTask copyFrom ) {
		reportName = copyFrom.reportName;
		reportError = copyFrom.reportError;
		reportWarning = copyFrom.reportWarning;
		reportSuccess = copyFrom.reportSuccess;
	}

	public String reportName;

	/**
	 * By default, errors and warnings are reported and a clean run is not.
	 */
	public boolean reportError = true;
	public boolean reportWarning = true;
	public boolean reportSuccess = false;

	/**
	 * Holds 11 entries, filled in order by the two unpack calls below.
	 */
	private static final String[] STRINGS = new String[11];

	// Decodes the packed string table.
	static {
		// The second call continues at the index the first one returned.
		final int next = unpack( "", 3, 57, 0 );
		unpack( "", 21, 5, next );
	}

	/**
	 * Splits a packed string into length-prefixed chunks and decodes each one into STRINGS.
	 * @return The index after the last decoded string.
	 */
	private static int unpack( final String packed, int chunkLength, final int key, int index ) {
		int pos = 0;
		if (packed.length() == 0) return index;
		while ( true ) {
			STRINGS[index++] = decode( packed.substring( pos, pos+chunkLength ), key );
			pos += chunkLength;
			if ( pos >= packed.length() ) {
				return index;
			}
			chunkLength = packed.charAt( pos );
			pos++;
		}
	}

	/**
	 * Each character is XORed with the key combined with the mask entry at its position modulo 7,
	 * and the result is interned.
	 */
	private static String decode( final String encoded, final int key ) {
		final int[] mask = { 112, 94, 100, 122, 109, 44, 23 };
		final char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			chars[i] = (char)( chars[i] ^ ( key ^ mask[i % 7] ) );
			i++;
		} while ( i < chars.length );
		return new String( chars ).intern();
	}
}
