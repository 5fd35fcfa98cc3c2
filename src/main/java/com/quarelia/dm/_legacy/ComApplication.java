/*
 * Wraps one COM automation object through JACOB, created by ComAutomation from the name in
 * lookupStrings[6]. Its methods read and set properties by names held in lookupStrings and wrap
 * the returned dispatches as QueryResult2 or Document2. getInstance creates the object on first
 * use, and release clears it so the next getInstance call builds a new one. The static initializer
 * fills lookupStrings by chunk decoding like AnalyticsApi, with seven slots and its own lengths,
 * seeds and masks.
 */
package com.quarelia.dm._legacy;

import com.jacob.com.Variant;
import com.quarelia.util.res.Resource;

public class ComApplication extends ComAutomation {

	private static ComApplication instance;

	private static final String[] lookupStrings;

	static {
		// Unpacks the encoded lookup strings
		String[] decoded = new String[7];
		int count = 0;
		String packed = "";
		int length = packed.length();
		// The first chunk is 16 characters long; each later chunk is preceded by one character
		// giving its length.
		int chunkLength = '\u0010';
		int seed = 25;
		boolean lastPart = false;
		int pos = -1;
		if (packed.length() > 0) while (true) {
			pos++;
			decoded[count++] = decodeChunk(packed.substring(pos, pos + chunkLength), seed);
			if ((pos += chunkLength) < length) {
				chunkLength = packed.charAt(pos);
			} else if (lastPart) {
				break;
			} else {
				lastPart = true;
				packed = "";
				length = packed.length();
				// The second packed string starts with chunk length 13 and seed 123.
				chunkLength = '\r';
				seed = 123;
				pos = -1;
			}
		}
		lookupStrings = decoded;
	}

	private static String decodeChunk(String chunk, int seed) {
		char[] chars = chunk.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 53;
					break;
				case 1:
					mask = 23;
					break;
				case 2:
					mask = 125;
					break;
				case 3:
					mask = 84;
					break;
				case 4:
					mask = 111;
					break;
				case 5:
					mask = 73;
					break;
				default:
					mask = 17;
					break;
			}
			// Each character is XORed with seed ^ mask, where the mask repeats every seven
			// characters.
			chars[i] = (char) (chars[i] ^ (seed ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	ComApplication() throws Exception{
		super(lookupStrings[6]);
	}

	public void setValue(int value) throws Exception
	{
		putProperty(lookupStrings[1], new Variant(value));
	}

	/** The object that the named property holds. */
	QueryResult2 getSubObject(String name) throws Exception
	{
		// Reads the named property and wraps its dispatch, so the caller gets a QueryResult2 over
		// the COM sub-object.
		return new QueryResult2(getProperty(name).toDispatch());
	}

	public QueryResult2 getRoot() throws Exception
	{
		return getSubObject(lookupStrings[5]);
	}

	public QueryResult2 getParent() throws Exception
    {
        return getSubObject(lookupStrings[0]);
    }
	
	public Document2[] getChildren() throws Exception {
		QueryResult2 qr = getRoot();
		int n = qr.getCount();
		Document2[] children = new Document2[n];
		// The COM collection is indexed from 1, so items 1 to n go to array slots 0 to n-1; a
		// count of zero yields an empty array.
		for (int i=1; i<=n; i++) {
			children[i-1] = new Document2(qr.getItem(i).getDispatch());
		}
		return children;
	}
    
    public Document2 getDefaultChild() throws Exception
    {
        QueryResult2 qr = getRoot();
        return new Document2(qr.getObjectProperty(lookupStrings[2]).toDispatch());
    }
	
	public Document2 getChildByName(Resource name) throws Exception {
		QueryResult2 qr = getRoot();
		return new Document2(qr.getChildNamed(lookupStrings[4], new Variant(name.getKey())).toDispatch());
	}

    public Document2 getChildByIndex(Resource index) throws Exception {
        QueryResult2 qr = getRoot();
        // Passes the resource key followed by three fixed arguments -1, 0 and 0 to the named
        // method on the root object.
        return new Document2(qr.invokeWithArgs(lookupStrings[3], new Variant(index.getKey()),new Variant(-1),new Variant(0),new Variant(0)).toDispatch());
    }

	@Override
	public void release() throws Exception {
		super.release();
		// Clearing the static instance after release makes the next getInstance call create a
		// fresh object.
		instance = null;
	}
	
	public static ComApplication getInstance() throws Exception {
		if (instance==null) {
			instance = new ComApplication();
		}
		return instance;
	}
}
