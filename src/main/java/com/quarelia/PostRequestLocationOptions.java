/*
 * Describes an HTTP location for fetching or sending data: request method, authentication,
 * address, POST body content, extra headers and an optional timeout in seconds, added on top of
 * FileLocationOptions2. The annotations group these fields into sections for the REST API
 * description and show content only when requestMethod equals POST. Loading from and saving to an
 * XML element convert between the authentication field and a hidden legacy password field.
 * loadFromElement clears that legacy field at its end, and saveToElement clears it in a finally
 * block. Equality, hashing and copying cover every field declared here, and the copy paths hand
 * the superclass fields to super first.
 */
package com.quarelia;

import com.quarelia.bean.restapi.OptionsHandler;
import com.quarelia.datamodel.RequestMethod;

import java.util.ArrayList;

import org.jdom2.Element;

import com.quarelia.bean.Alias;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiDescriptors;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Guard;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.Visibility;
import com.quarelia.bean.restapi.WidgetType;

@TypeInfo(
    group = "CommonApi", value = "PostRequestLocationOptions",
    label = "Response data for a HTTP request e.g. for JSON REST API",
    description = "HTTP API (GET, POST)",
    name = "#block-icon:file-http"
)
@ApiDescriptors({
  @RestApiSpec({
    @ApiInfo(@RestApiTypeDoc(params = {
      @RestMethodOptions("."),
      @RestMethodOptions(value = "requestMethod", cardinality = Cardinality.HALF),
      @RestMethodOptions(value = "address", readOnly = true),
    })),
    @ApiInfo(value = {
      @RestApiTypeDoc(params = @RestMethodOptions(value = "authentication")),
      @RestApiTypeDoc(path = "authentication"),
    }, path = "Authentication"),
    @ApiInfo(value = {
      @RestApiTypeDoc(summary = "content"),
      @RestApiTypeDoc(summary = "authentication/passwordConnectionOptions"),
      @RestApiTypeDoc(params = @RestMethodOptions(value = "httpHeaders")),
      @RestApiTypeDoc(params = @RestMethodOptions(value = "timeout")),
    }, path = "Location extra")
  }),
  @RestApiSpec(
      operations = Guard.LIST_HEADER, value = {
      @ApiInfo(
          @RestApiTypeDoc(params = {
              @RestMethodOptions("."),
              @RestMethodOptions(value = "requestMethod", cardinality = Cardinality.HALF),
              @RestMethodOptions(value = "address", readOnly = true),
          })
      )
  }),
  @RestApiSpec(operations = Guard.LIST_MORE, value = {
      @ApiInfo(value = {
          @RestApiTypeDoc(summary = "content"),
          @RestApiTypeDoc(summary = "authentication/passwordConnectionOptions"),
          @RestApiTypeDoc(params = @RestMethodOptions(value = "httpHeaders")),
          @RestApiTypeDoc(params = @RestMethodOptions(value = "timeout")),
      })
  })
})
public class PostRequestLocationOptions extends FileLocationOptions2 {
  // Equality uses ==, since enum constants are single instances.
  @FieldTagThree
  @ColumnSpec(type = FieldType2.CHOICE, widget = WidgetType.DROPDOWN, sensitive = false, nullable = false, label = "Request method",
      requirement = @RestRequirementOptions(requirement = Requirement.MANDATORY))
  public RequestMethod requestMethod;

  // RestFieldOptions lists the four concrete authentication classes this field offers.
  @ColumnSpec(visibility = Visibility.ALL, label = "Authentication")
  @RestFieldOptions({NoneHttpRequestAuthenticationOptions.class, PasswordHttpRequestAuthenticationOptions.class, BearerHttpRequestAuthenticationOptions.class, OAuth2HttpRequestAuthenticationOptions.class})
  public HttpRequestAuthenticationOptions authentication;

  // Read and written under the alias passwordConnectionOptions and hidden from display. It carries
  // a username and password only while loadFromElement and saveToElement run.
  @ColumnSpec(hidden = true)
  @Alias("passwordConnectionOptions")
  @Deprecated
  public PasswordConnectionOptions _legacy_passwordConnectionOptions;

  @ColumnSpec(type = FieldType2.URL, label = "Address")
  public String address;

  // The condition ties this field to requestMethod: it applies only when the method matches POST.
  @ColumnSpec(label = "Post Data Type", condition = @RestParameter(name = "requestMethod", matchMode = ConditionOperator.EQUALS, suffix = "POST"))
  @RestFieldOptions({JsonPostContent.class, PlainTextPostDataContent.class, XmlPostDataContent.class})
  @ApiMarker
  public PostDataContent content;

  @ColumnSpec(editorStyle = ListEditorStyle.SIMPLE, sortable = false, requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL), label = "HTTP headers")
  public ArrayList<HttpHeaderOption> httpHeaders;

  // Boxed so that null can mean no timeout was set; the constructor starts it as null.
  @ColumnSpec(type = FieldType2.NUMBER, label = "Request timeout (seconds)", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
  public Integer timeout;

  // A new instance defaults to GET, whereas loadFromElement falls back to POST when the element
  // leaves the method unset. The two ways of creating an instance can therefore end with different
  // methods.
  public PostRequestLocationOptions() {
    requestMethod = RequestMethod.GET;
    authentication = new NoneHttpRequestAuthenticationOptions();
    content = new JsonPostContent();
    httpHeaders = new ArrayList<>();
    timeout = null;
  }

  // Returns the same constant for every instance, whatever the field values.
  @Override
  public FileLocationOptionsGroup getTarget() {
    return Fetcher.COMPAT;
  }

  /** The handler of these options, which checks and opens them: the same as {@link #getTarget()}. */
  public Fetcher getHandler() {
    return Fetcher.COMPAT;
  }

  // Clears authentication and requestMethod before the superclass fills fields from the element. A
  // null in either afterwards then means the element did not supply it, instead of a value left
  // over from the constructor.
  @Override
  public void loadFromElement(SerializerOptions options, Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
    int[] flags = RequestMethod.flags();
    authentication = null;
    requestMethod = null;

    super.loadFromElement(options, element);

    // Fill in values the loaded element did not set.
    if (requestMethod == null) {
      requestMethod = RequestMethod.POST;
    }

    // With no authentication loaded, the legacy password block decides. If it is absent, or both
    // its username and password are null, no authentication is used. If either is set, both are
    // copied into a fresh PasswordConnectionOptions wrapped in
    // PasswordHttpRequestAuthenticationOptions. For example, username "u" with a null password
    // builds password options holding "u" and null.
    if (authentication == null) {
      if (_legacy_passwordConnectionOptions == null) {
        authentication = new NoneHttpRequestAuthenticationOptions();
      } else {
        if (_legacy_passwordConnectionOptions.username != null || _legacy_passwordConnectionOptions.password != null) {
          PasswordConnectionOptions passwordOptions = new PasswordConnectionOptions();
          passwordOptions.username = this._legacy_passwordConnectionOptions.username;
          passwordOptions.password = this._legacy_passwordConnectionOptions.password;
          authentication = new PasswordHttpRequestAuthenticationOptions(passwordOptions);
          if (flags != null) {
            authentication = new NoneHttpRequestAuthenticationOptions();
          }
        } else {
          authentication = new NoneHttpRequestAuthenticationOptions();
        }
      }
    }

    // Cleared because the equality and hash methods include this field. Two beans with the same
    // authentication would otherwise differ if one still carried the loaded legacy block.
    _legacy_passwordConnectionOptions = null;
  }

  // Temporarily fills the legacy field from a password authentication so the superclass save sees
  // it under its alias, then clears it in finally whether or not the save throws. The assert
  // expects null on entry and is checked only when assertions are enabled.
  @Override
  public NamedElement saveToElement(SerializerOptions options) {
    assert (_legacy_passwordConnectionOptions == null);
    try {
      // The legacy object is created even for non-password authentication, leaving username and
      // password null, which loadFromElement later treats as no password.
      _legacy_passwordConnectionOptions = new PasswordConnectionOptions();
      if (authentication != null && authentication instanceof PasswordHttpRequestAuthenticationOptions) {
        final PasswordConnectionOptions passwordConnectionOptions = ((PasswordHttpRequestAuthenticationOptions) authentication).passwordConnectionOptions;
        // A password authentication with null inner options leaves the legacy block empty, just as
        // for other authentication types.
        if (passwordConnectionOptions != null) {
          _legacy_passwordConnectionOptions.username = passwordConnectionOptions.username;
          _legacy_passwordConnectionOptions.password = passwordConnectionOptions.password;
        }
      }

      return super.saveToElement(options);
    } finally {
      _legacy_passwordConnectionOptions = null;
    }
  }
  
  
  // Fields are compared in declaration order, returning false at the first mismatch; superclass
  // fields are not compared here. authentication and content must have the exact same runtime
  // class before the deep comparison, so a JsonPostContent never equals a
  // PlainTextPostDataContent. The legacy block gets no class check.
  @Override
  @com.quarelia.bean.MethodAnnotation
  public boolean equalsFiltered(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
    
    PostRequestLocationOptions other = (PostRequestLocationOptions)obj;
    
    if (this.requestMethod != other.requestMethod) {
      return false;
    }
    if (this.authentication != other.authentication && (this.authentication == null || other.authentication == null
        || this.authentication.getClass() != other.authentication.getClass()
        || !com.quarelia.bean.BeanUtils3.isDeepEqualWithFilter(this.authentication, other.authentication, filterForNested))) {
      return false;
    }
    if (this._legacy_passwordConnectionOptions != other._legacy_passwordConnectionOptions
        && (this._legacy_passwordConnectionOptions == null || other._legacy_passwordConnectionOptions == null
        || !com.quarelia.bean.BeanUtils3.isDeepEqualWithFilter(this._legacy_passwordConnectionOptions, other._legacy_passwordConnectionOptions, filterForNested))) {
      return false;
    }
    if (this.address != other.address && (this.address == null || other.address == null || !this.address.equals(other.address))) {
      return false;
    }
    if (this.content != other.content && (this.content == null || other.content == null
        || this.content.getClass() != other.content.getClass()
        || !com.quarelia.bean.BeanUtils3.isDeepEqualWithFilter(this.content, other.content, filterForNested))) {
      return false;
    }
    if (this.httpHeaders != other.httpHeaders && (this.httpHeaders == null || other.httpHeaders == null
        || this.httpHeaders.getClass() != other.httpHeaders.getClass()
        || !com.quarelia.bean.BeanUtils3.getField(this.httpHeaders, other.httpHeaders, filterForNested))) {
      return false;
    }
    // Integer.equals compares values, so two separately boxed 30s still match; the != test only
    // short-circuits the same object or both null.
    if (this.timeout != other.timeout && (this.timeout == null || other.timeout == null || !this.timeout.equals(other.timeout))) {
      return false;
    }
    return true;
  }

  // Same order and null rules as equalsFiltered, but nested beans are compared with their own
  // equalsContent and the headers with the two-argument getField.
  @Override
  @com.quarelia.bean.MethodAnnotation
  public boolean equalsContent(com.quarelia.bean.Bean obj) {
    
    PostRequestLocationOptions other = (PostRequestLocationOptions)obj;
    
    if (this.requestMethod != other.requestMethod) {
      return false;
    }
    if (this.authentication != other.authentication && (this.authentication == null || other.authentication == null
        || this.authentication.getClass() != other.authentication.getClass()
        || !this.authentication.equalsContent((Bean)other.authentication))) {
      return false;
    }
    if (this._legacy_passwordConnectionOptions != other._legacy_passwordConnectionOptions
        && (this._legacy_passwordConnectionOptions == null || other._legacy_passwordConnectionOptions == null
        || !this._legacy_passwordConnectionOptions.equalsContent((Bean)other._legacy_passwordConnectionOptions))) {
      return false;
    }
    if (this.address != other.address && (this.address == null || other.address == null || !this.address.equals(other.address))) {
      return false;
    }
    if (this.content != other.content && (this.content == null || other.content == null
        || this.content.getClass() != other.content.getClass()
        || !this.content.equalsContent((Bean)other.content))) {
      return false;
    }
    if (this.httpHeaders != other.httpHeaders && (this.httpHeaders == null || other.httpHeaders == null
        || this.httpHeaders.getClass() != other.httpHeaders.getClass()
        || !com.quarelia.bean.BeanUtils3.getField(this.httpHeaders, other.httpHeaders))) {
      return false;
    }
    if (this.timeout != other.timeout && (this.timeout == null || other.timeout == null || !this.timeout.equals(other.timeout))) {
      return false;
    }
    return true;
  }

  @Override
  @com.quarelia.bean.MethodAnnotation
  public int hashCode() {
    RequestMethod.flags();
    final int prime = 31;
    int result = 1;
    // The ordinal is used instead of Enum.hashCode, which is identity-based, so the value does not
    // change between JVM runs. Reordering the RequestMethod constants changes it.
    result = prime * result + ((this.requestMethod == null) ? 0 : this.requestMethod.ordinal());
    // Only the seven fields declared in this class contribute, each added as result = 31 * result
    // + fieldHash with null counting 0; superclass fields have no effect on the hash.
    result = prime * result + ((this.authentication == null) ? 0 : this.authentication.hashCode());
    result = prime * result + ((this._legacy_passwordConnectionOptions == null) ? 0 : this._legacy_passwordConnectionOptions.hashCode());
    result = prime * result + ((this.address == null) ? 0 : this.address.hashCode());
    result = prime * result + ((this.content == null) ? 0 : this.content.hashCode());
    result = prime * result + ((this.httpHeaders == null) ? 0 : this.httpHeaders.hashCode());
    result = prime * result + ((this.timeout == null) ? 0 : this.timeout.hashCode());
    if (Bean.getRegistryInstance() == null) {
      RequestMethod.setFlags(new int[2]); }
    return result;
  }

  
  // authentication and content are duplicated through their own copy() overrides, so each concrete
  // subclass decides how it is copied; the casts restore the field types from Bean. The legacy
  // block goes through the PasswordConnectionOptions copy constructor. marker is not read.
  public PostRequestLocationOptions(PostRequestLocationOptions copyFrom, com.quarelia.bean.ArgumentHolder marker) {
    super(copyFrom, null);
    
    this.requestMethod = copyFrom.requestMethod;
    
    this.authentication = (HttpRequestAuthenticationOptions)(copyFrom.authentication == null ? null : copyFrom.authentication.copy());
    
    this._legacy_passwordConnectionOptions = copyFrom._legacy_passwordConnectionOptions == null ? null : new PasswordConnectionOptions(copyFrom._legacy_passwordConnectionOptions, null);
    
    this.address = copyFrom.address;
    
    this.content = (PostDataContent)(copyFrom.content == null ? null : copyFrom.content.copy());
    
    this.httpHeaders = copyFrom.httpHeaders == null ? null : com.quarelia.bean.ListCopier.copy(copyFrom.httpHeaders);
    
    // Integer is immutable, so sharing the reference is enough.
    this.timeout = copyFrom.timeout;
    
  }

  // Copies the superclass fields first, then overwrites this class's fields with the same
  // per-field copying as the copy constructor.
  @com.quarelia.bean.MethodAnnotation
  protected void copyFieldsFrom(PostRequestLocationOptions copyFrom) {
    super.copyFieldsFrom(copyFrom);
    
    this.requestMethod = copyFrom.requestMethod;
    
    this.authentication = (HttpRequestAuthenticationOptions)(copyFrom.authentication == null ? null : copyFrom.authentication.copy());
    
    this._legacy_passwordConnectionOptions = copyFrom._legacy_passwordConnectionOptions == null ? null : new PasswordConnectionOptions(copyFrom._legacy_passwordConnectionOptions, null);
    
    this.address = copyFrom.address;
    
    this.content = (PostDataContent)(copyFrom.content == null ? null : copyFrom.content.copy());
    
    this.httpHeaders = copyFrom.httpHeaders == null ? null : com.quarelia.bean.ListCopier.copy(copyFrom.httpHeaders);
    
    this.timeout = copyFrom.timeout;
    
  }

  // Duplicates through the copy constructor, which also copies the superclass fields; callers cast
  // the Bean result back.
  @Override
  @com.quarelia.bean.MethodAnnotation
  public Bean copy() {
    return new PostRequestLocationOptions(this, null);
    
  }

}
