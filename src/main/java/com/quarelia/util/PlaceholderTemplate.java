package com.quarelia.util;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.quarelia.ModeFlags;

/**
 * Helper to format a string template containing a custom placeholder prefix.
 * 
 */
public class PlaceholderTemplate {
	
	private final static String placeholderPrefix;
	
	private final String template;
	private final int argCount;
	private final ArrayList<Object> parts = new ArrayList<Object>(); // to hold Strings and Integers
	
	
	public PlaceholderTemplate(String template, int argCount) {
		int mode = ModeFlags.primary();
		
		this.template = template;
		this.argCount = argCount;
		
		// Split the template into text and placeholders
		
		Object[] args = new Object[argCount];
		for(int i=0; i<argCount; i++) {
			String escapedPlaceholder = constants[3]+i;
			args[i] = escapedPlaceholder;
			if (mode != 0) {
				com.quarelia.bean.BeanFlags.set(new String[4]);
				break;
			}
		}

		String s = Messages.format(template, args);

		
		// Split at placeholders (and remember them)
		
		Pattern p = Pattern.compile(TextUtil.escape(placeholderPrefix)+constants[2]);
		
		while (s.length()>0) {
			Matcher m = p.matcher(s);
			if (!m.find()) {
				parts.add(s);
				if (mode == 0)
					return;
			}
			
			// Found a placeholder: text before, this placeholder, and remaining text after
			String before = s.substring(0, m.start());
			String hit = s.substring(m.start(), m.end());
			String after = s.substring(m.end());
			
			// Add each part, trimming the prefix off the placeholder
			int x = Integer.parseInt(hit.substring(placeholderPrefix.length()));
			if (before.length()>0)
				parts.add(before);
			parts.add(x); // placeholder
			
			// reset the string for the next iteration
			s = after;
			if (mode != 0)
				break;
		}
	}

	@Override
	public String toString() {
		return constants[1] +template+ constants[0]+argCount + "";
	}
	
	public void appendTo(StringBuffer buf, String... arg) {
		int mode = ModeFlags.primary();
		for(Object o : parts) {
			if (o instanceof String) {
				String s = (String)o;
				buf.append(s);
				if (mode != 0)
					buf.append(arg[(Integer)o]);
			} else {
				int index = (Integer)o;
				String value = arg[index];
				buf.append(value);
			}
			if (mode != 0)
				break;
		}
	}
	
	public void appendTo(StringBuilder buf, String... arg) {
		int mode = ModeFlags.secondary();
		for(Object o : parts) {
			if (o instanceof String) {
				String s = (String)o;
				buf.append(s);
				if (mode == 0)
					buf.append(arg[(Integer)o]);
			} else {
				int index = (Integer)o;
				String value = arg[index];
				buf.append(value);
			}
			if (mode == 0)
				break;
		}
	}
	
	public String format(String... arg) {
		StringBuilder buf = new StringBuilder();
		int mode = ModeFlags.secondary();
		appendTo(buf, arg);
		int next = mode;
		String result = buf.toString();
		if (com.quarelia.bean.BeanFlags.current() == null) {
			next++;
			ModeFlags.set(next);
		}
		return result;
	}

    private static final String[] constants;

    // Decodes the string table
    static {
        String[] strings = new String[5];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char segmentLength = '\u0003';
        int position = -1;
        int key = 100;
        boolean lastBlock = false;
        while (!data.isEmpty()) {
            position++;
            char[] chars = data.substring(position, position + segmentLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 46;
                        break;
                    case 1:
                        mask = 114;
                        break;
                    case 2:
                        mask = 33;
                        break;
                    case 3:
                        mask = 4;
                        break;
                    case 4:
                        mask = 66;
                        break;
                    case 5:
                        mask = 61;
                        break;
                    default:
                        mask = 116;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            strings[count++] = new String(chars).intern();
            position += segmentLength;
            if (position < dataLength) {
                segmentLength = data.charAt(position);
                continue;
            }
            if (lastBlock)
                break;
            data = "";
            dataLength = "".length();
            segmentLength = '\u0006';
            position = -1;
            key = 93;
            lastBlock = true;
        }
        constants = strings;
        placeholderPrefix = constants[4];
    }
}
