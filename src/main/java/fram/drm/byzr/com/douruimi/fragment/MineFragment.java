/*
 * Runs the user's profile page: it binds views, makes each row open a screen, fills the text
 * fields and avatar from user info events, and handles changing the avatar. Most rows first go
 * through checkLogin, which sends a guest to the login screen instead. The avatar change runs from
 * the action sheet to MinePermissions, then to the camera or the photo picker, back through
 * onActivityResult, into compression and upload request 101, whose response sends request 102 from
 * handleResponse. The views bound in onFinished are shared by every later method.
 */
package fram.drm.byzr.com.douruimi.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sylalio.frameworklib.listener.DebouncedClickListener;
import com.sylalio.frameworklib.certificateCamera.CameraActivity;
import com.sylalio.frameworklib.dto.HttpResult;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.AccountSafetyActivity;
import fram.drm.byzr.com.douruimi.activity.BuyRecordHistoryActivity;
import fram.drm.byzr.com.douruimi.activity.LoginActivity;
import fram.drm.byzr.com.douruimi.activity.MessageCenterActivity;
import fram.drm.byzr.com.douruimi.activity.MyAccountActivity;
import fram.drm.byzr.com.douruimi.activity.MyOrderActivity;
import fram.drm.byzr.com.douruimi.activity.PersonInfoActivity;
import fram.drm.byzr.com.douruimi.activity.ReceiveAddressManagerActivity;
import fram.drm.byzr.com.douruimi.activity.SalesManagerActivity;
import fram.drm.byzr.com.douruimi.activity.SystemSettingActivity;
import fram.drm.byzr.com.douruimi.activity.h5activity.AboutUsActivity;
import fram.drm.byzr.com.douruimi.activity.h5activity.HelpCenterActivity;
import fram.drm.byzr.com.douruimi.activity.qr.QrCodeActivity;
import fram.drm.byzr.com.douruimi.activity.refund.RefundOrderActivity;
import fram.drm.byzr.com.douruimi.base.BaseFragment;
import fram.drm.byzr.com.douruimi.manager.UserSession;
import fram.drm.byzr.com.douruimi.model.ImageUploadBean;
import fram.drm.byzr.com.douruimi.model.eventbus.UserInfoRefreshBusType;
import fram.drm.byzr.com.douruimi.service.RequestManager;
import fram.drm.byzr.com.douruimi.util.DialogUtil;
import fram.drm.byzr.com.douruimi.util.ImageUtil;
import fram.drm.byzr.com.douruimi.util.ToastUtil;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment {

    /**
     * Rows that open other screens when clicked; each is bound in onFinished and given its
     * listener in initViews.
     */
    private RelativeLayout myOrderLayout;
    private RelativeLayout myAccountLayout;
    private RelativeLayout personInfoLayout;
    private RelativeLayout myQrLayout;
    private RelativeLayout myRecordLayout;
    private RelativeLayout receiveAddressLayout;
    private RelativeLayout myMessageLayout;
    private RelativeLayout accountSafetyLayout;
    private RelativeLayout systemSettingLayout;
    private RelativeLayout aboutUsLayout;
    private RelativeLayout marketingManagerLayout;
    /**
     * Serves both as the avatar button and as the target of two Glide loads: the uploaded image in
     * handleResponse and the user's icon in onUserInfoFresh.
     */
    private ImageView myPhotoImage;
    private LinearLayout refundOrderLayout;
    private LinearLayout waitingPayLayout;
    private LinearLayout waitingReceiveLayout;
    private LinearLayout waitingSendLayout;
    private LinearLayout bookLayout;
    private SmartRefreshLayout refreshLayout;
    private ImageView helpCenterImage;
    private TextView lineManagerText;
    /**
     * Filled only in onUserInfoFresh, from the event's user info.
     */
    private TextView goldBeansText;
    private TextView normalBeansText;
    private TextView familiarBeansText;
    private TextView creditAccountText;
    private TextView balanceText;
    private TextView userIdText;

    /**
     * Looks up every view from rootView. initViews and onUserInfoFresh use these fields without
     * null checks, so this must run before them.
     */
    @Override
    public void onFinished() {
        userIdText = rootView.findViewById(R.id.tvUserID);
        helpCenterImage = rootView.findViewById(R.id.ivHelpCenter);
        refreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        myOrderLayout = rootView.findViewById(R.id.rlMyOrder);
        myAccountLayout = rootView.findViewById(R.id.rlMyAccount);
        personInfoLayout = rootView.findViewById(R.id.rlPersonInfo);
        myQrLayout = rootView.findViewById(R.id.rlMyQR);
        myRecordLayout = rootView.findViewById(R.id.rlMyRecord);
        receiveAddressLayout = rootView.findViewById(R.id.rlMyReceiveAddress);
        myMessageLayout = rootView.findViewById(R.id.rlMyMessage);
        accountSafetyLayout = rootView.findViewById(R.id.rlAccountAndSafety);
        systemSettingLayout = rootView.findViewById(R.id.rlSyStemSetting);
        aboutUsLayout = rootView.findViewById(R.id.rlAboutUs);
        marketingManagerLayout = rootView.findViewById(R.id.rlMyMarketingManager);
        myPhotoImage = rootView.findViewById(R.id.ivMyPhoto);
        refundOrderLayout = rootView.findViewById(R.id.lyRefundOrder);
        waitingPayLayout = rootView.findViewById(R.id.lyWaitingPay);
        waitingReceiveLayout = rootView.findViewById(R.id.lyWaitingReceive);
        waitingSendLayout = rootView.findViewById(R.id.lyWaitingSend);
        bookLayout = rootView.findViewById(R.id.lyBook);
        lineManagerText = rootView.findViewById(R.id.tvLineManager);
        familiarBeansText = rootView.findViewById(R.id.tvFamiliarBeans);
        normalBeansText = rootView.findViewById(R.id.tvNormalBeans);
        goldBeansText = rootView.findViewById(R.id.tvGoldBeans);
        creditAccountText = rootView.findViewById(R.id.tvCreditAccount);
        balanceText = rootView.findViewById(R.id.tvBalance);
    }

    @Override
    public void initViews() {
        super.initViews();
        // Load-more is off, so only pull-down refresh is offered.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener((OnRefreshListener) layout -> {
            // The indicator stops after 2000 ms whatever the request's outcome. The shown values
            // change only when onUserInfoFresh gets an event, which this listener does not call
            // directly.
            layout.finishRefresh(2000);
            UserSession.getInstance().requestUserInfo();
        });
        // The four order-status shortcuts open MyOrderActivity with a "data" extra of 4, 3, 1 or
        // 2. These are the same values the order fragments here return from getOrderType, while
        // the My Order row passes no extra.
        waitingReceiveLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                // checkLogin returns true for a guest after it has shown a toast and opened the
                // login screen, so the handler stops here.
                if (checkLogin())
                    return;
                Intent intent = new Intent(getContextOrApp(), MyOrderActivity.class);
                intent.putExtra("data", 4);
                startActivity(intent);
            }
        });
        // The help center opens without the login check.
        helpCenterImage.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent intent = new Intent(getContextOrApp(), HelpCenterActivity.class);
                startActivity(intent);
            }
        });
        waitingSendLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (checkLogin())
                    return;
                Intent intent = new Intent(getContextOrApp(), MyOrderActivity.class);
                intent.putExtra("data", 3);
                startActivity(intent);
            }
        });
        bookLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (checkLogin())
                    return;
                Intent intent = new Intent(getContextOrApp(), MyOrderActivity.class);
                intent.putExtra("data", 1);
                startActivity(intent);
            }
        });
        waitingPayLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (checkLogin())
                    return;
                Intent intent = new Intent(getContextOrApp(), MyOrderActivity.class);
                intent.putExtra("data", 2);
                startActivity(intent);
            }
        });
        refundOrderLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (checkLogin())
                    return;
                // Unlike the status shortcuts, this row and the ones below open their screens
                // through the host activity's openActivity, with no extras.
                activity.openActivity(RefundOrderActivity.class);
            }
        });
        myOrderLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (checkLogin())
                    return;
                activity.openActivity(MyOrderActivity.class);
            }
        });
        myAccountLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (checkLogin())
                    return;
                activity.openActivity(MyAccountActivity.class);
            }
        });
        marketingManagerLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (checkLogin())
                    return;
                activity.openActivity(SalesManagerActivity.class);
            }
        });
        personInfoLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (checkLogin())
                    return;
                activity.openActivity(PersonInfoActivity.class);
            }
        });
        myQrLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (checkLogin())
                    return;
                activity.openActivity(QrCodeActivity.class);
            }
        });
        myRecordLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (checkLogin())
                    return;
                activity.openActivity(BuyRecordHistoryActivity.class);
            }
        });
        receiveAddressLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (checkLogin())
                    return;
                activity.openActivity(ReceiveAddressManagerActivity.class);
            }
        });
        myMessageLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (checkLogin())
                    return;
                activity.openActivity(MessageCenterActivity.class);
            }
        });
        accountSafetyLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (checkLogin())
                    return;
                activity.openActivity(AccountSafetyActivity.class);
            }
        });
        // System settings and About us also skip the login check.
        systemSettingLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                activity.openActivity(SystemSettingActivity.class);
            }
        });
        aboutUsLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                activity.openActivity(AboutUsActivity.class);
            }
        });
        myPhotoImage.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (checkLogin())
                    return;
                // The index of the tapped action sheet button goes to MinePermissions along with
                // this fragment. Dismissing the sheet does nothing.
                DialogUtil.getInstance().showPhotoActionSheet(activity, activity.getSupportFragmentManager(), new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int whichButton) {
                        MinePermissions.requestStorage(MineFragment.this, whichButton);
                    }

                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }
                });
            }
        });
    }

    // 101: avatar image uploaded, 102: user icon changed
    @Override
    public Object handleResponse(String json, int requestCode) {
        // Request 101 is expected to parse with non-null data. Its src is sent as request 102 and
        // also loaded into the avatar at once, before request 102 answers.
        switch (requestCode) {
            case 101:
                Gson gson = new Gson();
                HttpResult<ImageUploadBean> result = gson.fromJson(json, new TypeToken<HttpResult<ImageUploadBean>>() {
                }.getType());
                RequestManager.getInstance().updateHeadIcon(this, 102, result.getData().getSrc());
                Glide.with(this).load(result.getData().getSrc()).apply(ImageUtil.getInstance().getAvatarOptions(160, 160)).into(myPhotoImage);
                break;
            case 102:
                // Request 102 only shows a toast. Any other request code falls through with no
                // action.
                ToastUtil.showShortToast("头像修改成功");
                break;
        }
        // The json is returned unchanged for every request code.
        return json;
    }

    /**
     * Returns true when no user is logged in, after a toast and opening LoginActivity. False lets
     * the caller go on.
     */
    private boolean checkLogin() {
        if (!UserSession.getInstance().isLoggedIn()) {
            ToastUtil.showShortToast("请先登录！");
            activity.openActivity(LoginActivity.class);
            return true;
        }
        return false;
    }

    /**
     * Maps an action sheet index to a photo source: 0 opens the camera screen with type 6, and 1
     * opens the photo picker with request code 3. Any other index does nothing.
     */
    public void selectPhotoSource(int which) {
        switch (which) {
            case 0:
                CameraActivity.start(activity, 6);
                break;
            case 1:
                // The picker's own camera saves into a folder on external storage. Only one photo
                // may be chosen, and none is preselected.
                File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "ExampleMall");
                Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(activity).cameraFileDir(takePhotoDir).maxChooseCount(1).selectedPhotos(null).pauseOnScroll(false).build();
                startActivityForResult(photoPickerIntent, 3);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results count only with RESULT_OK. Because maxChooseCount is 1, the first path is
        // the chosen photo.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 3) {
                List<String> paths = BGAPhotoPickerActivity.getSelectedPhotos(data);
                uploadPhoto(paths.get(0));
            }
        }
        // result of the camera screen opened with type 6
        if (requestCode == 19 && resultCode == 20) {
            // This check does not depend on the RESULT_OK branch, since the camera result is
            // matched by its own request code 19 and result code 20. Only type 6 with a non-empty
            // path is uploaded.
            int type = CameraActivity.getType(data);
            String filePath = CameraActivity.getResult(data);
            if (type == 6 && !"".equals(filePath)) {
                uploadPhoto(filePath);
            }
        }
    }

    /**
     * Compression comes first. Upload request 101 is sent only from its callback, with the
     * compressed file (the original when compression failed), and the response comes back in
     * handleResponse.
     */
    private void uploadPhoto(String localPath) {
        // The callback gets a success flag, an output path and an error. If compression of a file
        // at path P fails, P itself is uploaded.
        ImageUtil.getInstance().compressImage(localPath, (isSuccess, filePath, error) -> {
            RequestManager.getInstance().uploadFile(MineFragment.this, 101, new File(isSuccess ? filePath : localPath));
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs after the base class, handing the request code and grant results to MinePermissions
        // with this fragment.
        MinePermissions.onStoragePermissionResult(this, requestCode, grantResults);
    }

    /**
     * Delivered on the main thread, so the handler can set views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoFresh(UserInfoRefreshBusType infoRefreshBusType) {
        // Role 1 shows both the marketing manager row and its label. Any other role hides both
        // with GONE, so they take no space.
        if (infoRefreshBusType.userInfo.getUserRole() == 1) {
            marketingManagerLayout.setVisibility(View.VISIBLE);
            lineManagerText.setVisibility(View.VISIBLE);
        } else {
            lineManagerText.setVisibility(View.GONE);
            marketingManagerLayout.setVisibility(View.GONE);
        }
        // Every text and the avatar are overwritten on each event, so the screen shows the latest
        // user info received.
        userIdText.setText("ID : " + infoRefreshBusType.userInfo.getId());
        goldBeansText.setText(infoRefreshBusType.userInfo.getGoldBean());
        normalBeansText.setText(infoRefreshBusType.userInfo.getNormalBean());
        familiarBeansText.setText(infoRefreshBusType.userInfo.getGoldBlBean());
        creditAccountText.setText("示例商城信用" + infoRefreshBusType.userInfo.getCreditline());
        balanceText.setText("钱包余额：" + infoRefreshBusType.userInfo.getBanlance() + "元");
        Glide.with(this).load(infoRefreshBusType.userInfo.getIcon()).apply(ImageUtil.getInstance().getAvatarOptions(160, 160)).into(myPhotoImage);
    }

    /**
     * Layout that holds every view id onFinished looks up.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }
}
