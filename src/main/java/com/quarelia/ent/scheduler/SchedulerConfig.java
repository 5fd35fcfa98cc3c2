/*
 * Holds the scheduler settings: stored tasks, a watch folder with its polling interval, a fork
 * flag and a concurrency limit. Editors get one binding per field from the createEditorAccessory_
 * methods, which take their labels and group texts from a string table the static initializer
 * fills before any instance exists. getTasks builds the effective task list by merging the stored
 * tasks with tasks taken from persisted project automations, as allowed by FeatureGuard. The
 * equality, hash, copy and duplicate methods all cover the same five fields, and getHash digests
 * the serialized form.
 */
package com.quarelia.ent.scheduler;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanXml;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.HashUtil;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ClassMapVisitor;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldFilter;
import com.quarelia.bean.GeneratedMethod;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.TypeInfo;
import com.quarelia.ent.scheduler.projectautomation.storage.PersistedProjectAutomation;
import com.quarelia.util.Messages;
import com.quarelia.FeatureGuard;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

@TypeInfo("schedulerOnlyConfig")
public class SchedulerConfig extends Bean<SchedulerConfig> implements ClassMapVisitor {

	public ArrayList<Task> tasks;
	public String watchFolder;
	public int watchPollingInterval;
	public boolean forkScheduledExecution;
	public Integer concurrency;
	/**
	 * The defaults are an empty task list, a polling interval of 5000, no forking, and a
	 * concurrency left null until set.
	 */
	public SchedulerConfig() {
		this.tasks = new ArrayList<Task>();
		this.watchFolder = strings[11];
		this.watchPollingInterval = DEFAULT_WATCH_POLLING_INTERVAL;

		this.forkScheduledExecution = false;
		this.concurrency = null;
	}

	/**
	 * Builds the list editor binding: the allowed element types come from getElementTypes_tasks,
	 * and the label texts are looked up through Messages.
	 */
	public com.quarelia.bean.FieldBinding createEditorAccessory_tasks() {
		Class[] classes = getElementTypes_tasks();
		com.quarelia.bean.FieldBinding fi = com.quarelia.bean.FieldBinding.ofClassesWithLabel(classes, Messages.get(strings[10]), Messages.get(strings[8]), 0, true);
		fi.helpText = TASKS_GROUP;
		fi.editable = true;
		return fi;
	}

	/**
	 * This is static so it can be called without an instance. It always returns just Task.class,
	 * so the editor offers only Task entries.
	 */
	public static Class[] getElementTypes_tasks() {
		// Derive element types from declared types (do not use the current content of the list).
        return new Class[] {Task.class};
	}

	public com.quarelia.bean.FieldBinding createEditorAccessory_watchFolder() {
		com.quarelia.bean.FieldBinding fi = com.quarelia.bean.FieldBinding.createOptional();
		fi.tooltip = Messages.get(strings[6]);
		fi.helpText = WATCH_GROUP;
		fi.editable = false;
		return fi;
	}

	public com.quarelia.bean.FieldBinding createEditorAccessory_watchPollingInterval() {
		// This is an optional, read-only binding placed in the watch group, like the watchFolder
		// binding.
		com.quarelia.bean.FieldBinding fi = com.quarelia.bean.FieldBinding.createOptional();
		fi.tooltip = Messages.get(strings[16]);
		fi.helpText = WATCH_GROUP;
		fi.editable = false;
		return fi;
	}

	public com.quarelia.bean.FieldBinding createEditorAccessory_forkScheduledExecution() {
		ServerController fi = new ServerController(this);
		// The tooltip joins two looked-up messages with a separator taken from the string table.
		fi.tooltip = (Messages.get(strings[2])
				+ strings[9]
				+ Messages.get(strings[0])
				);
		fi.helpText = EXECUTION_GROUP;
		fi.editable = false;
		return fi;
	}

	public com.quarelia.bean.FieldBinding createEditorAccessory_concurrency() {
		// The allowed range for concurrency is 1 to 100, and the field is marked required even
		// though the constructor leaves it null.
		com.quarelia.bean.FieldBinding fi = com.quarelia.bean.FieldBinding.ofLongRange(1L, 100L);
		fi.required = true;
		fi.title = Messages.get(strings[5]);
		fi.tooltip = Messages.get(strings[15]);
		fi.helpText = EXECUTION_GROUP;
		fi.editable = false;
		return fi;
	}
	/**
	 * @see com.quarelia.bean.ClassMapVisitor#scan(java.lang.Class[], java.util.Map, String)
	 */
	@Override
	public void scan(Class[] classes, Map<String, com.quarelia.bean.Bean> foundBeans, String prefix) {
		// Registers the stored task list under a key made of the caller's prefix, a table string
		// and a looked-up message.
		com.quarelia.bean.BeanUtils3.getField(classes, foundBeans, prefix + strings[13] + Messages.get(strings[3]), this.tasks);
	}
	public List<Task> getTasks() {
		String marker = SchedulerMarker.current();

		// Copies the stored list so that additions below never change this.tasks. Without full
		// scheduler access the stored tasks are dropped.
		List<Task> tasks = new ArrayList<>(this.tasks);
		String loopMarker = marker;
		if (!FeatureGuard.canUseFullScheduler()) {
			tasks.clear();
		}

		Collection<PersistedProjectAutomation> automations = com.quarelia.ent.scheduler.projectautomation.SchedulerVersion.instance.getAutomations(true).values();
		List<Task> autoTasks = new ArrayList<>();
		boolean includeBlockTasks = FeatureGuard.canUseFullScheduler();
		if (FeatureGuard.canUseAnyScheduler()) {
			// For example, an automation with a basic task and two block configs, one of them
			// null, contributes 1 task with basic access only and 2 tasks with full access.
			for (PersistedProjectAutomation automation : automations) {
				if (automation.basic.schedulerTask!= null) {
					autoTasks.add(automation.basic.schedulerTask);
				}
				if (includeBlockTasks && automation.blockAutomationIdToAutomationConfig != null) {
					automation.blockAutomationIdToAutomationConfig.values().forEach(c -> {
						if ((c != null) && (c.schedulerTask != null)) {
							autoTasks.add(c.schedulerTask);
						}
					});
				}
				if (loopMarker == null) break;
			}
		}
		// Automation tasks are appended, so stored tasks come first in the result.
		tasks.addAll(autoTasks);
		return tasks;
	}

	@Override
	@GeneratedMethod
	public boolean contentEquals(Bean obj, FieldFilter filterForNested) {
		SchedulerConfig config = (SchedulerConfig) obj;
		// Lists that are the same reference, including both null, count as equal. Otherwise both
		// lists must be non-null, of the same class, and equal element by element under the nested
		// filter.
		if (this.tasks != config.tasks && (this.tasks == null || config.tasks == null
				|| this.tasks.getClass() != config.tasks.getClass()
				|| !BeanUtils3.listsEqual(this.tasks, config.tasks, filterForNested))) {
			return false;
		}
		if (this.watchFolder != config.watchFolder
				&& (this.watchFolder == null || config.watchFolder == null || !this.watchFolder.equals(config.watchFolder))) {
			return false;
		}
		if (this.watchPollingInterval != config.watchPollingInterval) {
			return false;
		}
		if (this.forkScheduledExecution != config.forkScheduledExecution) {
			return false;
		}
		// Concurrency values are compared with equals, so two distinct Integer objects holding the
		// same number still match. The reference check only handles the case where both are null
		// or share one object.
		if (this.concurrency != config.concurrency
				&& (this.concurrency == null || config.concurrency == null || !this.concurrency.equals(config.concurrency))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMethod
	public boolean contentEquals(Bean obj) {
		SchedulerConfig config = (SchedulerConfig) obj;
		// This matches the filtered overload, except that no filter is passed to listsEqual.
		if (this.tasks != config.tasks && (this.tasks == null || config.tasks == null
				|| this.tasks.getClass() != config.tasks.getClass() || !BeanUtils3.listsEqual(this.tasks, config.tasks))) {
			return false;
		}
		if (this.watchFolder != config.watchFolder
				&& (this.watchFolder == null || config.watchFolder == null || !this.watchFolder.equals(config.watchFolder))) {
			return false;
		}
		if (this.watchPollingInterval != config.watchPollingInterval) {
			return false;
		}
		if (this.forkScheduledExecution != config.forkScheduledExecution) {
			return false;
		}
		if (this.concurrency != config.concurrency
				&& (this.concurrency == null || config.concurrency == null || !this.concurrency.equals(config.concurrency))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMethod
	public int hashCode() {
		// Uses the usual multiply-by-31 scheme, where the boolean adds 1231 or 1237. Example: with
		// everything null, 0 or false, the value is (((31*31)*31)*31 + 1237)*31 = 28667498.
		return ((((1 * 31 + (this.tasks == null ? 0 : this.tasks.hashCode())) * 31
				+ (this.watchFolder == null ? 0 : this.watchFolder.hashCode())) * 31 + this.watchPollingInterval) * 31
				+ (this.forkScheduledExecution ? 1231 : 1237)) * 31 + (this.concurrency == null ? 0 : this.concurrency.hashCode());
	}

	/**
	 * duplicate calls this constructor with a null marker.
	 */
	public SchedulerConfig(SchedulerConfig copyFrom, CopyMarker marker) {
		// ListCopier gives the new config its own list object, and a null list stays null.
		this.tasks = copyFrom.tasks == null ? null : ListCopier.copy(copyFrom.tasks);
		this.watchFolder = copyFrom.watchFolder;
		this.watchPollingInterval = copyFrom.watchPollingInterval;
		this.forkScheduledExecution = copyFrom.forkScheduledExecution;
		this.concurrency = copyFrom.concurrency;
	}

	@GeneratedMethod
	protected void assignFrom(SchedulerConfig copyFrom) {
		this.tasks = copyFrom.tasks == null ? null : ListCopier.copy(copyFrom.tasks);
		this.watchFolder = copyFrom.watchFolder;
		this.watchPollingInterval = copyFrom.watchPollingInterval;
		this.forkScheduledExecution = copyFrom.forkScheduledExecution;
		this.concurrency = copyFrom.concurrency;
	}

	@Override
	@GeneratedMethod
	public Bean duplicate() {
		return new SchedulerConfig(this, null);
	}

	public static final String EMPTY_STRING = "";
	public static final int DEFAULT_WATCH_POLLING_INTERVAL = 5000;
	/**
	 * The group texts are set in the static initializer from a message group plus a table suffix.
	 * The watch and execution groups share the same suffix.
	 */
	public static final String TASKS_GROUP;
	public static final String WATCH_GROUP;
	public static final String EXECUTION_GROUP;

	/**
	 * The table is filled once by the static initializer. The editor bindings and scan read it by
	 * index.
	 */
	private static final String strings[];

	// Decodes the string table: each chunk is XORed with a per-part key and a rotating seven-value mask
	static {
		String[] decoded = new String[17];
		int count = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		int chunkLength = 'j';
		int position = -1;
		int key = 70;
		boolean finalPart = false;
		// The loop walks chunks in two parts. Each character is XORed with the part key combined
		// with one of seven masks, chosen by its index mod 7. Each result is interned and stored
		// at the next table slot.
		if (encoded.length() != 0) while (true) {
			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 116;
					break;
				case 1:
					mask = 66;
					break;
				case 2:
					mask = 101;
					break;
				case 3:
					mask = 106;
					break;
				case 4:
					mask = 58;
					break;
				case 5:
					mask = 34;
					break;
				default:
					mask = 109;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			// After skipping the chunk, the character at the new position gives the next chunk's
			// length. The increment at the top of the loop then steps past that length character.
			position += chunkLength;
			if (position < encodedLength) {
				chunkLength = encoded.charAt(position);
				continue;
			}
			if (finalPart) {
				break;
			}
			// Once the first part is used up, the second part starts over with its own key and
			// starting length, and finalPart ends the loop after it.
			encoded = "";
			encodedLength = ""
					.length();
			chunkLength = '\u0196';
			position = -1;
			key = 19;
			finalPart = true;
		}

        strings = decoded;
		// These lines run after strings is assigned, because they read from the table.
		TASKS_GROUP = Messages.getGroup(strings[7]) + strings[4];
		WATCH_GROUP = Messages.getGroup(strings[1]) + strings[14];
		EXECUTION_GROUP = Messages.getGroup(strings[12]) + strings[14];
	}

	/** A digest of these settings as they are stored: it changes whenever one of them changes. */
	public String getHash() {
		// The digest is taken over the formatted XML bytes, decoded as UTF-8, so only what the
		// serializer writes affects the hash.
		byte[] stored = BeanXml.beanToBytesFormatted(new SerializerOptions(), this, false, false);
		return HashUtil.digestHex(new String(stored, java.nio.charset.StandardCharsets.UTF_8));
	}
}
