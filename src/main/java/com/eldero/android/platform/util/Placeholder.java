/*
 * Declares an empty public class with no fields or methods.
 */
package com.eldero.android.platform.util;

public class Placeholder {

}
