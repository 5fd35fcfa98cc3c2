/*
 * Source bean for a Redshift connection that adds one bean field, isAmazonRedshift, to the
 * inherited settings. The copy constructor carries that flag over after the inherited copy, get2
 * builds its copy through that constructor, and createState gives a fresh RedshiftConnection.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.BeanField;
import com.quarelia.bean.Matchable;
import com.quarelia.pub.FieldEditors;

import java.awt.Component;

/**
 * The source bean of a Redshift database ({@link RedshiftConnection}); it keeps whether the server is Amazon's.
 */
public class RedshiftSettings extends AbstractSourceBean<RedshiftSettings, RedshiftConnection> {

	@BeanField public boolean isAmazonRedshift = false;

	public RedshiftSettings() {
	}

	public RedshiftSettings(RedshiftSettings v) {
		super(v);
		// Without this line a copy would fall back to false.
		this.isAmazonRedshift = v.isAmazonRedshift;
	}

	@Override
	public RedshiftConnection createState() {
		return new RedshiftConnection();
	}

	@Override
	public Object get2() {
		return new RedshiftSettings(this);
	}

	@Override
	public boolean matches(Matchable that) {
		if (!super.matches(that)) return false;
		if (!(that instanceof RedshiftSettings)) return false;
		// isAmazonRedshift is not compared, so two beans that differ only in that flag still
		// match.
		return true;
	}

	@Override
	public RedshiftSettings edit(Component parent) {
		return FieldEditors.edit(this, parent);
	}

	/**
	 * One value for the class, not for each bean, so the setter changes it for every instance.
	 */
	private static String statusMessage;

	public static void setStatusMessage(String statusMessage) {
		RedshiftSettings.statusMessage = statusMessage;
	}

	public static String getStatusMessage() {
		return statusMessage;
	}
}
