/*
 * Shows the signed-in user's name, ID and a QR code built from their registration URL. onFinished
 * reads the user from UserSession once, fills the text views, then calls showQrCode, which needs
 * userInfo already set.
 */
package fram.drm.byzr.com.douruimi.activity.qr;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.manager.UserSession;
import fram.drm.byzr.com.douruimi.model.UserInfoBean;
import fram.drm.byzr.com.douruimi.util.CommonUtils;
import fram.drm.byzr.com.douruimi.util.ImageUtil;

public class QrCodeActivity extends BaseActivity {

    private TextView nickNameText,idText;
    private UserInfoBean userInfo;

    private ImageView qrCodeImage;//二维码图片

    @Override
    public Object handleResponse(String response, int requestCode) {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_code;
    }

    @Override
    public void onFinished() {
        setTopBarTitle("我的二维码");

        qrCodeImage = findViewById(R.id.qrcode_qr_code);
        nickNameText = findViewById(R.id.tvNickName);
        idText = findViewById(R.id.tvID);

        userInfo = UserSession.getInstance().getUserInfo();
        nickNameText.setText(userInfo.getName());
        idText.setText("ID:"+userInfo.getId());

        showQrCode();
    }

    private void showQrCode() {

       // The code is generated as a 300×300 bitmap on the main thread during onFinished, and Glide
       // is given image options of the same 300×300 size.
       Bitmap qrCode = CommonUtils.createQrCode(userInfo.getRegurl(),300,300);



       Glide.with(this).load(qrCode).apply(ImageUtil.getInstance().getImageOptions(300,300)).into(qrCodeImage);




    }


}
