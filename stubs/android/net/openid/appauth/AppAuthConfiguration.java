// Stand-in for net.openid:appauth (its device flow is not served by any registry): the settings
// of an AuthorizationService.
package net.openid.appauth;

import net.openid.appauth.browser.BrowserMatcher;
import net.openid.appauth.connectivity.ConnectionBuilder;

public final class AppAuthConfiguration {
    private final ConnectionBuilder mConnectionBuilder;

    private AppAuthConfiguration(ConnectionBuilder connectionBuilder) {
        mConnectionBuilder = connectionBuilder;
    }

    ConnectionBuilder getConnectionBuilder() {
        return mConnectionBuilder;
    }

    public static final class Builder {
        private ConnectionBuilder mConnectionBuilder;

        /**
         * The browser matcher is ignored here; in AppAuth it limits which browsers the
         * authorization flow may open.
         */
        public Builder setBrowserMatcher(BrowserMatcher browserMatcher) {
            return this;
        }

        public Builder setConnectionBuilder(ConnectionBuilder connectionBuilder) {
            mConnectionBuilder = connectionBuilder;
            return this;
        }

        public AppAuthConfiguration build() {
            return new AppAuthConfiguration(mConnectionBuilder);
        }
    }
}
