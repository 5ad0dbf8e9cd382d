/*
 * Empty supertype that the call and redeem-code response classes extend.
 */
package com.fenranor.mobile.core.client.response;

public class BaseResponse {

}
