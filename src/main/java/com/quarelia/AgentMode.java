package com.quarelia;

/**
 * The agent mode of a chat request. No mode is named in the code here.
 */
public enum AgentMode
{
}
