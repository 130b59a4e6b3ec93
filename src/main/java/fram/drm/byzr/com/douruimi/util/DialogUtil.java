/*
 * Builds and shows the app's dialogs: a photo action sheet, bottom list pickers, an address
 * selector, a payment-password pad, a confirm box and a date picker. The bottom dialogs share one
 * pattern. Each inflates a layout into a Dialog, wires listeners that dismiss the dialog before
 * calling back, then makes the window full width, pins it to the bottom and calls show(). A lazily
 * created single instance holds the province, city and district lists that loadCities fills from
 * JSON string resources. showConfirmDialog is static and needs no instance.
 */
package fram.drm.byzr.com.douruimi.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.google.gson.Gson;
import com.mic.adressselectorlib.AddressSelector;
import com.mic.adressselectorlib.City;
import com.mic.adressselectorlib.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.password.ResetPayPasswordActivity;
import fram.drm.byzr.com.douruimi.adapter.BottomDialogLeftAndRightAdapter;
import fram.drm.byzr.com.douruimi.adapter.BottomDialogSelectAdapter;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.base.SelectItem;
import fram.drm.byzr.com.douruimi.callback.ConfirmCallback;
import fram.drm.byzr.com.douruimi.view.CustomDatePicker;
import fram.drm.byzr.com.douruimi.view.PayPasswordView;
import fram.drm.byzr.com.douruimi.view.VirtualKeyboardView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class DialogUtil {

    /**
     * Created on the first getInstance call and reused afterwards, so the three city lists live as
     * long as this object.
     */
    private static DialogUtil instance;

    /**
     * Filled by loadCities from the cities1 resource. loadCities only appends, so each call adds
     * another copy of the entries.
     */
    private ArrayList<City> provinces = new ArrayList<>();
    private ArrayList<City> cities = new ArrayList<>();
    private ArrayList<City> districts = new ArrayList<>();

    private DialogUtil() {
    }

    public static DialogUtil getInstance() {
        if (instance == null) {
            instance = new DialogUtil();
        }
        return instance;
    }

    /**
     * 显示图片上传选择框
     *
     * @param mContext context
     * @param fm       fm
     */
    public void showPhotoActionSheet(final Context mContext, FragmentManager fm, ActionSheet.ActionSheetListener onActionSheetSelected) {
        // The two options appear in the order given, "take photo" then "album", so the listener
        // receives them as the first and second other buttons. Touching outside the sheet cancels
        // it.
        ActionSheet.createBuilder(mContext, fm).setCancelableOnTouchOutside(true).setCancelButtonTitle("取消").setOtherButtonTitles("拍照", "相册")
                .setListener(onActionSheetSelected).show();
    }

    /**
     * Shows items in a bottom sheet list. A tap first forwards position and id to listener and
     * then dismisses, so the listener still runs when the dialog closes. Cancel only dismisses.
     */
    public Dialog showBottomSelectDialog(
            Context context,
            AdapterView.OnItemClickListener listener,
            List<SelectItem> items
    ) {
        final Dialog dialog = new Dialog(context, R.style.NormalWarnDialog);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_select, null);
        ListView listView = (ListView) view.findViewById(R.id.lv_time_select);
        Button cancelButton = view.findViewById(R.id.btn_cancel);

        listView.setAdapter(new BottomDialogSelectAdapter(context, items));
        listView.setOnItemClickListener((p, v, i, id) -> {
            listener.onItemClick(p, v, i, id);
            dialog.dismiss();
        });

        cancelButton.setOnClickListener((view1) -> dialog.dismiss());
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        if (window != null) {
            // Removing the window background leaves only the inflated layout visible.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.BOTTOM);
        }
        WindowManager.LayoutParams wl = window.getAttributes();
        // Setting the width to the display width and y to 0 stretches the dialog edge to edge and
        // keeps it flush with the bottom.
        wl.width = window.getWindowManager().getDefaultDisplay().getWidth();
        wl.gravity = Gravity.BOTTOM;
        wl.y = 0;
        window.setAttributes(wl);
        dialog.show();

        return dialog;
    }

    /**
     * Uses the same layout as showBottomSelectDialog but a different adapter and takes no
     * listener. Tapping any row just dismisses, so the rows serve only as display.
     */
    public Dialog showBottomLeftRightDialog(Context context, List<SelectItem> items) {
        final Dialog dialog = new Dialog(context, R.style.NormalWarnDialog);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_select, null);
        ListView listView = (ListView) view.findViewById(R.id.lv_time_select);
        Button cancelButton = view.findViewById(R.id.btn_cancel);

        listView.setAdapter(new BottomDialogLeftAndRightAdapter(context, items));
        listView.setOnItemClickListener((p, v, i, id) -> {
            dialog.dismiss();
        });

        cancelButton.setOnClickListener((view1) -> dialog.dismiss());
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.BOTTOM);
        }
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = window.getWindowManager().getDefaultDisplay().getWidth();
        wl.gravity = Gravity.BOTTOM;
        wl.y = 0;
        window.setAttributes(wl);
        dialog.show();
        return dialog;
    }

    /**
     * @param context     context
     * @param onItemClick 点击事件结束监听
     */
    public Dialog showAddressSelectorDialog(Context context, OnItemClickListener onItemClick, AddressSelector.OnTabSelectedListener listener) {

        // Uses the loadingdialog style rather than NormalWarnDialog. bindAddressSelector runs
        // before setContentView, and it already calls onItemClick once with a null city.
        final Dialog dialog = new Dialog(context, R.style.loadingdialog);

        View selectorView = LayoutInflater.from(context).inflate(R.layout.layout_address_selector, null);

        AddressSelector addressSelector = (AddressSelector) selectorView.findViewById(R.id.addressSelector);
        bindAddressSelector(addressSelector, context, listener, onItemClick);
        dialog.setContentView(selectorView);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.BOTTOM);
        }
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = window.getWindowManager().getDefaultDisplay().getWidth();
        wl.gravity = Gravity.BOTTOM;
        wl.y = 0;
        window.setAttributes(wl);
        dialog.show();

        return dialog;
    }

    /**
     * @param context     context
     */
    public void showPayPasswordDialog(Context context, String price, String hint, VirtualKeyboardView.OnTextFinishListener finishListener,
                                      View.OnClickListener closeListener, View.OnClickListener forgetListener) {

        // Shows a bottom password pad with the price and hint texts. Its close, finish and forget
        // actions are wired by bindPayPasswordView, and each one dismisses the dialog before
        // calling its listener.
        final Dialog dialog = new Dialog(context , R.style.NormalWarnDialog);

        View view = LayoutInflater.from(context).inflate(R.layout.view_bottom_check_password, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // The window is taken before binding, but only its layout attributes are changed
        // afterwards, so this order has no effect on the views.
        bindPayPasswordView(dialog, view, finishListener, closeListener, forgetListener, price, hint);

        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.BOTTOM);
        }
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = window.getWindowManager().getDefaultDisplay().getWidth();
        wl.gravity = Gravity.BOTTOM;
        wl.y = 0;
        window.setAttributes(wl);
        dialog.show();
    }

    /**
     * Binds the views inside the password layout. The keyboard is linked to the password display,
     * so key presses fill that display, and the keyboard reports the finished entry through
     * setOnTextFinishListener.
     */
    private void bindPayPasswordView(Dialog dialog, View view, VirtualKeyboardView.OnTextFinishListener finishListener,
                                     View.OnClickListener closeListener, View.OnClickListener forgetListener,
                                     String price, String hint) {
        VirtualKeyboardView keyboardView = (VirtualKeyboardView) view.findViewById(R.id.virtualKeyboardView);
        PayPasswordView payPwdView = view.findViewById(R.id.PayPwd_Pwd_ShowEdt);

        TextView tvPrice = (TextView) view.findViewById(R.id.tvAmount);
        TextView tvHint = (TextView) view.findViewById(R.id.tvNote);
        payPwdView.initStyle(R.drawable.edit_num_bg,6,0.55f,R.color.black3,R.color.Black,35);
        // Without this link the keyboard would have no display to write into.
        keyboardView.setPwdView(payPwdView);
        tvPrice.setText(price);
        tvHint.setText(hint);


        view.findViewById(R.id.iv_close).setOnClickListener((v) -> {
            dialog.dismiss();
            closeListener.onClick(v);
        });

        // On completion the dialog closes first and then finishListener receives the entered
        // password string.
        keyboardView.setOnTextFinishListener((password)->{
            dialog.dismiss();
            finishListener.onFinish(password);
        });

        // Forgetting the password dismisses the dialog, opens ResetPayPasswordActivity from the
        // dialog's context and only then notifies forgetListener.
        view.findViewById(R.id.tv_forgetPwd).setOnClickListener((v)->{
            dialog.dismiss();
            dialog.getContext().startActivity(new Intent(dialog.getContext(), ResetPayPasswordActivity.class));
            forgetListener.onClick(v);
        });
    }

    /**
     * Loads the city lists and configures the selector with three tabs. It forwards item clicks to
     * onItemClick and tab selections to listener, and ignores reselection. A JSON error in
     * loadCities is only printed, and the selector is still configured.
     */
    private void bindAddressSelector(AddressSelector addressSelector, Context context,
                                     AddressSelector.OnTabSelectedListener listener, OnItemClickListener onItemClick) {
        try {
            loadCities(context);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        addressSelector.setTabAmount(3);
        addressSelector.setOnItemClickListener((addressSelector1, city, index) -> {
            // This passes the outer addressSelector, not the one the library hands in, so callers
            // always receive the selector found in the inflated layout.
            onItemClick.itemClick(addressSelector, city, index);
        });
        addressSelector.setOnTabSelectedListener(new AddressSelector.OnTabSelectedListener() {
            @Override
            public void onTabSelected(AddressSelector addressSelector1, AddressSelector.Tab tab) {
                listener.onTabSelected(addressSelector1, tab);
            }

            @Override
            public void onTabReselected(AddressSelector addressSelector, AddressSelector.Tab tab) {
            }
        });
        // Calling onItemClick with a null city and index -1 signals the initial state before any
        // tap, and it happens before the dialog is shown.
        onItemClick.itemClick(addressSelector, null, -1);
    }

    /**
     * Parses the cities1, cities2 and cities3 string resources as JSON arrays into provinces,
     * cities and districts. Each element is turned back into a string with toString and then
     * mapped to City by Gson. If a resource is not a valid array, it throws JSONException and
     * leaves the lists holding what was already added.
     */
    private void loadCities(Context context) throws JSONException {
        JSONArray jsonArray = new JSONArray(context.getString(R.string.cities1));
        for (int i = 0; i < jsonArray.length(); i++) {
            Object obj = jsonArray.get(i);
            City city = new Gson().fromJson(obj.toString(), City.class);
            provinces.add(city);
        }

        jsonArray = new JSONArray(context.getString(R.string.cities2));
        for (int i = 0; i < jsonArray.length(); i++) {
            Object obj = jsonArray.get(i);
            City city = new Gson().fromJson(obj.toString(), City.class);
            cities.add(city);
        }

        jsonArray = new JSONArray(context.getString(R.string.cities3));
        for (int i = 0; i < jsonArray.length(); i++) {
            Object obj = jsonArray.get(i);
            City city = new Gson().fromJson(obj.toString(), City.class);
            districts.add(city);
        }
    }

    /**
     * 显示提示框
     *
     * @param context  context
     * @param content  内容
     * @param noText   cancel 显示的名字 可为null
     * @param yesText  ok 显示的名字
     * @param callback 点击事件回调
     */
    public static void showConfirmDialog(Context context, String content, String noText, String yesText, final ConfirmCallback callback) {
        // Not cancelable, so back presses and outside taps leave it open, and only the buttons
        // close it.
        final Dialog dialog = new Dialog(context, R.style.NormalWarnDialog);
        dialog.setCancelable(false);

        View view = View.inflate(context, R.layout.dolog_q, null);

        Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        // An empty or null noText hides both the cancel button and its divider, which leaves a
        // single OK button.
        if (TextUtils.isEmpty(noText)) {
            view.findViewById(R.id.tv_xian).setVisibility(View.GONE);
            btn_cancel.setVisibility(View.GONE);
        }

        // Cancel maps to onCancel and OK maps to onConfirm. Both dismiss first.
        btn_cancel.setOnClickListener(arg0 -> {
            dialog.dismiss();
            callback.onCancel();
        });
        btn_ok.setOnClickListener(arg0 -> {
            dialog.dismiss();
            callback.onConfirm();
        });
        btn_cancel.setText(noText);
        btn_ok.setText(yesText);
        tv_name.setText(content);

        dialog.setContentView(view);
        dialog.show();
    }


    /**
     * Stops both the refresh and the load-more indicators of the given layout, the same two calls
     * the coupon fragments make.
     */
    public void resetRefreshState(SmartRefreshLayout smartRefreshLayout) {
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }

    /**
     * Returns the picker without showing it. The start and end bounds follow the "yyyy-MM-dd
     * HH:mm" format noted here, while the hour and minute columns are hidden and scrolling does
     * not wrap.
     */
    public CustomDatePicker createDatePicker(BaseActivity activity,CustomDatePicker.ResultHandler response){
        CustomDatePicker datePicker = new CustomDatePicker(activity, response, "1918-01-01 00:00", "2200-01-01 00:00"); // 日期格式：yyyy-MM-dd HH:mm
        datePicker.showSpecificTime(false); // 不显示时和分
        datePicker.setIsLoop(false); // 不允许循环滚动
        return datePicker;
    }


}
