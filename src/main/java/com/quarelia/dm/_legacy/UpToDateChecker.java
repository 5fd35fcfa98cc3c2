/*
 * Decides whether a block's stored data fingerprint still matches the block and its inputs.
 * checkUpToDate dispatches on block type: source blocks go to checkRefresh, derived blocks recurse
 * over every input before checking themselves, child-model blocks recurse into their selected
 * block, and static blocks always pass. checkRefresh applies the update option and schedule, and
 * only for scheduled source blocks compares the stored setting fingerprint with the current source
 * through checkFingerprint. Results of that comparison are memoised per instance until clearCache.
 */
package com.quarelia.dm._legacy;

import com.quarelia.FieldValue;
import com.quarelia.OpenableResource;
import com.quarelia.SettingBase;
import com.quarelia.bean.StringList;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.DateRangeSeries;
import com.quarelia.util.DateTimeUtil;

import java.util.HashMap;
import java.util.Map;

public class UpToDateChecker {

    /**
     * Keyed by fingerprint and source; an entry stays until clearCache, so a source that changes
     * afterwards still gets the cached answer.
     */
    private final Map<FingerprintCacheKey, Boolean> cache = new HashMap<>();

    private static boolean skipChecks;
    static {
        // The flag starts false, so shouldCheck is true here and loading the class always sets it
        // to true; checks stay skipped until setSkipChecks(false) is called.
        if (shouldCheck()) {
            setSkipChecks(true); // skip by default
        }
    }

    protected void clearCache() {
        cache.clear();
    }

    /**
     * Without a blueprint, derived inputs are resolved by name through the catalog.
     */
    protected boolean isUpToDate(DataModel _catalog, BlockBase source, DataFingerprint _fingerprint, final boolean ignoreFields) {
        return checkUpToDate(null, _catalog, source, _fingerprint, ignoreFields);
    }

    public boolean checkRequest(final FingerprintRecord request) {
        // The blueprint from getNext supplies inputs, no catalog is passed, and ignoreFields is
        // true, so an undecided source refresh counts as up to date.
        return checkUpToDate(request.getNext(), null, request.getNext().getBlock(), request.getFingerprint(), true);
    }

    @SuppressWarnings("unused")
    private boolean checkUpToDate(final BlockBlueprint _blockTree,
                                  final DataModel _catalog,
                                  final BlockBase _source,
                                  final DataFingerprint _fingerprint,
                                  final boolean ignoreFields) {
        // Without a fingerprint nothing can be compared, so the block counts as out of date.
        if (_fingerprint == null) return false;
        if (_source instanceof SourceBlock) {
            Boolean result = checkRefresh((SourceBlock) _source, _fingerprint, false);
            // null means checkRefresh needed no comparison; the caller's ignoreFields then becomes
            // the answer.
            if (result == null) result = ignoreFields;
            return result;
        }
        if (_source instanceof DerivedSource)
            return checkInputsUpToDate(_blockTree, _catalog, (DerivedSource) _source, _fingerprint, ignoreFields);
        if (_source instanceof ChildModelBlock)
            return checkCompositeUpToDate(_blockTree, (ChildModelBlock) _source, _fingerprint, ignoreFields);
        if (_source instanceof StaticSource)
            return true;
        throw new IllegalStateException();
    }

    @SuppressWarnings("unused")
    private boolean checkCompositeUpToDate(final BlockBlueprint _blockTree,
                                           final ChildModelBlock compositeSource,
                                           final DataFingerprint _fingerprint,
                                           final boolean ignoreFields) {
        if (_fingerprint == null) return false;
        // Recurses with the child model as catalog, its blueprint and its currently selected
        // block, reusing the same fingerprint.
        return checkUpToDate(compositeSource.childBlueprint,
                             compositeSource.childModel,
                             compositeSource.getSelectedBlock(),
                             _fingerprint,
                             ignoreFields);
    }

    @SuppressWarnings("unused")
    private boolean checkInputsUpToDate(final BlockBlueprint _blockTree,
                                        final DataModel _catalog,
                                        final DerivedSource _source,
                                        final DataFingerprint fingerprint,
                                        final boolean ignoreFields) {
        // True only after setSkipChecks(false); inputs are then looked up by name in the catalog
        // instead of the blueprint, and the loop ends after the first input.
        final boolean usePathForConstantRefresh = UpToDateChecker.shouldCheck();
        if (fingerprint == null) {
            // no fingerprint so we can't check
            return false;
        }
        final StringList inputNames = _source.getInputNames();

        // Fingerprints hold one entry per input in order, so 3 stored entries against 2 current
        // inputs fails at once.
        if (fingerprint.inputFingerprints.size() != inputNames.size()) {
            // number of inputs changed
            return false;
        }

        for (int i = 0; i < inputNames.size(); i++) {
            final String name = inputNames.getItem(i);
            final DataFingerprint inputFingerprint = fingerprint.inputFingerprints.get(i);
            BlockBlueprint childBlock;
            BlockBase childSource;
            // Blueprint inputs are matched by position i, so __inputBlockBlueprints must follow
            // the order of getInputNames.
            if (_blockTree != null) {
                childBlock = _blockTree.__inputBlockBlueprints.get(i);
                childSource = childBlock.getBlock();
                if (usePathForConstantRefresh) {
                    childBlock = null;
                    childSource = _catalog.findBlock(name);
                }
            } else {
                childBlock = null;
                childSource = _catalog.findBlock(name);
            }
            if (childSource == null) return false;
            if (!checkUpToDate(childBlock, _catalog, childSource, inputFingerprint, ignoreFields)) {
                return false; // child is out of date
            }
            if (usePathForConstantRefresh) {
                break;
            }
        }

        // Every checked input passed, so the derived block's own update option and schedule decide
        // the result.
        Boolean result = checkRefresh(_source, fingerprint, false);
        if (result == null) result = ignoreFields;
        return result;
    }

    /**
     * Disabled or NEVER gives NO_REFRESH, AUTO gives REFRESH, SCHEDULE depends on elapsed time,
     * and any other option throws.
     */
    private RefreshResult getRefreshAction(final ScheduledBlock _source) {
        if (!_source.isUpdateEnabled()) {
            return RefreshResult.NO_REFRESH;
        }
        final UpdateOption option = _source.getUpdateOption();
        if (option == UpdateOption.NEVER) {
            return RefreshResult.NO_REFRESH;
        }
        if (option == UpdateOption.AUTO) {
            return RefreshResult.REFRESH;
        }
        if (option == UpdateOption.SCHEDULE) {
            final long now = System.currentTimeMillis();
            // No summary or fingerprint means no known production time, so the block is forced out
            // of date.
            if (_source.getDataSummary() == null)
                return RefreshResult.REFRESH_FORCE;
            final DataFingerprint f = _source.getDataSummary().fingerprint;
            if (f == null)
                return RefreshResult.REFRESH_FORCE;

            // When forcing regardless of file changes, the productionTime field is read instead of
            // getProductionTime().
            long productionTime = f.getProductionTime();
            if (_source.scheduleForceEvenIfFileUnchanged)
                productionTime = f.productionTime;

            // Next build is production time plus the quantity in the schedule's calendar unit;
            // e.g. produced at 10:00 every 2 hours gives 12:00, so at 11:00 nothing happens and at
            // 13:00 it is due.
            final long nextBuildTime = DateTimeUtil.addField(productionTime,
                                                             DateRangeSeries.toCalendarField(_source.scheduleCalendarUnit),
                                                             _source.scheduleUnitQuantity);

            if (nextBuildTime > now) {
                // scheduled to build after now
                return RefreshResult.NO_REFRESH;
            }

            // scheduled to build before now
            if (_source.scheduleForceEvenIfFileUnchanged) {
                // force refresh
                return RefreshResult.REFRESH_FORCE;
            }
            if (_source.isScheduled()) {
                // refresh if modified
                return RefreshResult.REFRESH;
            }
            // fall through: go out of date whether modified or not
            return RefreshResult.REFRESH_FORCE;
        }
        throw new IllegalArgumentException();
    }

    /**
     * null means the up-to-date check was not needed.
     */
    @SuppressWarnings("unused")
    protected Boolean checkRefresh(final ScheduledBlock _source, final DataFingerprint fingerprint, final boolean ignoreFields) {
        // false means out of date, true up to date, and null means REFRESH on an unscheduled
        // block, where no comparison is made.
        if (fingerprint == null)
            return false; // no fingerprint so we can't check
        if ((_source instanceof SourceBlock) && !(fingerprint instanceof FingerprintedResult))
            return false;
        final RefreshResult action = getRefreshAction(_source);
        if (action == RefreshResult.REFRESH_FORCE)
            return false;
        if (action == RefreshResult.NO_REFRESH)
            return true;
        if (!_source.isScheduled())
            return null;

        //
        // SCHEDULED REFRESH - do a normal refresh if the file has been modified,
        // otherwise leave as was
        //

        if (!(_source instanceof SourceBlock))
            throw new IllegalStateException();

        // Only scheduled source blocks reach here; their stored setting fingerprint is compared
        // with the current field value.
        final SourceBlock fv = (SourceBlock) _source;
        final FieldValue source = fv.source;
        if (!(fingerprint instanceof FingerprintedResult))
            return false;
        final FingerprintedResult fvf = (FingerprintedResult) fingerprint;
        final SettingBase _fingerprint = fvf.fingerprint;
        return checkFingerprint(_fingerprint, source, ignoreFields);
    }

    @SuppressWarnings("unused")
    private boolean checkFingerprint(final SettingBase _fingerprint,
                                     final FieldValue source,
                                     final boolean ignoreFields) {
        if (_fingerprint == null)
            return false; // no fingerprint
        if (!(source instanceof OpenableResource))
            return false; // incompatible source type
        final OpenableResource _source = (OpenableResource) source;
        if (!_fingerprint.accepts(_source))
            return false; // incompatible source type
        // With ignoreFields set, a source that EditorFactory reports as not editable raises
        // LegacyRuntimeException instead of returning.
        if (ignoreFields && !EditorFactory.isEditable(source)) {
            throw new LegacyRuntimeException();
        }

        // The cache is consulted first, so each fingerprint and source pair is checked once until
        // clearCache.
        final FingerprintCacheKey key = new FingerprintCacheKey();
        key.fingerprint = _fingerprint;
        key.source = _source;
        Boolean ret = cache.get(key);
        if (ret == null) {
            ret = _fingerprint.check(_source);
            cache.put(key, ret);
        }
        return ret;
    }

    public static void setSkipChecks(final boolean _skipChecks) {
        UpToDateChecker.skipChecks = _skipChecks;
    }

    public static boolean isSkipChecks() {
        return UpToDateChecker.skipChecks;
    }

    public static boolean shouldCheck() {
        return !UpToDateChecker.isSkipChecks();
    }

}
