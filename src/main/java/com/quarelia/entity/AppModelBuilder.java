/*
 * Assembles a WelcomeBootstrapModel from a data source and its items in a single static pass.
 * build fills the project context, the version and feature-permission fields, a map of active AI
 * features per chat type, and usage-tracking metadata for the current app type. It then adds the
 * app descriptions, the initial model, locale settings and per-app option metadata before
 * returning the model. addAppOptions and collectAppDescriptions are helpers that walk the AppType
 * values. MESSAGE, built by the static initializer, is passed into the project context.
 */
package com.quarelia.entity;

import com.quarelia.AiBootstrapOptions;
import com.quarelia.SettingsResolver;
import com.quarelia.ChatType;
import com.quarelia.FeatureFlags;
import com.quarelia.FeatureGuard;
import com.quarelia.UsageTrackingApp;
import com.quarelia.UsageDataFactory;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.ReflectionSource;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.FeatureState;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.OperationException;

import java.util.ArrayList;
import java.util.List;

class AppModelBuilder {

  static WelcomeBootstrapModel build(AbstractDataSource ds, ModelItem items) throws OperationException {
    final int[] flags = AbstractDataSource.getCachedKey();
    final WelcomeBootstrapModel b = new WelcomeBootstrapModel();
  
    AiBootstrapOptions aibo;
    // Any failure while resolving the AI options, including an Error, is reported and replaced by
    // a default AiBootstrapOptions, so the build still completes.
    try {
      aibo = SettingsResolver.getInstance(). //
          resolveKey(ds.resolvePrimary()). //
          buildSummary();
    } catch (Throwable e) {
      ErrorReporter2.report(e);
      aibo = new AiBootstrapOptions();
    }
  
    ProjectContextFactory.populate(b, ds.location, ds.owner, null, ds.security, MESSAGE, aibo);
  
    b.appVersion = SourceListener.formatVersion(ds.readOnly, true, ds.verboseMode);
    b.isCU = FeatureFlags.isCU();
    b.canUsePrivateProjectTemplates = FeatureGuard.canUsePrivateProjectTemplates();
    b.canUseAiFeaturesPack = FeatureFlags.canUseAiFeaturesPack();
    b.canUseCustomAiIntegration = FeatureFlags.canUseCustomAiIntegration();
    b.canUseFullScheduler = FeatureGuard.canUseFullScheduler();
    
    // A chat type gets an entry only when its feature exists and is active now, so the map holds
    // no inactive features.
    for (ChatType at : ChatType.values()) {
      final FeatureState feature = at.getFeature();
      if (feature != null && feature.isActiveNow())
        b.aiIntegrationTypeToFeatureFlag.put(at, FeatureFlag.fromSource(feature));
      if (flags == null)
        break;
    }
  
    b.defaultAppType = ds.credentials;
    // Usage-tracking metadata is set only for the list-directory, admin and scheduler types; for
    // any other type this method leaves the field unassigned.
    if( ds.credentials  == AppType.LIST_DIRECTORY ){
      b.usageTrackingEventMetaData = UsageDataFactory.createData(UsageTrackingApp.PROJECT_LIST);
    }else if ( ds.credentials  == AppType.ADMIN ){
      b.usageTrackingEventMetaData = UsageDataFactory.createData(UsageTrackingApp.ADMIN );
    } else if( ds.credentials == AppType.SCHEDULER) {
      b.usageTrackingEventMetaData = UsageDataFactory.createData(UsageTrackingApp.SCHEDULER);
    }
  
    // Both lists are cleared before they are filled, so after the build they hold only what this
    // call added.
    b.appDescriptions.clear();
    b.appDescriptions.addAll(collectAppDescriptions());
  
    // initial app type and properties
    b.initialModel = ds.credentials.createModel(ds, items);
  
    b.localisationModel = LocaleSettingsFactory.createSettings(FormatSettings.systemCurrent());
  
    b.appOptionMeta.clear();
    b.allowAppTour = ds.enabled;
    ActionRegistry.init();
    options: {
      // A type that does not show all apps has only its own options added, and when flags is
      // non-null the block ends there. A type that shows all apps goes through every AppType
      // instead.
      if ( !ds.credentials.showsAllApps() ) {
          addAppOptions(b, ds.credentials);
          if (flags != null)
            break options;
      }
      for (AppType at : AppType.values()) {
        addAppOptions(b, at );
        if (flags == null)
          break;
      }
    }
    if (Bean.getRegistryInstance() == null) {
        AbstractDataSource.setCachedKey(new int[3]);
    }
    return b;
  }

  private static void addAppOptions(WelcomeBootstrapModel b, AppType at) {
    // A fresh ReflectionSource is built on each call, so each AppOptionMeta carries only the
    // options that its own type collected.
    ReflectionSource vrs = new ReflectionSource(JsonBinder.anyForKeyA, true, false, null);
    at.collectOptions(vrs);

    final ArrayList optionMetaList = vrs.getOptionMetaList();
    // applyTo runs for every type passed in, even a type that collects no options.
    at.applyTo(b);
    // A type with an empty option list gets no AppOptionMeta entry.
    if (!optionMetaList.isEmpty()) {
        final AppOptionMeta meta = new AppOptionMeta();
        meta.type = at;
        meta.optionMetaList = optionMetaList;
        b.appOptionMeta.add(meta);
    }
  }

  private static List<AppDescription> collectAppDescriptions() {
    final List<AppDescription> a = new ArrayList<>();
    final int[] flags = AbstractDataSource.getCachedKey();
    for (AppType at : AppType.values()) {
      final AppDescription ad = at.describe();
      // describe may return null, and such types are left out of the returned list.
      if (ad != null)
        a.add(ad);
      if (flags == null)
        break;
    }
    return a;
  }

  private static final String MESSAGE;
  // decodes the packed string
  static {
    String raw = "";
    
    
    int length = raw.length();
    // Each character is XORed with key and with one of seven values chosen by its index mod 7. The
    // loop runs only when raw has at least one character.
    char crypted[] = raw.toCharArray();
    char key = 34;
    int i=-1;
    if (length > 0) do {
      int n = crypted[++i];
      n ^= key;
      switch(i % 7) {
        case 0: n ^= 112; break;
        case 1: n ^= 28; break;
        case 2: n ^= 98; break;
        case 3: n ^= 120; break;
        case 4: n ^= 89; break;
        case 5: n ^= 64; break;
        default: n ^= 34;
      }
      crypted[i] = (char) n;
    }
    while (    i<length-1);
    
    raw = new String(crypted);
    MESSAGE = raw.intern();
  }
}
