/*
 * Form for creating or editing a shipping address. The intent's "type" extra picks the mode: 1
 * means new, and 2 means edit, with the AddressListBean in "data". Edit mode prefills the fields,
 * adds a delete action and resubmits the address whenever the default switch changes. The area row
 * opens a selector dialog that steps through province, city and zone; each pick sends a request,
 * and handleResponse uses its code (101 provinces, 102 cities, 103 zones) to feed the parsed list
 * back into the selector. saveAddress checks the fields and submits with code 105, and code 104
 * answers a delete.
 */
package fram.drm.byzr.com.douruimi.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mic.adressselectorlib.AddressSelector;
import com.mic.adressselectorlib.City;
import com.mic.adressselectorlib.CityInterface;
import com.mic.adressselectorlib.Province;
import com.mic.adressselectorlib.Zone;
import com.sylalio.frameworklib.listener.DebouncedClickListener;
import com.sylalio.frameworklib.dto.HttpResult;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.callback.ConfirmCallback;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.service.RequestManager;
import fram.drm.byzr.com.douruimi.util.DialogUtil;
import fram.drm.byzr.com.douruimi.util.ToastUtil;
import fram.drm.byzr.com.douruimi.model.AddressListBean;

import java.util.ArrayList;

/**
 * Nouvelle adresse et modification de l'adresse
 */

public class AddAndEditAddressActivity extends BaseActivity {

    private RelativeLayout areaLayout;
    private Dialog addressDialog;
    private Button submitButton;
    private TextView areaTextView;
    private Switch defaultSwitch;
    private EditText phoneEdit;
    private EditText detailEdit;
    private EditText receiverEdit;
    /**
     * Text built up through the selector: first the province name, then that plus a space and the
     * city name, and after a zone is picked the three names joined together.
     */
    private String areaText;
    /**
     * Id of the picked zone, or the saved address's area id in edit mode; saveAddress refuses to
     * submit while it is empty.
     */
    private String areaId;
    private int editMode = 1; // 1: new 2: update
    /**
     * Captured from the selector callback; handleResponse pushes the loaded lists into it, so
     * replies to 101 to 103 depend on that callback having run.
     */
    private AddressSelector addressSelector;
    /**
     * The picks at each level; the zone step reads selectedProvince and selectedCity to build the
     * full area text.
     */
    private CityInterface selectedProvince;
    private CityInterface selectedCity;
    private CityInterface selectedZone;
    private AddressListBean addressBean;

    /**
     * readIntentData must run first. It reads editMode and the address from the intent, and
     * those decide the title, the delete action and the prefill below.
     */
    @Override
    public void onFinished() {
        readIntentData();
        if (editMode == 2) {
            setTopBarTitle("修改地址");
            setTopRightText("删除", view -> {
                // Confirming sends the delete with request code 104; the 104 branch of
                // handleResponse then shows a toast and closes the screen.
                showDialog("您确认要删除" + addressBean.getAddress() + "吗？", "取消", "确认", new ConfirmCallback() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        RequestManager.getInstance().deleteAddress(AddAndEditAddressActivity.this, 104, addressBean.getId());
                    }
                });
            });
        } else {
            setTopBarTitle("新增地址");
        }
        areaLayout = findViewById(R.id.rlProvinceCityZone);
        receiverEdit = findViewById(R.id.etReceiver);
        submitButton = findViewById(R.id.btnSubmit);
        phoneEdit = findViewById(R.id.etPhoneNumber);
        detailEdit = findViewById(R.id.etDetailAddress);
        areaTextView = findViewById(R.id.tvChooseAddress);
        defaultSwitch = findViewById(R.id.switch1);

        if (editMode == 2 && addressBean != null) {
            phoneEdit.setText(addressBean.getPhone());
            detailEdit.setText(addressBean.getAddress());
            receiverEdit.setText(addressBean.getName());
            areaTextView.setText(addressBean.getFullArea());
            areaId = addressBean.getAreaId();
            // Only an isDefault of 1 turns the switch on; any other value leaves it off.
            if (addressBean.getIsDefault() == 1) {
                defaultSwitch.setChecked(true);
            }
        }
    }

    private void readIntentData() {
        Intent intent = getIntent();
        // A missing "type" extra falls back to 1, a new address, and only type 2 reads the address
        // from "data".
        editMode = intent.getIntExtra("type", 1);
        if (editMode == 2) {
            addressBean = (AddressListBean) intent.getSerializableExtra("data");
        }
    }

    @Override
    public void initViews() {
        super.initViews();

        // In edit mode each toggle resubmits the whole address with request code 109, using
        // whatever the fields hold at that moment. Its reply reaches the default case of
        // handleResponse and is ignored. The listener is set here, after onFinished has prefilled
        // the switch, so the prefill does not fire a submit.
        defaultSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (editMode == 2 && addressBean != null) {
                String addressId = addressBean.getId();
                RequestManager.getInstance().submitAddress(this, 109, detailEdit.getText().toString(), defaultSwitch.isChecked() ? 1 : 0, areaId + "", receiverEdit.getText().toString(), phoneEdit.getText().toString(), addressId);
            }
        });

        submitButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                saveAddress();
            }
        });

        areaLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The callback gets the selector, the picked entry and an index; on index -1 only
                // provinces are requested and the rest of the callback is skipped.
                addressDialog = DialogUtil.getInstance().showAddressSelectorDialog(AddAndEditAddressActivity.this, (selector, city, index) -> {
                    addressSelector = selector;
                    if (index == -1) {
                        RequestManager.getInstance().loadProvinces(AddAndEditAddressActivity.this, 101);
                        return;
                    }
                    // 2: 城市，加载区县
                    if (2 == city.getType()) {
                        // Appends the city to the province text, for example "广东" becomes "广东 深圳",
                        // and shows it while that city's zones load with code 103.
                        areaText = areaText + " " + city.getCityName();
                        selectedCity = city;
                        RequestManager.getInstance().loadZones(AddAndEditAddressActivity.this, 103, city.getID());
                        areaTextView.setText(areaText);
                    }

                    // 1: 省份，加载城市
                    if (1 == city.getType()) {
                        // A province pick resets areaText to its name and loads its cities with
                        // code 102, which drops any earlier city text.
                        areaText = city.getCityName();
                        selectedProvince = city;
                        RequestManager.getInstance().loadCities(AddAndEditAddressActivity.this, 102, city.getID());
                    }

                    // 3: 区县，选择完成
                    if (3 == city.getType()) {
                        selectedZone = city;
                        // The final text joins the three names with no spaces, unlike the interim
                        // text: 广东, 深圳 and 南山 give "广东深圳南山". This needs a province and a city to
                        // have been picked first. The zone's id becomes areaId, and the dialog
                        // closes.
                        areaText = selectedProvince.getCityName() + selectedCity.getCityName() + selectedZone.getCityName();
                        areaId = city.getID();
                        addressDialog.dismiss();
                        areaTextView.setText(areaText);
                    }
                }, new AddressSelector.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(AddressSelector selector, AddressSelector.Tab tab) {
                        // Going back to a tab reloads that level: index 0 or -1 reloads provinces,
                        // and index 1 reloads the cities of the stored province if one was picked.
                        // Other tabs load nothing.
                        int index = tab.getIndex();
                        if (index == -1 || index == 0) { // 重新加载省份
                            RequestManager.getInstance().loadProvinces(AddAndEditAddressActivity.this, 101);
                        } else if (index == 1) { // 重新加载所选省份的城市
                            if (selectedProvince != null) {
                                RequestManager.getInstance().loadCities(AddAndEditAddressActivity.this, 102, selectedProvince.getID());
                            }
                        }
                    }

                    @Override
                    public void onTabReselected(AddressSelector selector, AddressSelector.Tab tab) {

                    }
                });
            }
        });
    }

    @Override
    public Object handleResponse(String response, int requestCode) {
        // Each list case parses the reply with Gson into an HttpResult of that level's type; the
        // raw ArrayList cast lets provinces, cities and zones all go to setCities.
        switch (requestCode) {
            case 101:
                HttpResult<ArrayList<Province>> provinceResult = new Gson().fromJson(response, new TypeToken<HttpResult<ArrayList<Province>>>() {
                }.getType());
                addressSelector.setCities((ArrayList) provinceResult.getData());
                break;
            case 102:
                HttpResult<ArrayList<City>> cityResult = new Gson().fromJson(response, new TypeToken<HttpResult<ArrayList<City>>>() {
                }.getType());
                addressSelector.setCities((ArrayList) cityResult.getData());
                break;
            case 103:
                HttpResult<ArrayList<Zone>> zoneResult = new Gson().fromJson(response, new TypeToken<HttpResult<ArrayList<Zone>>>() {
                }.getType());
                addressSelector.setCities((ArrayList) zoneResult.getData());
                break;
            case 104:
                ToastUtil.showShortToast("删除成功");
                finish();
                break;
            case 105:
                // Only saveAddress shows the loading indicator, so only this branch hides it; the
                // toast text follows editMode.
                hideLoading();
                if (editMode == 1) {
                    ToastUtil.showShortToast("添加成功");
                } else {
                    ToastUtil.showShortToast("修改成功");
                }
                finish();
                break;
            default:
                break;
        }
        return null;
    }

    /**
     * Checks the receiver, phone, area and detail in that order and stops at the first empty one
     * with a toast, so only one message shows at a time.
     */
    private void saveAddress() {
        if (TextUtils.isEmpty(receiverEdit.getText().toString())) {
            ToastUtil.showShortToast("请填写收货人");
            return;
        }

        if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            ToastUtil.showShortToast("请填写手机号");
            return;
        }

        // Checks areaId, which only a picked zone or the saved address sets, not the displayed text.
        if (TextUtils.isEmpty(areaId)) {
            ToastUtil.showShortToast("请填选择省市区");
            return;
        }

        if (TextUtils.isEmpty(detailEdit.getText().toString())) {
            ToastUtil.showShortToast("请填写详细地址");
            return;
        }

        // A new address is sent with id "0", and in edit mode the existing id is sent; both modes
        // use the same submitAddress call.
        String addressId = "0";
        if (editMode == 2 && addressBean != null) {
            addressId = addressBean.getId();
        }
        // Hidden again in the 105 branch of handleResponse once the reply arrives.
        showLoading();
        RequestManager.getInstance().submitAddress(this, 105, detailEdit.getText().toString(), defaultSwitch.isChecked() ? 1 : 0, areaId + "", receiverEdit.getText().toString(), phoneEdit.getText().toString(), addressId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_address;
    }
}
