// Stand-in for net.openid:appauth (its device flow is not served by any registry): the browser
// choice that AppAuthConfiguration takes. The device flow opens no browser on the device.
package net.openid.appauth.browser;

public interface BrowserMatcher {
}
