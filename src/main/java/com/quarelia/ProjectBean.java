/*
 * An empty subclass of ReflectiveBean that adds no members.
 */
package com.quarelia;

import com.quarelia.bean.restapi.ReflectiveBean;

public class ProjectBean extends ReflectiveBean {
}
