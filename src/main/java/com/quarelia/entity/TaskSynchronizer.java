/*
 * Merges scheduler tasks and global options from three configs (clientModelClone, serverModel,
 * baseModel) into the config of entityToBeModified, and records each outcome as a message in a
 * SyncResult. synchronize keys each config's named tasks by lower-cased name and works out which
 * server task names are absent from the base tasks' nameSeenOnServer values or differ from the
 * matching base task. It then walks the base tasks, sending those with a nameSeenOnServer to
 * reconcileExistingTask and the rest to reconcileNewTask; both fill one shared finalTasks map and
 * the shared result. After that loop it handles tasks found only in clientTasks and changed server
 * names that have no base task, writes the final task list and global options, and derives the
 * status from the message counts. applyChangesToModel takes a SyncResult and applies its failure
 * messages to a copy of a server model.
 */
package com.quarelia.entity;

import static com.quarelia.entity.Scenario.*;
import static com.quarelia.entity.Status2.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanType;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.util.Locales;
import com.quarelia.util.ObjectDescriber;
import com.quarelia.util.TextUtil;
import com.quarelia.util.ValueUtils;

@BeanType
public class TaskSynchronizer {

	private static final String GS;
	/**
	 * Holds four decoded entries; index 1 also backs GS, and indexes 0 and 3 prefix the error
	 * lines printed before an IllegalStateException.
	 */
	private static final String[] STRINGS;

	// decodes the string table, read in two parts with a different seed each
	static {
		String[] decoded = new String[4];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		// Each entry is read as a run of characters whose length is given by the single char just
		// before it, so pos moves past that length char and then past the run.
		char chunkLength = ' ';
		int pos = -1;
		int seed = 98;
		boolean secondPart = false;
		if (dataLength == 0) { STRINGS = decoded; GS = STRINGS[1]; } else while (true) {
			pos++;
			String chunk = data.substring(pos, pos + chunkLength);
			char[] chars = chunk.toCharArray();
			int j = 0;
			do {
				int key;
				// The key cycles with period 7 over the character's index within its chunk, so
				// index 7 reuses index 0's key; each char is XORed with seed XOR key.
				switch (j % 7) {
					case 0:
						key = 13;
						break;
					case 1:
						key = 114;
						break;
					case 2:
						key = 28;
						break;
					case 3:
						key = 4;
						break;
					case 4:
						key = 108;
						break;
					case 5:
						key = 66;
						break;
					default:
						key = 25;
						break;
				}
				chars[j] = (char) (chars[j] ^ (seed ^ key));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < dataLength) {
				// When more data remains, the char at pos is the next chunk's length; the loop's
				// pos++ then steps past it.
				chunkLength = data.charAt(pos);
				continue;
			}
			// The second part restarts at pos -1 with seed 10 and a first chunk length of 0x1c;
			// count is not reset, so its entries follow the first part's in the same array.
			if (!secondPart) {
				data = "";
				dataLength = "".length();
				chunkLength = '\u001c';
				pos = -1;
				seed = 10;
				secondPart = true;
				continue;
			}
			STRINGS = decoded;
			// GS is used as the id of global options messages here and is matched against failure
			// message ids in applyChangesToModel.
			GS = STRINGS[1];
			break;
		}
	}

	public static SyncResult synchronize(ServerContext context, boolean overwriteLocal, boolean restoreFromServer, AdminCategoryItem clientModelClone, AdminCategoryItem serverModel, AdminCategoryItem baseModel, AdminCategoryItem entityToBeModified) {
		Initialization.ensureInitialized();

		//get configs of client and server
		SchedulerRuntimeConfig clientConfig = ((Animator2) clientModelClone).model.config;
		SchedulerRuntimeConfig serverConfig = ((Animator2) serverModel).model.config;
		SchedulerRuntimeConfig baseConfig = ((Animator2) baseModel).model.config;
		SchedulerRuntimeConfig finalConfig = ((Animator2) entityToBeModified).model.config;

		//put tasks into maps
		Map<String, SchedulerTask> clientTasks = new LinkedHashMap<>();
		// Keys are lower-cased with Locales.DEFAULT_LOCALE, so "Backup" and "BACKUP" share a key;
		// a later duplicate replaces the earlier value while keeping the first one's position in
		// the LinkedHashMap.
		clientConfig.tasks.stream().filter(TaskSynchronizer::hasName).forEach(t -> clientTasks.put(getLowerCaseName(t), t));

		Map<String, SchedulerTask> serverTasks = new LinkedHashMap<>();
		serverConfig.tasks.stream().filter(TaskSynchronizer::hasName).forEach(t -> serverTasks.put(getLowerCaseName(t), t));

		Map<String, SchedulerTask> baseTasks = new LinkedHashMap<>();
		baseConfig.tasks.stream().filter(TaskSynchronizer::hasName).forEach(t -> baseTasks.put(getLowerCaseName(t), t));

		//find server-changed tasks
		final Set<String> serverChangedTasks = collectChangedTaskNames(serverConfig, baseTasks);

		final Map<String, SchedulerTask> finalTasks = new LinkedHashMap<>();

		final SyncResult result = new SyncResult();

		// Running names are lower-cased to match the map keys; with a null context the list is
		// empty, so the running-task check in reconcileExistingTask never fires.
		final List<String> runningTaskNames = context == null
			? Collections.emptyList()
			: context.getScheduler().getRunningTaskNames().stream().map(t -> t.toLowerCase(Locales.DEFAULT_LOCALE)).collect(Collectors.toList());

		for (int i = 0; i < baseConfig.tasks.size(); i++) {
			final SchedulerTask baseTask = baseConfig.tasks.get(i);

			// An unnamed base task is reported by its 1-based position, so the third task yields
			// id "3"; when restoring from the server it is not skipped here.
			if (!hasName(baseTask) && !restoreFromServer) {
				final AdminAppItemSaveStateNotification errMsg = AdminAppItemSaveStateNotification.create(null, "" + (i + 1), restoreFromServer, TASK_HAS_NO_NAME);
				result.failureMessages.add(errMsg);
				continue;
			}

			final String baseTaskName = getLowerCaseName(baseTask);

			// A non-null nameSeenOnServer marks a task the server already knew; tasks without one
			// are treated as new.
			if (baseTask.generalOptions.nameSeenOnServer != null) {
				reconcileExistingTask(runningTaskNames, baseTask, overwriteLocal, restoreFromServer, clientTasks, serverChangedTasks, serverTasks, baseTasks, result, finalTasks);
			} else {
				reconcileNewTask(baseTask, restoreFromServer, baseTaskName, finalTasks, clientTasks, result);
			}
		}

		//add tasks created on server since client last checked
		List<SchedulerTask> tasksCreatedOnServer = new ArrayList<>();
		for (Map.Entry<String, SchedulerTask> clientTaskEntry : clientTasks.entrySet()) {
			// Entries of clientTasks with no serverTasks key are appended after finalTasks; a
			// notification is added only when baseTasks has no such key either.
			if (!serverTasks.containsKey(clientTaskEntry.getKey())) {
				tasksCreatedOnServer.add(clientTaskEntry.getValue());

				if (!baseTasks.containsKey(clientTaskEntry.getKey())) {
					final AdminAppItemSaveStateNotification infoMsg = AdminAppItemSaveStateNotification.create(clientTaskEntry.getValue().generalOptions.name, clientTaskEntry.getValue().generalOptions.name, restoreFromServer, UNMODIFIED_TASK_CREATED_ON_SERVER);
					result.notificationMessages.add(infoMsg);
				}
			}
		}

		//process tasks deleted on server

		for (String clientTaskName : serverChangedTasks) {
			// Names that match a base task's nameSeenOnServer or current name were already handled
			// in the base-task loop, so only names with no base task continue.
			final SchedulerTask baseTask = baseTasks.values().stream().filter(t -> ValueUtils.equalIgnoreCase(t.generalOptions.nameSeenOnServer, clientTaskName) || ValueUtils.equalIgnoreCase(t.generalOptions.name, clientTaskName)).findFirst().orElse(null);

			if (baseTask != null) {
				continue;
			}

			final SchedulerTask clientTask = serverTasks.get(clientTaskName);

			// Every name in serverChangedTasks comes from a named task of serverConfig, and
			// serverTasks is built from the same tasks and keys, so this lookup is expected to
			// succeed; a miss prints the key set and throws.
			if (clientTask == null) {
				//report the missing task before failing
				System.err.println(STRINGS[0] + clientTaskName);
				ObjectDescriber.printValue(serverTasks.keySet());
				throw new IllegalStateException();
			}

			final SchedulerTask serverTask = clientTasks.get(clientTaskName);

			AdminAppItemSaveStateNotification msg;

			// No entry in clientTasks means the deletion is reported as successful; an equal entry
			// is also reported as a successful deletion, and only a differing one is kept in
			// finalTasks and reported as a failure.
			if (serverTask == null) {
				msg = AdminAppItemSaveStateNotification.create(clientTask.generalOptions.name, clientTask.generalOptions.name, restoreFromServer, EXISTING_TASK_SUCCESSFULLY_DELETED);
				result.successfulMessages.add(msg);
			} else {
				if (ValueUtils.equalObjects(serverTask, clientTask)) { // unchanged on the server
					msg = AdminAppItemSaveStateNotification.create(clientTaskName, clientTaskName, restoreFromServer, EXISTING_TASK_SUCCESSFULLY_DELETED);
					result.successfulMessages.add(msg);
				} else { // changed on the server

					//keep the changed task
					finalTasks.put(clientTaskName, serverTask);

					//tell the user that server changed a task that they deleted
					msg = AdminAppItemSaveStateNotification.create(serverTask.generalOptions.name, serverTask.generalOptions.name, restoreFromServer, EXISTING_TASK_DELETED_ON_CLIENT_MODIFIED_ON_SERVER);
					result.failureMessages.add(msg);

				}
			}
		}

		//set final config into which changes synced with the server will be applied
		finalConfig.tasks.clear();
		// Tasks from finalTasks come first in insertion order, followed by the tasks from
		// tasksCreatedOnServer.
		finalConfig.tasks.addAll(finalTasks.values());
		finalConfig.tasks.addAll(tasksCreatedOnServer);

		//reconcile scheduler global options
		if (clientConfig.globalOptions.equals(serverConfig.globalOptions)) {
			// When the client and server options are equal, the base options are copied and
			// reported only if they differ; if all three are equal, finalConfig's options are left
			// untouched and no message is added.
			if (!baseConfig.globalOptions.equals(clientConfig.globalOptions)) {
				finalConfig.globalOptions.copyFrom(baseConfig.globalOptions);
				AdminAppItemSaveStateNotification msg = AdminAppItemSaveStateNotification.create(STRINGS[2], GS, restoreFromServer, SCHEDULER_GLOBAL_SETTINGS_SUCCESSFULLY_SAVED);
				result.successfulMessages.add(msg);
			}
		} else if (overwriteLocal) {
			finalConfig.globalOptions.copyFrom(baseConfig.globalOptions);
			AdminAppItemSaveStateNotification msg = AdminAppItemSaveStateNotification.create(GS, GS, restoreFromServer, SCHEDULER_GLOBAL_SETTINGS_SUCCESSFULLY_SAVED);
			result.successfulMessages.add(msg);
		} else {
			AdminAppItemSaveStateNotification msg = AdminAppItemSaveStateNotification.create(GS, GS, restoreFromServer, SCHEDULER_GLOBAL_SETTINGS_CANNOT_BE_SAVED);
			result.failureMessages.add(msg);
		}

		//finally set the result status
		if (result.successfulMessages.size() > 0)
			result.status = SUCCESS;
		// Status follows the counts: 2 successes and 1 failure give PARTIAL_SUCCESS, 0 successes
		// and 1 failure give FAILURE, and no failures give SUCCESS, even when no messages exist at
		// all.
		if (result.failureMessages.size() > 0) {
			if (result.status != null && result.status == SUCCESS)
				result.status = PARTIAL_SUCCESS;
			else
				result.status = FAILURE;
		} else
			result.status = SUCCESS;

		return result;
	}

	private static void reconcileExistingTask(List<String> runningTaskNames, SchedulerTask baseTask, boolean overwriteLocal, boolean restoreFromServer, Map<String, SchedulerTask> clientTasks, Set<String> serverChangedTasks, Map<String, SchedulerTask> serverTasks, Map<String, SchedulerTask> baseTasks, SyncResult result, Map<String, SchedulerTask> finalTasks) {
		SchedulerTask serverTask;
		SchedulerTask clientTask;
		AdminAppItemSaveStateNotification msg;
		// The key comes from nameSeenOnServer rather than the current name, so a base task renamed
		// since the last check is still matched to its server entry.
		String baseTaskName = baseTask.generalOptions.nameSeenOnServer.toLowerCase(Locales.DEFAULT_LOCALE);

		//if base task was not changed on server, then add to tasks from server
		if (!serverChangedTasks.contains(baseTaskName)) {
			// On this path the task does not count as changed on the server, so the clientTasks
			// version is kept whether or not it equals the serverTasks entry; only a difference
			// adds a notification.
			clientTask = clientTasks.get(baseTaskName);

			// Returning without a finalTasks entry drops the task from the final list.
			if (clientTask == null) {
				final AdminAppItemSaveStateNotification infoMsg = AdminAppItemSaveStateNotification.create(baseTask.generalOptions.name, baseTask.generalOptions.name, restoreFromServer, UNMODIFIED_TASK_DELETED_ON_SERVER);
				result.notificationMessages.add(infoMsg);
				return;
			}

			if (!ValueUtils.equalObjects(clientTask, serverTasks.get(baseTaskName))) { // changed on the server
				final AdminAppItemSaveStateNotification msg2 = AdminAppItemSaveStateNotification.create(baseTask.generalOptions.name, baseTask.generalOptions.name, restoreFromServer, UNMODIFIED_TASK_CHANGED_ON_SERVER);
				result.notificationMessages.add(msg2);
				finalTasks.put(baseTaskName, clientTask);
			} else { // unmodified on the server
				finalTasks.put(baseTaskName, clientTask);
			}

			return;
		}

		//else it was changed on server
		serverTask = serverTasks.get(baseTaskName);
		// serverChangedTasks only holds lower-cased names of named server tasks, which are exactly
		// the keys of serverTasks, so a null here cannot come from normal input and is reported
		// before throwing.
		if (serverTask == null) {
			//report the missing task before failing
			System.err.println(STRINGS[3] + baseTaskName);
			ObjectDescriber.printValue(serverTasks.keySet());
			throw new IllegalStateException();
		}

		//if the task was deleted on the server get the error msg
		clientTask = clientTasks.get(baseTaskName);
		// A missing entry in clientTasks is reported as a failure and the task is left out of
		// finalTasks.
		if (clientTask == null) {
			msg = AdminAppItemSaveStateNotification.create(baseTask.generalOptions.name, baseTask.generalOptions.name, restoreFromServer, EXISTING_TASK_MODIFIED_ON_CLIENT_DELETED_ON_SERVER);
			result.failureMessages.add(msg);
			return;
		}

		//handle tasks that are currently running; this check is skipped when restoring from the server
		if (!restoreFromServer && runningTaskNames.contains(baseTaskName)) {

			// For a running task, only the names of copies of the server and base tasks are
			// compared; a differing name rejects the change, while an equal name falls through to
			// the normal comparison.
			final SchedulerTask serverTaskCopy = (SchedulerTask) serverTasks.get(baseTaskName).copy();
			final SchedulerTask baseTaskCopy = (SchedulerTask) baseTask.copy();

			if (!ValueUtils.equalObjects(serverTaskCopy.generalOptions.name, baseTaskCopy.generalOptions.name)) {
				msg = AdminAppItemSaveStateNotification.create(baseTask.generalOptions.name, baseTask.generalOptions.name, restoreFromServer, EXISTING_TASK_ALREADY_RUNNING);
				result.failureMessages.add(msg);
				return;
			}
		}

		//compare every task on the server with the relating task on the client
		if (!ValueUtils.equalObjects(clientTask, serverTask)) { // modified on the server since last check
			if (overwriteLocal) { // overwrite server change with client change
				msg = AdminAppItemSaveStateNotification.create(baseTask.generalOptions.name, baseTask.generalOptions.name, restoreFromServer, EXISTING_TASK_MODIFIED_ON_CLIENT_SUCCESSFULLY_SAVED);
				result.successfulMessages.add(msg);
				finalTasks.put(baseTaskName, baseTask);
				return;
			} else {
				msg = AdminAppItemSaveStateNotification.create(baseTask.generalOptions.name, baseTask.generalOptions.name, restoreFromServer, EXISTING_TASK_MODIFIED_ON_CLIENT_CHANGED_ON_SERVER);
				result.failureMessages.add(msg);
				finalTasks.put(baseTaskName, clientTask);
				return;
			}
		}

		// Reached only when the client and server entries are equal, so any difference from
		// baseTask counts as a client-side change to report.
		if (!ValueUtils.equalObjects(baseTask, clientTask)) { // modified on the client
			msg = AdminAppItemSaveStateNotification.create(baseTask.generalOptions.name, baseTask.generalOptions.name, restoreFromServer, EXISTING_TASK_MODIFIED_ON_CLIENT_SUCCESSFULLY_SAVED);
			result.successfulMessages.add(msg);
		}

		//if task was unchanged on server, then just save the client copy
		finalTasks.put(baseTaskName, baseTask);
	}

	private static void reconcileNewTask(SchedulerTask baseTask, boolean restoreFromServer, String baseTaskName, Map<String, SchedulerTask> finalTasks, Map<String, SchedulerTask> clientTasks, SyncResult result) {
		AdminAppItemSaveStateNotification msg;
		// The clash check uses the lower-cased current name against clientTasks keys; on a clash
		// the new task is not added to finalTasks.
		if (clientTasks.containsKey(baseTask.generalOptions.name.toLowerCase(Locales.DEFAULT_LOCALE))) { //the name of this new task is already in use on the server
			msg = AdminAppItemSaveStateNotification.create(baseTask.generalOptions.name, baseTask.generalOptions.name, restoreFromServer, NEW_TASK_CREATED_ON_CLIENT_ALREADY_EXISTS_ON_SERVER);
			result.failureMessages.add(msg);
			return;
		}

		msg = AdminAppItemSaveStateNotification.create(baseTask.generalOptions.name, baseTask.generalOptions.name, restoreFromServer, NEW_TASK_CREATED_ON_CLIENT_SUCCESSFULLY_SAVED);
		result.successfulMessages.add(msg);

		finalTasks.put(baseTaskName, baseTask);
	}

	private static Set<String> collectChangedTaskNames(SchedulerRuntimeConfig newConfig, Map<String, SchedulerTask> baseTasks) {
		final Set<String> changedTaskNames = new HashSet<>();

		// Each named task is compared with the first base task whose nameSeenOnServer matches
		// ignoring case, found by a linear scan of baseTasks for every task, so the cost grows
		// with the product of the two list sizes.
		newConfig.tasks.stream().forEach(newTask -> {
			if (!hasName(newTask)) {
				return;
			}

			final String newTaskName = getLowerCaseName(newTask);

			final SchedulerTask baseTask = baseTasks.values().stream().filter(t -> ValueUtils.equalIgnoreCase(t.generalOptions.nameSeenOnServer, newTaskName)).findFirst().orElse(null);
			if (baseTask == null) {
				changedTaskNames.add(newTaskName);
				return;
			}

			// This uses equals, while the merge code elsewhere compares tasks with
			// ValueUtils.equalObjects.
			if (!baseTask.equals(newTask)) {
				changedTaskNames.add(newTaskName);
			}
		});

		return changedTaskNames;
	}

	private static boolean hasName(SchedulerTask t) {
		// A task counts as named only when it is non-null and TextUtil.isEmpty rejects its name;
		// unnamed tasks never become map keys.
		return t != null && !TextUtil.isEmpty(t.generalOptions.name);
	}

	private static String getLowerCaseName(SchedulerTask t) {
		if (t == null || t.generalOptions.name == null)
			return null;
		// Lower-casing with one fixed locale keeps map keys and lookups consistent across all the
		// maps built in this class.
		return t.generalOptions.name.toLowerCase(Locales.DEFAULT_LOCALE);
	}

	public static AdminCategoryItem applyChangesToModel(AdminCategoryItem taskClone, AdminCategoryItem serverModel, SyncResult result, boolean addTasksCreatedOnServer) {
		//get the task clone to change
		AdminCategoryItem changedModel = BeanUtils3.copyBean(serverModel);
		// The changes are applied to the bean returned by BeanUtils3.copyBean(serverModel), which
		// is the model returned.
		SchedulerRuntimeConfig changedModelConfig = ((Animator2) changedModel).model.config;
		SchedulerRuntimeConfig taskCloneConfig = ((Animator2) taskClone).model.config;

		//put tasks into maps
		final Map<String, SchedulerTask> taskCloneTasks = new LinkedHashMap<>();
		// Tasks are keyed the same way as in synchronize, so message ids can be matched by
		// lower-casing them.
		taskCloneConfig.tasks.stream().filter(TaskSynchronizer::hasName).forEach(t -> taskCloneTasks.put(getLowerCaseName(t), t));

		//modify the created task list
		result.failureMessages.forEach(resultMessage -> {
			// Only failure messages drive the changes; successful and notification messages are
			// ignored, as are messages with a null id.
			if (resultMessage.id == null)
				return;

			if (resultMessage.id.equals(GS)) {
				// The global options are assigned by reference, so changedModel and taskClone then
				// share one options object.
				changedModelConfig.globalOptions = taskCloneConfig.globalOptions;
				return;
			}

			String taskName = resultMessage.id.toLowerCase(Locales.DEFAULT_LOCALE);
			SchedulerTask taskCloneTask = taskCloneTasks.get(taskName);

			if (taskCloneTask != null) {
				// A same-named task in the changed model takes the taskClone task's fields in
				// place; if there is none, a copy is appended only when addTasksCreatedOnServer is
				// set.
				SchedulerTask changedModelTask = changedModelConfig.tasks.stream().filter(t -> hasName(t) && getLowerCaseName(t).equals(taskName)).findFirst().orElse(null);
				if (changedModelTask != null) {
					changedModelTask.copyFieldsFrom(taskCloneTask);
				}
				else if (addTasksCreatedOnServer)
					changedModelConfig.tasks.add(BeanUtils3.copyBean(taskCloneTask));
			}

			else
				changedModelConfig.tasks = changedModelConfig.tasks.stream().filter(t -> !hasName(t) || !getLowerCaseName(t).equals(taskName)).collect(Collectors.toCollection(ArrayList::new));
		});
		if (Bean.getRegistryInstance() == null)
			TransformOp.setInitState(new int[3]);
		return changedModel;
	}

}
