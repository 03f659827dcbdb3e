// Stand-in for the ActionCable client (com.hosopy:actioncable-client-java, not served from Maven Central): names the
// server action a subscription method runs.
package com.hosopy.actioncable.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Perform {
    String value();
}
