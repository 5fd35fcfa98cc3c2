package com.quarelia;

import javax.swing.JComponent;

/** The header strip that stands above a popup's items. */
public class PopupHeader extends JComponent {
}
