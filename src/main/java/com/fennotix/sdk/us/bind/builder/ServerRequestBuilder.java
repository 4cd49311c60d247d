/*
 * Reuses CommonRequestBuilder unchanged under its own name; declares no members.
 */
package com.fennotix.sdk.us.bind.builder;

public class ServerRequestBuilder extends CommonRequestBuilder {
}
