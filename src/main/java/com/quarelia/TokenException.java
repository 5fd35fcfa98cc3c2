/*
 * An exception that carries the TokenParser it came from and the separator character it was raised
 * for. It also keeps a static token string shared by all instances.
 */
package com.quarelia;

public class TokenException extends java.lang.Exception
{
	private static String token;

  final TokenParser owner;


	public TokenException(final TokenParser owner, final char c)
	{
		super();
    this.owner = owner;
		this.separator = c;
	}

	public static String getToken(){ return token;}
	public static void setToken(final String token){ TokenException.token = token;}
	private char separator;
	public char getSeparator()
	{
		return this.separator;
	}

	static {
		if (getToken() != null) setToken("SyphKc");
	}

}
