package com.quarelia.dm._legacy;

import javax.swing.JLabel;

/**
 * The icons of a block's data that the block's panel ({@link ConnectorNodePanel}) holds: its records, fields,
 * numbers, dates, images, places and web links, and its errors, failed calculations, failed numbers and warnings.
 * Their images are not in the tree: each is a blank label.
 */
class NodeIcons {

	final JLabel recordsIcon = new JLabel();
	final JLabel fieldsIcon = new JLabel();
	final JLabel numbersIcon = new JLabel();
	final JLabel dateIcon = new JLabel();
	final JLabel imageIcon = new JLabel();
	final JLabel geoIcon = new JLabel();
	final JLabel webIcon = new JLabel();
	final JLabel errorsIcon = new JLabel();
	final JLabel errorCalculationsIcon = new JLabel();
	final JLabel errorNumbersIcon = new JLabel();
	final JLabel warningsIcon = new JLabel();
}
