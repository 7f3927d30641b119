/*
 * Saves a Twitter access token and its secret as two user preference strings under fixed keys.
 */
package unnamed;

import twitter4j.auth.AccessToken;

public class TwitterTokenStore {
    public static void saveToken(AccessToken accessToken) {
        UserPreferences.putString("twitter_oauth_token", accessToken.getToken());
        UserPreferences.putString("twitter_oauth_token_secret", accessToken.getTokenSecret());
    }

}
