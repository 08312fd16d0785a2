/*
 * Adds only two nested private classes, neither of which has members, to BaseResponse.
 */
package com.teltalin.gtdollar.core.net.response;

import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

public class NLPInitRobotResponse extends BaseResponse {
	private class NLPInitRobotPayload {
		private class RobotNames {
		}
	}
}
