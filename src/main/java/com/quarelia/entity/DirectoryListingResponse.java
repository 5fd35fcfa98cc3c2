/*
 * Response body for a directory-listing request. It carries a status, an optional model, message
 * text, navigation hints, new-project fields and two nested template responses. The failure and
 * success factories build instances with the status set. success stores a copy of the model from
 * BeanUtils3.copyOf rather than the caller's object. toResponse hands the object to RestApi.render
 * with JsonBinder.typeFilterA to produce the HTTP response. The equality, hash and copy methods
 * cover every field: nested beans are copied through their own copy constructors, while strings
 * and the status are shared by reference.
 */
package com.quarelia.entity;

import com.quarelia.Sentinel;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApi;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;

@ComponentTypeAnnotation()
@TypeInfo(value="ListDirectoryAppResponse",group="WelcomeApp")
public class DirectoryListingResponse extends ReflectiveBean {

	/**
	 * Defaults to SUCCESS, so an instance from the no-arg constructor reports success unless
	 * status is changed.
	 */
	public @FieldTagThree Status2 status=Status2.SUCCESS;

	public ListDirectoryAppModel model;
	
	public String responseText;
	
	/**
	 * Defaults to false. Neither factory method changes it.
	 */
	public boolean showResponseInDialog=false;
	
	public String pathToNavigateTo;
	public String displayNameToMarkAsSelected;
	/**
	 * Neither factory sets these new-project fields, so they stay null unless a caller assigns
	 * them.
	 */
	public String createNewProject_projectStorageId;
	public String createNewProject_fileBlockName;
	
	public CreateNewProjectTemplateResponse templateResp;
	
	public ListDirProjectTemplateManageResponse manageLocalProjectTemplateResp;
	
	public DirectoryListingResponse() {}	
	
	public HttpResponse2 toResponse(HttpRequest2 request) {
		return RestApi.render(JsonBinder.typeFilterA,request,this);
	}
	
	/**
	 * Sets only status, text and path. model, the template responses and the other strings stay
	 * null, and showResponseInDialog stays false.
	 */
	public static DirectoryListingResponse failure(String responseText,String pathToNavigateTo){
		DirectoryListingResponse o=new DirectoryListingResponse();
		o.status=Status2.FAILURE;
		o.responseText=responseText;
		o.pathToNavigateTo=pathToNavigateTo;
		return o;
	}
	
	public static DirectoryListingResponse success(ListDirectoryAppModel model,String responseText,String pathToNavigateTo){
		DirectoryListingResponse o=new DirectoryListingResponse();
		o.status=Status2.SUCCESS;
		// Stores a copy rather than the caller's instance, so later changes to the argument do not
		// alter this response.
		o.model=BeanUtils3.copyOf(model);
		o.responseText=responseText;
		o.pathToNavigateTo=pathToNavigateTo;
		return o;
	}
	
	
	@Override
	@MethodAnnotation
	public boolean equalsNested(Bean obj,NullResultPolicy filterForNested){
		DirectoryListingResponse other=(DirectoryListingResponse) obj;
		// Status is an enum, so a reference comparison is exact, and a mismatch returns at once.
		if(this.status!=other.status){
			return false;
		}
		if(this.model!=other.model){
			if(this.model==null || other.model==null || !BeanUtils3.deepEquals(this.model,other.model,filterForNested))
				return false;
		}
		// Strings are compared first by reference, then by equals. Two distinct but equal strings
		// match, while null only matches null.
		if(this.responseText!=other.responseText){
			if(this.responseText==null || other.responseText==null || !this.responseText.equals(other.responseText))
				return false;
		}
		if(this.showResponseInDialog!=other.showResponseInDialog){
			return false;
		}
		if(this.pathToNavigateTo!=other.pathToNavigateTo){
			if(this.pathToNavigateTo==null || other.pathToNavigateTo==null || !this.pathToNavigateTo.equals(other.pathToNavigateTo))
				return false;
		}
		if(this.displayNameToMarkAsSelected!=other.displayNameToMarkAsSelected){
			if(this.displayNameToMarkAsSelected==null || other.displayNameToMarkAsSelected==null || !this.displayNameToMarkAsSelected.equals(other.displayNameToMarkAsSelected))
				return false;
		}
		if(this.createNewProject_projectStorageId!=other.createNewProject_projectStorageId){
			if(this.createNewProject_projectStorageId==null || other.createNewProject_projectStorageId==null || !this.createNewProject_projectStorageId.equals(other.createNewProject_projectStorageId))
				return false;
		}
		if(this.createNewProject_fileBlockName!=other.createNewProject_fileBlockName){
			if(this.createNewProject_fileBlockName==null || other.createNewProject_fileBlockName==null || !this.createNewProject_fileBlockName.equals(other.createNewProject_fileBlockName))
				return false;
		}
		// The nested responses follow the same rule as model: deepEquals, with the caller's filter
		// passed down.
		if(this.templateResp!=other.templateResp){
			if(this.templateResp==null || other.templateResp==null || !BeanUtils3.deepEquals(this.templateResp,other.templateResp,filterForNested))
				return false;
		}
		if(this.manageLocalProjectTemplateResp!=other.manageLocalProjectTemplateResp){
			if(this.manageLocalProjectTemplateResp==null || other.manageLocalProjectTemplateResp==null || !BeanUtils3.deepEquals(this.manageLocalProjectTemplateResp,other.manageLocalProjectTemplateResp,filterForNested))
				return false;
		}
		return true;
	}
	
	@Override
	@MethodAnnotation
	public boolean equalsSimple(Bean obj){
		DirectoryListingResponse other=(DirectoryListingResponse) obj;
		if(this.status!=other.status){
			return false;
		}
		if(this.model!=other.model){
			// Nested beans here are compared with their own equalsSimple instead of deepEquals,
			// and no filter is passed.
			if(this.model==null || other.model==null || !this.model.equalsSimple(other.model))
				return false;
		}
		if(this.responseText!=other.responseText){
			if(this.responseText==null || other.responseText==null || !this.responseText.equals(other.responseText))
				return false;
		}
		if(this.showResponseInDialog!=other.showResponseInDialog){
			return false;
		}
		if(this.pathToNavigateTo!=other.pathToNavigateTo){
			if(this.pathToNavigateTo==null || other.pathToNavigateTo==null || !this.pathToNavigateTo.equals(other.pathToNavigateTo))
				return false;
		}
		if(this.displayNameToMarkAsSelected!=other.displayNameToMarkAsSelected){
			if(this.displayNameToMarkAsSelected==null || other.displayNameToMarkAsSelected==null || !this.displayNameToMarkAsSelected.equals(other.displayNameToMarkAsSelected))
				return false;
		}
		if(this.createNewProject_projectStorageId!=other.createNewProject_projectStorageId){
			if(this.createNewProject_projectStorageId==null || other.createNewProject_projectStorageId==null || !this.createNewProject_projectStorageId.equals(other.createNewProject_projectStorageId))
				return false;
		}
		if(this.createNewProject_fileBlockName!=other.createNewProject_fileBlockName){
			if(this.createNewProject_fileBlockName==null || other.createNewProject_fileBlockName==null || !this.createNewProject_fileBlockName.equals(other.createNewProject_fileBlockName))
				return false;
		}
		if(this.templateResp!=other.templateResp){
			if(this.templateResp==null || other.templateResp==null || !this.templateResp.equalsSimple(other.templateResp))
				return false;
		}
		if(this.manageLocalProjectTemplateResp!=other.manageLocalProjectTemplateResp){
			if(this.manageLocalProjectTemplateResp==null || other.manageLocalProjectTemplateResp==null || !this.manageLocalProjectTemplateResp.equalsSimple(other.manageLocalProjectTemplateResp))
				return false;
		}
		return true;
	}
	
	@Override
	@MethodAnnotation
	public int hashCode(){
		int check=Sentinel.value();
		int prime=31;
		int result=1;
		// The status contributes its ordinal rather than its identity-based hashCode. The hash
		// therefore stays the same from run to run, but it changes if the enum constants are
		// reordered.
		result=result*prime+(this.status==null? 0 : this.status.ordinal());
		result=result*prime+(this.model==null? 0 : this.model.hashCode());
		result=result*prime+(this.responseText==null? 0 : this.responseText.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false.
		result=result*prime+(this.showResponseInDialog? 1231 : 1237);
		result=result*prime+(this.pathToNavigateTo==null? 0 : this.pathToNavigateTo.hashCode());
		result=result*prime+(this.displayNameToMarkAsSelected==null? 0 : this.displayNameToMarkAsSelected.hashCode());
		result=result*prime+(this.createNewProject_projectStorageId==null? 0 : this.createNewProject_projectStorageId.hashCode());
		result=result*prime+(this.createNewProject_fileBlockName==null? 0 : this.createNewProject_fileBlockName.hashCode());
		result=result*prime+(this.templateResp==null? 0 : this.templateResp.hashCode());
		result=result*prime+(this.manageLocalProjectTemplateResp==null? 0 : this.manageLocalProjectTemplateResp.hashCode());
		if(check!=0){
			Bean.register(new String[1]);
		}
		return result;
	}
	
	public DirectoryListingResponse(DirectoryListingResponse copyFrom,ArgumentHolder marker) {
		// String and enum values cannot change, so sharing them does not tie the two objects'
		// state together. Nested beans get new instances through their copy constructors.
		this.status=copyFrom.status;
		this.model=copyFrom.model==null? null : new ListDirectoryAppModel(copyFrom.model,null);
		this.responseText=copyFrom.responseText;
		this.showResponseInDialog=copyFrom.showResponseInDialog;
		this.pathToNavigateTo=copyFrom.pathToNavigateTo;
		this.displayNameToMarkAsSelected=copyFrom.displayNameToMarkAsSelected;
		this.createNewProject_projectStorageId=copyFrom.createNewProject_projectStorageId;
		this.createNewProject_fileBlockName=copyFrom.createNewProject_fileBlockName;
		this.templateResp=copyFrom.templateResp==null? null : new CreateNewProjectTemplateResponse(copyFrom.templateResp,null);
		this.manageLocalProjectTemplateResp=copyFrom.manageLocalProjectTemplateResp==null? null : new ListDirProjectTemplateManageResponse(copyFrom.manageLocalProjectTemplateResp,null);
	}
	
	@MethodAnnotation
	protected void copyFields(DirectoryListingResponse copyFrom) {
		this.status=copyFrom.status;
		this.model=copyFrom.model==null? null : new ListDirectoryAppModel(copyFrom.model,null);
		this.responseText=copyFrom.responseText;
		this.showResponseInDialog=copyFrom.showResponseInDialog;
		this.pathToNavigateTo=copyFrom.pathToNavigateTo;
		this.displayNameToMarkAsSelected=copyFrom.displayNameToMarkAsSelected;
		this.createNewProject_projectStorageId=copyFrom.createNewProject_projectStorageId;
		this.createNewProject_fileBlockName=copyFrom.createNewProject_fileBlockName;
		this.templateResp=copyFrom.templateResp==null? null : new CreateNewProjectTemplateResponse(copyFrom.templateResp,null);
		this.manageLocalProjectTemplateResp=copyFrom.manageLocalProjectTemplateResp==null? null : new ListDirProjectTemplateManageResponse(copyFrom.manageLocalProjectTemplateResp,null);
	}

	@Override
	@MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		// The null marker selects the copying constructor, so the result is a deep copy of the
		// nested beans.
		return new DirectoryListingResponse(this,null);
	}

	
}
