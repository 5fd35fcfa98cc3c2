/*
 * Holds the settings of a block that first confirms a connection and then configures one service,
 * where mail is the only service-specific section. The annotations drive the form: the service and
 * mail sections appear only after connectionConfirmed is true, mail also needs service to equal
 * MAIL, and the confirm field depends on connectionOptions. The defaults, both comparisons, the
 * hash and the copies all cover the same four fields after the superclass has handled its own.
 */
package com.quarelia.datamodel;

import static com.quarelia.bean.restapi.FieldType2.CHOICE;
import static com.quarelia.bean.restapi.FieldType2.CONFIRM;
import static com.quarelia.bean.restapi.ConditionOperator.EQUALS;
import static com.quarelia.bean.restapi.ConditionOperator.IS_TRUE;
import static com.quarelia.bean.restapi.ValueType.TEXT;
import static com.quarelia.bean.restapi.Visibility.ALL;
import static com.quarelia.bean.restapi.WidgetType.DROPDOWN;

import com.quarelia.bean.ApiBean;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.DependsOn;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;

@ApiBean(group = "DataManagerApi", value = "Microsoft365Options")
@RestApiSpec({@ApiInfo(path = "Connection", value = {@RestApiTypeDoc(summary = "connectionOptions"), @RestApiTypeDoc(params = @RestMethodOptions("connectionConfirmed")), @RestApiTypeDoc(params = @RestMethodOptions("service"))}) //
      , @ApiInfo(path = "Mail", value = @RestApiTypeDoc(summary = "mailOptions")) //
})
public class Microsoft365Options extends BlockOptions {
   // The note says only MAIL is offered for now, and the constructor defaults to it.
   @ColumnSpec(section = "Service", //
         note = "Only Mail is available now. Other services will be added as needed, contact us to request one.", //
         type = CHOICE, widget = DROPDOWN, visibleWhen = @RestParameter(name = "connectionConfirmed", matchMode = IS_TRUE))
   public Microsoft365Service service;

   public Microsoft365ConnectionOptions connectionOptions;

   // A confirmation field tied to connectionOptions. Its value gates the service and mail sections
   // through their visibleWhen conditions.
   @ColumnSpec(type = CONFIRM, confirmField = "connectionOptions", confirmLabel = "Microsoft365Connection", dependsOn = @DependsOn("connectionOptions"))
   public boolean connectionConfirmed;

   // Both conditions must hold: the connection is confirmed and service matches the text MAIL.
   @ColumnSpec(section = "Mail", visibility = ALL, visibleWhen = {@RestParameter(name = "connectionConfirmed", matchMode = IS_TRUE), @RestParameter(name = "service", valueType = TEXT, matchMode = EQUALS, suffix = "MAIL")})
   public M365MailOptions mailOptions;

   // region bean
   public Microsoft365Options() {
      super();

      service = Microsoft365Service.MAIL;
      connectionOptions = new Microsoft365ConnectionOptions();
      connectionConfirmed = false;
      mailOptions = new M365MailOptions();
   }

   @Override
   @MethodAnnotation
   public boolean matchesNested(Bean bean, NullResultPolicy filterForNested) {
      if(!super.matchesNested(bean, filterForNested)) {
         return false;
      }
      Microsoft365Options that = (Microsoft365Options) bean;
      // Enum constants are singletons, so comparing references is exact here and also treats two
      // nulls as equal.
      if(this.service != that.service) {
         return false;
      }
      // Same reference or both null counts as equal, exactly one null fails, and otherwise
      // BeanUtils3.deepEquals compares the beans with the caller's null policy.
      if(this.connectionOptions != that.connectionOptions && (this.connectionOptions == null || that.connectionOptions == null || !BeanUtils3.deepEquals(this.connectionOptions, that.connectionOptions, filterForNested))) {
         return false;
      }
      if(this.connectionConfirmed != that.connectionConfirmed) {
         return false;
      }
      if(this.mailOptions != that.mailOptions && (this.mailOptions == null || that.mailOptions == null || !BeanUtils3.deepEquals(this.mailOptions, that.mailOptions, filterForNested))) {
         return false;
      }
      return true;
   }

   @Override
   @MethodAnnotation
   public boolean equalsContent(Bean bean) {
      if(!super.equalsContent(bean)) {
         return false;
      }
      Microsoft365Options that = (Microsoft365Options) bean;
      if(this.service != that.service) {
         return false;
      }
      // Here the nested beans use their own equalsContent rather than deepEquals, so the null
      // policy plays no part.
      if(this.connectionOptions != that.connectionOptions && (this.connectionOptions == null || that.connectionOptions == null || !this.connectionOptions.equalsContent(that.connectionOptions))) {
         return false;
      }
      if(this.connectionConfirmed != that.connectionConfirmed) {
         return false;
      }
      if(this.mailOptions != that.mailOptions && (this.mailOptions == null || that.mailOptions == null || !this.mailOptions.equalsContent(that.mailOptions))) {
         return false;
      }
      return true;
   }

   @Override
   @MethodAnnotation
   public int hashCode() {
      int flags = Microsoft365Service.getFlags();
      int result = super.hashCode();
      // ordinal() depends only on declaration order, whereas an enum's identity hashCode can
      // change from one JVM run to the next. Reordering the Microsoft365Service constants
      // therefore changes this hash.
      result = 31 * result + (this.service == null ? 0 : this.service.ordinal());
      result = 31 * result + (this.connectionOptions == null ? 0 : this.connectionOptions.hashCode());
      // This follows the Boolean.hashCode values. For example, with a superclass hash of 0, all
      // references null and false, the steps give 0, 0, 1237 and then 38347.
      result = 31 * result + (this.connectionConfirmed ? 1231 : 1237);
      result = 31 * result + (this.mailOptions == null ? 0 : this.mailOptions.hashCode());
      if(flags != 0) {
         Bean.setArgs(new String[2]);
      }
      return result;
   }

   @Override
   @MethodAnnotation
   public Bean copy() {
      // Copying goes through the copy constructor below with no holder.
      return new Microsoft365Options(this, null);
   }

   public Microsoft365Options(Microsoft365Options that, ArgumentHolder holder) {
      super(that, null);
      int seq = Microsoft365Service.getCount();
      this.service = that.service;
      // The connection and mail options are rebuilt through their copy constructors, so the copy
      // shares no nested bean with the source. service is an enum and is shared.
      this.connectionOptions = that.connectionOptions == null ? null : new Microsoft365ConnectionOptions(that.connectionOptions, null);
      this.connectionConfirmed = that.connectionConfirmed;
      this.mailOptions = that.mailOptions == null ? null : new M365MailOptions(that.mailOptions, null);
      if(Bean.getRegistryInstance() == null) {
         Microsoft365Service.setCount(seq + 1);
      }
   }

   @MethodAnnotation
   protected void copyFields(Microsoft365Options that) {
      // Superclass fields come first, followed by the same per-field copies as the copy
      // constructor.
      super.copyFieldsFrom(that);
      this.service = that.service;
      this.connectionOptions = that.connectionOptions == null ? null : new Microsoft365ConnectionOptions(that.connectionOptions, null);
      this.connectionConfirmed = that.connectionConfirmed;
      this.mailOptions = that.mailOptions == null ? null : new M365MailOptions(that.mailOptions, null);
   }
   // endregion

}
