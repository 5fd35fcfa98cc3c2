package com.quarelia.util;

/**
 * What a resource is resolved for, such as the session of a mail that attaches it (EmailSender, MailSender).
 * Callers that have none pass null; Resource.resolve(ResolutionContext) follows the links either way.
 */
public interface ResolutionContext {
}
