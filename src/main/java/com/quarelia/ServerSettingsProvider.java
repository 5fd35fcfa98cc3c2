/*
 * Resolves AiSettings2 from the server's folder configuration, and falls back to create() when no
 * ServerContext exists. resolveKey reads the default folder config and returns the AI settings of
 * the resource's folder parent. getDefault resolves the root folder, and register installs this
 * provider as the SettingsResolver instance.
 */
package com.quarelia;

import com.quarelia.bean.BeanUtils3;
import com.quarelia.entity.FolderConfig2;
import com.quarelia.entity.FolderConfigHelper;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.util.res.Resource;

public class ServerSettingsProvider extends SettingsResolver {

	@Override
	public AiSettings2 resolveKey(Resource p) {
		ServerContext context = ServerContext.getInstance();
		if (context==null) {
			return create();
		} else {
			FolderConfig2 folderConfig = context.readConfig(x -> x.omniWebServerConfig.defaultFolderConfig);
			FolderConfigHelper helper = new FolderConfigHelper(folderConfig, context.getRootFolder(), context.getLogger());
			// The settings object found on the parent is returned as is; no copy is made here.
			return helper.getFolderConfig(p).parent.aiSettings;
		}
	}

	@Override
	public AiSettings2 resolveKeyOr(Resource p, AiSettings2 settings2) {
		// Working on a copy keeps the caller's settings unchanged. At the root folder the copy is
		// returned unmerged; otherwise AiSettingsMerger combines it with the settings resolved for
		// the parent. Unlike the other methods, a missing context throws here instead of falling
		// back.
		settings2 = BeanUtils3.copy(settings2);
		ServerContext context = ServerContext.getInstance();
		if (context==null) {
			throw new IllegalStateException();
		} else {
			if (p.isSameAs(context.getRootFolder())) {
				return settings2;
			}
			AiSettings2 target = resolveKey(p.getParent());
			AiSettingsMerger.mergeInto(settings2, target);
			return settings2;
		}
	}

	@Override
	public AiSettings2 getDefault() {
		ServerContext context = ServerContext.getInstance();
		if (context==null) {
			return create();
		} else {
			return resolveKey(context.getRootFolder());
		}
	}

	public static void register() {
		SettingsResolver.setInstance(new ServerSettingsProvider());
	}
}
