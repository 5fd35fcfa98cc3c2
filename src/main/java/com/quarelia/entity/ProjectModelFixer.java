/*
 * Brings a loaded project model in line with the server's features. fixModel first drops default
 * output metadata. Depending on feature flags, it then withdraws public access from pages that are
 * not public, turns off resuming where viewers left off, and makes parameters optional except
 * those used by workflow actions. Last, it migrates each page's device views and moves device
 * freeze flags onto variables and queries. fixView upgrades a single view's options against its
 * manifest, and the remaining public methods hand their work to helper classes. Flag names and an
 * error message come from a string table that the static block fills once when the class loads.
 */
package com.quarelia.entity;

import com.quarelia.AbsoluteDeviceRef;
import com.quarelia.AppParameter;
import com.quarelia.AppStyle;
import com.quarelia.BlockEntry;
import com.quarelia.CancelledException;
import com.quarelia.ChartOption;
import com.quarelia.ChatReportSettings;
import com.quarelia.Output2;
import com.quarelia.DataSourceType;
import com.quarelia.OutputRegistry;
import com.quarelia.DeviceQuery;
import com.quarelia.DeviceRefType;
import com.quarelia.DevicesViewOptions;
import com.quarelia.FeatureGuard;
import com.quarelia.ProjectModel3;
import com.quarelia.ReportStore;
import com.quarelia.QueryDevice;
import com.quarelia.QueryLookup;
import com.quarelia.ShareVisibility;
import com.quarelia.VariableDeviceState;
import com.quarelia.ViewApiManifest;
import com.quarelia.ViewConfigModel;
import com.quarelia.ViewConfiguration;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.OutputMeta;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.pub.BrowserBasedNativeView;
import com.quarelia.pub.EditorFactory;
import com.quarelia.FeatureFlags;
import com.quarelia.queryapi.Filter2;
import com.quarelia.queryapi.SchemaFieldsQueryOutput;
import com.quarelia.queryapi.TextStyle;
import com.quarelia.standardviews.common.FeatureGate;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ObjectDescriber;
import com.quarelia.util.ValidationException;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.util.Collection;
import java.util.function.Predicate;

/**
 * The server's fixer of loaded models, views, device filters and output styles: ServerBootstrap installs it as
 * {@link OutputRegistry#instance}.
 */
public class ProjectModelFixer extends OutputRegistry {

  /**
   * Filled once by the static initializer. Indexes 1 to 4 hold the flag names that the fixers
   * check, and index 0 holds the start of the message thrown for a linked device that its query
   * does not hold.
   */
  private static final String[] strings;

  @Override
  public void fixModel(EditorFactory editorFactory, ReportStore model) {
    // Every step edits the model in place and returns nothing, so each later step sees what the
    // earlier ones changed.
    removeEmptyOutputMeta(model);
    restrictPublicAccess(editorFactory, model);
    resetContinueWhereLeftOff(editorFactory, model);
    fixMandatoryParameters(editorFactory, model);

    // Device views are fixed page by page, and each page name must resolve through requirePage.
    model.getBlockNames().forEach(blockName -> fixDeviceViews(editorFactory, model, blockName));
  }

  /**
   * Runs only where the flag at index 1 is not allowed; otherwise every parameter keeps the
   * mandatory value it was loaded with.
   */
  private void fixMandatoryParameters(EditorFactory editorFactory, ProjectModel3 model) {
    // Unless the feature flag is set, all parameters become optional except those used by Actions

    if (!FeatureFlags.isAllowed(editorFactory, strings[1])) {
      // Clearing every parameter first and marking action parameters afterwards leaves only the
      // action parameters mandatory. For parameters a, b and c with one action on b, a and c end
      // optional and b mandatory; running the two loops the other way round would leave all three
      // optional.
      model.workflow.parametersRegistry.params.forEach(param -> {
        param.mandatory = false;
      });

      // Without template metadata no action can mark a parameter, so every parameter stays
      // optional.
      if (model.projectTemplateMeta != null) {
        // Then set parameters used by Actions as mandatory
        model.projectTemplateMeta.workflowActions.forEach(action -> {
          // An action with no parameter name, or whose name findParameter does not resolve,
          // changes nothing.
          if (action.paramName != null) {
            AppParameter param = model.workflow.parametersRegistry.findParameter(action.paramName);
            if (param != null) {
              param.mandatory = true;
            }
          }
        });
      }
    }
  }

  private void restrictPublicAccess(EditorFactory editorFactory, ProjectModel3 model) {
    // Unless the feature flag is set, pages that are not PUBLIC lose public report access
    String featureFlagName = strings[2];
    
    // Where the flag at index 2 is allowed, no page is touched.
    if (!FeatureFlags.isAllowed(editorFactory, featureFlagName)) {
      model.getBlockNames().forEach(blockName -> {
        Output2 blockAppState = model.requirePage(blockName);
        // PUBLIC pages keep canAccessReport as loaded; this step only ever clears the setting and
        // never sets it.
        if (blockAppState.sharingSettings.visibility != ShareVisibility.PUBLIC) {
          blockAppState.sharingSettings.publicSetting.permissions.canAccessReport = false;
        }
      });
    }
  }

  private void resetContinueWhereLeftOff(EditorFactory editorFactory, ProjectModel3 model) {
    // Where the flag at index 3 is not allowed, every page has viewersContinueWhereTheyLeftoff set
    // to false, whatever its visibility.
    String featureFlagName = strings[3];
    if (!FeatureFlags.isAllowed(editorFactory, featureFlagName)) {
      model.getBlockNames().forEach(blockName -> {
        Output2 blockAppState = model.requirePage(blockName);
        blockAppState.sharingSettings.viewersContinueWhereTheyLeftoff = false;
      });
    }
  }

  @Override
  public Filter2 filterFor(QueryDevice q, SchemaFieldsQueryOutput schema) {
    // Builds the filter for a query device as a query view, formatted with the system format
    // settings.
    return ViewFactory2.createQueryView(q, schema, FormatSettings.system());
  }

  private void removeEmptyOutputMeta(ProjectModel3 model) {
    // Remove default (empty) outputMeta entries from the blocks
    model.workflow.blocks.forEach(block -> {
      // Blocks with no meta, no output metadata list or an empty list are skipped.
      if (block.meta != null && block.meta.outputMeta != null && !block.meta.outputMeta.isEmpty()) {
        block.meta.outputMeta.removeIf(outputMeta -> {
          // Null entries are kept. Only entries that OutputMeta.equals finds equal to a newly
          // constructed OutputMeta are removed.
          if (outputMeta == null) {
            return false;
          }
          if (outputMeta.equals(new OutputMeta())) {
            return true;
          }
          return false;
        });
      }
    });
  }

  private void fixDeviceViews(EditorFactory editorFactory, ProjectModel3 model, String blockName) {
    Output2 blockAppState = model.requirePage(blockName);

    // Only ViewConfigModel views that have a devices view count; every other view is passed over
    // by the migration below.
    Predicate<ViewConfiguration> filterForSupportedDeviceViews = (view) -> {
      if (view instanceof ViewConfigModel) {
        ViewConfigModel deviceView = (ViewConfigModel) view;
        return deviceView.devicesView != null;
      }
      return false;
    };

    // Unless the feature flag is set, device views get the migrated button styles and layout
    boolean allowMigrationOfOldReports = !FeatureFlags.isAllowed(editorFactory, strings[4]);
    // The style and layout migration runs only where the flag at index 4 is not allowed. Where the
    // flag is allowed, styles and layout stay as loaded, but legacy device references below are
    // still converted.
    if (allowMigrationOfOldReports) {
      if (blockAppState.currentReportStyle != null) {
        // The active device colour takes the foreground colour of the same report style's view
        // style.
        blockAppState.currentReportStyle.activeDeviceColour = blockAppState.currentReportStyle.viewStyle.viewFgColour;
      }
    }

    blockAppState.rootTab.collectContents().forEach(tab -> {
      tab.views.values().stream().filter(filterForSupportedDeviceViews).forEach((viewConfig) -> {
        ViewConfigModel deviceView = (ViewConfigModel) viewConfig;
        DevicesViewOptions v = deviceView.devicesView;
        if (allowMigrationOfOldReports) {
          // Copy the normal device header style to become the active header style
          TextStyle activeStyle = (TextStyle) deviceView.viewOptions.items.get(ChartOption.filterDeviceActiveHeaderStyle.OPT);
          // An existing active header style is never overwritten, and a view without a normal
          // header style gets no active one.
          if (activeStyle == null) {
            // No active style defined yet
            TextStyle normalStyle = (TextStyle) deviceView.viewOptions.items.get(ChartOption.filterDeviceHeaderStyle.OPT);
            if (normalStyle != null) {
              deviceView.viewOptions.items.put(ChartOption.filterDeviceActiveHeaderStyle.OPT, normalStyle.copy());
            }
          }

          // Every migrated device view loses grid layout and gets auto-wrapped field names,
          // whatever these were before.
          v.gridLayout = false;
          v.autoWrapFieldNames = true;
        }

        // Only migrate the devices when the view uses a single query of a table
        boolean schemaLooksLikeItRepresentsOnlyOneQueryOfAnyTable = deviceView.dataSource != null
                && deviceView.dataSource.table != null
                && deviceView.dataSource.queries.size() == 1;
        // A view with no data source, no table, or other than exactly one query is left
        // unconverted, because the linked device built below needs the table and its single query.
        if (schemaLooksLikeItRepresentsOnlyOneQueryOfAnyTable) {
          v.devices.forEach(device -> {
            // A reference that exists but has no id borrows the id of a fresh request's reference.
            if (device.dvdRef != null && device.dvdRef.id == null) {
              device.dvdRef.id = ViewFactory2.newDvdRequest().dvdRef.id;
            }

            // Convert the legacy device reference into a linked device
            if (device.dvdRef == null) {
              // The new reference's linked device points at the view's table, its first query and
              // the legacy device reference.
              if (device.LEGACY_deviceRef != null) {
                device.dvdRef = ViewFactory2.newDvdRequest().dvdRef;
                AbsoluteDeviceRef copyLinkedDevice = new AbsoluteDeviceRef();
                copyLinkedDevice.dataTableRef = deviceView.dataSource.table;
                copyLinkedDevice.queryRef = deviceView.dataSource.queries.get(0).query;
                copyLinkedDevice.deviceRef = device.LEGACY_deviceRef;
                device.dvdRef.linkedDevices.add(copyLinkedDevice);
              }
              // The legacy reference is cleared whenever the device had no reference, even where
              // there was nothing to convert. Devices that already had a reference keep their
              // legacy one.
              device.LEGACY_deviceRef = null;
            }
          });
        }
      });
    });

    // Runs after the conversion, so devices migrated from legacy references already carry the
    // linked devices that the propagation walks.
    propagateFrozenState(blockAppState);
  }

  /**
   * Moves the freeze flag from each frozen device onto the state of what it links to: a variable's
   * state for a variable reference, and the matching query device's state. A state keeps any
   * isFrozen value it already has. The device's own flag is then cleared, so a second run finds no
   * frozen device and changes nothing.
   */
  private static void propagateFrozenState(Output2 blockAppState) {
    blockAppState.rootTab.collectContents().forEach(tab -> {
      tab.views.values().stream()
              .filter(view -> {
                // LEGACY views are dropped before the cast. Only views with a devices view and at
                // least one device whose isFrozen is true go on.
                if (view.implementation == DataSourceType.LEGACY){
                  return false;
                }
                ViewConfigModel deviceView = (ViewConfigModel) view;
                if (deviceView.devicesView == null) {
                  return false;
                }
                return deviceView.devicesView.devices.stream().anyMatch(device -> {
                  if (device.ui.isFrozen == null) {
                    return false;
                  }
                  if (!device.ui.isFrozen) {
                    return false;
                  }
                  return true;
                });
              })
              .forEach(view -> {
                ViewConfigModel deviceView = (ViewConfigModel) view;

                // The query is looked up once per view, from its first query and its table,
                // searching the page's tables and the tab's queries.
                DeviceQuery query = QueryLookup.findQueryForTable(view.dataSource.queries.get(0).query, view.dataSource.table, blockAppState.tables, tab.queries);
                deviceView.devicesView.devices.forEach(device -> {
                  // Devices that are not frozen are left as they are, including those whose flag
                  // is null.
                  if (device.ui.isFrozen != null && device.ui.isFrozen) {
                    device.dvdRef.linkedDevices.forEach(linkedDevice -> {
                      int[] flowKeys = ShuffleTester.keys();
                      // keys() is called for each linked device. For a variable reference, a null
                      // result ends this linked device's handling once the variable state is
                      // updated, so the query device lookup is skipped.
                      if (linkedDevice.deviceRef.type == DeviceRefType.VARIABLE) {
                        // See if device is a static Variable
                        VariableDeviceState varDeviceState = DeviceLookup.findDeviceState(
                                blockAppState.variables,
                                tab.variables,
                                linkedDevice.deviceRef.variable);
                        if (varDeviceState != null) {
                          if (varDeviceState.isFrozen == null) {
                            // Only a state with no value yet is set, so an explicit false on the
                            // variable is kept.
                            varDeviceState.isFrozen = device.ui.isFrozen; // we know this is 'true'
                          }
                        }
                        if (flowKeys == null) {
                          return;
                        }
                      }
                      QueryDevice qd = DeviceLookup.findDevice(query, linkedDevice.deviceRef);

                      // A linked device that the query does not hold stops the whole fix with an
                      // IllegalStateException describing the device.
                      if (qd == null) {
                        throw new IllegalStateException(strings[0] + ObjectDescriber.describe(device));
                      }
                      if (qd.state != null) {
                        if (qd.state.isFrozen == null) {
                          qd.state.isFrozen = device.ui.isFrozen == null ? false : device.ui.isFrozen; // we know this is 'true'
                        }
                      }
                    });
                    // Cleared only after all of the device's linked devices are handled, so the
                    // freeze now lives only on the variable and query states.
                    device.ui.isFrozen = null;
                  }
                });
              });
    });
  }

  public void openDashboard(Output2 dash) {
    InstantDashboardHelper.openDashboard(dash);
  }

  public void showDashboard(Output2 dash) {
    InstantDashboardHelper.showDashboard(dash);
  }

  /**
   * Hides the dashboard through the helper; closing it is done by closeDashboard.
   */
  public void finishDashboard(Output2 dash) {
    InstantDashboardHelper.hideDashboard(dash);
  }

  public void closeDashboard(Output2 dash) {
    InstantDashboardHelper.closeDashboard(dash);
  }

  public Output2 loadFallbackStyle() {
    return ModelLoader.loadFallbackStyle();
  }

  public Output2 loadDefaultStyle() {
    return ModelLoader.loadDefaultStyle();
  }

  public void enableInstantDashboard(Output2 dash) {
    InstantDashboardHelper.enableInstantDashboard(dash);
  }

  public void showDashboardWithFilter(Output2 dash, ReflectiveBean filter) {
    // Any filter that is not a ChatReportSettings, null included, reaches the helper as null.
    ChatReportSettings settings = filter instanceof ChatReportSettings ? (ChatReportSettings) filter : null;
    InstantDashboardHelper.showDashboardWithFilter(dash, settings);
  }

  public ProjectModel3 createDefaultAppState() {
    return InstantDashboardHelper.createReportStore();
  }

  public AppStyle getAppStyle(BlockEntry target) {
    Resource root = ResourceResolver3.getDefaultRoot();
    // Without a default root, the parent is null and is passed on as null.
    Resource parent = root != null ? root.parent() : null;

    Resource appDir = null;

    // Only on a set platform that is not the classic desktop is the target's own folder used;
    // elsewhere appDir stays null.
    if (FeatureGuard.isPlatformSet() && !FeatureGuard.isClassicDesktop()) {
      appDir = target.getResource();

      try {
        // When the target is not skipped and its resource holds a child with the target's name,
        // the folder one level up is used instead.
        if (!target.isSkipped() && appDir.hasChild(target.getName())) {
          appDir = appDir.parent();
        }
      } catch (IOException ex) {
        // An IOException from the child check is rethrown as the unchecked exception that
        // ErrorLogger.wrap returns.
        throw ErrorLogger.wrap(ex);
      }
    }

    return ProjectLocator.loadProject(parent, appDir);
  }

  public void linkWorkflowInputs(ProjectModel3 model) {
    HeadlessSupport.linkWorkflowInputs(model);
  }

  @Override
  public void fixView(EditorFactory editorFactory, ReportStore model, Block<?> block, ViewConfigModel viewConfig) {
    // Views without a native version id skip both the manifest load and the upgrade.
    if (viewConfig.viewTypeNativeVersionId == null) {
      // No native version id, nothing to upgrade
      return;
    }
    ViewApiManifest viewTypeManifest;
    try {
      viewTypeManifest = DataSourceFactory.loadManifest(viewConfig, model.viewTypesByName);
    } catch (ValidationException ex) {
      // A manifest that fails validation is logged and rethrown unchecked, so the upgrade below
      // only ever runs with a loaded manifest.
      throw ErrorLogger.log((String) null, ex);
    }
    com.quarelia.ent.ViewOptionsUpgrader.INSTANCE.upgrade(editorFactory, model, block, viewTypeManifest, viewConfig);
  }

  public EditorFactory resolveEditorFactory(EditorFactory editor, ProjectModel3 model) {
    EditorFactory ef = null;
    // A cancelled lookup leaves the result null, so callers must handle a missing editor factory.
    try {
      ef = MimeTypes.lookup(editor, model).editorFactory;
    } catch (CancelledException ex) {
      // A cancelled lookup yields no editor factory
    }
    return ef;
  }

  public String resolvePath(Resource projection, boolean useMountPoint, Resource r) {
    return ServerContext.resolvePath(projection, useMountPoint, r);
  }

  public void fixDataTables(Bean appState) {
    DataTableFixer.fix(appState);
  }

  public Collection<String> getAllExtensions() {
    return UploadActionResolver.getAllExtensions();
  }

  public ViewApiManifest loadManifest(BrowserBasedNativeView browserBasedNativeView) throws Exception {
    return FeatureGate.loadManifest(browserBasedNativeView);
  }

  public String getFeatureLabel() {
    return LargeSizeListener.getFeatureLabel();
  }

  static {
    // Reads the encoded text in chunks. Each chunk is XORed character by character with the key
    // and a seven-step cycle, interned, and stored at the next index. The character after a chunk
    // gives the length of the next chunk, and the loop runs only where the first text is
    // non-empty.
    String[] decodedStrings = new String[5];
    int index = 0;
    String encoded = "";
    int length = encoded.length();
    char chunkLength = '!';
    int key = 62;
    boolean secondPart = false;
    int i = -1;
    if (length > 0) while (true) {
      i++;
      String chunk = encoded.substring(i, i + chunkLength);
      char[] data = chunk.toCharArray();
      int j = 0;
      do {
        data[j] = (char) (data[j] ^ (key ^ (j % 7 == 0 ? '.' : j % 7 == 1 ? '/'
                : j % 7 == 2 ? 'v' : j % 7 == 3 ? 'V' : j % 7 == 4 ? 'G'
                : j % 7 == 5 ? 'r' : ((char) 17))));
        j++;
      } while (j < data.length);
      decodedStrings[index++] = new String(data).intern();
      if ((i += chunkLength) < length) {
        chunkLength = encoded.charAt(i);
        continue;
      }
      if (secondPart) {
        break;
      }
      // Continue with the second encoded part
      encoded = "";
      length = encoded.length();
      // The second text starts with its own first chunk length and key; secondPart stops the loop
      // once that text is used up.
      chunkLength = '\u0014';
      i = -1;
      key = 117;
      secondPart = true;
    }
    strings = decodedStrings;
  }
}
