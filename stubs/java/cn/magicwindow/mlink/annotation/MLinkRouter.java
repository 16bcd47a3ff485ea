/*
 * Stand-in for MagicWindow mLink's MLinkRouter annotation (a deep-link service SDK that no
 * registry serves): names the link keys an activity answers to.
 */
package cn.magicwindow.mlink.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MLinkRouter {
    String[] keys();
}
