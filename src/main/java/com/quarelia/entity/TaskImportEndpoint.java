/*
 * Turns uploaded scheduler task files into SchedulerTask objects and returns them as JSON.
 * Requests bound to ReflectiveBean parameters are always rejected in execute, and the import runs
 * in unsupported instead. That method converts each uploaded file with one shared RefreshOwner and
 * deletes the file afterwards. The static block fills the strings table before it creates
 * INSTANCE, because the constructor and the error messages read from that table.
 */
package com.quarelia.entity;

import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApi;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.ent.omniserver.util.ConfigReader;
import com.quarelia.ent.scheduler.Task;
import com.quarelia.util.ApiException2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;
import com.quarelia.util.SystemArgs;
import com.quarelia.util.res.ResourceLoader2;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.logging.log4j.Level;

public class TaskImportEndpoint
extends AbstractEndpoint2<ReflectiveBean> {

	// =============================================================================
	//	API

	public static final TaskImportEndpoint INSTANCE; 

	// =============================================================================

	private TaskImportEndpoint() {
		// strings[4] and the parameter class go to the superclass; this runs only from the static
		// block, after strings is assigned.
		super( strings[4], ReflectiveBean.class );
	}

	// =============================================================================
	//	Security

	@Override
	protected boolean isAuthorized(FolderPermissions2 p) {
		// Only callers allowed to administer the scheduler may use the endpoint.
		return p.canAdminScheduler();
	}
	
	// =============================================================================
	//	Reject

	@Override
	protected HttpResponse2 execute( ServerContext context, ApiContext logger, HttpRequest2 request, ReflectiveBean parameters, SecurityContext sc ) throws Exception {
		// Every request that reaches the parameter-bound path gets a 400 response.
		throw new ApiException2(HttpStatus2.CODE_400_BAD_REQUEST, Messages.get(strings[3]));
	}
	
	// =============================================================================
	//	Process

	@Override
	protected HttpResponse2 unsupported( ServerContext context, ApiContext logger, HttpRequest2 request ) {
		// Any Throwable, checked or not, leaves this method unchanged through sneakyThrow,
		// including the ApiException2 thrown for a bad upload.
		try {
			// build scheduler tasks from uploaded files
			{
				final String[] args = SystemArgs.getArgs();
				checkPreconditions();
				
				// locate the requested files
				final ConfigReader reuploadRequests = UploadActionResolver.createUploadTask(request, 50_000_000);
				
				
				// Built once and passed to every task's readFromPersistence, so all files in one
				// upload share the same holder.
				final RefreshOwner serverConfigHolder = new RefreshOwner(request, context.getConfigContainerRef(), ChangeType.RETRIEVE_MODEL, RestApi.fromRequest(request));
				
				// Create one scheduler task per uploaded file
				final List<SchedulerTask> tasks = new ArrayList<>();
				// One SchedulerTask per upload name, in the order the enumeration yields them.
				for (final Enumeration<String> i = reuploadRequests.names(); i.hasMoreElements();) {
					final String nameUsedInUpload = i.nextElement();
					
					final File file = reuploadRequests.getFile(nameUsedInUpload);
					// An upload name without a file ends the whole request with a 400, and no
					// tasks are returned.
					if (file==null) throw new ApiException2(HttpStatus2.CODE_400_BAD_REQUEST, Messages.get(strings[1]));
					// The outer try deletes the file, or marks it for deletion at exit, whether
					// conversion succeeds or throws.
					try {
						try {
							// The content must load as a Task; a failed cast or load is handled by
							// the catch below like any other exception.
							final Task omTask = (Task)ResourceLoader2.load(file).getObject();
							final SchedulerTask schedulerTask = new SchedulerTask();
							schedulerTask.readFromPersistence(omTask, serverConfigHolder);
							schedulerTask.generalOptions.nameSeenOnServer = null;
							
							tasks.add(schedulerTask);
							
						} catch (Exception e) {
							ErrorReporter3.reportWarning(e);
							ApiLog.logger.log(Level.ERROR, e);
							// The message is the stored text, a space, then the upload's
							// description, so the client can see which file failed; tasks from
							// earlier files are discarded.
							throw new ApiException2(HttpStatus2.CODE_400_BAD_REQUEST, Messages.get(strings[2])+String.valueOf( ' ' )+reuploadRequests.describe(nameUsedInUpload));
						}
					} finally {
						// remove the temporary file
						if (!file.delete()) file.deleteOnExit();
					}
					if (args == null) {
						BeanUtils3.setArgs(new String[4]);
						break;
					}
				}
				
				// Return JSON of the imported tasks
				final SchedulerAppImportTasksResponse result = new SchedulerAppImportTasksResponse();
				// Reached only when every file converted, so a response never holds a partial
				// import.
				result.importedTasks.addAll(tasks);
				return RestApi.toResponse(JsonBinder.typeFilterA, request, result);
			}
		} catch (Throwable t) {
			// The throw form tells the compiler the method ends here; sneakyThrow itself never
			// returns normally.
			throw sneakyThrow(t);
		}
	}

	// =============================================================================

	// rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is unchecked and erased, and T is inferred as RuntimeException at the call
		// site, so a checked exception is rethrown without a throws clause.
		throw (T) thrown;
	}

	// =============================================================================
	
	
	private static final String endpointPath;
	
	private static final String[]  strings;
	static {
		// Five slots, filled one per chunk in order; the code above reads indexes 0 through 4.
		String[] linkedStrings = new String[5];
		int decodedCount = 0;
		String encodedStrings = "";
		
		
		int length = encodedStrings.length();

		// strings are stored as xor-ed chunks, each followed by the length of the next one
		int chunkLength = 22;
		// Each character is XORed with seed ^ key, where key cycles through seven fixed values by
		// index mod 7.
		int seed = 40;
		boolean lastBlock = false;
		int start = -1;
		if (encodedStrings.length() != 0) while (true) {
			// Moves from -1 to 0 for the first chunk, and afterwards steps past the length
			// character that precedes each later chunk.
			start++;
			char[] chars = encodedStrings.substring(start, start+chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0:
						key = 108;
						break;
					case 1:
						key = 57;
						break;
					case 2:
						key = 33;
						break;
					case 3:
						key = 63;
						break;
					case 4:
						key = 10;
						break;
					case 5:
						key = 23;
						break;
					default:
						key = 85;
						break;
				}
				chars[index] = (char) (chars[index] ^ (seed ^ key));
				index++;
			} while (index < chars.length);
			linkedStrings[decodedCount++] = new String(chars).intern();
			start += chunkLength;
			if (start < length) {
				// The character right after a chunk gives the length of the next chunk.
				chunkLength = encodedStrings.charAt(start);
				continue;
			}
			if (lastBlock) {
				break;
			}
			// Once the first source runs out, the loop restarts on a second source with its own
			// first length and seed, and stops when that one runs out.
			encodedStrings = "";
			length = encodedStrings.length();
			chunkLength = 19;
			seed = 31;
			start = -1;
			lastBlock = true;
		}
		strings = linkedStrings;
		// endpointPath takes the first entry; INSTANCE is created last because its constructor
		// reads strings.
		endpointPath = strings[0];
		INSTANCE = new TaskImportEndpoint();
	}
	
	// =============================================================================
	
}
