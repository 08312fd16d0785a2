// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves (the served
// com.tencent.mm.opensdk has other package names): the command types of requests and responses.
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {

    int COMMAND_PAY_BY_WX = 5;
}
