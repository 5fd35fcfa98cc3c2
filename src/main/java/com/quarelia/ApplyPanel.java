package com.quarelia;

/**
 * A panel whose settings an apply button takes over (see {@link ApplyActionListener}).
 */
public interface ApplyPanel
{
    void apply();
}
