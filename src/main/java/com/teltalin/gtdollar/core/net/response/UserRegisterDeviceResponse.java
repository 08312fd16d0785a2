/*
 * Response with no fields of its own; only what BaseResponse parses is available.
 */
package com.teltalin.gtdollar.core.net.response;

import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

public class UserRegisterDeviceResponse extends BaseResponse {
}
