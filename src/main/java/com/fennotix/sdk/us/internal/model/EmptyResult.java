/*
 * Declares a class with no fields or methods, so it carries no result data.
 */
package com.fennotix.sdk.us.internal.model;

public class EmptyResult {

}
