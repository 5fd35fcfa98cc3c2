package com.quarelia;

/**
 * The context supplier that a text source gives by default (datamodel.EmptyTextSource#defaultContext, which overrides
 * TextSource's ContextSupplier form).
 */
public interface AssertTarget extends ContextSupplier
{
}
