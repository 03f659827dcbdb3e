/*
 * One-method callback through which code hands a value of type T back to its caller.
 */
package com.lanrarex.breakingbadhabits.misc;

public interface Result<T> {
    void onResult(T result);
}
