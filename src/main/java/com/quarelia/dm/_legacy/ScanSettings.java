package com.quarelia.dm._legacy;

/** The choices made when folders are dropped on the flow panel: what they become, and whether their subfolders are read too. */
class ScanSettings {

	ScanTarget target;

	boolean connected;
}
