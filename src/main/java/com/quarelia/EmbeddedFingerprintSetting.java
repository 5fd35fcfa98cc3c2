/*
 * Records a fingerprint of a resource so that an EmbeddedLookup can later be tested against its
 * current source. The constructor fingerprints only resources that are neither online nor backed
 * by a local file; in other cases the field stays null and check and evaluate fall through to
 * their default answers. check and evaluate treat a failed read in opposite ways: check keeps the
 * lookup valid and evaluate reports it stale. Equality, hashing and copying all follow the one
 * fingerprint field.
 */
package com.quarelia;

import java.io.IOException;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.LocalizedException;
import com.quarelia.util.WrappedException;
import com.quarelia.util.res.DataFingerprint;
import com.quarelia.util.res.FileAccessException;
import com.quarelia.util.res.Resource;

@TypeInfo("EmbeddedMergeFileFingerprint")
public final class EmbeddedFingerprintSetting extends SettingBase<EmbeddedLookup> {
	/**
	 * Null means nothing was recorded; comparisons below treat null as a distinct state rather
	 * than as a match-anything value.
	 */
	public DataFingerprint onlineResFingerprint;
	/**
	 * for bean construction
	 */
	public EmbeddedFingerprintSetting() {
	}

	public EmbeddedFingerprintSetting(Resource res) throws IOException {
		// Online resources and resources with a local file keep a null fingerprint; only the
		// remaining case reaches the fingerprint call.
		if (res.isOnline()) {
			return;
		}
		if (res.hasLocalFile()) {
			return;
		}
		onlineResFingerprint = res.fingerprint(false);
	}

	@Override
	public boolean accepts(OpenableResource b) {
		// Limits this setting to EmbeddedLookup instances, matching the SettingBase type parameter
		// that check and evaluate take.
		return b instanceof EmbeddedLookup;
	}

	@Override
	public boolean check(EmbeddedLookup lookupTable) {
		
		// With no fingerprint or no source there is nothing to compare, so control falls to the
		// final true and the lookup counts as valid.
		if (onlineResFingerprint!=null) {
			final Resource res = lookupTable.getSource();
			if (res!=null) {
				try {
					// An IOException is swallowed so an unreachable source leaves the lookup
					// valid; WrappedException and LocalizedException propagate to the caller; any
					// other exception is reported and also ends in true.
					return onlineResFingerprint.matches(res, false);
				} catch (IOException e) {
					// cannot fetch - must not invalidate
				} catch (WrappedException e) {
					throw e;
				} catch (LocalizedException e) {
					throw e;
				} catch (Exception e) {
					ErrorReporter2.report(e);
				}
			}
		}
		return true;
	}

	@Override
	public Boolean evaluate(EmbeddedLookup r) {
		if (onlineResFingerprint!=null) {
			final Resource res = r.getSource();
			if (res!=null) {
				try {
					// Unlike check, a FileAccessException or IOException here leads to false, so
					// an unreadable source marks the lookup invalid; other exceptions are reported
					// through both reporters and also give false.
					return onlineResFingerprint.check(res, false);
				} catch (FileAccessException e) {
					// cannot fetch - must invalidate
				} catch (IOException e) {
					// cannot fetch - must invalidate
				} catch (Exception e) {
					ErrorReporter3.reportWithCaller(e);
					ErrorReporter2.report(e);
				}
			}
		}
		// A missing fingerprint or missing source also ends here, so evaluate answers false where
		// check would answer true.
		return false;
	}

	@Override
	protected boolean sameState(SettingBase<?> acs) {
		// Settings match when both fingerprints are the same object, both null included, or both
		// are set and DataFingerprint.sameState agrees; one null and one set never match.
		final EmbeddedFingerprintSetting c2 = (EmbeddedFingerprintSetting)acs;
		final DataFingerprint bos = c2.onlineResFingerprint;
		if (onlineResFingerprint == bos) {
			return true;
		}
		if (onlineResFingerprint != null && bos != null) {
			return onlineResFingerprint.sameState(bos);
		}
		return false;
	}

	@Override
	@MethodAnnotation
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
		final EmbeddedFingerprintSetting r = (EmbeddedFingerprintSetting) obj;
		if ((onlineResFingerprint == r.onlineResFingerprint)) {
			return true;
		}
		if ((onlineResFingerprint == null)) {
			return false;
		}
		if ((r.onlineResFingerprint == null)) {
			return false;
		}
		if (!BeanUtils3.deepEquals(onlineResFingerprint, r.onlineResFingerprint, filterForNested)) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsValue(Bean obj) {
		final EmbeddedFingerprintSetting r = (EmbeddedFingerprintSetting) obj;
		if ((onlineResFingerprint == r.onlineResFingerprint)) {
			return true;
		}
		if ((onlineResFingerprint == null)) {
			return false;
		}
		if ((r.onlineResFingerprint == null)) {
			return false;
		}
		if (!onlineResFingerprint.equalsValue(r.onlineResFingerprint)) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		final int result = 1;
		final int prime = 31;
		// Example: a null fingerprint gives 1*31 + 0 = 31; otherwise the result is 31 plus the
		// fingerprint's own hash.
		return (result * prime) + ((onlineResFingerprint == null) ? 0: onlineResFingerprint.hashCode());
	}

	public EmbeddedFingerprintSetting(EmbeddedFingerprintSetting copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		// The copy gets its own DataFingerprint through that class's copy constructor, so original
		// and copy don't share the field object.
		this.onlineResFingerprint = ((copyFrom.onlineResFingerprint == null) ? null: new DataFingerprint(copyFrom.onlineResFingerprint, null));
	}

	@MethodAnnotation
	protected void copyFrom(EmbeddedFingerprintSetting copyFrom) {
		super.copyFrom(copyFrom);
		this.onlineResFingerprint = ((copyFrom.onlineResFingerprint == null) ? null: new DataFingerprint(copyFrom.onlineResFingerprint, null));
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new EmbeddedFingerprintSetting(this, null);
	}


}
