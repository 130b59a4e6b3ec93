/*
 * Lists the user's receive addresses and, in picking mode, returns the tapped address to the
 * caller. The int extra "type" selects the mode: 1 means pick and gives a different title, and any
 * other value only shows the list. onResume requests the list every time the screen comes back, so
 * an address added through AddAndEditAddressActivity shows up on return. handleResponse parses the
 * JSON of request 101 and installs a new adapter.
 */
package fram.drm.byzr.com.douruimi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylalio.frameworklib.listener.DebouncedClickListener;
import com.sylalio.frameworklib.dto.HttpResult;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.adapter.ReceiveAddressListAdapter;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.model.AddressListBean;
import fram.drm.byzr.com.douruimi.service.RequestManager;

import java.util.ArrayList;

public class ReceiveAddressManagerActivity extends BaseActivity {

    private ListView addressListView;

    private ArrayList<AddressListBean> addressList;

    /**
     * 1 means tapping an item returns it as the result; any other value ignores taps.
     */
    private int type;

    @Override
    public void onFinished() {

        readType();

        if (type == 1) {
            setTopBarTitle("收货地址选择");
        } else {
            setTopBarTitle("收货地址管理");
        }

        setTopRightText("添加", new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {

                openActivity(AddAndEditAddressActivity.class);
            }
        });

        addressListView = (ListView) findViewById(R.id.lvReceiveAddressList);

    }

    private void readType() {
        Intent intent = getIntent();
        // A missing extra defaults to 2, which is management mode.
        type = intent.getIntExtra("type", 2);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume, not just the first, so the list reflects edits made on other
        // screens.
        loadAddresses();

    }

    private void loadAddresses() {
        RequestManager.getInstance().getAddressList(this, 101);
    }

    @Override
    public void initViews() {
        super.initViews();

        addressListView.setOnItemClickListener((parent, view, position, id) -> {

            if (type == 1) {  //如果是选收货地址

                // addressList is filled only by the response to request 101, and positions match
                // because the adapter is built from that same list.
                AddressListBean bean = addressList.get(position);
                Intent intent = new Intent();
                intent.putExtra("address", bean);
                // The caller receives RESULT_OK with the chosen AddressListBean under "address".
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public Object handleResponse(String result, int requestCode) {

        switch (requestCode) {

            case 101: {

                Gson gson = new Gson();

                HttpResult<ArrayList<AddressListBean>> data = gson.fromJson(result,
                        new TypeToken<HttpResult<ArrayList<AddressListBean>>>() {
                        }.getType()
                );

                addressList = data.getData();
                // Each load builds a new adapter, replacing the previous list contents completely.
                addressListView.setAdapter(new ReceiveAddressListAdapter(this, addressList));
                break;
            }
        }
        return null;
    }

    @Override
    public int getLayoutId() {

        return R.layout.activity_receive_address_manager;
    }
}
