package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * The public-sharing setting of a report, kept in {@link ReportSharingSettings#publicSetting}
 * (a deprecated field); it holds no values of its own.
 */
public class ReportPublicSettings extends ReflectiveBean {

	public ReportPublicSettings() {
	}

	public ReportPublicSettings(ReportPublicSettings copyFrom, ArgumentHolder marker) {
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
		return obj instanceof ReportPublicSettings;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		return obj instanceof ReportPublicSettings;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		return 1;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new ReportPublicSettings(this, null);
	}
}
