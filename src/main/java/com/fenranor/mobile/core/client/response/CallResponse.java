/*
 * Call reply type; it adds no fields to its empty base.
 */
package com.fenranor.mobile.core.client.response;

public class CallResponse extends BaseResponse {}
