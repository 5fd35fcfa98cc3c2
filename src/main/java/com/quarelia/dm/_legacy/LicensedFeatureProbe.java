/*
 * Decides once whether a licensed feature can be used, then answers threshold questions by
 * comparing a per-instance count with LIMIT.
 */
package com.quarelia.dm._legacy;

import com.quarelia.FeatureFlags2;
import com.quarelia.FeatureProbe;
import com.quarelia.datamodel.AbstractMatrix;
import com.quarelia.bean.Bean;
import com.quarelia.util.WrappedException;

public class LicensedFeatureProbe extends FeatureProbe {

	private static final String lookupName = "".intern();
	
	private static final int LIMIT = 12;
	private static boolean licensed = false;
	private static boolean checked = false;
	int count;

	@Override
	public synchronized boolean isSupported(boolean doCheck) {
		boolean isEnabled = AbstractMatrix.isEnabled();
	
		// checked and licensed are static, so the first real check by any instance fixes the
		// answer; before that, doCheck false returns true without caching.
		if (checked) return licensed;
		if (!doCheck) return true;
	
		// Set before the probe, so a failed probe stays recorded as unlicensed.
		checked = true;
	
		licensed = FeatureFlags2.isAutoUpdate() || isEnabled;
		if (licensed) {
			try {
				ThreadChecker.uiThread.invoke(new ProbeTask(this), lookupName);
			} catch (WrappedException ex) {
				throw ex;
			} catch (Exception ex) {
				licensed = false;
			}
		}
	
		return licensed;
	}

	@Override
	public boolean isActive() {
		// Throws until a check has succeeded; with count 12, isAvailable is true but isActive is
		// false.
		if (!checked || !licensed) throw new IllegalStateException();
		
		return count > LIMIT;
	}

	@Override
	public boolean isAvailable() {
		boolean isDisabled = AbstractMatrix.isDisabled();
		
		if (!checked || !licensed) throw new IllegalStateException();
		
		boolean result = count >= LIMIT;
		
		// With no registry bean, the matrix enabled flag becomes the opposite of the disabled flag
		// read on entry.
		if (Bean.getRegistryInstance()==null) {
			AbstractMatrix.setEnabled(!isDisabled);
		}
		
		return result;
	}

}
