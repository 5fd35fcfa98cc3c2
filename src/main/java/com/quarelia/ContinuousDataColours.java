/*
 * Describes the colours of a continuous range: a start colour, an end colour, and a middle colour
 * that a flag switches on. The class annotation groups the start colour with the end colour and
 * the flag with the middle colour. The middle colour's column condition ties it to the flag being
 * true. Equality, hashing and copying cover all four fields, and they include midColour whether or
 * not the flag is set.
 */
package com.quarelia;

import java.awt.Color;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;

@RestApiSpec(@ApiInfo({
	@RestApiTypeDoc(params={
	  @RestMethodOptions("startColour"),
	  @RestMethodOptions("endColour")
	  }),
	  @RestApiTypeDoc(params={
	  @RestMethodOptions("specifyMidColour"),
	  @RestMethodOptions("midColour")
	  })
	}))
@TypeInfo(value="ContinuousDataColours", group="BrandingApi")
public class ContinuousDataColours extends ReflectiveBean
{
	// The defaults come from Palette, so a new instance already holds a full start, middle and end
	// set before any caller sets a value.
	@ColumnSpec(label="Range start colour", visible=true, description="For number and date fields")
	@FieldTagThree
	public Color startColour = Palette.DARK_BLUE;

	// Starts false. midColour keeps its default even so, and equality and hashing compare it
	// whatever this flag says, so two ranges that differ only in an unused middle colour are
	// unequal.
	@ColumnSpec(label="Specify range middle colour")
	@FieldTagThree
	public boolean specifyMidColour;

	@ColumnSpec(label="Range middle colour", visible=true, condition=@RestParameter(name="specifyMidColour", matchMode=ConditionOperator.IS_TRUE))
	public Color midColour = Palette.LILAC;

	@ColumnSpec(label="Range end colour", visible=true)
	@FieldTagThree
	public Color endColour = Palette.WARNING_ORANGE;

	// Casts without a check, so an argument of another type throws ClassCastException. A colour
	// passes when identical or both null, fails when one is null or the runtime classes differ,
	// and otherwise falls back to Color.equals.
	@MethodAnnotation @Override public boolean equalsNested(final Bean other, final NullResultPolicy filterForNested)
	{
		final ContinuousDataColours that = (ContinuousDataColours)other;
		if (this.startColour!=that.startColour && (this.startColour==null || that.startColour==null || this.startColour.getClass()!=that.startColour.getClass() || !this.startColour.equals(that.startColour))) return false;
		if (this.specifyMidColour!=that.specifyMidColour) return false;
		if (this.midColour!=that.midColour && (this.midColour==null || that.midColour==null || this.midColour.getClass()!=that.midColour.getClass() || !this.midColour.equals(that.midColour))) return false;
		if (this.endColour!=that.endColour && (this.endColour==null || that.endColour==null || this.endColour.getClass()!=that.endColour.getClass() || !this.endColour.equals(that.endColour))) return false;
		return true;
	}

	// Identical to equalsNested; no field is a nested bean, so the filter plays no part in either
	// method.
	@MethodAnnotation @Override public boolean equalsValues(final Bean other)
	{
		final ContinuousDataColours that = (ContinuousDataColours)other;
		if (this.startColour!=that.startColour && (this.startColour==null || that.startColour==null || this.startColour.getClass()!=that.startColour.getClass() || !this.startColour.equals(that.startColour))) return false;
		if (this.specifyMidColour!=that.specifyMidColour) return false;
		if (this.midColour!=that.midColour && (this.midColour==null || that.midColour==null || this.midColour.getClass()!=that.midColour.getClass() || !this.midColour.equals(that.midColour))) return false;
		if (this.endColour!=that.endColour && (this.endColour==null || that.endColour==null || this.endColour.getClass()!=that.endColour.getClass() || !this.endColour.equals(that.endColour))) return false;
		return true;
	}
	
	// The flag adds 1231 when true and 1237 when false, the values Boolean.hashCode uses, so
	// flipping only the flag changes the hash.
	@MethodAnnotation @Override public int hashCode()
	{
		int result = 1;
		result = 31 * result + ((this.startColour==null) ? 0 : this.startColour.hashCode());
		result = 31 * result + (this.specifyMidColour ? 1231 : 1237);
		result = 31 * result + ((this.midColour==null) ? 0 : this.midColour.hashCode());
		result = 31 * result + ((this.endColour==null) ? 0 : this.endColour.hashCode());
		return result;
	}

	public ContinuousDataColours() {}

	// The copy is shallow, but Color is immutable, so the two objects share colour instances
	// without affecting each other. The marker is ignored.
	public ContinuousDataColours(final ContinuousDataColours copyFrom, final CopyMarker marker)
	{
		this.startColour = copyFrom.startColour;
		this.specifyMidColour = copyFrom.specifyMidColour;
		this.midColour = copyFrom.midColour;
		this.endColour = copyFrom.endColour;
	}

	// Overwrites all four fields of this existing object with the source's values.
	@MethodAnnotation
	protected void copyColoursFrom(final ContinuousDataColours copyFrom)
	{
		this.startColour = copyFrom.startColour;
		this.specifyMidColour = copyFrom.specifyMidColour;
		this.midColour = copyFrom.midColour;
		this.endColour = copyFrom.endColour;
	}

	@MethodAnnotation @Override public Bean copy()
	{
		return new ContinuousDataColours(this, null);
	}

}
