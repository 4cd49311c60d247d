/*
 * Declares a class with no fields or methods, so its instances carry no data.
 */
package com.fennotix.sdk.us.internal.activity;

public class EmptyHolder {
}
