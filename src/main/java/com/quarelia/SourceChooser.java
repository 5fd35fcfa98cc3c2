/*
 * Shows dialogs in which the user picks a Resource, and checks a Resource against accepted source
 * types and format kinds. Both dialog methods build a UrlEntryPanel seeded with the base resource
 * and offer it with an OK action and the shared cancel action. They return the panel's resource
 * only when OK was chosen, otherwise null. resolveSource maps a resource to a NameFilter3 from
 * ProductRegistry, first by source type and then by matching its apparent URL against format
 * kinds. When neither matches, it throws a ValidationException whose text the describe helpers
 * assemble from the messages table.
 */
package com.quarelia;

import java.awt.Component;
import java.io.IOException;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.Messages;
import com.quarelia.util.ResourceException;
import com.quarelia.util.TaskNode;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.ValidationException;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceUnavailableException;

public class SourceChooser {

/**
 * Every method below indexes this table by position; some entries are keys for Messages.get and
 * others are concatenated as they stand, so reordering it changes every message.
 */
private static final String[] messages;

static {
    // Decodes the message table from its two packed blobs
    String[] m = new String[26];
    int ml = 0;
    String d = "";
    int dm = 4, dc = 79, di = -1;
    if (d.length() != 0) while (true) {
	di++;
	char[] ch = d.substring(di, di + dm).toCharArray();
	int dj = 0;
	do {
	    int k;
	    switch (dj % 7) {
	    case 0: k = 23; break;
	    case 1: k = 48; break;
	    case 2: k = 18; break;
	    case 3: k = 20; break;
	    case 4: k = 106; break;
	    case 5: k = 111; break;
	    default: k = 93; break;
	    }
	    ch[dj] ^= (dc ^ k);
	    dj++;
	} while (dj < ch.length);
	m[ml++] = (new String(ch)).intern();

	di += dm;
	if (di < d.length()) {
	    dm = d.charAt(di);
	} else if (dc == 79) {
	    d = "";
	    dm = 16;
	    di = -1;
	    dc = 49;
	} else {
	    break;
	}
    }

    messages = m;
}

/**
 * A default title is used only when none is given; source types and format kinds go both to the
 * panel and to SourceSelectAction, which also receives convertUrlsToUploadedFiles.
 */
public static Resource showSelectDialog(Component parent, Resource baseResource, String[] sourceTypes, String[] formatKinds, String sDialogTitle, String sHeading, String sDescription, boolean convertUrlsToUploadedFiles) {
    if (sDialogTitle == null) {
	sDialogTitle = Messages.get(messages[20]);
    }
    UrlEntryPanel panel = new UrlEntryPanel(null, false, sourceTypes, formatKinds, null, sHeading, sDescription);
    panel.setOwner(parent);
    panel.setResource(baseResource);
    SourceSelectAction ok = new SourceSelectAction(DialogConstants.OK, panel, parent, sourceTypes, formatKinds, convertUrlsToUploadedFiles);
    BaseAction2 cancel = DialogConstants.CANCEL_ACTION;
    BaseAction2[] buttons = {ok, cancel};
    Object dialogResult = MessageDialogs.chooseActionsIn(parent, sDialogTitle, "", buttons, null, panel);
    // The result is compared by identity, so anything other than this OK instance yields null.
    if (dialogResult != ok) {
	return null;
    }
    try {
	return panel.getResource();
    } catch (ValidationException ex) {
	// The user just filled in the panel successfully, so we will not get a validation exception
	throw new IllegalStateException();
    }
}

/**
 * Same flow as showSelectDialog, but the panel gets only source types, with no format kinds,
 * heading or description, and OK is a ResourceStore action.
 */
public static Resource showOpenDialog(Component parent, Resource baseResource, String[] sourceTypes, String sDialogTitle) {
    if (sDialogTitle == null) {
	sDialogTitle = Messages.get(messages[11]);
    }
    UrlEntryPanel panel = new UrlEntryPanel(null, false, sourceTypes, null, null, null, null);
    panel.setOwner(parent);
    panel.setResource(baseResource);
    ResourceStore ok = new ResourceStore(DialogConstants.OK, panel, parent);
    BaseAction2 cancel = DialogConstants.CANCEL_ACTION;
    BaseAction2[] buttons = {ok, cancel};
    Object dialogResult = MessageDialogs.chooseActionsIn(parent, sDialogTitle, "", buttons, null, panel);
    if (dialogResult != ok) {
	return null;
    }
    try {
	return panel.getResource();
    } catch (ValidationException ex) {
	// The user just filled in the panel successfully, so we will not get a validation exception
	throw new IllegalStateException();
    }
}

/**
 * An accepted source type returns at once; with source types but no format kinds, a mismatch fails
 * immediately. Otherwise the apparent URL is matched against the format kinds.
 */
protected static NameFilter3 resolveSource(Resource source, String[] sourceTypesToAccept, String[] formatKindsToAccept, boolean convertUrlsToUploadedFiles) throws ValidationException {

    String apparentUrl = null;
    if (sourceTypesToAccept != null) {
	if (source.isSourceTypeIn(sourceTypesToAccept)) {
	    return ProductRegistry.forSourceType(source.getSourceType());
	} else if (formatKindsToAccept == null) {
	    throw new ValidationException(Messages.get(messages[17]) + " " + Messages.get(messages[14]) + messages[13] + describeSources(source, sourceTypesToAccept));
	}
    }
    // For protocols that forName does not recognise, apparentUrl stays null and the failure branch
    // below is taken.
    if (com.quarelia.util.Protocol.forName(source.getUrl().getProtocol()) == null) {
	// Do nothing
    } else {
	try {
	    // When requested, the resource is fetched or made editable before its apparent URL is
	    // read.
	    if (convertUrlsToUploadedFiles) ensureEditable(source);
	    apparentUrl = source.getApparentUrl();
	} catch (IOException e) {
	    throw ErrorInfo.wrap(Messages.get(messages[8]), null, e);
	} catch (ResourceUnavailableException e) {
	    throw new ValidationException(e.getMessage());
	}
    }
    if (apparentUrl == null) {
	// Non-special URLs fail with a wrapped ResourceException; special ones get a validation
	// message describing the requested and accepted sources.
	if (!UrlUtil.isSpecialUrl(source.getUrl())) throw ErrorInfo.wrap(messages[6], null, new ResourceException(messages[6]));
	throw new ValidationException(Messages.get(messages[10]) + " " + Messages.get(messages[15]) + messages[16] + describeSources(source, sourceTypesToAccept));
    }

    // Format kinds are tried in array order and the first match picks the product.
    for (String formatName : formatKindsToAccept) {
	if (ValueUtils.matches(apparentUrl, formatName)) {
	    return ProductRegistry.forUrl(apparentUrl);
	}
    }
    // Without source types the message covers only the format mismatch; otherwise it covers both.
    if (sourceTypesToAccept == null) {
	throw new ValidationException(Messages.get(messages[22]), Messages.get(messages[22]) + " " + Messages.get(messages[1]) + messages[16] + describeSelection(source, apparentUrl, formatKindsToAccept));
    }
    throw new ValidationException(Messages.get(messages[22]), Messages.get(messages[22]) + " " + Messages.get(messages[21]) + messages[16] + describeSources(source, sourceTypesToAccept) + messages[16] + describeSelection(source, apparentUrl, formatKindsToAccept));


}

/**
 * Uses the resource's own source type as the requested kind.
 */
private static String describeSources(Resource target, String[] requestedTypes) {
    return messages[0]+Messages.get(messages[5])+messages[9]+describeRequest(target, target.getSourceType(), requestedTypes);
}

/**
 * Uses the apparent URL as the requested kind and the accepted format kinds as the list.
 */
private static String describeSelection(Resource target, String requestedFormatKind, String[] acceptedFormatKinds) {
    return messages[23]+Messages.get(messages[12])+messages[4]+describeRequest(target, requestedFormatKind, acceptedFormatKinds);
}

/**
 * Builds two lines: the requested kind, or a default label when it is null, then the accepted
 * kinds with a separator entry placed only between items.
 */
private static String describeRequest(Resource target, String requestedProductKind, String[] acceptedFormatKinds) {

    requestedProductKind = (requestedProductKind!=null ? requestedProductKind : Messages.get(messages[2]));

    String msg;
    msg = Messages.get(messages[3]) + messages[7] + requestedProductKind;
    msg += "\n";
    msg += Messages.get(messages[24]) + messages[18];
    for (int i=0; i < acceptedFormatKinds.length; i++) {
	if (i>0) msg += messages[25];
	String product = acceptedFormatKinds[i];
	if (product.startsWith("")) product = product.substring(1);
	msg += product;
    }

    return msg;
}

/**
 * Non-local URLs are fetched with a null task node; local ones are only marked editable, and an
 * IOException is wrapped with a message from the table.
 */
static void ensureEditable(Resource source) throws ValidationException {
    try {
	if (!UrlUtil.isLocalUrl(source.getUrl())) {
	    source.fetch((TaskNode) null);
	} else {
	    source.setEditable(true);
	}
    } catch (IOException e) {
	throw ErrorInfo.wrap(Messages.get(messages[19]), null, e);
    }
}


}
