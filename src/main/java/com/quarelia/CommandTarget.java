package com.quarelia;

/** What a command (a ResolverBase) is applied to: it adds, renames or removes its entries by the command. */
public interface CommandTarget
{
    /** Applies the command; true when something changed. */
    boolean applyCommand(ResolverBase command) throws FilterException;
}
