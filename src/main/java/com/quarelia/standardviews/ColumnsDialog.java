package com.quarelia.standardviews;

import javax.swing.JDialog;

/**
 * The dialog that holds a {@link PackingViewPanel}: the panel packs it again whenever it stores its items.
 */
@SuppressWarnings("serial")
class ColumnsDialog extends JDialog {
}
