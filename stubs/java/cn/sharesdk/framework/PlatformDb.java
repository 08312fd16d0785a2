// Stand-in for ShareSDK (cn.sharesdk), which no registry serves: what a platform keeps of its signed-in user: the
// token and the user id.
package cn.sharesdk.framework;

public class PlatformDb {

    private String token;
    private String userId;

    PlatformDb() {
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    void signIn(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }
}
