package com.quarelia;

import java.awt.Component;
import java.util.concurrent.TimeUnit;

import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Messages;
import com.quarelia.util.TimeServer;

public class TrialChecker
{
	private static final int trialHours = 28;

	private static final String[] strings;

	// decodes the string table used by this class
	static {
		String[] decoded = new String[11];
		int index = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char chunkLength = '=';
		int position = -1;
		if (packedLength == 0) strings = decoded; else outer: while (true) {
			int key = 111;
			position++;
			String chunk = packed.substring(position, position + chunkLength);
			int mode = -1;
			while (true) {
				int currentMode = mode;
				int modeCopy = mode;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int charIndex = 0;
				int limit = charCount;
				char[] buffer = chars;
				int currentKey = key;
				int checkDone;
				if (charCount <= 1) {
					checkDone = 0;
				} else {
					checkDone = 1;
				}
				while (true) {
					if (checkDone != 0) {
						int limitCopy = limit;
						char[] bufferCopy = buffer;
						int keyCopy = currentKey;
						limit = limitCopy;
						if (limitCopy <= charIndex) {
							String value = new String(buffer).intern();
							int limitValue = limit;
							switch (currentMode) {
								case 0:
									decoded[index++] = value;
									if ((position += chunkLength) < packedLength) {
										chunkLength = packed.charAt(position);
										break;
									}
									strings = decoded;
									break outer;
								default:
									decoded[index++] = value;
									if ((position += chunkLength) < packedLength) {
										chunkLength = packed.charAt(position);
										continue outer;
									}
									packed = "";
									packedLength = ""
											.length();
									chunkLength = '\u0007';
									position = -1;
									break;
							}
							key = 121;
							position++;
							chunk = packed.substring(position, position + chunkLength);
							mode = 0;
							break;
						}
						checkDone = 0;
						continue;
					}
					int xorKey = currentKey;
					char[] source = buffer;
					int sourceIndex = charIndex;
					while (true) {
						char[] target = source;
						int targetIndex = sourceIndex;
						int keyValue = xorKey;
						char original = source[sourceIndex];
						int mask;
						switch (charIndex % 7) {
							case 0:
								mask = 44;
								break;
							case 1:
								mask = 45;
								break;
							case 2:
								mask = 73;
								break;
							case 3:
								mask = 101;
								break;
							case 4:
								mask = 56;
								break;
							case 5:
								mask = 118;
								break;
							default:
								mask = 13;
								break;
						}
						target[targetIndex] = (char) (original ^ (keyValue ^ mask));
						charIndex++;
						if (currentKey != 0) {
							checkDone = 1;
							break;
						}
						xorKey = currentKey;
						source = buffer;
						sourceIndex = currentKey;
					}
				}
			}
		}
	}
	
    public static void showWindow(Component parent) {

    	String fileName = strings[2];
	    DialogHelper.showWindow(parent, com.quarelia.util.res.ResourceLoader2.resolve(fileName));
    }


    /*
     * Throws when the local clock differs from the server time by the
     * allowed number of hours or more.
     */
    public static void checkTrial()
            throws CodedException
    {
    	try {
        final int retries = 3;
		// get the time from the server
		final long unixTimeFromServer = TimeServer.getTimeWithRetries(retries);

		// compare with unix time locally.
		final long unixTimeLocally = System.currentTimeMillis();

		final long diffBetweenServerAndLocal = Math.abs(unixTimeFromServer - unixTimeLocally);

		// check if the difference in time is more than trial allowed
		final long maxTimeAllowed = TimeUnit.MILLISECONDS.convert(trialHours, TimeUnit.HOURS);
		
		// outside of the allowed range
		if (diffBetweenServerAndLocal >= maxTimeAllowed) {			 
		 	ErrorReporter2.logError(strings[1], (Object) (strings[9] + unixTimeFromServer + strings[7] + unixTimeLocally));				 
			throw new CodedException(strings[0], 66);
		}

    	} catch (CodedException ex) {
    		throw ex;
    	} catch (Exception ex) {
    		ErrorReporter2.logError(strings[8], (Object) ex);
    	}
    }



    static void runWithTimeout(final Component parent)
    {
    	final String msg = strings[6];
        final ComponentTask worker = new ComponentTask(msg, parent);
        try
        {
            worker.execute(30000, (Void) null);
        }
        finally
        {
            // stop the clock
            Clock2.stop();
        }
    }

    static void showNotice(Component parent)
    {
    	final String message = Messages.format(strings[10], AppInfo.getVersion());                       
    	
    	final String message2 = Messages.format(strings[4], AppInfo.getVersion());
                                      	
        final String msg = message + strings[5] + message2;
        
        Dialogs.showMessage(parent, Messages.getString(strings[3]), msg);        
    }

}
