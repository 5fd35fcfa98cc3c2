/*
 * Registers chat actions and message chunks as targets in one list and assigns them ids from
 * shared counters. Every registration, every counter start and getChain runs under one fair lock.
 * That lock is also handed to each CompletedMessage and LabelledActionList, so those objects share
 * it. Messages that already carry ids move the counters to match them. Messages that carry none
 * take the counters' current values. Log text and the logger name come from a string table that is
 * built once when the class loads.
 */
package com.quarelia.datamodel;

import com.quarelia.util.BeanRegistry;
import com.quarelia.ChatAction;
import com.quarelia.ExecutionSide;
import com.quarelia.Logger2;
import com.quarelia.ServerChatMessage;
import com.quarelia.bean.Bean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public class ChatTracker {
	private static final Logger2 log;
	private final List<ColumnTarget> targets = new ArrayList<>();
	/**
	 * With fairness set, waiting threads get the lock in roughly the order they asked for it.
	 */
	private final Lock lock = new ReentrantLock(true);
	/**
	 * This is the next message or chunk id. Adding a message with ids moves it to that id plus
	 * one.
	 */
	private final AtomicInteger nextId = new AtomicInteger();
	
	/**
	 * The query-group and transaction counters can be moved forward by the start methods and
	 * overwritten by addMessageWithIds. The function-group counter changes only through
	 * startNewFunctionGroup.
	 */
	private final AtomicInteger queryGroups = new AtomicInteger();
	private final AtomicInteger transactions = new AtomicInteger();
	private final AtomicInteger functionGroups = new AtomicInteger();
	
	/**
	 * When this is true, each log line for an added message also carries the message's toString
	 * text.
	 */
	private boolean logDetails = false;
	private static final String[] strings;

	// Decodes the class's string table.
	static {
		// The table has 15 entries, which the log calls and toString pick out by index.
		final String[] decoded = new String[15];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char segmentLength = '\u0011';
		int position = -1;
		int key = 43;
		boolean lastPart = false;
		if (packed.length() > 0) while (true) {
			position++;
			final char[] chars = packed.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				final int mask;
				switch (index % 7) {
					case 0: mask = 58; break;
					case 1: mask = 69; break;
					case 2: mask = 99; break;
					case 3: mask = 60; break;
					case 4: mask = 67; break;
					case 5: mask = 108; break;
					default: mask = 64; break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += segmentLength;
			if (position < packedLength) {
				segmentLength = packed.charAt(position);
				continue;
			}
			if (lastPart)
				break;
			packed = "";
			packedLength = "".length();
			segmentLength = '\u0012';
			position = -1;
			key = 50;
			lastPart = true;
		}
		strings = decoded;
		// The logger is set here, so it exists before any instance method can log.
		log = Logger2.getLogger(strings[2]);
	}

	public ChatTracker() {
		if (BeanRegistry.getBeans() == null)
			Bean.setFlags(new String[1]);
	}

	protected void lock() {
		lock.lock();
	}

	protected void unlock() {
		lock.unlock();
	}
	
	public void setLogDetails(boolean logDetails) {
		this.logDetails = logDetails;
	}

	/**
	 * The unlock sits in finally, so the lock is released even when the action throws.
	 */
	private void locked(final Runnable action) {
		try {
			lock();
			action.run();
		} finally {
			unlock();
		}
	}
	
	private <TYPE> TYPE locked(final Supplier<TYPE> c) {
		try {
			lock();
			return c.get();
		} finally {
			unlock();
		}
	}

	public int startNewQueryGroup() {
		return locked(()-> {
			// incrementAndGet counts from zero, so the first group id is 1.
			final int groupId = queryGroups.incrementAndGet();
			log.debug(strings[3]+groupId);
			return groupId;
		});
	}
	
	public int startNewTransaction() {
		return locked(()-> {
			final int tid = transactions.incrementAndGet();
			log.debug(strings[12]+tid);
			return tid;
		});
	}
	
	public int startNewFunctionGroup() {
		return locked(()-> {
			final int gid = functionGroups.incrementAndGet();
			log.debug(strings[14]+gid);
			return gid;
		});
	}
	
	public <MESSAGE extends ChatAction> ColumnTarget<MESSAGE> addMessageWithIds(final MESSAGE message) {
		return locked(()-> {
			// If message.id is 7, nextId becomes 8, and the next message added without ids gets id
			// 8.
			nextId.set(message.id+1);
			// The group and transaction are taken from the message, so messages added later
			// without ids inherit them.
			queryGroups.set(message.queryGroupId);
			transactions.set(message.transactionId);
			
			final String details = logDetails ? strings[9] + message.toString() : "";
			log.debug(strings[1] + message.id + strings[5] + message.queryGroupId + strings[0] + message.transactionId
					+ strings[13] + message.userOriginated + details);
			
			final CompletedMessage<MESSAGE> newMessage = new CompletedMessage<MESSAGE>(lock, message);
			targets.add(newMessage);
			return newMessage;
		});
	}
	
	public <MESSAGE extends ChatAction> ColumnTarget<MESSAGE> addMessageWithoutIds(final MESSAGE message, final boolean userOriginated) {
		return locked(()-> {
			// getAndIncrement hands out the current id before raising it. The group and
			// transaction ids are read but not raised.
			message.id = nextId.getAndIncrement();
			message.queryGroupId = queryGroups.get();
			message.transactionId = transactions.get();
			message.setUserOriginated(userOriginated);
			final String details = logDetails ? strings[11] + message.toString() : "";
			log.debug(strings[6] + message.id + strings[4] + message.queryGroupId + strings[7] + message.transactionId
					+ strings[8] + userOriginated + details);
			
			final CompletedMessage<MESSAGE> newMessage = new CompletedMessage<MESSAGE>(lock, message);
			targets.add(newMessage);
			return newMessage;
		});
	}
	
	public LabelledActionList addChunkedMessage(final boolean userOriginated) {
		return locked(()-> {
			// Chunks draw from the same counter as messages, so the two share one id sequence.
			final int chunkId = nextId.getAndIncrement();
			log.debug(strings[10] + chunkId + strings[5] + queryGroups.get() + strings[0] + transactions.get()
					+ strings[13] + userOriginated);
			
			final LabelledActionList newMessage = new LabelledActionList(chunkId, queryGroups.get(), transactions.get(), lock, userOriginated);
			targets.add(newMessage);
			return newMessage;
		});
	}

	/**
	 * Goes through the targets in the order they were added and keeps those whose column count is
	 * at least queryChainId. Each kept range moves the buffer's range marker to that target's
	 * column count and the chunk id of the range's last message. Messages are added to the buffer
	 * only if the target has the requested fields. When the registry returns null, only the first
	 * target is examined and the field check is skipped.
	 */
	public RowRange getChain(final int queryChainId, final int chunkId, final ExecutionSide... fields) {
		return locked(() -> {
			final Bean[] beans = BeanRegistry.getBeans();
			final RowRange buffer = new RowRange();
			int requestedChunkId = chunkId;
			
			final Counter foundMessages = new Counter();
			final Counter returnedMessages = new Counter();
			for(final ColumnTarget target : targets) {
				if (target.getColumnCount() >= queryChainId) {
					final List<? extends ServerChatMessage> range = target.getRecord(requestedChunkId);
					// Only the first matching target is read from the requested chunk id, later ones from the start.
					requestedChunkId = 0;
					if (range != null && (range.size() != 0 || beans == null)) {
						foundMessages.addAndGet(range.size());
						// Record where the last found message is.
						buffer.setRange(target.getColumnCount(), range.get(range.size()-1).chunkId);
						
						if (target.hasFields(fields) || beans == null) {
							returnedMessages.addAndGet(range.size());
							buffer.buffer.messages.addAll(range);
						}
					}
				}
				if (beans == null)
					break;
			}
			return buffer;
		});
	}
	
	public List<ChatAction> getMessages(){
		// Returns the targets' actions in the order the targets were added.
		return targets.stream().map(t-> t.getAction()).collect(Collectors.toList());
	}
	
	public void removeTransaction(final int transactionId) {
		locked(() -> {
			// A target is removed when its size() equals the given transaction id.
			targets.removeIf(
				t -> t.size() == transactionId);
		});
	}

	public void clear() {
		locked(()->
			targets.clear());
	}
	
	@Override
	public String toString(){
		// Uses table entry 9 as the separator, the same entry that addMessageWithIds puts before
		// message details.
		return targets.stream().map(t-> t.toString()).collect(Collectors.joining(strings[9]));
	}
}
