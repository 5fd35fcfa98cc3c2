/*
 * Builds the preference panels of a view type once, in the constructor, keeps them in fields, and
 * hands them out by group through getPrefsForGroup. Refresh, apply and detachListeners also go
 * through a registry created last from this object and its config, while save, load and reset go
 * only to the font preferences. The protected create methods are called from the constructor, so
 * an override runs before the subclass's own fields are initialised.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.FeatureFlags;

import java.util.ArrayList;
import java.util.Map;

public class StandardViewSettings extends ControlBase<EditEvent> {
  public final ComponentRegistry registry;
  public final ViewBase layoutSettings;
  public final ViewBase styleSettings;
  public final ViewBase featureGate;
  public final ViewBase labelSettings;
  public final ViewBase boundsSettings;
  public final ViewBase hundredPercentBars;
  public final ViewBase colorSettings;
  public final ViewBase axisPrefs;
  public final ViewBase seriesPrefs;
  public final ViewBase headerPanel;
  public final ViewBase legendPrefs;
  public final ViewBase layerPrefs;
  public final ViewBase overallValues;
  public final OverallValueControls fontPrefs;
  public final ViewBase colorPrefs;
  public final ViewBase textPrefs;
  public final ViewBase valueLabels;
  public final ViewBase jsonValidator;
  public final ViewBase apiSettings;
  /** The general panel of the OTHER group: the style drop-down ({@link #jsonValidator}) under the name subclasses use. */
  public final ViewBase generalPrefs;

  public StandardViewSettings(ViewType2 viewType, ControlBase parent) {
    super(parent, parent.getContext().getRoot().settingsBase);

    // Placeholder panels are added as children and the field keeps the binding that wraps them. Panels
    // built directly below are not added as children.
    LayoutSettingsPanel placeholder = new LayoutSettingsPanel(viewType, this);
    addChild(placeholder);
    layoutSettings = placeholder.createBinding();

    // The style panel comes from the view type's type rather than a fixed class, but is wrapped in
    // a binding like the other placeholders.
    StyleOptionsPanel stylePlaceholder = viewType.getType().createKeyHandler(this);
    addChild(stylePlaceholder);
    styleSettings = stylePlaceholder.createBinding();

    featureGate = new FeatureGate();
    labelSettings = new LabelSettings();
    colorSettings = new ColorPrefs();
    
    boundsSettings = new NormalisePanesMenuItem();
    
    hundredPercentBars = new HundredPercentBarsMenuItem();
    
    axisPrefs = createAxisPrefs();
    seriesPrefs = createSeriesPrefs();
    headerPanel = new HeaderPanel();
    legendPrefs = createLegendPrefs();

    ValueLabelsSection labelsPlaceholder = new ValueLabelsSection(this);
    addChild(labelsPlaceholder);

    valueLabels = labelsPlaceholder.createBinding();

    overallValues = new OverallValueView();

    fontPrefs = createFontPrefs();
    colorPrefs = createColorPrefs();
    textPrefs = createTextPrefs();

    layerPrefs = new LayerPrefs();

    jsonValidator = new StyleToolbarItem();
    generalPrefs = jsonValidator;

    ColourCodeMenu presetPlaceholder = createPresetPrefs();
    addChild(presetPlaceholder);
    apiSettings = presetPlaceholder.createBinding();

    // Created after every panel field is set, from this object, its context and the inherited
    // config.
    this.registry = new DelegatingRowSource(this, this.getContext(), config);
  }

  protected SeriesPrefs createSeriesPrefs() {
    return new SeriesPrefs();
  }

  protected AxisPrefs createAxisPrefs() {
    return new AxisPrefs();
  }

  /**
   * Runs initAll with the current config; apply calls it each time before collecting.
   */
  private void initRegistry() {
    registry.initAll(this.config);
  }

  /**
   * Each do-while(false) block is left by break when the group does not match, so only the
   * requested group's block adds panels, in a fixed order; PRESET panels appear only when the
   * preset feature flag is on, and a group with no block yields an empty list.
   */
  protected java.util.List<ViewBase> getPrefsForGroup(PrefGroup group) {
    final boolean debugChecks = ViewBase.isDebugMode();

    java.util.List<ViewBase> items = new ArrayList<ViewBase>();
    do {
      if (group != PrefGroup.GENERAL) break;

      items.add(layoutSettings);
      items.add(styleSettings);
      items.add(featureGate);
      items.add(colorSettings);
      items.add(boundsSettings);
      items.add(hundredPercentBars);
      items.add(axisPrefs);
      items.add(seriesPrefs);
      items.add(headerPanel);
      items.add(labelSettings);

      if (debugChecks) break;
    } while (false);
    do {
      if (group != PrefGroup.PRESET) break;

      if (!FeatureFlags.isPresetEnabled()) break;

      items.add(legendPrefs);
      items.add(valueLabels);

      if (debugChecks) break;
    } while (false);
    do {
      if (group != PrefGroup.MEASURE) break;

      items.add(overallValues);
      items.add(fontPrefs);
      items.add(colorPrefs);
      items.add(textPrefs);

      if (debugChecks) break;
    } while (false);
    do {
      if (group != PrefGroup.LAYER) break;

      items.add(layerPrefs);
      if (debugChecks) break;
    } while (false);
    do {
      if (group != PrefGroup.OTHER) break;

      items.add(jsonValidator);
      items.add(apiSettings);

      if (debugChecks) break;
    } while (false);

    return (java.util.List)items;
  }
  
  protected OverallValueControls createFontPrefs() {
    return new OverallValueControls();
  }

  protected ExtendedMetaUtils createLegendPrefs() {
    return new ExtendedMetaUtils();
  }

  protected ViewDebugHelper createColorPrefs() {
    return new ViewDebugHelper();
  }

  protected ExpressionParser createTextPrefs() {
    return new ExpressionParser();
  }

  protected ColourCodeMenu createPresetPrefs() {
    return new ColourCodeMenu(this);
  }

  /**
   * Initialises the registry from the current config before letting it collect components into the
   * two lists.
   */
  public void apply(java.util.List targets, ArrayList copied) {
    initRegistry();
    registry.collectComponents(targets, copied);
  }
  
  @Override
  protected void refresh(SharedView context) {
    super.refresh(context);

    // Runs after the superclass refresh, letting the registry update which components are visible
    // for the given view.
    registry.updateVisibility(context);
  }

  @Override
  protected void saveToStyle(SharedView context) {
    super.saveToStyle(context);
  }

  public void save(Map<AzaleaSingleMeasureOptions, String> textMap) {
    fontPrefs.applyValueMap(textMap);
  }

  public void load() {
    fontPrefs.refreshValues();
  }

  @Override
  public void detachListeners() {
    super.detachListeners();
    if (registry != null)
      registry.clearAll();
  }
  
  public void reset() {
    fontPrefs.applyDefaults();
  }
}
