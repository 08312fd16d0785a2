// Stand-in for ShareSDK (cn.sharesdk), which no registry serves: told how an action on a platform (authorize,
// share) ended. ShareSDK calls it on a worker thread.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
