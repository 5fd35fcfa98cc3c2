package com.quarelia.dm._legacy;

/**
 * The comparison of two saved models that decides whether a model changed since it was last run; its field
 * policy ({@link FieldExclusionPolicy}) says which fields of the model's specs take part.
 */
class ModelComparer {
}
