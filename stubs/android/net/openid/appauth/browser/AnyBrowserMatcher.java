// Stand-in for net.openid:appauth (its device flow is not served by any registry): accepts any
// browser.
package net.openid.appauth.browser;

public final class AnyBrowserMatcher implements BrowserMatcher {
    public static final AnyBrowserMatcher INSTANCE = new AnyBrowserMatcher();

    private AnyBrowserMatcher() {
    }
}
