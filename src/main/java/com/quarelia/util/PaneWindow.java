package com.quarelia.util;

/**
 * A dialog that shows the problem report's pane ({@link BugReportPanel}); the repaint manager validates and paints
 * its root pane at once, as it does for the report's own frame ({@link MainFrame}).
 */
interface PaneWindow {
}
