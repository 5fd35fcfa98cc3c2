package com.quarelia.datamodel;

import com.quarelia.AuthenticationProvider;
import com.quarelia.OAuthConnectorOptions;
import com.quarelia.PathBuffer;
import com.quarelia.bean.restapi.ApiMetaProvider;
import com.quarelia.bean.restapi.RestApiService;
import com.quarelia.util.ErrorTranslator;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * The definition of a block that writes its input out (a publisher): its names, its options,
 * the writer that {@link ExecutorJob} feeds the input pages to, and the presets that it offers.
 * The members of {@link BlockDefinition} are answered from these.
 *
 * @param <OPTIONS> the options of the publisher blocks
 */
public abstract class OptionsFactory<OPTIONS extends BlockOptions> extends BlockDefinition<OPTIONS> {

	/** The title key of the publisher. */
	@Override
	public abstract String getDisplayName();

	/** The stable name of the publisher, the definition's internal name. */
	public abstract String getKey();

	public abstract String getHelpText();

	public abstract Class<OPTIONS> getOptionsType();

	public abstract OPTIONS createOptions();

	/** The writer that receives the pages of the block's input. */
	public abstract AbstractWriter<OPTIONS> createWriter(ExecutionContext2<OPTIONS> context);

	public List<RestApiService> getRestApiServices() {
		return Collections.emptyList();
	}

	public List<ApiMetaProvider> getMetaProviders() {
		return Collections.emptyList();
	}

	/** The translators of the errors that the publisher's connections give. */
	protected Collection<ErrorTranslator> getErrorTranslators() {
		return Collections.emptyList();
	}

	public boolean supportsPreview(OPTIONS options) {
		return false;
	}

	/** The places that a block with these options writes to. */
	public Set<PathBuffer> getPaths(Block<OPTIONS> block) {
		return Collections.emptySet();
	}

	/** The texts that a search for this publisher matches. */
	public List<String> getDefaultNames() {
		return Collections.emptyList();
	}

	/** The place that the block writes to, as text, or null. */
	public String getLocationValue(Block<OPTIONS> block) {
		return null;
	}

	public boolean needsWriterOptions(Block<OPTIONS> block) {
		return true;
	}

	public List<AuthenticationProvider> getAuthenticationProviders() {
		return Collections.emptyList();
	}

	public OAuthConnectorOptions getOAuthOptions(OPTIONS options) {
		return null;
	}

	/** The presets of this publisher, each offered as a block of its own. */
	public List<BaseDefinition<OPTIONS>> getDefinitions() {
		return Collections.emptyList();
	}

	@Override
	public String getTitle() {
		return getDisplayName();
	}

	@Override
	public String getInternalName() {
		return getKey();
	}

	@Override
	public String getCategory() {
		return null;
	}

	@Override
	public String getHelpKey() {
		return getHelpText();
	}

	@Override
	public Class<OPTIONS> getParamsClass() {
		return getOptionsType();
	}

	@Override
	public OPTIONS createDefaultOptions() {
		return createOptions();
	}

	/** Runs a publisher block: its input is fed page by page to the writer of {@link #createWriter}. */
	@Override
	public AbstractQueryRunner<OPTIONS> create(ExecutionContext2<OPTIONS> context) {
		return new ExecutorJob<>(context, this);
	}

	@Override
	public List<RestApiService> getEntries() {
		return getRestApiServices();
	}

	@Override
	public List<AuthenticationProvider> getProviders() {
		return getAuthenticationProviders();
	}

	@Override
	public OAuthConnectorOptions getOAuthConnectorOptions(OPTIONS options) {
		return getOAuthOptions(options);
	}

	@Override
	public List<? extends BaseDefinition<?>> getVariants() {
		return getDefinitions();
	}

	/** The converter between this definition's blocks and their legacy publishers, or null where they have none. */
	@Override
	public PublisherConverter<OPTIONS, ?> getConverter() {
		return null;
	}
}
