// Stand-in for ActiveAndroid (not served on Maven Central): maps a field of a Model subclass to a table column
// (the field name when no name is given).
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Only name is offered; ActiveAndroid's Column also has length, notNull, unique, index and
 * onDelete.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String name() default "";
}
