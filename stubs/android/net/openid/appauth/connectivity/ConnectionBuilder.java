// Stand-in for net.openid:appauth (its device flow is not served by any registry): opens the
// HTTP connections that the AppAuth stand-in and the app's user-info call use.
package net.openid.appauth.connectivity;

import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;

public interface ConnectionBuilder {
    HttpURLConnection openConnection(Uri uri) throws IOException;
}
