/*
 * Describes one service entry for display: its category group, type and current status, title
 * visibility, a list of links, warning and licence messages, and two API approval flags. Value
 * equality comes in two forms that differ only for links, where isEqualToNested passes
 * fieldNullPolicy to BeanEquality.nestedListsEqual and isEqualTo uses BeanEquality.listsEqual.
 * hashCode mixes the same nine fields in the same order, and the copy constructor and
 * copyFieldsFrom assign them all, with links going through BeanLists.copyOf rather than being
 * assigned directly.
 */
package com.quarelia.entity;

import java.util.ArrayList;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.BeanLists;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

 @TypeInfo(value="ServiceModel",
           nameSetType="WelcomeApp")
public class ServiceModel extends ReflectiveBean {


    @FieldTagThree  public CategoryGroup group;
    @FieldTagThree  public ServiceType type;

    public boolean hideTitle = false;

    @FieldTagThree  public ServiceStatus currentStatus;

    /**
     * Starts as an empty ArrayList; it may still be set to null, and every method below checks for
     * that.
     */
    public ArrayList<String> links = new ArrayList<String>();

    public String warnings;

    public String licenceRestrictedMsg;

    public boolean apisRequireHumanApproval;
    public boolean apisApprovedThisSession;

	public ServiceModel() {}

	@Override
	@MethodAnnotation
    public boolean isEqualToNested(Bean anotherBean, NullResultPolicy fieldNullPolicy) {
		
		final ServiceModel a = this;
		final ServiceModel b = (ServiceModel)anotherBean;

		// group, type and currentStatus are compared with == and hashed by ordinal(), so null
		// equals only null.
		if (a.group != b.group) return false;
		if (a.type != b.type) return false;
		if (a.hideTitle != b.hideTitle) return false;
		if (a.currentStatus != b.currentStatus) return false;
		// Lists must also share the same runtime class, so an ArrayList and another list type with
		// the same elements compare unequal before any element is examined.
		if (a.links != b.links && (a.links == null || b.links == null || a.links.getClass() != b.links.getClass() || !BeanEquality.nestedListsEqual(a.links, b.links, fieldNullPolicy))) return false;
		if (a.warnings != b.warnings && (a.warnings == null || b.warnings == null || !a.warnings.equals(b.warnings))) return false;
		if (a.licenceRestrictedMsg != b.licenceRestrictedMsg && (a.licenceRestrictedMsg == null || b.licenceRestrictedMsg == null || !a.licenceRestrictedMsg.equals(b.licenceRestrictedMsg))) return false;
		if (a.apisRequireHumanApproval != b.apisRequireHumanApproval) return false;
		if (a.apisApprovedThisSession != b.apisApprovedThisSession) return false;
		
        return true;
        
    }

	@Override
	@MethodAnnotation
    public boolean isEqualTo(Bean anotherBean) {
		
		final ServiceModel a = this;
		final ServiceModel b = (ServiceModel)anotherBean;

		if (a.group != b.group) return false;
		if (a.type != b.type) return false;
		if (a.hideTitle != b.hideTitle) return false;
		if (a.currentStatus != b.currentStatus) return false;
		if (a.links != b.links && (a.links == null || b.links == null || a.links.getClass() != b.links.getClass() || !BeanEquality.listsEqual(a.links, b.links))) return false;
		if (a.warnings != b.warnings && (a.warnings == null || b.warnings == null || !a.warnings.equals(b.warnings))) return false;
		if (a.licenceRestrictedMsg != b.licenceRestrictedMsg && (a.licenceRestrictedMsg == null || b.licenceRestrictedMsg == null || !a.licenceRestrictedMsg.equals(b.licenceRestrictedMsg))) return false;
		if (a.apisRequireHumanApproval != b.apisRequireHumanApproval) return false;
		if (a.apisApprovedThisSession != b.apisApprovedThisSession) return false;
		
        return true;
        
    }

	@Override
    @MethodAnnotation
    public int hashCode() {
		
		final ServiceModel a = this;
		boolean checked = ServiceType.isChecked();
		
		final int prime = 31;
	    int result = 1;

		result = prime * result + ((a.group == null) ? 0 : a.group.ordinal());
		result = prime * result + ((a.type == null) ? 0 : a.type.ordinal());
		// Booleans add 1231 for true and 1237 for false; with group, type and currentStatus null
		// and hideTitle false, the result runs 31, 961, 31028 and 961868 over the first four
		// steps.
		result = prime * result + (a.hideTitle ? 1231 : 1237);
		result = prime * result + ((a.currentStatus == null) ? 0 : a.currentStatus.ordinal());
		// Uses the list's own hashCode, which for ArrayList is built from the elements in order,
		// while null adds 0.
		result = prime * result + ((a.links == null) ? 0 : a.links.hashCode());
		result = prime * result + ((a.warnings == null) ? 0 : a.warnings.hashCode());
		result = prime * result + ((a.licenceRestrictedMsg == null) ? 0 : a.licenceRestrictedMsg.hashCode());
		result = prime * result + (a.apisRequireHumanApproval ? 1231 : 1237);
		result = prime * result + (a.apisApprovedThisSession ? 1231 : 1237);
		
		if (checked) {
			Bean.checkNames(new String[3]);
		}
		return result;
		
    }

	public ServiceModel(ServiceModel b, CopyMarker marker) {
		
		final ServiceModel a = this;
		
		a.group = b.group;
		a.type = b.type;
		boolean flagged = ServiceType.isFlagged();
		a.hideTitle = b.hideTitle;
		a.currentStatus = b.currentStatus;
		// Null stays null; any other list passes through BeanLists.copyOf, unlike the other
		// fields, which are assigned directly.
		a.links = b.links == null ? null : BeanLists.copyOf(b.links);
		a.warnings = b.warnings;
		a.licenceRestrictedMsg = b.licenceRestrictedMsg;
		a.apisRequireHumanApproval = b.apisRequireHumanApproval;
		a.apisApprovedThisSession = b.apisApprovedThisSession;
		if (Bean.current() == null) {
			ServiceType.setFlagged(!flagged);
		}
		
	}

	@MethodAnnotation
	protected void copyFieldsFrom(ServiceModel b) {
		
		final ServiceModel a = this;
		
		a.group = b.group;
		a.type = b.type;
		a.hideTitle = b.hideTitle;
		a.currentStatus = b.currentStatus;
		// A new field needs adding here as well as in the copy constructor, both equality methods
		// and hashCode.
		a.links = b.links == null ? null : BeanLists.copyOf(b.links);
		a.warnings = b.warnings;
		a.licenceRestrictedMsg = b.licenceRestrictedMsg;
		a.apisRequireHumanApproval = b.apisRequireHumanApproval;
		a.apisApprovedThisSession = b.apisApprovedThisSession;
		
	}

	@Override
	@MethodAnnotation
	public Bean duplicate() {
		return new ServiceModel(this, null);
	}

}
