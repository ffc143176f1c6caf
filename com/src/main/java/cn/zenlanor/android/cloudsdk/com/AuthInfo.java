/*
 * Immutable pair of user id and token that SdkServiceImpl writes as string fields 1 and 2 of the
 * login frame body.
 */
package cn.zenlanor.android.cloudsdk.com;

/**
 * The user's credentials for the MC server, built by the app.
 */
public class AuthInfo {
    private final String userId;
    private final String token;

    public AuthInfo(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
