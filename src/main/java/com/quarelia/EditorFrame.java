package com.quarelia;

/**
 * The window that editor items (such as a {@link ReportItem}) are shown in; it is their owner.
 */
public class EditorFrame extends BaseFrame
{
}
