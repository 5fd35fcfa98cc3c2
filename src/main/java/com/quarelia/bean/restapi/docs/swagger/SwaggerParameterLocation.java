package com.quarelia.bean.restapi.docs.swagger;

/**
 * The swagger parameter location choices of the bean model.
 */
public enum SwaggerParameterLocation {
    BODY,
    FORM_DATA,
    QUERY,
    PATH
}
