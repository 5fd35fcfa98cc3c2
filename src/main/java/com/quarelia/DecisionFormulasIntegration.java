/*
 * Settings bean for a decision-formulas integration. It differs from DecisionAiIntegration only by
 * the fixed chat type that getSettings returns. It declares no fields of its own, so both copy
 * paths just pass to the parent's copy logic.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;

/**
 * The REST metadata sets includeInDocs to false and lists two parameters, _enabled and
 * defaultModel.
 */
@RestApiSpec(
	includeInDocs = false,
	value = @ApiInfo(value = {
		@RestApiTypeDoc(params = @RestMethodOptions("_enabled")),
		@RestApiTypeDoc(params = @RestMethodOptions("defaultModel"))
	})
)
@TypeInfo(group = "AiSettings", value = "AiDecisionFormulasIntegration")

public class DecisionFormulasIntegration extends DecisionAiIntegration {

	public DecisionFormulasIntegration() {
	}

	@Override
	public ChatType getSettings() {
		// Every instance returns this same constant, whatever its state.
		return ChatType.AI_DECISION_FORMULAS;
	}

	public DecisionFormulasIntegration(DecisionFormulasIntegration copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
	}

	@MethodAnnotation
	protected void copyFields(DecisionFormulasIntegration copyFrom) {
		// Nothing is added here, because this class declares no fields.
		super.copyFields(copyFrom);
	}

	@Override
	@MethodAnnotation
	public Bean deepCopy() {
		return new DecisionFormulasIntegration(this, null);
	}

}
