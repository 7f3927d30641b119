// Stand-in for Twitter's authorisation page, which a browser shows (neither can be had here): the address of the
// page on the Twitter stand-in (TwitterStandIn's /oauth/authenticate and /oauth/authorize, opened with ACTION_VIEW)
// resolves to this activity. It shows the Twitter account named by "twitter.account" (default "twitter-user"); when
// the account agrees it opens the page, which gives the verifier, and returns it as "oauth_verifier" with RESULT_OK;
// a refusal, or a page that gives none, returns RESULT_CANCELED without a verifier.
package com.tuya.smart.android.network.cloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

public class TwitterAuthorizeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView account = new TextView(this);
        account.setText("Authorize the app to use your account @" + System.getProperty("twitter.account", "twitter-user") + "?");
        page.addView(account);
        Button agree = new Button(this);
        agree.setId(android.R.id.button1);
        agree.setText("Authorize app");
        agree.setOnClickListener(v -> new Thread(this::agree).start());
        page.addView(agree);
        Button refuse = new Button(this);
        refuse.setId(android.R.id.button2);
        refuse.setText("Cancel");
        refuse.setOnClickListener(v -> finish());
        page.addView(refuse);
        setContentView(page);
    }

    /** Opens the page as the account agreed; its answer holds the verifier. */
    private void agree() {
        String verifier = null;
        try (InputStream in = new URL(getIntent().getDataString()).openStream()) {
            for (String pair : new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().split("&")) {
                if (pair.startsWith("oauth_verifier=")) {
                    verifier = pair.substring("oauth_verifier=".length());
                }
            }
        } catch (Exception e) {
            // no page, or it refused the token: no verifier
        }
        final String answer = verifier;
        runOnUiThread(() -> {
            if (answer != null) {
                setResult(RESULT_OK, new Intent().putExtra("oauth_verifier", answer));
            }
            finish();
        });
    }
}
