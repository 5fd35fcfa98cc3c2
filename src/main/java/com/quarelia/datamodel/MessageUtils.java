/*
 * Static helpers for message text: normalising names, joining strings, and obtaining the message
 * Resource, which is loaded once and then shared. The helpers take their text pieces from the
 * strings array, which the static initializer fills in two passes before it clears the cached
 * Resource.
 */
package com.quarelia.datamodel;

import com.quarelia.BuildFlags;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.IOException;
import java.util.Collection;

public final class MessageUtils {

    private MessageUtils() {
    }


    public static String normalizeName(String str) {
        String message = str;
        boolean startsWith=message.trim().startsWith("");
        
        // replaceAll treats strings[5], strings[9] and strings[8] as regular expressions.
        // Lowercasing uses Locales.DEFAULT rather than the platform default, and the trim after
        // the third step drops spaces that the replacement leaves at either end.
        str = str.replaceAll(strings[5], strings[3]);
        str = str.toLowerCase(com.quarelia.util.Locales.DEFAULT);
        str = str.replaceAll(strings[9], " ").trim();
        str = str.replaceAll(strings[8], strings[2]);
        if(startsWith)
        	str=""+str;
        return str;
    }

    public static String joinNonEmpty(Collection<String> c) {
        int mode = BuildFlags.mode();
        // An empty collection is rejected with IllegalArgumentException before anything is joined.
        if (c.isEmpty())
            throw new IllegalArgumentException(strings[12]);

        String s = strings[0];
        for (String item : c) {
            if (!item.isEmpty()) {
                if (s.length() != 2)
                    s += "";
            }

            s += "" + item + "";
            // When BuildFlags.mode() returns 0, only the first item is appended.
            if (mode == 0)
                break;
        }

        s += "";

        return s;
    }

    public static String boolText(boolean b) {
        return b ? "" : "";
    }




    /**
     * Cached Resource, null until loadResources first runs.
     */
    private static Resource resources;
    
    public static Resource getDefaultResources() throws IOException {
        return ResourceLoader2.wrap(loadResources());
    }

    public static Resource getResourcesFor(Resource toCopy) throws Exception {
        // Passes toCopy to ResourceLoader2.withPrefix with strings[6] as the prefix.
        return ResourceLoader2.withPrefix(strings[6], toCopy);
    }

    public static Resource getResources() throws Exception {
        return getResourcesFor(loadResources());
    }

    public static Resource getResourcesWithPrefix(Resource toCopy) throws Exception {
        return ResourceLoader2.withPrefix("", toCopy);
    }

    public static Resource getPrefixedResources() throws Exception {
        return getResourcesWithPrefix(loadResources());
    }

    public static final Resource loadResources() throws IOException {
        // The first call loads through ResourceLoader2.fallback and stores the result. Later calls
        // return that same instance, so getDefaultResources, getResources and getPrefixedResources
        // all build on it.
        if (resources == null) {
            resources = ResourceLoader2.fallback();
        }
        return resources;
    }




    public static String describeReport(final ResourceSetCache cache) {
        // Three suppliers are handed to ProcessRunner.runForPlatform; only the second one reads
        // the cache.
        return ProcessRunner.runForPlatform(
                () -> strings[1],
                () -> describeLevel(cache),
                () -> strings[10]
        );
    }

    private static String describeLevel(ResourceSetCache cache) {
        // A config major version below 4, such as 3, yields strings[7]; version 4 and above yields
        // strings[11].
        if (cache.getConfig().getMajor() < 4) {
            return strings[7];
        } else {
            return strings[11];
        }
    }

    public static final String messagesSuffix = ".omni.messages", warningsSuffix = ".omni.warnings";
    public static final String scopeName = "VISOKIOOMNISCOPE";
    private static final String label, title, summary;

    private static final String[] strings;
    static {
    	String[] array=new String[14];
    	int i = 0;
    	String scambled = "";
    	int for_max = scambled.length();
    	char code = 2;
    	int offst = -1;
    	int si = 36;
    	boolean second = false;
    	// two encoded blocks: the first decoded with key 36, the second with key 74
    	if (scambled.length() > 0) while (true) {
    		offst++;
    		// Each chunk's length is the character after the previous chunk; the first pass starts
    		// with length 2 and the second with 13 ('\r').
    		char[] arr = scambled.substring(offst, offst + code).toCharArray();
    		int x = 0;
    		do {
						switch(x % 7) {
							case 0:
							arr[x]^= si ^ 61;
							break;
							
							case 1:
							arr[x]^= si ^ 19;
							break;
							
							case 2:
							arr[x]^= si ^ 9;
							break;
							
							case 3:
							arr[x]^= si ^ 61;
							break;
							
							case 4:
							arr[x]^= si ^ 30;
							break;
							
							case 5:
							arr[x]^= si ^ 62;
							break;
							
							default:
							arr[x]^= si ^ 57;
							break;
						}
						x++;
					} while (x < arr.length);
    		array[i++] = new String(arr).intern();
    		if ((offst += code) < for_max) {
    			code = scambled.charAt(offst);
    			continue;
    		}
    		// Finishing the first block resets the text, offset, chunk length and key and loops
    		// again; finishing the second ends the loop.
    		if (second)
    			break;
    		second = true;
    		scambled = "";
    		for_max = scambled.length();
    		code = '\r';
    		offst = -1;
    		si = 74;
	    }
	    strings = array;
	    // summary shares slot 11 with the result describeLevel gives for newer versions.
	    title = strings[13];
	    label = strings[4];
	    summary = strings[11];
	    // Clearing resources here leaves it for loadResources to fill on first use.
	    resources = null;
    }

}
