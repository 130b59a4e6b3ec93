// Stand-in for com.youth.banner 1.x (not served; 2.x needs AndroidX): puts one banner image into
// its ImageView. The app's loader extends it.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
