/*
 * Shows the current user's profile (name, ID, sex, avatar, phone, ID card number) from the user
 * session and lets the user change their sex through a bottom picker. onFinished looks up the
 * views; when the session holds no user info it sends the user to login and closes, and otherwise
 * showUserInfo fills the fields and loads the gender options. Picking an option sends an update
 * request under use case 101 and changes the label at once, and handleResponse shows a success
 * toast only for that use case.
 */
package fram.drm.byzr.com.douruimi.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.base.SelectItem;
import fram.drm.byzr.com.douruimi.model.UserInfoBean;
import fram.drm.byzr.com.douruimi.service.RequestManager;
import fram.drm.byzr.com.douruimi.manager.UserSession;
import fram.drm.byzr.com.douruimi.util.CommonUtils;
import fram.drm.byzr.com.douruimi.util.DialogUtil;
import fram.drm.byzr.com.douruimi.util.ImageUtil;
import fram.drm.byzr.com.douruimi.util.ToastUtil;

import java.util.List;

/**
 * <p>个人信息
 */

public class PersonInfoActivity extends BaseActivity {

    private TextView sexText, idCardText, birthdayText, nameText, mobileText, idText;
    private ImageView photoImage;
    private RelativeLayout sexLayout;
    /**
     * Gender options from CommonUtils.getGenderOptions, loaded in showUserInfo; the picker reads
     * an entry by its tapped position.
     */
    private List<SelectItem> pickerItems;
    /**
     * Session user info captured in onFinished; showUserInfo runs only when it is non-null.
     */
    private UserInfoBean userInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_person_info;
    }

    @Override
    public void onFinished() {
        setTopBarTitle("个人信息");
        sexText = (TextView) findViewById(R.id.tvSex);
        nameText = (TextView) findViewById(R.id.tvName);
        mobileText = (TextView) findViewById(R.id.tvMobile);
        idCardText = (TextView) findViewById(R.id.tvIdCard);
        birthdayText = (TextView) findViewById(R.id.tvBirthday);
        idText = (TextView) findViewById(R.id.tvID);
        photoImage = (ImageView) findViewById(R.id.ivMyPhoto);
        sexLayout = (RelativeLayout) findViewById(R.id.rlSex);
        // A null user info sends the user to login and closes this screen. The return skips
        // showUserInfo, which reads userInfo.
        userInfo = UserSession.getInstance().getUserInfo();
        if (userInfo == null) {
            openActivity(LoginActivity.class);
            ToastUtil.showShortToast("没有用户信息，请重新登录尝试获取");
            finish();
            return;
        }
        showUserInfo();
    }

    private void showUserInfo() {
        pickerItems = CommonUtils.getGenderOptions();

        //姓名
        nameText.setText(userInfo.getName());
        // 用户ID
        idText.setText("ID : " + userInfo.getId());

        //初始化性别
        //0：女 1：男
        if (UserSession.getInstance().getUserInfo().getSex() == 1) {
            // Only a sex value of 1 shows 男; 0 and every other value fall through to 女 below.
            sexText.setText("男");
        } else {
            sexText.setText("女");
        }

        //头像
        Glide.with(this).load(userInfo.getIcon()).apply(ImageUtil.getInstance()
                .getAvatarOptions(160, 160)).into(photoImage);

        //手机号
        mobileText.setText(UserSession.getInstance().getUserInfo().getPhone());
        //身份证号
        idCardText.setText(UserSession.getInstance().getUserInfo().getIdCard());
    }

    @Override
    public void initViews() {
        super.initViews();
        //性别选择
        sexLayout.setOnClickListener(v -> DialogUtil.getInstance().showBottomSelectDialog(PersonInfoActivity.this, (parent, view1, position, id) -> {
            // The tapped position indexes pickerItems, so the dialog must be given this same list,
            // as it is below.
            SelectItem item = pickerItems.get(position);
            // Only the sex field is sent and the other two arguments are empty strings. The option
            // value is cast to String, so the gender options must carry String values.
            RequestManager.getInstance().updateUserInfo(PersonInfoActivity.this, 101,
                    "", (String) item.getValue(), "");
            // The label changes right away, before the server replies.
            sexText.setText(item.getLabel());
        }, pickerItems));
    }

    @Override
    public Object handleResponse(String responseStr, int useCaseId) {
        if (useCaseId == 101) {
            // Use case 101 is the sex update sent from the picker.
            ToastUtil.showShortToast("性别设置成功");
        }
        return null;
    }
}
