package com.quarelia;

/**
 * The base of the program's text labels: a light component whose font is managed
 * through {@link FontSettings2} and handed to {@link #setBaseFont(java.awt.Font)}.
 */
@SuppressWarnings("serial")
public class BaseTextComponent extends StyleBase
{
}
