package com.quarelia;

/**
 * The programs in which a scripting method is available. {@link Platform} is the same under its fuller name,
 * which {@link ScriptMethod} and {@link PlatformMethod} name; this one stays for what names it.
 */
public enum ScriptPlatform {
	DESKTOP,
	SERVER
}
