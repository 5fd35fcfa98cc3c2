package com.quarelia.datamodel;

import com.quarelia.ChatAction;
import com.quarelia.ExecutionSide;
import com.quarelia.ServerChatMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.Lock;

/**
 * A chat message that a {@link ChatTracker} holds whole (not in chunks, as {@link LabelledActionList}):
 * its one record is the message itself, as chunk 0; its ids are the message's.
 *
 * @param <MESSAGE> the action of the message
 */
public class CompletedMessage<MESSAGE extends ChatAction> extends LockedSetBase<MESSAGE> {

	private final MESSAGE message;

	public CompletedMessage(Lock lock, MESSAGE message) {
		super(lock);
		this.message = message;
	}

	@Override
	public List<ServerChatMessage> getRecord(int rowIndex) {
		List<ServerChatMessage> msgs = new ArrayList<>();
		if (rowIndex <= 0) {
			msgs.add(ServerChatMessage.create(0, message));
		}
		return msgs;
	}

	@Override
	public int getColumnCount() {
		return message.id;
	}

	@Override
	public int getRowCount() {
		return message.queryGroupId;
	}

	@Override
	public int size() {
		return message.transactionId;
	}

	@Override
	public Set<ExecutionSide> getFields() {
		return message.getVisibilitySet();
	}

	@Override
	public MESSAGE getAction() {
		return message;
	}
}
