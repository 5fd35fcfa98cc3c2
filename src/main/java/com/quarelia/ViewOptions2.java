package com.quarelia;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.ValidatingRestException;
import com.quarelia.queryapi.SchemaFieldsQueryOutput;

/**
 * The options of a view: its option values by key, the options of its pane and of its layers,
 * and the custom options that only some kinds of view have.
 */
public class ViewOptions2 extends ReflectiveBean {

	/** The option values, by option key. */
	public Map<String, Object> items = new LinkedHashMap<>();
	public AutoPaneOptions pane = new AutoPaneOptions();
	public LayersConfig layers;
	/** The options of the kind of view that holds them, or null. */
	public Object customInternal;
	/** The preset wizard still to be shown for the view, or null once its settings are chosen. */
	public Object pendingViewPresetWizard;
	private boolean strictMode;
	/** Whether the options are fixed as they stand (LegacyFileFix freezes the options of the views that it mends). */
	private boolean frozen;

	public ViewOptions2() {
	}

	/** Copy constructor; the option values, the layers and the custom options are shared. */
	public ViewOptions2(ViewOptions2 source, ArgumentHolder marker) {
		this.items = source.items == null ? null : new LinkedHashMap<>(source.items);
		this.pane = source.pane == null ? null : new AutoPaneOptions(source.pane, null);
		this.layers = source.layers;
		this.customInternal = source.customInternal;
		this.pendingViewPresetWizard = source.pendingViewPresetWizard;
		this.strictMode = source.strictMode;
		this.frozen = source.frozen;
	}

	public void setFrozen(boolean frozen) {
		this.frozen = frozen;
	}

	/** The value of the option with this key, or null where it is not set. */
	public Object get(String key) {
		return items == null ? null : items.get(key);
	}

	public static ViewOptions2 create() {
		return new ViewOptions2();
	}

	public static ViewOptions2 createDefault() {
		return new ViewOptions2();
	}

	/** The options of a new instance of the view: a copy of the default options that its manifest lists. */
	public static ViewOptions2 createDefault(ViewApiManifest manifest, SchemaFieldsQueryOutput fields) {
		ViewOptions2 options = manifest == null || manifest.defaultOptions == null ? new ViewOptions2() : manifest.defaultOptions.copy();
		options.initialize();
		return options;
	}

	/** As createDefault, for a caller that then checks the options against the manifest. */
	public static ViewOptions2 create(ViewApiManifest manifest, SchemaFieldsQueryOutput fields) throws ValidatingRestException {
		return createDefault(manifest, fields);
	}

	public ViewOptions2 copy() {
		return new ViewOptions2(this, null);
	}

	/** A copy that later changes of these options leave alone. */
	public ViewOptions2 snapshot() {
		return copy();
	}

	/** Gives the parts that a read left unset their defaults. */
	public void initialize() {
		if (items == null)
			items = new LinkedHashMap<>();
		if (pane == null)
			pane = new AutoPaneOptions();
	}

	/** Takes the manifest's strict mode and gives the parts that a read left unset their defaults. */
	public void validate(boolean strict) {
		setStrictMode(strict);
		initialize();
	}

	/** Whether unknown option keys are refused. */
	@Override
	public void setStrictMode(boolean strict) {
		this.strictMode = strict;
	}

	public boolean isStrictMode() {
		return strictMode;
	}

	public boolean isEqualTo(ViewOptions2 other) {
		if (other == this)
			return true;
		if (other == null)
			return false;
		return Objects.equals(items, other.items)
				&& (pane == other.pane || (pane != null && other.pane != null && pane.isEqualTo(other.pane)))
				&& Objects.equals(layers, other.layers)
				&& Objects.equals(customInternal, other.customInternal);
	}

	@Override
	public int hashCode() {
		int hash = 1;
		hash = 31 * hash + (items == null ? 0 : items.hashCode());
		hash = 31 * hash + (layers == null ? 0 : layers.hashCode());
		hash = 31 * hash + (customInternal == null ? 0 : customInternal.hashCode());
		return hash;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ViewOptions2 && isEqualTo((ViewOptions2) obj);
	}
}
