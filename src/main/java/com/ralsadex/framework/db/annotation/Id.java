package com.ralsadex.framework.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The primary key field. strategy 3: an int or long key that the database assigns on the first
 * save (while the field is 0) and writes back into the entity; any other strategy: the entity
 * sets its own key.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
    int strategy() default 0;
}
