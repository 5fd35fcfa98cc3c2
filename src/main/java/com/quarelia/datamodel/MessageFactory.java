package com.quarelia.datamodel;

import com.quarelia.util.ErrorInfo;

/**
 * Builds the message that a failed data source keeps for its block ({@link AbstractDataSource#checkError()}).
 */
final class MessageFactory {

	private MessageFactory() {
	}

	/** The error as a message: its text and details as the error information gives them. */
	static MessageBean fromThrowable(Throwable e) {
		ErrorInfo info = ErrorInfo.fromThrowable(e);
		return new MessageBean(info.message, info.details, null, MessageLevel.ERROR).recordThrowable(e);
	}
}
