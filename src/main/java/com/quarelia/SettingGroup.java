package com.quarelia;

/**
 * A group of settings that a change event can affect as a whole, such as the entries of a cell strategy
 * (ReportContext checks whether an event affects them).
 */
public interface SettingGroup {
}
