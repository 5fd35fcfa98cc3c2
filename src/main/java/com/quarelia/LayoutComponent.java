package com.quarelia;

/** A plain container that its owner gives a layout and fills (the company title of AboutDialog). */
public class LayoutComponent extends javax.swing.JPanel {
}
