/*
 * Abstract bean whose subclasses supply the subject, issuer, user id, tenant id and email. It
 * holds no fields of its own, so its equality methods accept any two Identity instances and its
 * hash is the constant 1. A static one-slot counter array is created when the class loads.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value="Identity", group="CommonApi")
public abstract class Identity extends ReflectiveBean {
	
	public abstract String getSubject();
	
	public abstract String getIssuer();
	
	public abstract String getUserId();
	
	public abstract String getTenantId();
	
	/**
	 * A subclass that does not override this returns getUserId(), so the display name is null
	 * whenever the user id is.
	 */
	public String getDisplayName() {
		return getUserId();
	}
	
	public abstract String getEmail();
	
	
	
	/**
	 * Created as a one-slot array by the static initializer while still null; setCounter replaces
	 * the whole array.
	 */
	private static int[] counter;
	
	static {
		if (getCounter() == null) {
			setCounter(new int[1]);
		}
	}
	
	
	
	
	public Identity() {
	}
	
	
	public Identity(final Identity original, final ArgumentHolder argumentHolder) {
		super();
	}
	
	@MethodAnnotation
	protected void copyInto(final Identity original) {
	}
	
	@MethodAnnotation
	@Override
	public boolean equalToNested(final Bean object, final NullResultPolicy nullResultPolicy) {
		// the cast only checks the type
		final Identity other = (Identity) object;
		return true;
	}
	
	@MethodAnnotation
	@Override
	public boolean equalTo(final Bean object) {
		// the cast only checks the type
		final Identity other = (Identity) object;
		return true;
	}
	
	@MethodAnnotation
	@Override
	public int hashCode() {
		int result = 1;
		return result;
	}
	
	public static void setCounter(int[] counter2) {
		counter = counter2;
	}
	
	public static int[] getCounter() {
		return counter;
	}
}
