package com.quarelia;

import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.datamodel.HandleRegistry;
import com.quarelia.datamodel.ItemView;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * The assistant's chat sessions that are open now, for the server's log pages.
 */
public class NinjaChats {

	/**
	 * Writes the messages of each open chat session ({@link HandleRegistry}) as JSON, one list per session, to a
	 * temporary file and gives that file (as UsageTracker gives its log).
	 */
	public static Resource exportActiveChats() throws IOException {
		final List<List<ChatAction>> chats = new ArrayList<>();
		for (ItemView view : HandleRegistry.INSTANCE.list()) {
			chats.add(view.getItemList());
		}
		final Path file = Files.createTempFile(null, null);
		Files.write(file, JsonBinder.clearedPlainInstance.toJson(chats).getBytes(StandardCharsets.UTF_8));
		return com.quarelia.util.res.ResourceLoader2.fromFile(file.toFile());
	}
}
