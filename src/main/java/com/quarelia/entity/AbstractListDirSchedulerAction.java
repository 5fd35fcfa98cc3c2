/*
 * Declares an abstract scheduler action whose subclasses build a Task from a resource, project
 * settings and a security context. The class holds no fields. Its two equality checks therefore
 * return true for any instance of this type, its hash is the constant 1, and its copy constructor
 * and copyFieldsFrom have nothing to copy.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.ent.scheduler.Task;
import com.quarelia.util.res.Resource;

@TypeInfo(
   value = "AbstractListDirSchedulerAction",
   group = "WelcomeApp"
)
public abstract class AbstractListDirSchedulerAction extends ReflectiveBean {
   public AbstractListDirSchedulerAction() {
   }

   /**
    * Subclasses decide how the three arguments become a task; nothing in this class calls it.
    */
   public abstract Task createTask(Resource resource, ProjectSettings settings, SecurityContext securityContext);

   @Override
   @MethodAnnotation
   public boolean isEqualToNested(Bean object, NullResultPolicy policy) {
      AbstractListDirSchedulerAction that = (AbstractListDirSchedulerAction) object;
      return true;
   }

   @Override
   @MethodAnnotation
   public boolean isEqualTo(Bean object) {
      AbstractListDirSchedulerAction that = (AbstractListDirSchedulerAction) object;
      return true;
   }

   @Override
   @MethodAnnotation
   public int hashCode() {
      return 1;
   }

   public AbstractListDirSchedulerAction(AbstractListDirSchedulerAction origin, ArgumentHolder argHolder) {
   }

   @MethodAnnotation
   protected void copyFieldsFrom(AbstractListDirSchedulerAction origin) {
   }
}
