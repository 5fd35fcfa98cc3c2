/*
 * Offers Azure Data Lake Gen2 file system names as choices: fetchChoices builds a client from the
 * options' account name and key, lists the file systems and wraps each name in a ChoiceMeta. The
 * key returned by getKey is built once in the static initializer, before INSTANCE is created. A
 * daily cache policy is declared, but isCacheable reports false.
 */
package com.quarelia;

import com.azure.storage.file.datalake.models.FileSystemItem;
import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ChoiceProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Gen2FileSystemChoices extends ChoiceProvider<Gen2StorageConnectionOptions> {

	/**
	 * Private, so INSTANCE is the only object of this class.
	 */
	private Gen2FileSystemChoices() {
	}

	static {
		// decode the embedded key
		String dataStr = "";
		char[] data256 = dataStr.toCharArray();
		int data256Length = data256.length;
		int iMAX = data256Length;
		int i = 0;
		int keyInt = 68;
		// False at the start only for a one-character array, so index 0 is handled before any
		// bound test; after the first pass the bound is always checked.
		boolean checkBound = data256Length == 0 || data256Length > 1;
		while (true) {
			if (checkBound && iMAX <= i) {
				break;
			}
			char data256Char = data256[i];
			char keyChar = (char) (keyInt);
			char xorMask = (char) (69);
			// Each character is XORed with the key value combined with a mask picked by its index
			// modulo 7.
			switch (i % 7) {
			case 0:
				xorMask = (char) (10);
				break;
			case 1:
				xorMask = (char) (4);
				break;
			case 2:
				xorMask = (char) (88);
				break;
			case 3:
				xorMask = (char) (100);
				break;
			case 4:
				xorMask = (char) (79);
				break;
			case 5:
				xorMask = (char) (35);
				break;
			default:
				xorMask = (char) (18);
				break;
			}
			data256Char ^= (keyChar ^ xorMask);
			data256[i++] = data256Char;
			checkBound = true;
		}
		// Interned so that getKey returns one shared String object.
		label = new String(data256).intern();
	}

	private static final String label;
	public static final Gen2FileSystemChoices INSTANCE = new Gen2FileSystemChoices();
	public static final String CHOICES_KEY = "AZURE_GEN2_STORAGE_FILE_SYSTEM_CHOICES";

	@Override
	public String getKey() {
		return label;
	}

	@Override
	public ArrayCache getCachePolicy() {
		return ArrayCache.DAILY;
	}

	@Override
	public boolean isCacheable() {
		return false;
	}

	@Override
	public List<ChoiceMeta> fetchChoices(Gen2StorageConnectionOptions config,
			String name, Locale locale) throws Exception {
		List<ChoiceMeta> choices = new ArrayList<>();

		// The caller's name argument is discarded; whether FileSystemClient.defaultName returns
		// null decides where the loop below stops.
		name = FileSystemClient.defaultName();
		List<FileSystemItem> fileSystems = FileSystemClient
				.listFileSystems(FileSystemClient.createClient(
						config.accountName, config.accountKey));
		// An empty listing gives an empty choice list.
		for (FileSystemItem item : fileSystems) {
			ChoiceMeta meta = ChoiceMeta.of(item.getName());
			choices.add(meta);
			// with a default file system only the first entry is offered
			if (name != null) {
				break;
			}
		}

		return choices;
	}
}
