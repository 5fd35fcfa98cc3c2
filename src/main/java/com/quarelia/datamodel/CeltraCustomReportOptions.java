/*
 * Holds custom report options made of a list of metrics and a list of dimensions, and always
 * reports its kind as CUSTOM. New instances start with one metric, REQUESTED_IMPRESSIONS, and one
 * dimension, DAY. copy goes through the copy constructor, which hands each non-null list to
 * ListCopier. equalsFiltered and isEqualTo compare only these two lists, and hashCode combines
 * only their hashes. The two equality methods differ only in whether a NullResultPolicy is passed
 * on to BeanUtils3.getField.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Arrays;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.SelectionMode;

@TypeInfo(value = "CeltraCustomReportOptions", group = "DataManagerApi", description = "Custom")
public class CeltraCustomReportOptions extends AbstractReportTypeOptions {
	/**
	 * Arrays.asList gives a fixed-size list, so each default is wrapped in an ArrayList to keep
	 * the field resizable.
	 */
	public CeltraCustomReportOptions() {
		super();
		int flowFlag = ReportType2.flowFlag();
		this.metrics = new ArrayList<ReportMetric>(Arrays.asList(ReportMetric.REQUESTED_IMPRESSIONS));
		this.dimensions = new ArrayList<ReportDimension>(Arrays.asList(ReportDimension.DAY));
		if (flowFlag != 0) {
			Bean.flowTrap(new String[4]);
		}
	}
    
    @Override
    public ReportType2 getReportKind() {
        return ReportType2.CUSTOM;
    }

	@ColumnSpec(title = "Metrics", fieldType = FieldType2.CHOICE, selection = SelectionMode.MULTI)
	public ArrayList<ReportMetric> metrics;

	@ColumnSpec(title = "Dimensions", fieldType = FieldType2.CHOICE, selection = SelectionMode.MULTI)
	public ArrayList<ReportDimension> dimensions;

	// ================================================================================================
	// General Boilerplate Code
	// ================================================================================================

    public CeltraCustomReportOptions(CeltraCustomReportOptions that, CopyMarker marker) {
        super(that, null);
        int flowCounter = ReportType2.flowCounter();
        // A null list stays null instead of being handed to ListCopier; copyFieldsFrom below
        // applies the same rule.
        this.metrics = that.metrics == null ? null : ListCopier.copyList(that.metrics);
        this.dimensions = that.dimensions == null ? null : ListCopier.copyList(that.dimensions);
        if (Bean.flowState() == null) {
            flowCounter++;
            ReportType2.setFlowCounter(flowCounter);
        }
    }

    @MethodAnnotation
    protected void copyFieldsFrom(CeltraCustomReportOptions that) {
        super.copyFieldsFrom(that);
        this.metrics = that.metrics == null ? null : ListCopier.copyList(that.metrics);
        this.dimensions = that.dimensions == null ? null : ListCopier.copyList(that.dimensions);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new CeltraCustomReportOptions(this, null);
    }

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(Bean that_, NullResultPolicy nullResultPolicy) {
		CeltraCustomReportOptions that = (CeltraCustomReportOptions) that_;
		boolean result = true;

        if (result) {
            // Lists that are the same reference, including both null, skip the deeper checks.
            // Exactly one null, or different runtime list classes, makes the result false even
            // when the elements match. Only then does BeanUtils3.getField decide, with the null
            // policy. Dimensions follow the same steps, and only if metrics matched.
            if (this.metrics != that.metrics) {
                if ((this.metrics == null) || (that.metrics == null)) {
                    result = false;
                } else if (this.metrics.getClass() != that.metrics.getClass()) {
                    result = false;
                } else if (!BeanUtils3.getField(this.metrics, that.metrics, nullResultPolicy)) {
                    result = false;
                }
            }
        }

        if (result) {
            if (this.dimensions != that.dimensions) {
                if ((this.dimensions == null) || (that.dimensions == null)) {
                    result = false;
                } else if (this.dimensions.getClass() != that.dimensions.getClass()) {
                    result = false;
                } else if (!BeanUtils3.getField(this.dimensions, that.dimensions, nullResultPolicy)) {
                    result = false;
                }
            }
        }

		return result;
	}

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean that_) {
        CeltraCustomReportOptions that = (CeltraCustomReportOptions) that_;
        boolean result = true;

        if (result) {
            if (this.metrics != that.metrics) {
                if ((this.metrics == null) || (that.metrics == null)) {
                    result = false;
                } else if (this.metrics.getClass() != that.metrics.getClass()) {
                    result = false;
                } else if (!BeanUtils3.getField(this.metrics, that.metrics)) {
                    result = false;
                }
            }
        }

        if (result) {
            if (this.dimensions != that.dimensions) {
                if ((this.dimensions == null) || (that.dimensions == null)) {
                    result = false;
                } else if (this.dimensions.getClass() != that.dimensions.getClass()) {
                    result = false;
                } else if (!BeanUtils3.getField(this.dimensions, that.dimensions)) {
                    result = false;
                }
            }
        }

        return result;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        final int prime = 31;
        int result = 1;

        {
            // Null lists contribute 0. For example, with both lists null the result goes 1, then
            // 31*1+0 = 31, then 31*31+0 = 961.
            result = prime * result + (this.metrics == null ? 0 : this.metrics.hashCode());
        }

        {
            result = prime * result + (this.dimensions == null ? 0 : this.dimensions.hashCode());
        }

        return result;
    }
}
