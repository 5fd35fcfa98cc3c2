package com.quarelia;

import java.util.List;

import javax.swing.JPanel;

/**
 * A view of a list of items: it shows the items it is given (a list of saved statistics items, dm rstatistics
 * LoadDataTask).
 */
public abstract class ItemView extends JPanel {

	public abstract void setItems(List items);
}
