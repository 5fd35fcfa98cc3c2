package com.quarelia.standardviews;

import com.quarelia.AbstractAttribute;
import com.quarelia.AbstractBindingRegistry;
import com.quarelia.AbstractVariable;
import com.quarelia.Availability;
import com.quarelia.ChangeEvent2;
import com.quarelia.ComponentHolder5;
import com.quarelia.Constants;
import com.quarelia.DataTable2;
import com.quarelia.ItemFilter;
import com.quarelia.ItemRegistry4;
import com.quarelia.ManagedView;
import com.quarelia.ModelFactory;
import com.quarelia.PanelSource;
import com.quarelia.Key2;
import com.quarelia.OptionValue;
import com.quarelia.AbstractCachedBitSet;
import com.quarelia.ViewHandler;
import com.quarelia.ViewKey;
import com.quarelia.pub.AbstractExtension;
import com.quarelia.pub.Activatable;
import com.quarelia.pub.MinorWindow;
import com.quarelia.pub.ViewBase;
import com.quarelia.util.ClipLoaderBase;
import com.quarelia.util.IntSets;
import com.quarelia.util.LocaleNumberFormats;
import com.quarelia.util.Messages;
import com.quarelia.util.OperatingSystem;
import com.quarelia.util.ThreadLocalFormat;
import com.quarelia.util.TypeTokens;

import java.awt.Component;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Timer;

/**
 * This is the Viewer for the AlertsZones Page.
 */
public class AlertZoneView extends ViewBase implements ComponentHolder5, Activatable, Availability, ViewContext {

  private static final boolean DEBUG = false;

  private static final int BASE_MODE = 1;

  /////////////////////////////////////////////////////////////////////////////

  /** The delegate. */
  protected ZoneColourSettings settings;

  /** The presenter (layout). */ //NOSONAR
  protected AlertsZonesPage presenter;

  private final DialFaceView canvas = new DialFaceView(this);

  private Map<DialAlert, Boolean> firedAlerts = new HashMap<DialAlert, Boolean>();

  private final Timer throbTimer = new Timer(400, new OwnerActionListener5(this));

  private static final String[] STRINGS;

  // Builds the string table at class load.
  static {
    String[] decoded = new String[4];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0011';
    int offset = -1;
    if (data.length() == 0) STRINGS = decoded; else outer: while (true) {
      int key = 90;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      int pass = -1;
      while (true) {
        int currentPass = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] target = chars;
        int mask = key;
        int ready;
        if (charCount <= 1) {
          ready = 0;
        } else {
          ready = 1;
        }
        while (true) {
          if (ready != 0) {
            if (limit <= index) {
              String value = new String(target).intern();
              switch (currentPass) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  STRINGS = decoded;
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue outer;
                  }
                  data = "";
                  dataLength = "".length();
                  chunkLength = '\u0002';
                  offset = -1;
                  break;
              }
              key = 17;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              pass = 0;
              break;
            }
            ready = 0;
            continue;
          }
          int xorKey = mask;
          char[] buffer = target;
          int position = index;
          while (true) {
            char current = buffer[position];
            int salt;
            switch (index % 7) {
              case 0:
                salt = 5;
                break;
              case 1:
                salt = 23;
                break;
              case 2:
                salt = 54;
                break;
              case 3:
                salt = 26;
                break;
              case 4:
                salt = 40;
                break;
              case 5:
                salt = 44;
                break;
              default:
                salt = 88;
                break;
            }
            buffer[position] = (char) (current ^ (xorKey ^ salt));
            index++;
            if (mask != 0) {
              ready = 1;
              break;
            }
            xorKey = mask;
            buffer = target;
            position = mask;
          }
        }
      }
    }
  }

  public AlertZoneView() {
    throbTimer.setRepeats(true);
    setLayout(null);
    add(canvas);
  }

  @Override
  public void attach(
      final ViewKey tag,
      final DataTable2 model,
      final AbstractBindingRegistry listeners,
      final Component ownerContainer,
      final boolean initiallyActive) {
    super.attach(tag, model, listeners, ownerContainer, initiallyActive);

    // Connect the delegate to the view
    this.settings = (ZoneColourSettings) delegate2; // NOSONAR

    // Connect the layout (presenter) to the view
    this.presenter = (AlertsZonesPage) layout;
    clearFiredAlerts();
    updateModel();
    repaint();
    onResume();
  }

  @Override
  public void dispose() {
    super.dispose();
    settings = null;
    presenter = null;
    canvas.setModel((DialModel) null, 0);
    throbTimer.stop();
  }

  /** Resets the internal list of fired alerts so they can fire again. */
  public void clearFiredAlerts() {
    firedAlerts.clear();
  }

  /**
   * Plays the sound of the active alert unless it has already fired, and records which alerts have fired.
   */
  public void checkAlerts() {
    int[] markers = AlertsZonesPage.getMarkers();
    DialModel model = canvas.getModel();
    if (model.alerts.isEmpty()) {
      return;
    }
    DialAlert currentAlert = model.getActiveAlert();
    if (currentAlert != null) {
      boolean fired = false;
      if (firedAlerts.containsKey(currentAlert)) {
        fired = firedAlerts.get(currentAlert);
      }
      if (!fired) {
        OperatingSystem byName = OperatingSystem.findByName(currentAlert.alertSoundName);
        if (byName != null) {
          ClipLoaderBase clipLoaderBase = ClipLoaderBase.load(byName);
          if (clipLoaderBase != null) {
            clipLoaderBase.play();
          }
        }
      }
    }
    for (DialAlert configAlert : model.alerts) {
      resetCheck: {
        if (configAlert.hasAlertSound()) {
          if (
              configAlert.alertCondition == null || model.currentPosition == null) {
            break resetCheck;
          }
          boolean currentState = configAlert.matches(model.currentPosition);
          firedAlerts.put(configAlert, currentState);
          if (markers != null) {
            break resetCheck;
          }
        }
        // no alert sound specified so reset it.
        if (firedAlerts.containsKey(configAlert)) {
          firedAlerts.put(configAlert, Boolean.FALSE);
        }
      }
      if (markers == null) {
        break;
      }
    }
    // drop entries for alerts that are no longer in the model
    for (Iterator<DialAlert> iterator = firedAlerts.keySet().iterator(); iterator.hasNext();) {
      if (!model.alerts.contains(iterator.next())) {
        iterator.remove();
        if (markers == null) {
          break;
        }
      }
    }
  }

  @Override
  public void handle(final ChangeEvent2 event) {
    if (event.isFrom(controller)) {
      return; // that was us
    }
    if (event.getKind() == 16) {
    }
    super.handle(event);

    if (event.isOnlyFrom(settings.titleValue)) {
      // redraw without rebuilding the model
      canvas.scheduleRedraw(400);
      return;
    }

    if (event.isFrom(settings.titleValue) || event.isFrom(settings.rangeFractionSetting)) {
      canvas.scheduleRedraw(400);
    }

    if ( event.isDataChange()
        || event.isReset()
        || event.isLayoutChange()
        || event.isModelChange()
        || Constants.isRelevantChange(event, false)
        || settings.isAffectedBy(event)
        || event.matchesEvent((OptionValue) Constants.OPTION_VALUE, (PanelSource) event.getSource(), (Key2) ItemRegistry4.ITEM_L.value)
        || ( AbstractVariable.needsRefresh(event)
            && getDelegate().getRecordIndex() >= 0
            && event.affectsRow(getDelegate().getRecordIndex()))) {
      updateModel();
      MinorWindow.update(this, true);

      if (ViewHandler.isRelevant(event)) {
        canvas.delayRedraw(BASE_MODE * 500);
      }
    }

    if ( event.isFrom(settings.gradStartColourSetting)
        || event.isFrom(settings.flagValueD)
        || event.isFrom(settings.flagValueA)
        || event.isFrom(settings.flagValueB)
        || event.isFrom(settings.gradEndColourSetting)
        || event.matchesEvent(Constants.ALERT_CHANGE)) {
      canvas.scheduleRedraw(400);
    }

  }

  ///////////////////////////////////////////////////////////////////////////

  @Override
  protected ManagedView createDelegate2() {
    return new ZoneColourSettings(this);
  }

  @Override
  public ZoneColourSettings getDelegate() {
    return (ZoneColourSettings) super.getDelegate();
  }

  @Override
  protected AbstractExtension createLayout() {
    return new AlertsZonesPage(this);
  }

  /** The dial's own shared view settings, which its page reads (a dial view keeps them only for itself). */
  private final com.quarelia.standardviews.common.azalea.SharedView viewSettings =
      new com.quarelia.standardviews.common.azalea.SharedView();

  @Override
  public com.quarelia.DataTable getDataTable() {
    return getModel() instanceof com.quarelia.DataTable ? (com.quarelia.DataTable) getModel() : null;
  }

  @Override
  public Key2 getKey() {
    return getLayoutInfo();
  }

  @Override
  public DataTable2 getSettings() {
    return getModel();
  }

  @Override
  public com.quarelia.standardviews.common.azalea.SharedView getViewSettings() {
    return viewSettings;
  }

  @Override
  public void refresh() {
    // Nothing to do.
  }

  @Override
  public AbstractCachedBitSet getRenderer() {
    return null;
  }

  @Override
  public boolean isReady2() {
    return false;
  }

  @Override
  public boolean isVisible2() {
    return false;
  }

  @Override
  public void setEnabled2(boolean enabled) {
  }

  @Override
  public void onStop() {
  }

  @Override
  public void onResume() {
  }

  @Override
  public void doLayout() {
    if (canvas != null) {
      canvas.setBounds(0, 0, getWidth(), getHeight());
    }
    canvas.scheduleRedraw(500);
  }

  ///////////////////////////////////////////////////////////////////////////

  private void updateModel() {
    int[] markers = AlertsZonesPage.getMarkers();
    final DialPositionalSettings dialSettings = getDelegate().getZoneSettings();
    final int recordIndex = getDelegate().getRecordIndex();
    final boolean isRatio = settings.flagValueE.getValue().booleanValue();
    final boolean hasFormat = settings.flagValueF.getValue().booleanValue();
    final DialModel model =
        buildModel(
            dialSettings,
            recordIndex,
            getModel(),
            getDelegate().getDataSource(),
            getDelegate().getSelectionIndex(),
            settings.flagValueC.getValue().booleanValue(),
            isRatio,
            hasFormat,
            listeners.hasSelection() ? listeners.getSelection(getModel()) : null);
    final boolean triggered = model.hasTriggeredAlert() && settings.flagValueG.getValue().booleanValue();
    if (triggered) {
      if (!throbTimer.isRunning()) {
        throbTimer.setInitialDelay(100);
        throbTimer.start();
        if (markers == null) {
          throbTimer.stop();
        }
      }
    } else {
      throbTimer.stop();
    }
    canvas.setModel(model, 400);
  }

  public static DialModel buildModel(
      final DialPositionalSettings delegate,
      final int recordIndex,
      final DataTable2 model,
      final AbstractAttribute dataSource,
      final int selectionIndex,
      final boolean hasLabel,
      final boolean isRatio,
      final boolean hasFormat,
      BitSet selectionSet) {
    int[] markers = AlertsZonesPage.getMarkers();
    DialModel obj = new DialModel();
    obj.label = formatLabel(model, recordIndex, dataSource, selectionIndex, hasLabel);
    DialNumericMapping dialMapping = createMapping(model, recordIndex, dataSource, delegate.rangeStart, delegate.rangeEnd, isRatio, hasFormat);
    obj.mapping = dialMapping;
    dialMapping.applyFullDialRange(obj);
    for (DialAlertBean jaxbSetting: delegate.alertsSettings.alerts) {
      DialAlert alert = new DialAlert();
      alert.alertPosition = dialMapping.createValue(jaxbSetting.position);
      alert.alertLabel = jaxbSetting.alertText;
      alert.alertCondition = AlertCondition.find(jaxbSetting.conditionName);
      alert.alertColor = jaxbSetting.alertColor;
      alert.alertSoundName= jaxbSetting.alertSoundName;
      obj.alerts.add(alert);
      if (markers == null) {
        break;
      }
    }
    for (DialZone jaxbSetting: delegate.zonesSettings.zones) {
      DialZone2 zone = new DialZone2();
      zone.color = jaxbSetting.color;
      zone.label = jaxbSetting.label;
      zone.lowerInc = jaxbSetting.lowerInc;
      zone.upperInc = jaxbSetting.upperInc;
      zone.start = dialMapping.createValue(jaxbSetting.start);
      zone.end = dialMapping.createValue(jaxbSetting.end);
      obj.zones.add(zone);
      if (markers == null) {
        break;
      }
    }
    final Double originatePosition = getValue(model, null, recordIndex, dataSource, selectionIndex);
    Double position = originatePosition;
    if (selectionSet != null) {
      obj.unbrushedPosition = dialMapping.createValue(originatePosition);
      position = getValue(model, selectionSet, recordIndex, dataSource, selectionIndex);
    }
    obj.currentPosition = dialMapping.createValue(position);
    if ((model.getCurrentRow() >= 0)
        && (recordIndex >= 0 || markers == null)
        && (dataSource.isVisible() || markers == null)) {
      BitSet selectedRowSet = new BitSet();
      selectedRowSet.set(model.getCurrentRow());
      obj.highlightPosition =
          dialMapping.createValue(getValue(model, selectedRowSet, recordIndex, dataSource, selectionIndex));
    }
    dialMapping.ensureAllValues(obj);
    return obj;
  }

  /**
   * @return a human readable label (not a full sentence) describing the dial. If hasLabel is false null is returned.
   */
  public static String formatLabel(
      DataTable2 model,
      final int recordIndex,
      final AbstractAttribute dataSource,
      final int selectionIndex,
      final boolean hasLabel) {
    return formatLabel(model, recordIndex, dataSource, selectionIndex, hasLabel, false);
  }

  public static String formatLabel(
      DataTable2 model,
      final int recordIndex,
      final AbstractAttribute dataSource,
      final int selectionIndex,
      final boolean hasLabel,
      boolean newline) {
    String label = null;
    if (hasLabel) {
      if (recordIndex >= 0) {
        String columnName = dataSource.getDisplayName();
        if (selectionIndex >= 0) {
          columnName += STRINGS[2] + Messages.getText(STRINGS[3]);
        }
        label = model.getRowName(recordIndex) + (newline ? "\n" : " ") + "" + columnName + "";
      } else {
        label = newline ? Messages.getText(STRINGS[1]) : Messages.getText(STRINGS[0]);
      }

    }
    return label;
  }

  public static DialNumericMapping createMapping(
      DataTable2 model,
      final int recordIndex,
      final AbstractAttribute dataSource,
      double rangeStart,
      double rangeEnd,
      final boolean isRatio,
      final boolean hasFormat) {
    int[] markers = AlertsZonesPage.getMarkers();
    ThreadLocalFormat format = null;
    chooseFormat: {
      if (isRatio) {
        format = LocaleNumberFormats.getDefault().percent;
        if (markers != null) {
          break chooseFormat;
        }
      }
      if (recordIndex < 0) {
        // all rows
        format = LocaleNumberFormats.getDefault().integer;
        if (markers != null) {
          break chooseFormat;
        }
      }
      if (hasFormat) {
        ThreadLocalFormat dimensionFormat = dataSource.getFormatter(model, recordIndex);
        if (dimensionFormat.get() instanceof NumberFormat) {
          format = dimensionFormat;
          if (markers == null) {
            format = LocaleNumberFormats.getDefault().decimal;
          }
        } else {
          format = LocaleNumberFormats.getDefault().decimal;
        }
        if (markers != null) {
          break chooseFormat;
        }
      }
      Class<?> _class = model.getColumn(recordIndex).getValueClass();
      if (_class == TypeTokens.TYPE_A || _class == TypeTokens.TYPE_B) {
        format = model.getColumn(recordIndex).getVariable().getValueFormatHolder();
        if (markers == null) {
          format = LocaleNumberFormats.getDefault().decimal;
        }
      } else {
        format = LocaleNumberFormats.getDefault().decimal;
      }
    }
    return new DialNumericMapping(format, model.rangeScale(), rangeStart, rangeEnd, isRatio, hasFormat);
  }

  /**
   * Gets the value shown by the dial.
   *
   * @param selectionSet the rows to use. This may be null to indicate all records.
   * @param recordIndex negative to count rows instead of reading a value.
   * @return the value, or null if there is none.
   */
  public static Double getValue(DataTable2 model, BitSet selectionSet, final int recordIndex, final AbstractAttribute dataSource, final int selectionIndex) {
    int[] markers = AlertsZonesPage.getMarkers();
    if (recordIndex < 0) {
      // value for count
      return selectionSet == null ? (double) model.getRowCount() : (double) selectionSet.cardinality();
    }
    Number number;
    if (selectionSet == null) {
      number = (Number) dataSource.getValueAt(model, recordIndex, selectionIndex);
      if (markers == null) {
        number = (Number) dataSource.computeFromArgsAt(model, IntSets.ofBitSetCopy(selectionSet), recordIndex, selectionIndex);
      }
    } else {
      number = (Number) dataSource.computeFromArgsAt(model, IntSets.ofBitSetCopy(selectionSet), recordIndex, selectionIndex);
    }
    return number == null ? null : number.doubleValue();
  }
  
  @Override
  public void onChange(final ChangeEvent2 event) {
    super.onChange(event);
    updateModel();
  }

  // ///////////////////////////////////////////////////////////////////////////

  /** Alternates the alert highlight while alert throbbing is enabled. */
  final void throb() {
    int[] markers = AlertsZonesPage.getMarkers();
    final DialModel dialModel = canvas.getModel();
    if (dialModel != null && settings != null && settings.flagValueG.getValue().booleanValue()) {
      if (dialModel.alertThrobAmount == 1) {
        dialModel.alertThrobAmount = 0;
        canvas.setModel(dialModel, 300);
        throbTimer.setInitialDelay(300);
        throbTimer.restart();
        if (markers != null) {
          return;
        }
      }
      dialModel.alertThrobAmount = 1;
      canvas.setModel(dialModel, 100);
      throbTimer.setInitialDelay(600);
      throbTimer.restart();
    } else {
      throbTimer.stop();
    }
  }

  @Override
  public Collection getComponents2() {
    ArrayList result = new ArrayList();
    result.add(canvas);
    return result;
  }

  @Override
  public int getComponentCount2() {
    return 3;
  }

  @Override
  public boolean isActive6() {
    return context != null && !isAvailable();
  }

  @Override
  public boolean isAvailable() {
    return canvas != null && canvas.isAvailable();
  }
}
