/*
 * Produces text for a script by formatting the message found under providerKey with the script id
 * and path, through TextFormatter in the owning bridge's context.
 */
package com.quarelia;

import com.quarelia.util.Messages;
import com.quarelia.util.Task5;

import javax.script.ScriptException;

class ScriptStringTask extends Task5<String, ScriptException> {
    /**
     * Set once by XORing each char with key ^ a seven-value cycle indexed by position mod 7; it
     * serves only as a Messages lookup key.
     */
    private static final String providerKey;

    final String scriptId;
	final String scriptPath;
    final ScriptBridge owner;

	static {
		// decode the obfuscated string constant
		int key = 88;
		String str;
		String input = ""
				;
		char[] chars = input.toCharArray();
		int off = 0;
		if (chars.length != 0) do {
			char mod;
			switch (off % 7) {
			case 0:
				mod = ':';
				break;
			case 1:
				mod = 7;
				break;
			case 2:
				mod = 'P';
				break;
			case 3:
				mod = '~';
				break;
			case 4:
				mod = 'z';
				break;
			case 5:
				mod = '@';
				break;
			default:
				mod = '/';
			}
			chars[off] = (char) (chars[off] ^ (key ^ mod));
			off++;
		} while (off < chars.length);
        str = new String(chars);
        str = str.intern();
        
		providerKey = str;
	}

    
    
    ScriptStringTask(ScriptBridge owner, String scriptId, String scriptPath) {
        super();
        this.owner = owner;
        this.scriptId = scriptId;
        this.scriptPath = scriptPath;
    }

    @Override
    public String call() {
        // scriptId and scriptPath follow the message in that order as the formatting arguments.
        String text = TextFormatter.format(ScriptBridge.getContext(this.owner), Messages.get(providerKey), this.scriptId, this.scriptPath);
        return text;
    }
}
