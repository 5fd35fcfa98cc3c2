package com.quarelia.entity;

import com.quarelia.util.ServiceException;

/**
 * The bookmarks that a request reads, each passed on to a receiver (EventForwarder: the bookmarks of the server).
 */
interface AbstractDataset {

	void forward(DataQuery receiver) throws ServiceException;
}
