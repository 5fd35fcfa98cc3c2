package com.quarelia.datamodel;

import java.util.Map;

import com.quarelia.AppParameter;
import com.quarelia.ContextSupplier;
import com.quarelia.ItemInfo;
import com.quarelia.ParamRegistry;
import com.quarelia.ParamTextValue;
import com.quarelia.ParamsBuilder;
import com.quarelia.Project;
import com.quarelia.util.FormatSettings;

/**
 * Builds the parameter context of one iteration of a "for each" run ({@link AbstractParticipationFactory}): the
 * parameters of the item's project, with the iteration's record values ({@link Settings2}) as parameters by field
 * name over them.
 */
public class SessionBuilder {

	private Settings2 settings;

	private ItemInfo info;

	/** The format settings of the run the iteration belongs to. */
	private FormatSettings clock;

	public SessionBuilder withSettings(Settings2 settings) {
		this.settings = settings;
		return this;
	}

	public SessionBuilder withInfo(ItemInfo info) {
		this.info = info;
		return this;
	}

	public SessionBuilder withClock(FormatSettings clock) {
		this.clock = clock;
		return this;
	}

	public ContextSupplier build() {
		final Project project = info.getProject();
		final ParamRegistry record = new ParamRegistry();
		if (settings != null) {
			for (final Map.Entry<String, Object> value : settings.values.entrySet()) {
				final AppParameter parameter = new AppParameter();
				parameter.name = value.getKey();
				parameter.value = new ParamTextValue(value.getValue() == null ? null : value.getValue().toString());
				record.params.add(parameter);
			}
		}
		return project.resolveContext(ParamsBuilder.merge(ParamsBuilder.forProvider(project), record));
	}
}
