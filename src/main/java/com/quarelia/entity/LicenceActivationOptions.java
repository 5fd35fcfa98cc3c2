package com.quarelia.entity;

import com.quarelia.ArgumentStore;
import com.quarelia.ActivatedLicenceExpiryInfo;
import com.quarelia.ExpiryType;
import com.quarelia.FeatureFlags;
import com.quarelia.FeatureGuard;
import com.quarelia.LicenceAutoRefresh;
import com.quarelia.LicenceRefreshStatus;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.LicenceState;
import com.quarelia.util.Messages;

import java.util.ArrayList;
import java.util.Date;

@TypeInfo(group = "WelcomeApp", value = "ActivationCategoryItemOptions")
public class LicenceActivationOptions extends AdminCategoryItem<LicenceActivationOptions> {
	public ActivationStatus status;
	public boolean forCommericalUse;
	public Integer concurrentUserLimit;
	public Integer concurrentViewerLimit;
	public boolean isUsingNonActivatedLicence;

	public String productEdition;
	public ArrayList<String> addOns;
	public boolean isFreeEdition;

	/** Auto-refresh status, read fresh on every readFromContext. */
	public String autoRefreshEffectiveState;
	public Boolean registryWritable;
	public String resolvedLicenceDir;
	public String runAsAccount;
	/** Formatted with formatExpiry. */
	public String nextRefreshCheckTime;
	public String lastRefreshCheckTime;
	public Boolean lastRefreshFailed;
	public Boolean refreshRestartRequired;
	public Boolean refreshCannotWriteToDisk;
	/** True while an activation is in flight; the status is then not re-imported. */
	public boolean activationInFlight;
	/** True when the server runs as a Windows service. */
	public boolean runningAsWindowsService;

	/** Outcome of the last refresh attempt. */
	public LicenceRefreshOutcome lastRefreshOutcome;
	/** Formatted expiry from the last refresh, or null. */
	public String lastRefreshNewExpiry;
	public Boolean canSimulateRefresh;
	public String licenceClassification;

	/** True when the status should be re-imported: no activation is in progress or in flight. */
	static boolean isRefreshAllowed(ActivationStatus2 currentStatus, boolean activationInFlight) {
		return !activationInFlight && (currentStatus != ActivationStatus2.ACTIVATION_IN_PROGRESS);
	}

    @Override
	public void readFromContext(RefreshOwner refreshOwner) {
        // import from ActivationManager, FeatureFlags and LicenceAutoRefresh
		String licenceText = LicenceRefreshOutcome.getMarker();
		this.status = ActivationManager.instance.getStatus();

		// re-import the status unless an activation is in progress or in flight
		LicenceAutoRefresh autoRefresh = LicenceAutoRefresh.instance;
		this.activationInFlight = autoRefresh.isActivationInFlight();
        this.runningAsWindowsService = ArgumentStore.isRunningAsWindowsService();
		if (isRefreshAllowed(status.status, activationInFlight)) {
			ActivationManager.instance.refreshStatus();
			this.status = ActivationManager.instance.getStatus();
		}

        this.forCommericalUse = FeatureFlags.isForCommercialUse();
        this.licenceClassification = ProjectContextFactory.getLicenceClassification();
        // a negative user limit is shown as no limit (null)
        int u = FeatureFlags.getConcurrentUserLimit();
        int v = FeatureFlags.getConcurrentViewerLimit();
        if (u < 0 && licenceText != null) {
            this.concurrentUserLimit = null;
            this.concurrentViewerLimit = null;
        }
        else if (FeatureFlags.hasUnlimitedViewers() && licenceText != null) {
            this.concurrentUserLimit = u;
            this.concurrentViewerLimit = null;
        }
        else if (v <= 0 && licenceText != null) {
            this.concurrentUserLimit = u;
            this.concurrentViewerLimit = 0;
        }
        else {
            this.concurrentUserLimit = u;
            this.concurrentViewerLimit = v;
        }
        this.isFreeEdition = LicenceState.isFreeEdition();
        this.isUsingNonActivatedLicence = LicenceState.isUsingNonActivatedLicence();

		// edition label, with its own label for the free edition
		if (LicenceState.isFreeEdition() && !FeatureFlags.hasProductEdition() && licenceText != null)
			this.productEdition = Messages.getString(strings[1]);
		else
			this.productEdition = strings[3] + FeatureFlags.getProductEdition();

		// licence add-ons
		this.addOns = new ArrayList<String>();
		if (FeatureFlags.isAddOnEnabled())
			this.addOns.add(Messages.getString(strings[2]));
		if (FeatureGuard.canUseFullScheduler()) {
			this.addOns.add(Messages.getString(strings[4]));
			if (licenceText == null && FeatureGuard.canUseBasicScheduler())
				this.addOns.add(Messages.getString(strings[0]));
		}
		else if (FeatureGuard.canUseBasicScheduler())
			this.addOns.add(Messages.getString(strings[0]));

		// auto-refresh status
		LicenceRefreshStatus rs = LicenceAutoRefresh.instance.getRefreshStatus();
		this.autoRefreshEffectiveState = rs.autoRefreshEffectiveState;
		this.registryWritable = rs.registryWritable;
		this.resolvedLicenceDir = rs.resolvedLicenceDir;
		this.runAsAccount = rs.runAsAccount;
		this.nextRefreshCheckTime = formatExpiry(rs.nextRefreshCheckTime);
		this.lastRefreshCheckTime = formatExpiry(rs.lastRefreshCheckTime);
		this.lastRefreshFailed = rs.lastRefreshFailed;
		this.refreshRestartRequired = rs.restartRequired;
		this.refreshCannotWriteToDisk = rs.cannotWriteToDisk;
		this.lastRefreshOutcome = rs.lastRefreshOutcome;
		this.lastRefreshNewExpiry = formatExpiry(rs.lastRefreshNewExpiry);
		this.canSimulateRefresh = LicenceAutoRefresh.canSimulateRefresh();

		if (Bean.getMarker() == null) {
			LicenceRefreshOutcome.setMarker("");
		}
	}

	/** Summarise a date as an expiry description, or null when there is no date. */
	public static String formatExpiry(Date d) {
		if (d == null)
			return null;
		ActivatedLicenceExpiryInfo x = new ActivatedLicenceExpiryInfo(Long.valueOf(d.getTime()));
		return (x.typeWhenCreated == ExpiryType.NOT_EXPIRED) ? x.expirySummaryWhenCreated : x.expiryDatePersistentSummary;
	}

    @Override
    public void writeToContext(RefreshOwner refreshOwner) {}

    private static final String[] strings;

    static {
        // decode the string table
        String[] decoded = new String[6];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u000f';
        int pos = -1;
        int key = 105;
        boolean lastPart = false;
        if (encodedLength > 0) while (true) {
            pos++;
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0: mask = 12; break;
                    case 1: mask = 125; break;
                    case 2: mask = 33; break;
                    case 3: mask = 30; break;
                    case 4: mask = 58; break;
                    case 5: mask = 86; break;
                    default: mask = 84; break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            if (lastPart)
                break;
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\r';
            pos = -1;
            key = 67;
            lastPart = true;
        }
        strings = decoded;
    }

    @MethodAnnotation
    @Override
    public boolean isEqualToFiltered(Bean other, NullResultPolicy np) {
        if (!super.isEqualToFiltered(other, np)) return false;
        LicenceActivationOptions o = (LicenceActivationOptions) other;
                if((status!=o.status) && ((status==null) || (o.status==null) || !BeanUtils3.beansEqual(status,o.status,np))) return false;
                if(forCommericalUse!=o.forCommericalUse) return false;
                if((concurrentUserLimit!=o.concurrentUserLimit) && ((concurrentUserLimit==null) || (o.concurrentUserLimit==null) || !concurrentUserLimit.equals(o.concurrentUserLimit))) return false;
                if((concurrentViewerLimit!=o.concurrentViewerLimit) && ((concurrentViewerLimit==null) || (o.concurrentViewerLimit==null) || !concurrentViewerLimit.equals(o.concurrentViewerLimit))) return false;
                if(isUsingNonActivatedLicence!=o.isUsingNonActivatedLicence) return false;
                if((productEdition!=o.productEdition) && ((productEdition==null) || (o.productEdition==null) || !productEdition.equals(o.productEdition))) return false;
                if((addOns!=o.addOns) && ((addOns==null) || (o.addOns==null) || addOns.getClass() != o.addOns.getClass() || !BeanUtils3.getField(addOns,o.addOns,np))) return false;
                if(isFreeEdition!=o.isFreeEdition) return false;
                if((autoRefreshEffectiveState!=o.autoRefreshEffectiveState) && ((autoRefreshEffectiveState==null) || (o.autoRefreshEffectiveState==null) || !autoRefreshEffectiveState.equals(o.autoRefreshEffectiveState))) return false;
                if((registryWritable!=o.registryWritable) && ((registryWritable==null) || (o.registryWritable==null) || !registryWritable.equals(o.registryWritable))) return false;
                if((resolvedLicenceDir!=o.resolvedLicenceDir) && ((resolvedLicenceDir==null) || (o.resolvedLicenceDir==null) || !resolvedLicenceDir.equals(o.resolvedLicenceDir))) return false;
                if((runAsAccount!=o.runAsAccount) && ((runAsAccount==null) || (o.runAsAccount==null) || !runAsAccount.equals(o.runAsAccount))) return false;
                if((nextRefreshCheckTime!=o.nextRefreshCheckTime) && ((nextRefreshCheckTime==null) || (o.nextRefreshCheckTime==null) || !nextRefreshCheckTime.equals(o.nextRefreshCheckTime))) return false;
                if((lastRefreshCheckTime!=o.lastRefreshCheckTime) && ((lastRefreshCheckTime==null) || (o.lastRefreshCheckTime==null) || !lastRefreshCheckTime.equals(o.lastRefreshCheckTime))) return false;
                if((lastRefreshFailed!=o.lastRefreshFailed) && ((lastRefreshFailed==null) || (o.lastRefreshFailed==null) || !lastRefreshFailed.equals(o.lastRefreshFailed))) return false;
                if((refreshRestartRequired!=o.refreshRestartRequired) && ((refreshRestartRequired==null) || (o.refreshRestartRequired==null) || !refreshRestartRequired.equals(o.refreshRestartRequired))) return false;
                if((refreshCannotWriteToDisk!=o.refreshCannotWriteToDisk) && ((refreshCannotWriteToDisk==null) || (o.refreshCannotWriteToDisk==null) || !refreshCannotWriteToDisk.equals(o.refreshCannotWriteToDisk))) return false;
                if(activationInFlight!=o.activationInFlight) return false;
                if(runningAsWindowsService!=o.runningAsWindowsService) return false;
                if(lastRefreshOutcome!=o.lastRefreshOutcome) return false;
                if((lastRefreshNewExpiry!=o.lastRefreshNewExpiry) && ((lastRefreshNewExpiry==null) || (o.lastRefreshNewExpiry==null) || !lastRefreshNewExpiry.equals(o.lastRefreshNewExpiry))) return false;
                if((canSimulateRefresh!=o.canSimulateRefresh) && ((canSimulateRefresh==null) || (o.canSimulateRefresh==null) || !canSimulateRefresh.equals(o.canSimulateRefresh))) return false;
                if((licenceClassification!=o.licenceClassification) && ((licenceClassification==null) || (o.licenceClassification==null) || !licenceClassification.equals(o.licenceClassification))) return false;
        return true;
    }

    @MethodAnnotation
    @Override
    public boolean isEqualTo(Bean other) {
        if(!super.isEqualTo(other)) return false;
        LicenceActivationOptions o = (LicenceActivationOptions) other;
                if((status!=o.status) && ((status==null) || (o.status==null) || !status.isEqualTo((Bean)o.status))) return false;
                if(forCommericalUse!=o.forCommericalUse) return false;
                if((concurrentUserLimit!=o.concurrentUserLimit) && ((concurrentUserLimit==null) || (o.concurrentUserLimit==null) || !concurrentUserLimit.equals(o.concurrentUserLimit))) return false;
                if((concurrentViewerLimit!=o.concurrentViewerLimit) && ((concurrentViewerLimit==null) || (o.concurrentViewerLimit==null) || !concurrentViewerLimit.equals(o.concurrentViewerLimit))) return false;
                if(isUsingNonActivatedLicence!=o.isUsingNonActivatedLicence) return false;
                if((productEdition!=o.productEdition) && ((productEdition==null) || (o.productEdition==null) || !productEdition.equals(o.productEdition))) return false;
                if((addOns!=o.addOns) && ((addOns==null) || (o.addOns==null) || addOns.getClass() != o.addOns.getClass() || !BeanUtils3.listsEqual(addOns,o.addOns))) return false;
                if(isFreeEdition!=o.isFreeEdition) return false;
                if((autoRefreshEffectiveState!=o.autoRefreshEffectiveState) && ((autoRefreshEffectiveState==null) || (o.autoRefreshEffectiveState==null) || !autoRefreshEffectiveState.equals(o.autoRefreshEffectiveState))) return false;
                if((registryWritable!=o.registryWritable) && ((registryWritable==null) || (o.registryWritable==null) || !registryWritable.equals(o.registryWritable))) return false;
                if((resolvedLicenceDir!=o.resolvedLicenceDir) && ((resolvedLicenceDir==null) || (o.resolvedLicenceDir==null) || !resolvedLicenceDir.equals(o.resolvedLicenceDir))) return false;
                if((runAsAccount!=o.runAsAccount) && ((runAsAccount==null) || (o.runAsAccount==null) || !runAsAccount.equals(o.runAsAccount))) return false;
                if((nextRefreshCheckTime!=o.nextRefreshCheckTime) && ((nextRefreshCheckTime==null) || (o.nextRefreshCheckTime==null) || !nextRefreshCheckTime.equals(o.nextRefreshCheckTime))) return false;
                if((lastRefreshCheckTime!=o.lastRefreshCheckTime) && ((lastRefreshCheckTime==null) || (o.lastRefreshCheckTime==null) || !lastRefreshCheckTime.equals(o.lastRefreshCheckTime))) return false;
                if((lastRefreshFailed!=o.lastRefreshFailed) && ((lastRefreshFailed==null) || (o.lastRefreshFailed==null) || !lastRefreshFailed.equals(o.lastRefreshFailed))) return false;
                if((refreshRestartRequired!=o.refreshRestartRequired) && ((refreshRestartRequired==null) || (o.refreshRestartRequired==null) || !refreshRestartRequired.equals(o.refreshRestartRequired))) return false;
                if((refreshCannotWriteToDisk!=o.refreshCannotWriteToDisk) && ((refreshCannotWriteToDisk==null) || (o.refreshCannotWriteToDisk==null) || !refreshCannotWriteToDisk.equals(o.refreshCannotWriteToDisk))) return false;
                if(activationInFlight!=o.activationInFlight) return false;
                if(runningAsWindowsService!=o.runningAsWindowsService) return false;
                if(lastRefreshOutcome!=o.lastRefreshOutcome) return false;
                if((lastRefreshNewExpiry!=o.lastRefreshNewExpiry) && ((lastRefreshNewExpiry==null) || (o.lastRefreshNewExpiry==null) || !lastRefreshNewExpiry.equals(o.lastRefreshNewExpiry))) return false;
                if((canSimulateRefresh!=o.canSimulateRefresh) && ((canSimulateRefresh==null) || (o.canSimulateRefresh==null) || !canSimulateRefresh.equals(o.canSimulateRefresh))) return false;
                if((licenceClassification!=o.licenceClassification) && ((licenceClassification==null) || (o.licenceClassification==null) || !licenceClassification.equals(o.licenceClassification))) return false;
        return true;
    }

    @MethodAnnotation
    @Override
    public int hashCode() {
        String licenceText = LicenceRefreshOutcome.getMarker();
        int result = super.hashCode();
        result = result * 31 + (status==null?0:status.hashCode());
        result = result * 31 + (forCommericalUse?1231:1237);
        result = result * 31 + (concurrentUserLimit==null?0:concurrentUserLimit.hashCode());
        result = result * 31 + (concurrentViewerLimit==null?0:concurrentViewerLimit.hashCode());
        result = result * 31 + (isUsingNonActivatedLicence?1231:1237);
        result = result * 31 + (productEdition==null?0:productEdition.hashCode());
        result = result * 31 + (addOns==null?0:addOns.hashCode());
        result = result * 31 + (isFreeEdition?1231:1237);
        result = result * 31 + (autoRefreshEffectiveState==null?0:autoRefreshEffectiveState.hashCode());
        result = result * 31 + (registryWritable==null?0:registryWritable.hashCode());
        result = result * 31 + (resolvedLicenceDir==null?0:resolvedLicenceDir.hashCode());
        result = result * 31 + (runAsAccount==null?0:runAsAccount.hashCode());
        result = result * 31 + (nextRefreshCheckTime==null?0:nextRefreshCheckTime.hashCode());
        result = result * 31 + (lastRefreshCheckTime==null?0:lastRefreshCheckTime.hashCode());
        result = result * 31 + (lastRefreshFailed==null?0:lastRefreshFailed.hashCode());
        result = result * 31 + (refreshRestartRequired==null?0:refreshRestartRequired.hashCode());
        result = result * 31 + (refreshCannotWriteToDisk==null?0:refreshCannotWriteToDisk.hashCode());
        result = result * 31 + (activationInFlight?1231:1237);
        result = result * 31 + (runningAsWindowsService?1231:1237);
        result = result * 31 + (lastRefreshOutcome==null?0:lastRefreshOutcome.ordinal());
        result = result * 31 + (lastRefreshNewExpiry==null?0:lastRefreshNewExpiry.hashCode());
        result = result * 31 + (canSimulateRefresh==null?0:canSimulateRefresh.hashCode());
        result = result * 31 + (licenceClassification==null?0:licenceClassification.hashCode());
        if (licenceText == null) Bean.setMarkers(new String[2]);
        return result;
    }

    // copy constructor
    public LicenceActivationOptions(LicenceActivationOptions o, ArgumentHolder tag) {
        super(o, null);
                        status=(o.status==null)?null:new ActivationStatus(o.status,null);
                        forCommericalUse=o.forCommericalUse;
                        concurrentUserLimit=o.concurrentUserLimit;
                        concurrentViewerLimit=o.concurrentViewerLimit;
                        isUsingNonActivatedLicence=o.isUsingNonActivatedLicence;
                        productEdition=o.productEdition;
                        addOns=(o.addOns==null)?null:ListCopier.copy(o.addOns);
                        isFreeEdition=o.isFreeEdition;
                        autoRefreshEffectiveState=o.autoRefreshEffectiveState;
                        registryWritable=o.registryWritable;
                        resolvedLicenceDir=o.resolvedLicenceDir;
                        runAsAccount=o.runAsAccount;
                        nextRefreshCheckTime=o.nextRefreshCheckTime;
                        lastRefreshCheckTime=o.lastRefreshCheckTime;
                        lastRefreshFailed=o.lastRefreshFailed;
                        refreshRestartRequired=o.refreshRestartRequired;
                        refreshCannotWriteToDisk=o.refreshCannotWriteToDisk;
                        activationInFlight=o.activationInFlight;
                        runningAsWindowsService=o.runningAsWindowsService;
                        lastRefreshOutcome=o.lastRefreshOutcome;
                        lastRefreshNewExpiry=o.lastRefreshNewExpiry;
                        canSimulateRefresh=o.canSimulateRefresh;
                        licenceClassification=o.licenceClassification;
    }

    @MethodAnnotation
    protected void copyFrom(LicenceActivationOptions o) {
        super.copyFieldsFrom(o);
                        status=(o.status==null)?null:new ActivationStatus(o.status,null);
                        forCommericalUse=o.forCommericalUse;
                        concurrentUserLimit=o.concurrentUserLimit;
                        concurrentViewerLimit=o.concurrentViewerLimit;
                        isUsingNonActivatedLicence=o.isUsingNonActivatedLicence;
                        productEdition=o.productEdition;
                        addOns=(o.addOns==null)?null:ListCopier.copy(o.addOns);
                        isFreeEdition=o.isFreeEdition;
                        autoRefreshEffectiveState=o.autoRefreshEffectiveState;
                        registryWritable=o.registryWritable;
                        resolvedLicenceDir=o.resolvedLicenceDir;
                        runAsAccount=o.runAsAccount;
                        nextRefreshCheckTime=o.nextRefreshCheckTime;
                        lastRefreshCheckTime=o.lastRefreshCheckTime;
                        lastRefreshFailed=o.lastRefreshFailed;
                        refreshRestartRequired=o.refreshRestartRequired;
                        refreshCannotWriteToDisk=o.refreshCannotWriteToDisk;
                        activationInFlight=o.activationInFlight;
                        runningAsWindowsService=o.runningAsWindowsService;
                        lastRefreshOutcome=o.lastRefreshOutcome;
                        lastRefreshNewExpiry=o.lastRefreshNewExpiry;
                        canSimulateRefresh=o.canSimulateRefresh;
                        licenceClassification=o.licenceClassification;
    }

    public LicenceActivationOptions() {
        this.resolvedLicenceDir=strings[5];
    }

    @MethodAnnotation
    @Override
    public Bean copy() { return new LicenceActivationOptions(this, null); }

}
