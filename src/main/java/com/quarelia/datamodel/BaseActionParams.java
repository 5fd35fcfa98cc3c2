package com.quarelia.datamodel;

import com.quarelia.AuthenticationProvider;
import com.quarelia.BlockEntry;
import com.quarelia.LocationRef;
import com.quarelia.OAuthConnectorOptions;
import com.quarelia.bean.restapi.ApiMetaProvider;
import com.quarelia.bean.restapi.RestApiService;
import com.quarelia.util.ErrorTranslator;
import com.quarelia.util.LocalizedException;
import com.quarelia.util.ProcessException;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * The definition of a block that reads from an outside source (a driver): its names, the
 * checks and the connection test of its options, the readers and writers of its options and
 * the location presets that it offers. The members of {@link BlockDefinition} are answered
 * from these.
 *
 * @param <OPTIONS> the options of the source blocks
 */
public abstract class BaseActionParams<OPTIONS extends BlockOptions> extends BlockDefinition<OPTIONS> {

	/** The stable name of the source, the definition's internal name. */
	public abstract String getDriverName();

	/** The title key of the source. */
	public abstract String getDriverClassName();

	/** The description key of the source. */
	public abstract String getDriverDescription();

	public abstract String getHelpPath();

	public abstract Class<OPTIONS> getOptionsClass();

	public abstract OPTIONS createOptions();

	public abstract AbstractReader createTaskRunner(ExecutionContext2<OPTIONS> context);

	/** The name of the place that the given options read from, or null. */
	public abstract String getLocationName(OPTIONS options);

	/** The layout of the data that the block reads. */
	public abstract ChartLayout createRequirements(Block<OPTIONS> block);

	/** The key of the place that the block reads from. */
	public abstract String getLocationKey(Block<OPTIONS> block);

	/** The translators of the errors that the source's connections give. */
	protected abstract Collection<ErrorTranslator> getSupportedTypes();

	/** The library that must be installed before the source can be used, or null. */
	public String getRequiredLibrary() {
		return null;
	}

	/** Checks the options of the block without connecting. */
	protected void validateOptions(Block<OPTIONS> block) throws LocalizedException {
	}

	/** Connects with the options of the block and fails when the source can't be read. */
	protected void testConnection(Block<OPTIONS> block) throws LocalizedException {
	}

	/** The update that reads the new options' source in the background, or null. */
	public PresetUpdate createReader(BlockEntry entry, String username, OPTIONS originalOptions, OPTIONS newOptions) {
		return null;
	}

	/** The update that detects the options' settings in the background, or null. */
	public PresetUpdate createWriter(BlockEntry entry, String username, OPTIONS options, boolean isReader) {
		return null;
	}

	public List<RestApiService> getReaderFactories() {
		return Collections.emptyList();
	}

	public List<ApiMetaProvider> getWriterFactories() {
		return Collections.emptyList();
	}

	public ValueResolver2<OPTIONS> getOptionsSerializer(OPTIONS options) {
		return null;
	}

	public boolean isEnabled(OPTIONS options) {
		return true;
	}

	/** The places that a block with these options depends on. */
	public Set<LocationRef> getDependencies(Block<OPTIONS> block) {
		return Collections.emptySet();
	}

	public boolean supportsReading() {
		return false;
	}

	/** The texts that a search for this source matches. */
	public List<String> getAnnotatedNames() {
		return Collections.emptyList();
	}

	/** The presets of this source, each offered as a block of its own. */
	public List<BaseDefinition<OPTIONS>> getLocationTypes() {
		return Collections.emptyList();
	}

	public List<AuthenticationProvider> getExtraModules() {
		return Collections.emptyList();
	}

	public OAuthConnectorOptions getOauthOptions(OPTIONS options) {
		return null;
	}

	/** The name of the output of a block with the given options (null: the default options). */
	protected String resolveName(OPTIONS options) {
		return keyFor(options);
	}

	@Override
	public String getInternalName() {
		return getDriverName();
	}

	@Override
	public String getTitle() {
		return getDriverClassName();
	}

	@Override
	public String getDescription() {
		return getDriverDescription();
	}

	@Override
	public String getCategory() {
		return null;
	}

	@Override
	public String getHelpKey() {
		return getHelpPath();
	}

	@Override
	public Class<OPTIONS> getParamsClass() {
		return getOptionsClass();
	}

	@Override
	public OPTIONS createDefaultOptions() {
		return createOptions();
	}

	@SuppressWarnings("unchecked")
	@Override
	public AbstractQueryRunner<OPTIONS> create(ExecutionContext2<OPTIONS> context) {
		return createTaskRunner(context);
	}

	@Override
	public ValueResolver2<OPTIONS> createSettings(OPTIONS options) {
		return getOptionsSerializer(options);
	}

	@Override
	public List<? extends BaseDefinition<?>> getVariants() {
		return getLocationTypes();
	}

	@Override
	public List<AuthenticationProvider> getProviders() {
		return getExtraModules();
	}

	@Override
	public List<RestApiService> getEntries() {
		return getReaderFactories();
	}

	@Override
	public OAuthConnectorOptions getOAuthConnectorOptions(OPTIONS options) {
		return getOauthOptions(options);
	}

	@Override
	protected void checkOptions(Block<OPTIONS> block) {
		try {
			validateOptions(block);
		} catch (LocalizedException e) {
			throw new ProcessException(e.getMessage());
		}
	}
}
