// Stand-in for GlideToVectorYou (not served by any registry): the listener interface that
// widgets/FallbackIconListener and FallbackPngListener implement.
package com.github.twocoffeesoneteam.glidetovectoryou;

public interface GlideToVectorYouListener {
    void onLoadFailed();

    void onResourceReady();
}
