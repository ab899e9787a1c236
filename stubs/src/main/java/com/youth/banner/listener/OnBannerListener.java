// Stand-in for OnBannerListener of the com.youth "banner" 1.x library (not served on Maven
// Central), written from the app's call sites: told the index, in the list given to
// setImages, of the picture that was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
