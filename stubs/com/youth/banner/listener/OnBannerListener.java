// Stand-in for com.youth.banner 1.x (not served; 2.x needs AndroidX): told which page was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
