/*
 * A class annotation kept at runtime; persistableForm names the DPO class through which the
 * annotated type is saved.
 */
package dressing.model.persistence.mappers;

import dressing.model.persistence.dpos.DPO;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The class is saved through its DPO */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Persistable {
	Class<? extends DPO> persistableForm();
}
