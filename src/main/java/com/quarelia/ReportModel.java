/*
 * Holds the whole in-memory state of one dashboard report as bean fields, and moves that state to
 * and from two outside forms through ProjectSerializer: a ProjectModel2 state and an Output2
 * settings object. loadReport reads both forms from a ReportStore. create then builds the model,
 * applies the state and then the settings, and last installs a copy of the store's server options.
 * Two field-by-field equality methods are provided: equalsFiltered passes a NullResultPolicy into
 * nested comparisons, and equalsContent delegates to each nested value's own content check.
 * hashCode mixes the same fields those methods compare. The copy constructor and assignFrom give
 * the target new nested beans, lists and maps instead of sharing the source's.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.HashMap;
import com.quarelia.bean.Alias;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MapProperty;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Skipped;
import com.quarelia.bean.TypeInfo;
import com.quarelia.dm._legacy.ReportName;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.pub.AbstractAvailableViewType;
import com.quarelia.pub.NativeViewType;
import com.quarelia.util.LevelList;

/**
 * The public fields are read and written directly by callers and by ProjectSerializer. Equality,
 * hashing and copying cover every public field but not the private name, so two models that differ
 * only in name compare equal and hash alike.
 */
@ComponentTypeAnnotation
@Skipped
@TypeInfo(group = "ProjectModel", value = "rarm")
/** In-memory model of a single dashboard report.*/
public class ReportModel extends ReflectiveBean {
   
	/**
	 * Set by create from the id it is given. The no-argument constructor leaves it null, and a
	 * null id equals only another null id.
	 */
	public String reportId;
	
	@FieldTagThree
	public boolean showViewMenu;
	
	@FieldTagThree
	public ReportSharingSettings sharingSettings;
	
	/** May be null when not set. */
	public Boolean isInstantDashboard;

	@FieldTagThree
	public AutoRefreshOnOpenBehaviour refreshBehaviour;
	
	@FieldTagThree
	public ReportCornerLogoBehaviour cornerLogoBehaviour;
	
	@FieldTagThree
	@Alias("reportCylingOptions")
	public ReportCyclingOptions reportCyclingOptions;

	@FieldTagThree
	@Alias("chat")
	public ReportAiChatSettings chat;

	@FieldTagThree
	public TabOptions tabOptions;
	
	@FieldTagThree
	public ViewAnimationOptions viewAnimationOptions;
	
	@FieldTagThree
	public boolean showFloatingToolbarOnSelect;
	
	/**
	 * Starts at INHERIT. Both equality methods compare it by identity, and hashCode mixes in its
	 * ordinal, so reordering the enum constants changes hash values.
	 */
	@FieldTagThree
	public ViewSelectionMode viewSelectionMode;
	
	/**
	 * Starts null, unlike most nested beans, so code reading it must allow for a missing default
	 * table.
	 */
	public DataTableRef defaultDataTableRef;
	
	/**
	 * The tables defined in this report.
	 */	
	@FieldTagThree
	@FieldMarkerF
	public ArrayList<TableData> tables;
	
	@FieldTagThree
	@FieldMarkerF
	public ArrayList<ReportInputMetadata> inputMetadata;
	
	@FieldTagThree
	public DeviceVariables variables;
	
	/** The root tab of the dashboard.*/
	@FieldTagThree
	public TabNode rootTab;
	
	/**
	 * Starts null while viewTypesByName starts empty. In both equality methods a null map and an
	 * empty map are unequal, so a model that has set this map to empty no longer equals a new one.
	 */
	@MapProperty
	public HashMap<String, NativeViewType> nativeViewTypesByPersistenceId;

	@FieldTagThree
	@MapProperty
	public HashMap<String, AbstractAvailableViewType> viewTypesByName;
	
	@FieldTagThree
	public LocalisationModel localisation;
	
	@FieldTagThree
	public LevelList customNumberAbbreviations;
	
	/**ID of the browser that created this report.*/
	public String creatorBrowserId;

	/**
	 * Reached through setServerOptions and getServerOptions, which both copy, so the model and its
	 * callers never hold the same instance through those methods. The public field itself can
	 * still be assigned directly.
	 */
	@FieldTagThree
	public ServerOptions serverOptions;
	
	/**The current style of this report, if any.*/
	public ReportStyle currentReportStyle;
	
	/**
	 * Like the other nested beans, it starts as a fresh instance. This way a new model can be
	 * compared, hashed and copied without null checks on it.
	 */
	@FieldTagThree
	public ProjectLock projectLock;

	/**
	 * Gives most nested beans and collections fresh empty instances, so callers can use them at
	 * once. reportId, isInstantDashboard, defaultDataTableRef and nativeViewTypesByPersistenceId
	 * are set to null explicitly, while creatorBrowserId and currentReportStyle keep Java's
	 * default null.
	 */
	public ReportModel() {
		super();
		this.reportId = null;
		this.showViewMenu = true;
		this.sharingSettings = new ReportSharingSettings();
		this.isInstantDashboard = null;
		this.refreshBehaviour = new AutoRefreshOnOpenBehaviour();
		this.cornerLogoBehaviour = new ReportCornerLogoBehaviour();
		this.reportCyclingOptions = new ReportCyclingOptions();
		this.chat = new ReportAiChatSettings();
		this.tabOptions = new TabOptions();
		this.viewAnimationOptions = new ViewAnimationOptions();
		this.showFloatingToolbarOnSelect = false;
		this.viewSelectionMode = ViewSelectionMode.INHERIT;
		this.defaultDataTableRef = null;
		this.tables = new ArrayList<TableData>();
		this.inputMetadata = new ArrayList<ReportInputMetadata>();
		this.variables = new DeviceVariables();
		this.rootTab = new TabNode();
		this.nativeViewTypesByPersistenceId = null;
		this.viewTypesByName = new HashMap<String, AbstractAvailableViewType>();
		this.localisation = new LocalisationModel();
		this.customNumberAbbreviations = new LevelList();
		this.serverOptions = new ServerOptions();
		this.projectLock = new ProjectLock();
	}
	
	/** The report's name, as its data source names it; null until set. */
	private ReportName name;

	/** Sets the report's name. */
	public void setName(ReportName name) {
		// Stores the reference as given, null included. Because name is outside equality, hashing
		// and copying, a copy made through createCopy starts with a null name.
		this.name = name;
	}
	
	/**
	 * Gets a new ProjectModel2 from the overridable createState, passes it to loadState together
	 * with this model, and returns that same object. A subclass that changes the state type
	 * therefore only needs to override createState.
	 */
	public ProjectModel2 captureState() {
		ProjectModel2 state = this.createState();
		this.loadState(state);
		return state;
	}
	
	/**
	 * Works like captureState but for settings: createSettings supplies the Output2 instance and
	 * loadSettings fills it before it is returned.
	 */
	public Output2 captureSettings() {
		Output2 settings = this.createSettings();
		this.loadSettings(settings);
		return settings;
	}
	
	/** Returns a copy of the server options.*/
	public ServerOptions getServerOptions() {
		// Needs a non-null serverOptions field, because copy is called on it directly. The cast
		// assumes copy returns a ServerOptions.
		return (ServerOptions) this.serverOptions.copy(); 
	}
	
	/**
	 * Passes the settings and this model to ProjectSerializer.serialize. Unlike applyState, no
	 * compatibility check is made first.
	 */
	public void applySettings(Output2 settings) {
		ProjectSerializer.serialize(settings, this);
	}

	/** Applies a document's saved settings (ReportFactory's screener document): the fields that the report shares with them. */
	public void applySettings(DocumentSettings settings) {
		ProjectSerializer.serialize(settings, this);
	}
	
	/**
	 * Checks compatibility before serializing, so an incompatible state throws
	 * IllegalStateException and leaves every field unchanged. The exception thrown is the one
	 * created here, since propagate returns its argument.
	 */
	public void applyState(ProjectModel2 state) {
		try {
			if (!this.isStateCompatible(state)) {
				throw new IllegalStateException();
			}
		} catch (IllegalStateException e) {
			throw propagate(e);
		}
		// Runs only after the check has passed. In create this comes before applySettings, so
		// settings fields win wherever both write the same field.
		ProjectSerializer.serialize(state, this);
	}
	
	/** Set the server options to a copy of the given ones.
	 * 
	 * @param serverOptions    the desired value
	 */
	public void setServerOptions(ServerOptions serverOptions) {
		// Copies the argument, which therefore must not be null. Later changes to the caller's
		// object do not reach this model.
		this.serverOptions = (ServerOptions) serverOptions.copy(); 
	}
	
	/**
	 * The reverse of applySettings: this model comes first in the call, so it is the source read
	 * from when captureSettings fills a new Output2.
	 */
	public void loadSettings(Output2 settings) {
		ProjectSerializer.deserialize(this, settings);
	}
	
	/**
	 * Used by captureState to fill the new state from this model. It makes no compatibility check,
	 * unlike applyState.
	 */
	public void loadState(ProjectModel2 state) {
		ProjectSerializer.deserialize(this, state);
	}
	
	/**
	 * A factory hook, so a subclass can have captureSettings produce a more specific Output2.
	 */
	protected Output2 createSettings() {
		return new Output2();
	}
	
	/**
	 * A factory hook for captureState. A subclass that returns a subtype here must also override
	 * isStateCompatible, because the check there accepts only the exact ProjectModel2 class.
	 */
	protected ProjectModel2 createState() {
		return new ProjectModel2();
	}
	
	protected boolean isStateCompatible(ProjectModel2 state) {
		try {
			// An exact class match, not instanceof: an instance of any ProjectModel2 subclass
			// gives false, and a null state throws NullPointerException from getClass.
			return state.getClass() == ProjectModel2.class;
		} catch (IllegalStateException e) {
			throw propagate(e);
		}
	}
	
	/**
	 * Loads the shared project state from the store, fetches the page settings for the given id,
	 * and hands both to create with the store's server options.
	 */
	public static ReportModel loadReport(ReportStore store, String reportId) {
		ProjectModel2 state = ProjectModel2.load(store);
		Output2 settings = store.requirePage(reportId);
		return ReportModel.create(state, settings, reportId, store.serverOptions);
	}
	
	/**
	 * The order matters. The model comes from the settings, the id is set, state is applied and
	 * then settings, and server options go in last so they replace whatever the two earlier steps
	 * wrote into that field.
	 */
	public static ReportModel create(ProjectModel2 state, Output2 settings, String reportId, ServerOptions serverOptions) {
		ReportModel model;
		// The concrete model class is chosen by the settings object, so the result may be a
		// subclass of ReportModel with its own createState, createSettings and compatibility
		// check.
		model = settings.createViewSettings();
		model.reportId = reportId;
		// Can throw IllegalStateException when this model's isStateCompatible rejects the state.
		// In that case create returns nothing and the partly built model is dropped.
		model.applyState(state);
		model.applySettings(settings);
		// Runs after applySettings, so the store's options are what the finished model holds.
		// setServerOptions stores a copy, so the store and the model do not share one options
		// object.
		model.setServerOptions(serverOptions);
		
		return model;
	}
	/**
	 * Casts without a type check, so obj must be a non-null ReportModel or the call throws. Fields
	 * are checked in declaration order and the first difference returns false. For each field, the
	 * same reference or both null passes, one null fails, and otherwise nested beans go through
	 * BeanUtils3.deepEquals with the filter passed down.
	 */
	@Override
	@MethodAnnotation
	public boolean equalsFiltered (Bean obj, NullResultPolicy filterForNested) {
		com.quarelia.ReportModel that = (com.quarelia.ReportModel)obj;
		
		// Reference equality first is a shortcut that also covers both null. Only when the
		// references differ are the null cases and equals checked.
		if (reportId != that.reportId) {
			if (reportId == null) return false;
			if (that.reportId == null) return false;
			if (!reportId.equals(that.reportId)) return false;
		}
		
		if (!(showViewMenu == that.showViewMenu)) return false;
		if (sharingSettings != that.sharingSettings) {
			if (sharingSettings == null) return false;
			if (that.sharingSettings == null) return false;
			if (!BeanUtils3.deepEquals(sharingSettings, that.sharingSettings, filterForNested)) return false;
		}
		
		if (isInstantDashboard != that.isInstantDashboard) {
			if (isInstantDashboard == null) return false;
			if (that.isInstantDashboard == null) return false;
			if (!isInstantDashboard.equals(that.isInstantDashboard)) return false;
		}
		
		if (refreshBehaviour != that.refreshBehaviour) {
			if (refreshBehaviour == null) return false;
			if (that.refreshBehaviour == null) return false;
			if (!BeanUtils3.deepEquals(refreshBehaviour, that.refreshBehaviour, filterForNested)) return false;
		}
		
		if (cornerLogoBehaviour != that.cornerLogoBehaviour) {
			if (cornerLogoBehaviour == null) return false;
			if (that.cornerLogoBehaviour == null) return false;
			if (!BeanUtils3.deepEquals(cornerLogoBehaviour, that.cornerLogoBehaviour, filterForNested)) return false;
		}
		
		if (reportCyclingOptions != that.reportCyclingOptions) {
			if (reportCyclingOptions == null) return false;
			if (that.reportCyclingOptions == null) return false;
			if (!BeanUtils3.deepEquals(reportCyclingOptions, that.reportCyclingOptions, filterForNested)) return false;
		}
		
		if (chat != that.chat) {
			if (chat == null) return false;
			if (that.chat == null) return false;
			if (!BeanUtils3.deepEquals(chat, that.chat, filterForNested)) return false;
		}
		
		if (tabOptions != that.tabOptions) {
			if (tabOptions == null) return false;
			if (that.tabOptions == null) return false;
			if (!BeanUtils3.deepEquals(tabOptions, that.tabOptions, filterForNested)) return false;
		}
		
		if (viewAnimationOptions != that.viewAnimationOptions) {
			if (viewAnimationOptions == null) return false;
			if (that.viewAnimationOptions == null) return false;
			if (!BeanUtils3.deepEquals(viewAnimationOptions, that.viewAnimationOptions, filterForNested)) return false;
		}
		
		if (!(showFloatingToolbarOnSelect == that.showFloatingToolbarOnSelect)) return false;
		if (!(viewSelectionMode == that.viewSelectionMode)) return false;
				
		if (defaultDataTableRef != that.defaultDataTableRef) {
			if (defaultDataTableRef == null) return false;
			if (that.defaultDataTableRef == null) return false;
			if (!BeanUtils3.deepEquals(defaultDataTableRef, that.defaultDataTableRef, filterForNested)) return false;
		}
		
		if (tables != that.tables) {
			if (tables == null) return false;
			if (that.tables == null) return false;

			// Collections must share a runtime class before their contents are compared through
			// BeanUtils3.getField with the same filter.
			if (tables.getClass() != that.tables.getClass()) return false;
			if (!BeanUtils3.getField(tables, that.tables, filterForNested)) return false;
		}
		
		if (inputMetadata != that.inputMetadata) {
			if (inputMetadata == null) return false;
			if (that.inputMetadata == null) return false;
	
			if (inputMetadata.getClass() != that.inputMetadata.getClass()) return false;
			if (!BeanUtils3.getField(inputMetadata, that.inputMetadata, filterForNested)) return false;
		}
		
		if (variables != that.variables) {
			if (variables == null) return false;
			if (that.variables == null) return false;
			if (!BeanUtils3.deepEquals(variables, that.variables, filterForNested)) return false;
		}
		
		if (rootTab != that.rootTab) {
			if (rootTab == null) return false;
			if (that.rootTab == null) return false;
			if (!BeanUtils3.deepEquals(rootTab, that.rootTab, filterForNested)) return false;
		}
		
		if (nativeViewTypesByPersistenceId != that.nativeViewTypesByPersistenceId) {
			if (nativeViewTypesByPersistenceId == null) return false;
			if (that.nativeViewTypesByPersistenceId == null) return false;

			if (nativeViewTypesByPersistenceId.getClass() != that.nativeViewTypesByPersistenceId.getClass()) return false;
			if (!BeanUtils3.getField(nativeViewTypesByPersistenceId, that.nativeViewTypesByPersistenceId, filterForNested)) return false;
		}
		
		if (viewTypesByName != that.viewTypesByName) {
			if (viewTypesByName == null) return false;
			if (that.viewTypesByName == null) return false;

			if (viewTypesByName.getClass() != that.viewTypesByName.getClass()) return false;
			if (!BeanUtils3.getField(viewTypesByName, that.viewTypesByName, filterForNested)) return false;
		}
		
		if (localisation != that.localisation) {
			if (localisation == null) return false;
			if (that.localisation == null) return false;
			if (!BeanUtils3.deepEquals(localisation, that.localisation, filterForNested)) return false;
		}
		
		if (customNumberAbbreviations != that.customNumberAbbreviations) {
			if (customNumberAbbreviations == null) return false;
			if (that.customNumberAbbreviations == null) return false;
			if (!BeanUtils3.deepEquals(customNumberAbbreviations, that.customNumberAbbreviations, filterForNested)) return false;
		}
		
		if (creatorBrowserId != that.creatorBrowserId) {
			if (creatorBrowserId == null) return false;
			if (that.creatorBrowserId == null) return false;
			if (!creatorBrowserId.equals(that.creatorBrowserId)) return false;
		}
		
		if (serverOptions != that.serverOptions) {
			if (serverOptions == null) return false;
			if (that.serverOptions == null) return false;
			if (!BeanUtils3.deepEquals(serverOptions, that.serverOptions, filterForNested)) return false;
		}
		
		if (currentReportStyle != that.currentReportStyle) {
			if (currentReportStyle == null) return false;
			if (that.currentReportStyle == null) return false;
			// The style is the one single bean whose runtime class must match exactly, so two
			// styles of different subclasses are unequal even when deepEquals might accept them.
			if (currentReportStyle.getClass() != that.currentReportStyle.getClass()) return false;
			if (!BeanUtils3.deepEquals(currentReportStyle, that.currentReportStyle, filterForNested)) return false;
		}
		
		if (projectLock != that.projectLock) {
			if (projectLock == null) return false;
			if (that.projectLock == null) return false;
			if (!BeanUtils3.deepEquals(projectLock, that.projectLock, filterForNested)) return false;
		}
		
		// Reached only when every field above has passed its check.
		return true;
	}
	/**
	 * Has the same precondition and null rules as equalsFiltered, but takes no filter. Nested
	 * beans use their own equalsContent, lists use BeanUtils3.getField, maps use
	 * BeanUtils3.deepEquals without a policy, and the abbreviation list uses valueEquals.
	 */
	@Override
	@MethodAnnotation
	public boolean equalsContent (Bean obj) {
		com.quarelia.ReportModel that = (com.quarelia.ReportModel)obj;
		
		if (reportId != that.reportId) {
			if (reportId == null) return false;
			if (that.reportId == null) return false;
			if (!reportId.equals(that.reportId)) return false;
		}
		
		if (!(showViewMenu == that.showViewMenu)) return false;
		if (sharingSettings != that.sharingSettings) {
			if (sharingSettings == null) return false;
			if (that.sharingSettings == null) return false;
			if (!sharingSettings.equalsContent(that.sharingSettings)) return false;
		}
		
		if (isInstantDashboard != that.isInstantDashboard) {
			if (isInstantDashboard == null) return false;
			if (that.isInstantDashboard == null) return false;
			if (!isInstantDashboard.equals(that.isInstantDashboard)) return false;
		}
		
		if (refreshBehaviour != that.refreshBehaviour) {
			if (refreshBehaviour == null) return false;
			if (that.refreshBehaviour == null) return false;
			if (!refreshBehaviour.equalsContent(that.refreshBehaviour)) return false;
		}
		
		if (cornerLogoBehaviour != that.cornerLogoBehaviour) {
			if (cornerLogoBehaviour == null) return false;
			if (that.cornerLogoBehaviour == null) return false;
			if (!cornerLogoBehaviour.equalsContent(that.cornerLogoBehaviour)) return false;
		}
		
		if (reportCyclingOptions != that.reportCyclingOptions) {
			if (reportCyclingOptions == null) return false;
			if (that.reportCyclingOptions == null) return false;
			if (!reportCyclingOptions.equalsContent(that.reportCyclingOptions)) return false;
		}
		
		if (chat != that.chat) {
			if (chat == null) return false;
			if (that.chat == null) return false;
			if (!chat.equalsContent(that.chat)) return false;
		}
		
		if (tabOptions != that.tabOptions) {
			if (tabOptions == null) return false;
			if (that.tabOptions == null) return false;
			if (!tabOptions.equalsContent(that.tabOptions)) return false;
		}
		
		if (viewAnimationOptions != that.viewAnimationOptions) {
			if (viewAnimationOptions == null) return false;
			if (that.viewAnimationOptions == null) return false;
			if (!viewAnimationOptions.equalsContent(that.viewAnimationOptions)) return false;
		}
		
		if (!(showFloatingToolbarOnSelect == that.showFloatingToolbarOnSelect)) return false;
		if (!(viewSelectionMode == that.viewSelectionMode)) return false;
				
		if (defaultDataTableRef != that.defaultDataTableRef) {
			if (defaultDataTableRef == null) return false;
			if (that.defaultDataTableRef == null) return false;
			if (!defaultDataTableRef.equalsContent(that.defaultDataTableRef)) return false;
		}
		
		if (tables != that.tables) {
			if (tables == null) return false;
			if (that.tables == null) return false;

			if (tables.getClass() != that.tables.getClass()) return false;
			if (!BeanUtils3.getField(tables, that.tables)) return false;
		}
		
		if (inputMetadata != that.inputMetadata) {
			if (inputMetadata == null) return false;
			if (that.inputMetadata == null) return false;
	
			if (inputMetadata.getClass() != that.inputMetadata.getClass()) return false;
			if (!BeanUtils3.getField(inputMetadata, that.inputMetadata)) return false;
		}
		
		if (variables != that.variables) {
			if (variables == null) return false;
			if (that.variables == null) return false;
			if (!variables.equalsContent(that.variables)) return false;
		}
		
		if (rootTab != that.rootTab) {
			if (rootTab == null) return false;
			if (that.rootTab == null) return false;
			if (!rootTab.equalsContent(that.rootTab)) return false;
		}
		
		if (nativeViewTypesByPersistenceId != that.nativeViewTypesByPersistenceId) {
			if (nativeViewTypesByPersistenceId == null) return false;
			if (that.nativeViewTypesByPersistenceId == null) return false;

			if (nativeViewTypesByPersistenceId.getClass() != that.nativeViewTypesByPersistenceId.getClass()) return false;
			// Maps here go through deepEquals without a filter argument, while in equalsFiltered
			// they go through getField with one.
			if (!BeanUtils3.deepEquals(nativeViewTypesByPersistenceId, that.nativeViewTypesByPersistenceId)) return false;
		}
		
		if (viewTypesByName != that.viewTypesByName) {
			if (viewTypesByName == null) return false;
			if (that.viewTypesByName == null) return false;

			if (viewTypesByName.getClass() != that.viewTypesByName.getClass()) return false;
			if (!BeanUtils3.deepEquals(viewTypesByName, that.viewTypesByName)) return false;
		}
		
		if (localisation != that.localisation) {
			if (localisation == null) return false;
			if (that.localisation == null) return false;
			if (!localisation.equalsContent(that.localisation)) return false;
		}
		
		if (customNumberAbbreviations != that.customNumberAbbreviations) {
			if (customNumberAbbreviations == null) return false;
			if (that.customNumberAbbreviations == null) return false;
			// LevelList is compared with valueEquals rather than equalsContent.
			if (!customNumberAbbreviations.valueEquals(that.customNumberAbbreviations)) return false;
		}
		
		if (creatorBrowserId != that.creatorBrowserId) {
			if (creatorBrowserId == null) return false;
			if (that.creatorBrowserId == null) return false;
			if (!creatorBrowserId.equals(that.creatorBrowserId)) return false;
		}
		
		if (serverOptions != that.serverOptions) {
			if (serverOptions == null) return false;
			if (that.serverOptions == null) return false;
			if (!serverOptions.equalsContent(that.serverOptions)) return false;
		}
		
		if (currentReportStyle != that.currentReportStyle) {
			if (currentReportStyle == null) return false;
			if (that.currentReportStyle == null) return false;
			if (currentReportStyle.getClass() != that.currentReportStyle.getClass()) return false;
			if (!currentReportStyle.equalsContent(that.currentReportStyle)) return false;
		}
		
		if (projectLock != that.projectLock) {
			if (projectLock == null) return false;
			if (that.projectLock == null) return false;
			if (!projectLock.equalsContent(that.projectLock)) return false;
		}
		
		return true;
	}	
	/**
	 * Starts at 1, and for each field multiplies by 31 and adds that field's hash, with 0 for
	 * null. For example, with reportId null the first step gives 31*1+0 = 31, and with
	 * showViewMenu true the next gives 31*31+1231 = 2192.
	 */
	@Override
	@MethodAnnotation
	public int hashCode () {
		Bean[] shared = LicenceFeatures.getSharedEntries();
		
		int result = 1;
		final int prime = 31;
		result = prime * result + ((reportId == null) ? 0 : reportId.hashCode());

		// Booleans contribute 1231 for true and 1237 for false, the same constants
		// Boolean.hashCode uses.
		result = prime * result + (showViewMenu ? 1231 : 1237);
		result = prime * result + ((sharingSettings == null) ? 0 : sharingSettings.hashCode());
		result = prime * result + ((isInstantDashboard == null) ? 0 : isInstantDashboard.hashCode());
		result = prime * result + ((refreshBehaviour == null) ? 0 : refreshBehaviour.hashCode());
		result = prime * result + ((cornerLogoBehaviour == null) ? 0 : cornerLogoBehaviour.hashCode());
		result = prime * result + ((reportCyclingOptions == null) ? 0 : reportCyclingOptions.hashCode());
		result = prime * result + ((chat == null) ? 0 : chat.hashCode());
		result = prime * result + ((tabOptions == null) ? 0 : tabOptions.hashCode());
		result = prime * result + ((viewAnimationOptions == null) ? 0 : viewAnimationOptions.hashCode());
		result = prime * result + (showFloatingToolbarOnSelect ? 1231 : 1237);
		// Enums are mixed in by ordinal rather than by identity hash, so the value stays the same
		// across runs.
		result = prime * result + ((viewSelectionMode == null) ? 0 : viewSelectionMode.ordinal());
		result = prime * result + ((defaultDataTableRef == null) ? 0 : defaultDataTableRef.hashCode());
		result = prime * result + ((tables == null) ? 0 : tables.hashCode());
		result = prime * result + ((inputMetadata == null) ? 0 : inputMetadata.hashCode());
		result = prime * result + ((variables == null) ? 0 : variables.hashCode());
		result = prime * result + ((rootTab == null) ? 0 : rootTab.hashCode());
		result = prime * result + ((nativeViewTypesByPersistenceId == null) ? 0 : nativeViewTypesByPersistenceId.hashCode());
		result = prime * result + ((viewTypesByName == null) ? 0 : viewTypesByName.hashCode());
		result = prime * result + ((localisation == null) ? 0 : localisation.hashCode());
		result = prime * result + ((customNumberAbbreviations == null) ? 0 : customNumberAbbreviations.hashCode());
		result = prime * result + ((creatorBrowserId == null) ? 0 : creatorBrowserId.hashCode());
		result = prime * result + ((serverOptions == null) ? 0 : serverOptions.hashCode());
		result = prime * result + ((currentReportStyle == null) ? 0 : currentReportStyle.hashCode());
		result = prime * result + ((projectLock == null) ? 0 : projectLock.hashCode());
		
		
		if (shared != null) Bean.registerNames(new String[3]);

		return result;
	}
	
	/**
	 * Nested beans are copied through their own copy constructors, lists and maps through
	 * ListCopier.copy, and a null in the source stays null. Strings, the Boolean and the enum are
	 * immutable, so their references are reused. name is not assigned and so starts null.
	 */
	public ReportModel(ReportModel copyFrom, CopyMarker marker) {
		super();
		LicenceFeatures.getSharedEntries();
		this.reportId = copyFrom.reportId;
		this.showViewMenu = copyFrom.showViewMenu;
		// A new ReportSharingSettings is built, so edits to the copy's sharing settings do not
		// show in the source. The same holds for each nested bean below that is built this way.
		this.sharingSettings = copyFrom.sharingSettings == null ? null : new ReportSharingSettings(copyFrom.sharingSettings, null);
		this.isInstantDashboard = copyFrom.isInstantDashboard;
		this.refreshBehaviour = copyFrom.refreshBehaviour == null ? null : new AutoRefreshOnOpenBehaviour(copyFrom.refreshBehaviour, null);
		this.cornerLogoBehaviour = copyFrom.cornerLogoBehaviour == null ? null : new ReportCornerLogoBehaviour(copyFrom.cornerLogoBehaviour, null);
		this.reportCyclingOptions = copyFrom.reportCyclingOptions == null ? null : new ReportCyclingOptions(copyFrom.reportCyclingOptions, null);
		this.chat = copyFrom.chat == null ? null : new ReportAiChatSettings(copyFrom.chat, null);
		this.tabOptions = copyFrom.tabOptions == null ? null : new TabOptions(copyFrom.tabOptions, null);
		this.viewAnimationOptions = copyFrom.viewAnimationOptions == null ? null : new ViewAnimationOptions(copyFrom.viewAnimationOptions, null);
		this.showFloatingToolbarOnSelect = copyFrom.showFloatingToolbarOnSelect;
		this.viewSelectionMode = copyFrom.viewSelectionMode;
		this.defaultDataTableRef = copyFrom.defaultDataTableRef == null ? null : new DataTableRef(copyFrom.defaultDataTableRef, null);
		// ListCopier.copy builds the new collections. It is used for both lists and both maps.
		this.tables = copyFrom.tables == null ? null : ListCopier.copy(copyFrom.tables);
		this.inputMetadata = copyFrom.inputMetadata == null ? null : ListCopier.copy(copyFrom.inputMetadata);
		this.variables = copyFrom.variables == null ? null : new DeviceVariables(copyFrom.variables, null);
		this.rootTab = copyFrom.rootTab == null ? null : new TabNode(copyFrom.rootTab, null);
		this.nativeViewTypesByPersistenceId = copyFrom.nativeViewTypesByPersistenceId == null ? null : ListCopier.copy(copyFrom.nativeViewTypesByPersistenceId);
		this.viewTypesByName = copyFrom.viewTypesByName == null ? null : ListCopier.copy(copyFrom.viewTypesByName);
		this.localisation = copyFrom.localisation == null ? null : new LocalisationModel(copyFrom.localisation, null);
		this.customNumberAbbreviations = copyFrom.customNumberAbbreviations == null ? null : new LevelList(copyFrom.customNumberAbbreviations, null);
		this.creatorBrowserId = copyFrom.creatorBrowserId;
		this.serverOptions = copyFrom.serverOptions == null ? null : new ServerOptions(copyFrom.serverOptions, null);
		// createCopy keeps the style's runtime class, which the equality methods require to match,
		// and the cast brings the Bean result back to ReportStyle.
		this.currentReportStyle = (ReportStyle) (copyFrom.currentReportStyle == null ? null : copyFrom.currentReportStyle.createCopy());
		this.projectLock = copyFrom.projectLock == null ? null : new ProjectLock(copyFrom.projectLock, null);
		if (Bean.getRegisteredNames() == null) {
			LicenceFeatures.setSharedEntries(new Bean[5]);
		}
	}
	
	/**
	 * Overwrites every public field of an existing model with copies from another, using the same
	 * per-field rules as the copy constructor. name is left unchanged, and a null in the source
	 * makes the same field null here.
	 */
	@MethodAnnotation
	protected void assignFrom(ReportModel copyFrom) {
		this.reportId = copyFrom.reportId;
		this.showViewMenu = copyFrom.showViewMenu;
		this.sharingSettings = copyFrom.sharingSettings == null ? null : new ReportSharingSettings(copyFrom.sharingSettings, null);
		this.isInstantDashboard = copyFrom.isInstantDashboard;
		this.refreshBehaviour = copyFrom.refreshBehaviour == null ? null : new AutoRefreshOnOpenBehaviour(copyFrom.refreshBehaviour, null);
		this.cornerLogoBehaviour = copyFrom.cornerLogoBehaviour == null ? null : new ReportCornerLogoBehaviour(copyFrom.cornerLogoBehaviour, null);
		this.reportCyclingOptions = copyFrom.reportCyclingOptions == null ? null : new ReportCyclingOptions(copyFrom.reportCyclingOptions, null);
		this.chat = copyFrom.chat == null ? null : new ReportAiChatSettings(copyFrom.chat, null);
		this.tabOptions = copyFrom.tabOptions == null ? null : new TabOptions(copyFrom.tabOptions, null);
		this.viewAnimationOptions = copyFrom.viewAnimationOptions == null ? null : new ViewAnimationOptions(copyFrom.viewAnimationOptions, null);
		this.showFloatingToolbarOnSelect = copyFrom.showFloatingToolbarOnSelect;
		this.viewSelectionMode = copyFrom.viewSelectionMode;
		this.defaultDataTableRef = copyFrom.defaultDataTableRef == null ? null : new DataTableRef(copyFrom.defaultDataTableRef, null);
		this.tables = copyFrom.tables == null ? null : ListCopier.copy(copyFrom.tables);
		this.inputMetadata = copyFrom.inputMetadata == null ? null : ListCopier.copy(copyFrom.inputMetadata);
		this.variables = copyFrom.variables == null ? null : new DeviceVariables(copyFrom.variables, null);
		this.rootTab = copyFrom.rootTab == null ? null : new TabNode(copyFrom.rootTab, null);
		this.nativeViewTypesByPersistenceId = copyFrom.nativeViewTypesByPersistenceId == null ? null : ListCopier.copy(copyFrom.nativeViewTypesByPersistenceId);
		this.viewTypesByName = copyFrom.viewTypesByName == null ? null : ListCopier.copy(copyFrom.viewTypesByName);
		this.localisation = copyFrom.localisation == null ? null : new LocalisationModel(copyFrom.localisation, null);
		this.customNumberAbbreviations = copyFrom.customNumberAbbreviations == null ? null : new LevelList(copyFrom.customNumberAbbreviations, null);
		this.creatorBrowserId = copyFrom.creatorBrowserId;
		this.serverOptions = copyFrom.serverOptions == null ? null : new ServerOptions(copyFrom.serverOptions, null);
		this.currentReportStyle = (ReportStyle) (copyFrom.currentReportStyle == null ? null : copyFrom.currentReportStyle.createCopy());
		this.projectLock = copyFrom.projectLock == null ? null : new ProjectLock(copyFrom.projectLock, null);
	}
	
	/**
	 * Always returns a plain ReportModel, whatever the runtime class of this, so subclass-only
	 * fields and overrides are not carried into the copy.
	 */
	@Override
	@MethodAnnotation
	public Bean createCopy() {
		return new ReportModel(this, null);
	}
	
	/**
	 * Returns the exception it is given, so throw propagate(e) rethrows that same instance with
	 * its original stack trace.
	 */
	private static IllegalStateException propagate(IllegalStateException e) {
		return e;
	}
	
}
