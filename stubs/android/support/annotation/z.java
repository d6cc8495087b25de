package android.support.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for a shrunk support annotation that no published jar holds under this name. It marks
 * the same helpers that carry {@link NonNull} elsewhere: the method never returns null.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface z {
}
