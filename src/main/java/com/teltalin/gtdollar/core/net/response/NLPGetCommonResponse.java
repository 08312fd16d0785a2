/*
 * Declares no fields, so parsing fills only what BaseResponse declares.
 */
package com.teltalin.gtdollar.core.net.response;

import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

public class NLPGetCommonResponse extends BaseResponse {
}
