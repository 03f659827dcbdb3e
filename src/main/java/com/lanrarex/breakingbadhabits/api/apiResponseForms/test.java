/*
 * Declares an empty public class with no fields or methods.
 */
package com.lanrarex.breakingbadhabits.api.apiResponseForms;

public class test {
}
