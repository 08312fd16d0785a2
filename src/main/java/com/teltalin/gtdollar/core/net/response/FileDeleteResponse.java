/*
 * Declares no fields, so only what BaseResponse declares is parsed.
 */
package com.teltalin.gtdollar.core.net.response;

import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

public class FileDeleteResponse extends BaseResponse {
}
