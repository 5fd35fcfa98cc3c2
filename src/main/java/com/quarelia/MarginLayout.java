package com.quarelia;

import java.awt.BorderLayout;

/** Lays out a panel's content with its parts along the margins (as a border layout), e.g. a popup's link row. */
public class MarginLayout extends BorderLayout {
}
