package com.quarelia;

/**
 * Whether an MCP tool entry asks before its tools are called (the entry's require_approval value).
 */
public enum Approval
{
    ALWAYS,
    NEVER
}
