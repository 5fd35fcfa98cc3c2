package com.quarelia.entity;

import com.quarelia.ServerBookmarkType;
import com.quarelia.util.ServiceException;

/**

	Passes every server bookmark on to the receiver.

*/ class EventForwarder implements AbstractDataset {

	@Override
	public void forward(DataQuery receiver) throws ServiceException {
		ServerBookmarkType.INSTANCE.visit( (b)->{
			receiver.accept(b);
		});
	}

}
