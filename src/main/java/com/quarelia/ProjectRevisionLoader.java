/*
 * Returns a project's model paired with its revision list, or with null in place of the list. The
 * list is taken from project.getSnapshot() only when CategoryItemOptions.enabled is set, the URI's
 * source is empty and AbstractUri.snapshot() returned non-null. A list that is present goes in
 * turn through reconciliation, changeset finishing and reverse direction before the pair is
 * returned.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.util.Pair3;
import com.quarelia.util.PairEntry;
import com.quarelia.util.res.Resource;

@RetainedMarker
public class ProjectRevisionLoader {
   private static final String CHANGESET_LABEL;

   public static PairEntry<ProjectModel3, ArrayList<ServerStateRevision>> collectRecords(Project project) {
      int[] flags = AbstractUri.snapshot();
      // The project URI must be an AbstractUri, or the cast throws ClassCastException.
      AbstractUri uri = (AbstractUri)project.getUri();
      PairEntry<ProjectModel3, ArrayList<ServerStateRevision>> result;
      if (CategoryItemOptions.enabled && uri.getSource().isEmpty()) {
         result = project.getSnapshot();
         // Even with a snapshot taken, a null flags array discards it, keeping only the model with
         // no revisions.
         if (flags == null) {
            result = new Pair3<>(project.getModel(), null);
         }
      } else {
         result = new Pair3<>(project.getModel(), null);
      }
      ProjectModel3 model = result.first();
      ArrayList revisions = result.second();
      // With a null list, the pair goes back untouched.
      if (revisions != null) {
         Resource resource = null;
         // The order is reconcile against the URI location, then finish with the context's
         // adapter, then set ChangeDirection.REVERSE on the same list.
         ChangesetReconciler.reconcile(project.getContext(), revisions, uri.getLocation());
         ServerHistory.finishChangesets(revisions, project.getContext().adapter);
         ErrorReport.applyDirection(revisions, ChangeDirection.REVERSE);
         if (resource != null) {
            ChangesetHelper.labelChangesets(revisions, resource, CHANGESET_LABEL);
         }
      }

      return result;
   }

   static {
      // the label is stored XOR-encoded
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;
      // Decodes the label like the other keyed strings: each character is XORed with 45 ^ key, the
      // key cycling through seven values, and the loop is skipped for an empty array.
      if (chars.length != 0) do {
         int key;
         switch (index % 7) {
            case 0:
               key = 10;
               break;
            case 1:
               key = 44;
               break;
            case 2:
               key = 57;
               break;
            case 3:
               key = 112;
               break;
            case 4:
               key = 47;
               break;
            case 5:
               key = 14;
               break;
            default:
               key = 124;
               break;
         }
         chars[index] = (char)(chars[index] ^ (45 ^ key));
         index++;
      } while (index < length);
      CHANGESET_LABEL = new String(chars).intern();
   }
}
