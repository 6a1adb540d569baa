/*
 * Declares an empty helper class with no members or behavior.
 */
package com.obvovik.broking.Helper;

public class CommonMethod {
}
