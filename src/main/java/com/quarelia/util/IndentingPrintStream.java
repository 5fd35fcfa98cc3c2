package com.quarelia.util;

import com.quarelia.SeeAlso;

import java.io.PrintStream;

public class IndentingPrintStream extends LoggingPrintStream {

	/**
	 * Do different levels of indenting apply within logging blocks done by different threads?
	 * Or across all threads, particularly if log data arrives out of sequence?
	 */
	private static final ContextValue<Integer> depth;
	
	/**
	 * Increases indenting for all future output from current thread.  Calls may be nested.
	 */
	public static void enter() {
		Integer depth1 = depth.get();
		if (depth1==null)
			depth1 = Integer.valueOf(0);
		int depth2 = depth1.intValue() + 1;
		depth.set(Integer.valueOf(depth2));
	}
	
	/**
	 * Reduces indenting for all future output from current thread.  Calls may be nested.
	 */
	public static void exit() {
		Integer depth1 = depth.get();
		if (depth1==null)
			System.err.println(STRINGS[2]);
		else if (depth1.intValue()==1)
			depth.set(null);
		else if (depth1.intValue()>1)
			depth.set(Integer.valueOf(depth1.intValue() - 1));
		else
			System.err.println(STRINGS[1]);
	}
	
	public static int getDepth() {
		Integer depth1 = depth.get();
		if (depth1==null)
			return 0;
		else
			return depth1.intValue();
	}
	
	private boolean atLineStart = false;

	@Override
	protected void onReset() {
		super.onReset();
		atLineStart = true;
	}

	@Override
	public void print(boolean b) {
		print(String.valueOf(b));
	}

	@Override
	public void print(char c) {
		print(String.valueOf(c));
	}

	@Override
	public void print(int i) {
		print(String.valueOf(i));
	}

	@Override
	public void print(long l) {
		print(String.valueOf(l));
	}

	@Override
	public void print(float f) {
		print(String.valueOf(f));
	}

	@Override
	public void print(double d) {
		print(String.valueOf(d));
	}

	@Override
	public void print(char s[]) {
		print(new String(s));
	}
	
	@Override
	public void print(Object obj) {
		print(String.valueOf(obj));
	}
	
	@Override
	public void print(String s) {
		synchronized (this) {
			
			int depth = getDepth();

			if (atLineStart) {
				atLineStart = false;
				if (depth > 0)
					s = StringUtils.repeat(" ", depth * 2) + s;
			}

			if (depth > 0)
				s = s.replace("\n", "\n"
						+ StringUtils.repeat(" ", depth * 2));

			super.print(wrapText(s));
		}
	}
	
	// --- Marked text.
	
	/**
	 * Text output should be wrapped in specified marker.
	 */
	@SeeAlso("java.lang.ThreadLocal()")
	private static ContextValue<String> wrapMarker;

	private static final String[] STRINGS;

	// Decodes the packed string table, which is stored in two parts.
	static {
		String[] table = new String[4];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int chunkLength = '\u0006';
		int pos = -1;
		boolean secondPart = false;
		while (!packed.isEmpty()) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int n = 0;
			do {
				int key;
				switch (n % 7) {
				case 0:
					key = 85;
					break;
				case 1:
					key = 2;
					break;
				case 2:
					key = 123;
					break;
				case 3:
					key = 2;
					break;
				case 4:
					key = 80;
					break;
				case 5:
					key = 93;
					break;
				default:
					key = 109;
					break;
				}
				chars[n] = (char) (chars[n] ^ (41 ^ key));
				n++;
			} while (n < chars.length);
			table[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (!secondPart) {
				secondPart = true;
				packed = "";
				packedLength = "".length();
				chunkLength = '\u000f';
				pos = -1;
				continue;
			}
			break;
		}
		STRINGS = table;
		depth = new ContextValue<Integer>(STRINGS[0], true);
		wrapMarker = new ContextValue<String>(STRINGS[3], true);
	}
			
	public static void setWrapMarker(String marker) {
		if (marker != null && (marker.length() == 0 || marker.equals(TextStyle.current().getCode())))
			marker = null;
		wrapMarker.set(marker);
	}

	public static void clearWrapMarker() {
		setWrapMarker(null);
	}
	
	private static String wrapText(String s) {
		
		String marker = wrapMarker.get();
		if (marker == null)	return s;
		
		int pre = 0;
		while (pre < s.length() && Character.isWhitespace(s.charAt(pre))) pre++;
		int post = 0;
		while (post < s.length() - pre && Character.isWhitespace(s.charAt(s.length() - post - 1))) post++;
		if (pre + post == s.length())	return s;
		
		while (pre > 0 && s.charAt(pre - 1) != '\r' && s.charAt(pre - 1) != '\n')
			pre--;
		
		return s.substring(0, pre) + marker + s.substring(pre, s.length() - post) + TextStyle.current().getCode() + s.substring(s.length() - post);
	}
	
	@SeeAlso("com.quarelia.util.stream.LoggingPrintStream(java.io.PrintStream)")
	public IndentingPrintStream(PrintStream l) {
		super(l);
	}
	
	@SeeAlso("com.quarelia.util.stream.LoggingPrintStream(java.io.PrintStream, Integer)")
	public IndentingPrintStream(PrintStream l, Integer newLineLimit) {
		super(l, newLineLimit);
	}
}
