// Stand-in for the ActionCable client (com.hosopy:actioncable-client-java, not served from Maven Central): names the
// data key a subscription method parameter is sent under.
package com.hosopy.actioncable.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Data {
    String value();
}
