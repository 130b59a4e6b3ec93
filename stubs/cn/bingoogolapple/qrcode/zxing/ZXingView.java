// Stand-in for cn.bingoogolapple.qrcode's ZXingView (not served): the zxing-backed scanner view;
// see QRCodeView for what the stand-in keeps.
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
