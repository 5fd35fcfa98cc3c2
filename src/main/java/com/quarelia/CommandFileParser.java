package com.quarelia;

// The default handler an option gets (SettingRegistry.addDefaultHandler): HandlerBase's pass-through prepare/finish.
public class CommandFileParser extends HandlerBase
{
}
