/*
 * The last step of the application: it collects seven document pictures and submits the bean
 * received in the Intent. Tapping a label sets selectPicType to one of the slot constants 1 to 7
 * and opens a photo-source sheet. The picked file is compressed and uploaded under request code
 * 101. handleResponse passes the returned src to onPhotoSelected, which fills the slot for the
 * current selectPicType. The next button checks all seven slots, attaches an
 * ApplypicturemessageBean to the first ApplyMsgBean and posts the ApplyMsg list under request code
 * 102. The reply to that request updates the session, posts close events and finishes.
 */
package fram.drm.byzr.com.douruimi.activity.credit;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.baoyz.actionsheet.ActionSheet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylalio.frameworklib.listener.DebouncedClickListener;
import com.sylalio.frameworklib.certificateCamera.CameraActivity;
import com.sylalio.frameworklib.dto.HttpResult;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.manager.UserSession;
import fram.drm.byzr.com.douruimi.model.CreditPersonDataBean;
import fram.drm.byzr.com.douruimi.model.ImageUploadBean;
import fram.drm.byzr.com.douruimi.model.eventbus.CloseEventType;
import fram.drm.byzr.com.douruimi.service.RequestManager;
import fram.drm.byzr.com.douruimi.util.ImageUtil;
import fram.drm.byzr.com.douruimi.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;

public class PictureDataActivity extends BaseActivity {

    /**
     * Comes only from the "data" extra and is never created here. It must hold at least one
     * ApplyMsgBean, because the next button writes into getApplyMsg().get(0).
     */
    private CreditPersonDataBean data;

    private Button nextButton;
    private TextView tvHouseBookMain;
    private TextView tvHouseBookPerson;
    private TextView tvMarry;
    private TextView tvCreditCard;
    private TextView tvBankCardPic;
    private TextView tvFeedPro;
    private TextView tvFeedSafe;



    /**
     * Each field holds the src from an upload reply and stays null until one arrives. A later
     * upload for the same slot overwrites the earlier value.
     */
    private String housebookMainPic;
    private String housebookPersonPic;
    private String marriagebookpic;
    private String creditcardpic;
    private String bankcreditpic;
    private String feedprovpic;
    private String feedsafepic;


    /**
     * The slot numbers 1 to 7 line up with the seven fields and with the checkInput order. The
     * initial selectPicType of 0 matches none of them.
     */
    private final int HOUSE_BOOK_MAIN = 1;//  户口本首页
    private final int HOUSE_BOOK_PERSON = 2; //户口本本人页
    private final int MARRIAGE = 3; //结婚证
    private final int CREDIT_CARD = 4;
    private final int BANK_CARD = 5;
    private final int FEED_PROOF = 6;
    private final int FEED_SAFE = 7;

    /**
     * selectPicType is read when the upload reply arrives, not when the picture is picked.
     * Switching to another slot before a reply comes back stores that picture in the newer slot.
     */
    private int selectPicType = 0;


    @Override
    public void onFinished() {
        setTopBarTitle("豆米信用资料提交");

        // Here readPersonData only reads the bean from the Intent. The next button relies on
        // it, so it must run before initViews attaches the listeners.
        readPersonData();
        nextButton = findViewById(R.id.btn_next);
        tvHouseBookMain = findViewById(R.id.tvHouseBookMain);
        tvHouseBookPerson = findViewById(R.id.tvHouseBookPerson);
        tvMarry = findViewById(R.id.tvMarry);
        tvCreditCard = findViewById(R.id.tvCreditCard);
        tvBankCardPic = findViewById(R.id.tvBankCardPic);
        tvFeedPro = findViewById(R.id.tvFeedPro);
        tvFeedSafe = findViewById(R.id.tvFeedSafe);
    }

    private void readPersonData() {
        // The result is cast to CreditPersonDataBean. A missing extra leaves data null.
        data = (CreditPersonDataBean) getIntent().getSerializableExtra("data");
    }

    @Override
    public void initViews() {
        super.initViews();
        // Each of the seven labels follows the same pattern: set the slot, then open the sheet.
        tvHouseBookMain.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                selectPicType = HOUSE_BOOK_MAIN;
                showPhotoSheet();
            }
        });
        tvHouseBookPerson.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                selectPicType = HOUSE_BOOK_PERSON;
                showPhotoSheet();
            }
        });
        tvMarry.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                selectPicType = MARRIAGE;
                showPhotoSheet();
            }
        });
        tvCreditCard.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                selectPicType = CREDIT_CARD;
                showPhotoSheet();
            }
        });
        tvBankCardPic.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                selectPicType = BANK_CARD;
                showPhotoSheet();
            }
        });
        tvFeedPro.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                selectPicType = FEED_PROOF;
                showPhotoSheet();
            }
        });
        tvFeedSafe.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                selectPicType = FEED_SAFE;
                showPhotoSheet();
            }
        });

        nextButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (!checkInput())
                    return;
                // A new picture bean is built on each valid tap and replaces any earlier one on
                // the first ApplyMsgBean.
                CreditPersonDataBean.ApplyMsgBean.ApplypicturemessageBean applypicturemessage = new CreditPersonDataBean.ApplyMsgBean.ApplypicturemessageBean();
                applypicturemessage.setHousebookMainpic(housebookMainPic);
                applypicturemessage.setHousebookPersonPic(housebookPersonPic);
                applypicturemessage.setMarriagebookpic(marriagebookpic);
                applypicturemessage.setCreditcardpic(creditcardpic);
                applypicturemessage.setBankcreditpic(bankcreditpic);
                applypicturemessage.setFeedprovpic(feedprovpic);
                applypicturemessage.setFeedsafepic(feedsafepic);
                CreditPersonDataBean.ApplyMsgBean msgBean = data.getApplyMsg().get(0);
                msgBean.setApplypicturemessage(applypicturemessage);
                // Only the ApplyMsg list is serialised, not the whole bean, so the request body is
                // a JSON array.
                String req = new Gson().toJson(data.getApplyMsg());
                // The reply comes back through handleResponse with code 102.
                RequestManager.getInstance().applyCredit(PictureDataActivity.this, 102, req);
            }
        });

    }

    /**
     * Slots are checked in order 1 to 7, and only the first empty one is reported. All seven are
     * required.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(housebookMainPic)) {
            ToastUtil.showShortToast("请上传户口本首页照片");
            return false;
        }
        if (TextUtils.isEmpty(housebookPersonPic)) {
            ToastUtil.showShortToast("请上传户口本本人页照片");
            return false;
        }
        if (TextUtils.isEmpty(marriagebookpic)) {
            ToastUtil.showShortToast("请上传结婚证照片");
            return false;
        }
        if (TextUtils.isEmpty(creditcardpic)) {
            ToastUtil.showShortToast("请上传信用卡照片");
            return false;
        }
        if (TextUtils.isEmpty(bankcreditpic)) {
            ToastUtil.showShortToast("请上传人民银行征信照片");
            return false;
        }
        if (TextUtils.isEmpty(feedprovpic)) {
            ToastUtil.showShortToast("请上传养殖经营证明");
            return false;
        }
        if (TextUtils.isEmpty(feedsafepic)) {
            ToastUtil.showShortToast("请上传养殖保险单");
            return false;
        }
        return true;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_picture_data;
    }

    /**
     * The album picker is started with this code, and onActivityResult uses the same code to
     * recognise its result.
     */
    private final int PHOTO_REQUEST_CODE = 35;

    /**
     * which is the sheet button index: 0 starts the camera path and 1 opens a single-choice album
     * picker. Other values do nothing.
     */
    void onPhotoSourceSelected(int which) {
        switch (which) {
            case 0:
                requestCamera(6);
                break;
            case 1:
                Intent pickPhotoIntent = new BGAPhotoPickerActivity.IntentBuilder(this)
                        .maxChooseCount(1)
                        .selectedPhotos((ArrayList<String>) null)
                        .pauseOnScroll(false)
                        .build();
                startActivityForResult(pickPhotoIntent, PHOTO_REQUEST_CODE);
                break;
            default:
        }
    }

    /**
     * Cancel or a touch outside the sheet only dismisses it. The chosen index goes to
     * PictureDataPermissions.requestWithPermission.
     */
    private void showPhotoSheet() {
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelableOnTouchOutside(true)
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "从手机相册选择")
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        PictureDataPermissions.requestWithPermission(PictureDataActivity.this, index);
                    }
                })
                .show();
    }

    /**
     * Without camera permission, this method asks for it and returns without opening the camera or
     * retrying.
     */
    private void requestCamera(int requestCode) {
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {//申请权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                    .CAMERA}, 18);
            return;
        }
        CameraActivity.start(PictureDataActivity.this, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No preview is shown here. An empty path returns before showLoading, so no indicator is
        // left showing.
        if (requestCode == 19 && resultCode == 20) {
            final String url = CameraActivity.getResult(data);
            if (TextUtils.isEmpty(url))
                return;
            showLoading();
            // 压缩，然后上传
            ImageUtil.getInstance()
                    .compressImage(url, (success, result, ex) -> {
                        RequestManager.getInstance().uploadFile(PictureDataActivity.this, 101, new File(url));
                    });
        }
        if (resultCode == RESULT_OK && requestCode == PHOTO_REQUEST_CODE) {
            ArrayList<String> photos = BGAPhotoPickerActivity.getSelectedPhotos(data);
            // The picker allows one choice, so only the first entry is used.
            final String url = photos.get(0);
            if (TextUtils.isEmpty(url))
                return;
            showLoading();
            // 压缩，然后上传
            ImageUtil.getInstance()
                    .compressImage(url, (success, result, ex) -> {
                        RequestManager.getInstance().uploadFile(PictureDataActivity.this, 101, new File(url));
                    });

        }

    }

    /**
     * Marks the currently chosen picture slot as filled and keeps the uploaded picture URL.
     *
     * @param url uploaded picture URL
     */
    public void onPhotoSelected(String url) {
        // An unknown or zero slot falls to default, so the src is dropped and no label changes.
        switch (selectPicType) {
            case HOUSE_BOOK_MAIN:
                // The label text is replaced to show that this slot has a picture; the tap handler
                // stays active, so the picture can be replaced.
                tvHouseBookMain.setText("图片已选择");
                housebookMainPic = url;
                break;
            case HOUSE_BOOK_PERSON:
                tvHouseBookPerson.setText("图片已选择");
                housebookPersonPic = url;
                break;
            case MARRIAGE:
                tvMarry.setText("图片已选择");
                marriagebookpic = url;
                break;
            case CREDIT_CARD:
                tvCreditCard.setText("图片已选择");
                creditcardpic = url;
                break;
            case BANK_CARD:
                tvBankCardPic.setText("图片已选择");
                bankcreditpic = url;
                break;
            case FEED_PROOF:
                tvFeedPro.setText("图片已选择");
                feedprovpic = url;
                break;
            case FEED_SAFE:
                tvFeedSafe.setText("图片已选择");
                feedsafepic = url;
                break;
            default:
                break;
        }
    }

    @Override
    public Object handleResponse(String result, int requestCode) {
        // The indicator is hidden for every reply, whatever the request code.
        hideLoading();
        switch (requestCode) {
            case 101:
                HttpResult<ImageUploadBean> response = new Gson().fromJson(result, new TypeToken<HttpResult<ImageUploadBean>>() {
                }.getType());
                // The src of the uploaded picture is read from the parsed HttpResult.
                String url = response.getData().getSrc();
                onPhotoSelected(url);
                break;
            case 102:// 申请信用
                ToastUtil.showShortToast("申请成功，等待审核！");
                // The credit status is set to 0 only in the local session user; no request is made
                // for this.
                UserSession.getInstance().getUserInfo().setCreditStatus(0);
                // A CloseEventType is posted for each earlier screen's class name:
                // PersonalDataActivity, CreditDataActivity and ManageDataActivity.
                org.greenrobot.eventbus.EventBus
                        .getDefault()
                        .post(new CloseEventType(PersonalDataActivity.class.getName()));
                org.greenrobot.eventbus.EventBus
                        .getDefault()
                        .post(new CloseEventType(CreditDataActivity.class.getName()));
                org.greenrobot.eventbus.EventBus
                        .getDefault()
                        .post(new CloseEventType(ManageDataActivity.class.getName()));

                // This screen finishes itself directly rather than waiting for an event.
                finish();
                break;
            default:
                break;
        }
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant results are forwarded to PictureDataPermissions, together with this activity.
        PictureDataPermissions.onRequestPermissionsResult(PictureDataActivity.this, requestCode, grantResults);

    }
}
