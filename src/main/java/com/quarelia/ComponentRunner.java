package com.quarelia;

import com.quarelia.util.ResolutionContext;

/**
 * Sends mails through a mail server, under the name that datamodel/EmailSender uses: {@link MailSender}.
 */
public class ComponentRunner
{
    /** The mail server settings of this server ({@link MailSender#newHolder()}); null where it has none. */
    public static TextHolder getDefault()
    {
        return MailSender.newHolder();
    }

    /** Sends the mail through the server that the holder names ({@link MailSender#send}). */
    public static void run(ResolutionContext context, TextHolder server, ComponentSpec mail) throws Exception
    {
        MailSender.send(context, server, mail);
    }
}
