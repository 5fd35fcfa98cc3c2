package com.quarelia.datamodel;

import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

// Used in the REST API: the model that the AI query block adds beside its options (AiQueryNodeType.getRestApiModels).
@TypeInfo(value="AiQueryRestModel",group="DataManagerApi")
public class AiQueryRestModel extends ReflectiveBean {
    public static final AiQueryRestModel INSTANCE = new AiQueryRestModel();
}
