package com.quarelia;

public class CodedException extends TaskException
{
	public final int code;
	public final String detail, hint;

	public CodedException(final int code)
	{
		this(messages[0], code);
	}

	public CodedException(final String s, final int code)
	{
		this(s, code, null);
	}

	public CodedException(final int code, final String detail)
	{
		this(code, detail, null);
	}

	public CodedException(final int code, final String detail, final String hint)
	{
		this(messages[2], code, detail, hint);
	}

	public CodedException(final String s, final int code, final String detail)
	{
		super(s);
		this.code = code;
		this.detail = detail;
		this.hint = null;
	}

	public CodedException(final String s, final int code, final String detail, final String hint)
	{
		super(s);
		this.code = code;
		this.detail = detail;
		this.hint = hint;
	}

	public CodedException(final Throwable throwable, final int code)
	{
		super(throwable);
		this.code = code;
		this.detail = null;
		this.hint = null;
	}

	public CodedException(final String s, final Throwable throwable, final int code)
	{
		super(s, throwable);
		this.code = code;
		this.detail = null;
		this.hint = null;
	}

	public CodedException(final String s, final Throwable throwable, final int code, final String detail)
	{
		super(s, throwable);
		this.code = code;
		this.detail = detail;
		this.hint = null;
	}

	@Override
	public String toString()
	{
		return super.toString()+messages[1]+code+messages[3]+detail;
	}





	private static final String[] messages;

	// Decodes the string table
	static {
		String[] decoded = new String[4];
		int count = 0;
		String data = "";
		int length = "".length();
		char chunk = '\u0007';
		int pos = -1;
		int key = 31;
		boolean lastPart = false;
		if (data.length() > 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunk).toCharArray();
			int k = 0;
			do {
				int mask;
				switch (k % 7) {
				case 0:
					mask = 34;
					break;
				case 1:
					mask = 79;
					break;
				case 2:
					mask = 11;
					break;
				case 3:
					mask = 16;
					break;
				case 4:
					mask = 120;
					break;
				case 5:
					mask = 18;
					break;
				default:
					mask = 93;
					break;
				}
				chars[k] = (char) (chars[k] ^ (key ^ mask));
				k++;
			} while (k < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunk) < length) {
				chunk = data.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			data = "";
			length = "".length();
			chunk = '\u0007';
			pos = -1;
			key = 68;
			lastPart = true;
		}
		messages = decoded;
	}

}
