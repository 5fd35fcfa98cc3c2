package com.quarelia.dm._legacy;

class StateHolder {
	PendingOp op; boolean flag;
}
