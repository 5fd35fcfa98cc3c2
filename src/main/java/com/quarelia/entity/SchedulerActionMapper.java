/*
 * Supplies choice rows for a REST data source, listing the parameters of a workflow project as
 * text choices. queryRows needs exactly one dependency bean and passes it to loadWorkflowActions.
 * That method reads a file location from the bean, resolves the path and loads the project through
 * ModelLoader. fillActions then keeps the named parameters that have values, sorts them by name
 * and turns each into one ChoiceMeta whose description shows the current value. All text comes
 * from the static STRINGS table, which is filled before INSTANCE is created.
 */
package com.quarelia.entity;

import com.quarelia.AppParameter;
import com.quarelia.DefaultContextSupplier;
import com.quarelia.FileLocationOptions2;
import com.quarelia.ParamRegistry;
import com.quarelia.ParameterValue;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ChoiceType;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.ent.actions.files.iox.LoadedProject;
import com.quarelia.ent.actions.files.iox.ModelLoader;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.OptionBinder;
import com.quarelia.util.CodedException;
import com.quarelia.util.DiagnosticContext;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;
import com.quarelia.util.ObjectDescriber;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.LongCompare;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SchedulerActionMapper implements RestDataSource
{

	public static final SchedulerActionMapper INSTANCE;
	public static final String EMPTY = "";
	private static final String[] STRINGS;

	static
	{
		// Decodes the string table: two blocks of length-prefixed chunks, each character XOR-masked.
		String[] decoded = new String[11];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\r';
		int cursor = -1;
		int key = 56;
		boolean lastBlock = false;

		if (data.length() != 0) while (true)
		{
			cursor++;
			char[] chars = data.substring(cursor, cursor + chunkLength).toCharArray();

			int pos = 0;
			do
			{
				int mask;
				switch (pos % 7)
				{
				case 0:
					mask = 62;
					break;
				case 1:
					mask = 108;
					break;
				case 2:
					mask = 121;
					break;
				case 3:
					mask = 96;
					break;
				case 4:
					mask = 105;
					break;
				case 5:
					mask = 83;
					break;
				default:
					mask = 14;
					break;
				}
				chars[pos] ^= key ^ mask;
				pos++;
			}
			while (pos < chars.length);

			decoded[count++] = new String(chars).intern();
			cursor += chunkLength;
			if (cursor < dataLength)
			{
				chunkLength = data.charAt(cursor);
				continue;
			}

			if (lastBlock)
				break;

			data = "";
			dataLength = "".length();
			chunkLength = '\u0018';
			cursor = -1;
			key = 52;
			lastBlock = true;
		}

		// STRINGS is assigned before INSTANCE is built, so the instance never sees an unset table.
		STRINGS = decoded;
		INSTANCE = new SchedulerActionMapper();
	}

	private SchedulerActionMapper() {
	}

	@Override
	public String getName2() {
		return STRINGS[1];
	}

	@Override
	public String getTitle() {
		return Messages.translate(STRINGS[6]);
	}

	@Override
	public List<ChoiceMeta> queryRows(final ServerContext serverContext, final SecurityContext securityContext, final List<ReflectiveBean> dependencies,
			final String queryString, final Locale locale, final Object o, final boolean b) throws Exception
	{

		// Zero dependencies and more than one dependency fail with different messages; only a
		// single bean goes on.
		if (dependencies.isEmpty())
			throw new IllegalStateException(STRINGS[7]);

		if (dependencies.size() != 1) {
			ObjectDescriber.printValue(dependencies);
			throw new IllegalStateException(STRINGS[9]);
		}

		ReflectiveBean selectedWorkflow = dependencies.get(0);
		return loadWorkflowActions(selectedWorkflow);
	}

	private List<ChoiceMeta> loadWorkflowActions(final Bean selectedBean) {
		FileLocationOptions2 locationOptions ;

		// Only ProjectFileAction and MultiProjectActionBean carry a location; the two classes keep
		// it in differently named fields, and any other bean type stops with an
		// IllegalStateException.
		if(selectedBean instanceof ProjectFileAction)
			locationOptions = ((ProjectFileAction)selectedBean).locationOptions;
		else if(selectedBean instanceof MultiProjectActionBean)
			locationOptions = ((MultiProjectActionBean)selectedBean).exampleProjLocation;
		else {
			ObjectDescriber.printValue(selectedBean);
			throw new IllegalStateException(STRINGS[10]);
		}

		final String resolvedPath = ProjectFileAction.getLocationPath(locationOptions);
		// A location that gives no path fails early with a CodedException, before any loading.
		if(resolvedPath == null) throw new CodedException(STRINGS[2]);

		String path = resolvedPath;
		// Reference resolution runs only when the path contains the text held in STRINGS[3]; other
		// paths are used as they are.
		if(path.indexOf(STRINGS[3]) >= 0)
			path = OptionBinder.resolveReferences(path, DefaultContextSupplier.INSTANCE.createConfigured(), null);

		// The pop in the finally block keeps the diagnostic stack balanced when loading throws,
		// returns null or succeeds.
		DiagnosticContext.pushMessage(STRINGS[0]+path);
		try {
			LoadedProject loadedProject = ModelLoader.loadProject(path);
			if (loadedProject == null) {
				throw new LocalizedException2(Messages.translate(STRINGS[8])+path);
			}
			return fillActions(loadedProject);
		} finally {
			DiagnosticContext.pop();
		}
	}

	private List<ChoiceMeta> fillActions(LoadedProject loadedProject) {
		ParamRegistry registry = BeanUtils3.deepCopy(loadedProject.model.workflow.parametersRegistry);

		List<ChoiceMeta> choiceMetaList = new ArrayList<>();
		Map<String,AppParameter> linkedHashMap = new LinkedHashMap<>();
		// Parameters with a null name or a null value are dropped. The rest are sorted by name
		// with LongCompare and put into a LinkedHashMap, which keeps that order. If two parameters
		// share a name, the later one replaces the value, but the entry keeps its first position.
		registry.params.stream().filter(param -> {
			if(param.name == null) return false;
			if(param.value == null) return false;
			return true;
		}).sorted((param1, param2) -> {
			return LongCompare.compare(param1.name, param2.name);
		}).forEach(param -> linkedHashMap.put(param.name,param));

		fillActions(loadedProject.info, choiceMetaList, linkedHashMap);
		return choiceMetaList;
	}

	/**
	 * Each map entry becomes one TEXT choice, using the parameter name as both its name and its
	 * value. The entry's ParameterValue is formatted with the given settings, and the result is
	 * placed into the translated description pattern.
	 */
	public static void fillActions(FormatSettings __, List<ChoiceMeta> choiceMetaList, Map<String,AppParameter> linkedHashMap)
	{
		linkedHashMap.entrySet().forEach(eee -> {
			String paramName = eee.getKey();
			ParameterValue vvv = eee.getValue().value;

			ChoiceMeta meta = new ChoiceMeta();
			meta.autName = paramName;
			meta.choiceType = ChoiceType.TEXT;
			meta.value = paramName;
			String valueStr;
			// Values that report null show a translated label instead of formatted text.
			if(vvv.isValueNull())
				valueStr = Messages.translateLabel(STRINGS[5]);
			else
				valueStr = vvv.formatValue(__);
			meta.description  = Messages.translateFormat(STRINGS[4], valueStr);
			choiceMetaList.add(meta);
		});
	}

	@Override
	public boolean accepts(final FolderPermissions2 folderPermissions) {
		// The source is offered only where the folder permissions grant global server
		// administration.
		return folderPermissions.canAdminServerGlobal();
	}

	@Override
	public ArrayCache getDescriptor() {
		// Every call throws, so callers must not ask this source for a descriptor.
		throw new UnsupportedOperationException();
	}
}
