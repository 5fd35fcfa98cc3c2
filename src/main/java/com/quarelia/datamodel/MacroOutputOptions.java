/*
 * Options for a macro output block, which stands for one output of a macro; the class declares no
 * fields of its own. Its title field comes from MacroConnectorOptions, and the REST spec documents
 * number, title, label and description as parameters together with their hints. Equality and
 * hashing are not declared here, so the superclass versions apply, while the copy constructor and
 * assignFrom only pass work up to the superclass.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;

@TypeInfo(namespace = "DataManagerApi", value = "MacroOutputOptions")
@RestApiSpec({
	    @ApiInfo(value = {
	        @RestApiTypeDoc(params = {
	    		@RestMethodOptions(value = "_number", cardinality = Cardinality.ONE, label="Output number", hint = "Determines which output to the Macro block this Macro Output represents. If missing, assumes '1'. All Macro Output blocks must be numbered 1 upwards, without any missed or repeated numbers."),
	            @RestMethodOptions(value = "title", cardinality = Cardinality.ONE, label="Title", hint = "A displayed name for this output. If missing, 'Output 1' (for example) is used. Shown as a label in the workflow, if 'Label' is not configured. Also used to identify the result data tab in the opened block. For example: *Adjusted prices*."),
	            @RestMethodOptions(value = "label", cardinality = Cardinality.ONE, label="Label", hint = "An optional shorter displayed name for this output, shown on the workflow. If missing, Title is used. For example: *AP*."),
	    		@RestMethodOptions(value = "description", cardinality = Cardinality.ONE, label="Description", hint = "An optional longer explanation of this output, shown in a tooltip. For example: *Adjusted price data. The input data, plus an additional Local Price field calculated in the local exchange rate.*")
	        })
	    })
	})
public class MacroOutputOptions extends MacroConnectorOptions
{
	public MacroOutputOptions()
	{
	}

	public MacroOutputOptions(MacroOutputOptions copyFrom, ArgumentHolder marker)
	{
		// All copied state lives in the superclass, so this constructor only passes copyFrom up.
		super(copyFrom, null);
	}

	/** The name of the macro's output that this block gives: its title, as the output connector's display name. */
	public String getOutputName()
	{
		// Returns the raw title, which may be null; the 'Output 1' fallback described in the REST
		// hint is not applied here, so a caller that wants it has to apply it itself.
		return title;
	}

	@MethodAnnotation
	protected void assignFrom(MacroOutputOptions copyFrom)
	{
		super.assignFrom(copyFrom);
	}

	@Override
	@MethodAnnotation
	public Bean copy()
	{
		// Builds a MacroOutputOptions rather than the superclass type, so a copy keeps its role as
		// an output.
		return new MacroOutputOptions(this, null);
	}
}
