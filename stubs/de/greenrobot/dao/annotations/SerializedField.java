/*
 * Stand-in for the SerializedField annotation of the greenDAO variant the app was generated with;
 * greenDAO 2.1.0 has no such annotation. It only marks a field whose value is stored in serialized
 * form (see com.alsadex.dao.FieldSerializer).
 */
package de.greenrobot.dao.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface SerializedField {
}
