/*
 * Drives the address screens under Robolectric and checks both what they show and what the store
 * holds after each action. The first test starts from the order screen: it opens the manager in
 * pick mode and adds a new default address through the three-tab area selector. It then resumes
 * the manager to see the address listed and hands the chosen row back to the order screen. The
 * second test shows that an area picked only down to the city is refused on submit. The third
 * edits a second, seeded address, moves the default to it and deletes it.
 */
package fram.drm.byzr.com.douruimi.shop;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.mic.adressselectorlib.AddressSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.AddAndEditAddressActivity;
import fram.drm.byzr.com.douruimi.activity.ConfirmOrderActivity;
import fram.drm.byzr.com.douruimi.activity.ReceiveAddressManagerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * C8 addresses: the list and picking one for an order, adding one through the province / city /
 * region picker, editing, the default switch and deleting. User 1 has one default address.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressTest extends ShopTestSupport {

    /** Picks the entry with this name in the address selector's current tab once the entries have come in. */
    private void pickArea(AddressSelector selector, String name) {
        // Child 1 is read as the entry list of the selector's current tab. Each call looks it up
        // again, so a later tab is read after the previous pick.
        ListView entries = (ListView) selector.getChildAt(1);
        // A one-element array lets the lambda below, which can only capture effectively final
        // locals, record the index it finds.
        int[] at = {-1};
        waitUntil(name, () -> {
            for (int i = 0; i < entries.getAdapter().getCount(); i++) {
                // The last match wins, and a miss leaves at[0] as it was. An entry list that has
                // not loaded yet therefore stays at -1 and the wait keeps polling.
                at[0] = name.equals(entries.getAdapter().getItem(i)) ? i : at[0];
            }
            return at[0] >= 0;
        });
        // The position is passed both as position and as id, with no view. After the three picks
        // in the first test, the chosen area reads as the three names joined.
        entries.performItemClick(null, at[0], at[0]);
    }

    @Test
    public void addAnAddressAndPickItForTheOrder() {
        logInWithInfo("13800000001");
        // The user is logged in with info so the order screen can show the default address. The
        // goods go in as one line of goods 1 x 1 in the "data" JSON.
        ConfirmOrderActivity confirm = launch(ConfirmOrderActivity.class, new Intent().putExtra("data", "[{\"id\":\"1\",\"amount\":\"1\"}]"));
        click(confirm, R.id.rlConfirmOrderAddressChoose);
        Intent pick = shadowOf(confirm).getNextStartedActivity();
        // Type 1 opens the manager for choosing. Its title then reads 收货地址选择, while the plain
        // launch in the third test reads 收货地址管理.
        assertEquals(1, pick.getIntExtra("type", 0));
        // The manager is built through a controller rather than launched, so the test can pause
        // and resume it later.
        ActivityController<ReceiveAddressManagerActivity> managerScreen = Robolectric.buildActivity(ReceiveAddressManagerActivity.class, pick).setup();
        ReceiveAddressManagerActivity manager = managerScreen.get();
        assertEquals("收货地址选择", text(manager, R.id.layout_top_tittle_Tv));
        ListView list = manager.findViewById(R.id.lvReceiveAddressList);
        // The adapter is null until the list arrives, so it is checked before counting. User 1
        // starts with one address.
        waitUntil("addresses", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("张三    13800000001", text(row(list, 0), R.id.tvName));

        click(manager, R.id.layout_top_tittle_right_txt);
        AddAndEditAddressActivity add = follow(manager, AddAndEditAddressActivity.class);
        assertEquals("新增地址", text(add, R.id.layout_top_tittle_Tv));
        // Submitting the empty form first shows that the receiver is required.
        click(add, R.id.btnSubmit);
        waitForToast("请填写收货人");
        type(add, R.id.etReceiver, "李雷");
        type(add, R.id.etPhoneNumber, "13900000009");
        type(add, R.id.etDetailAddress, "文三路99号");
        click(add, R.id.rlProvinceCityZone);
        AddressSelector selector = ShadowDialog.getLatestDialog().findViewById(R.id.addressSelector);
        pickArea(selector, "浙江省");
        pickArea(selector, "杭州市");
        pickArea(selector, "西湖区");
        assertEquals("浙江省杭州市西湖区", text(add, R.id.tvChooseAddress));
        click(add, R.id.switch1);
        pastDebounce(); // the submit button drops a second tap within a second
        click(add, R.id.btnSubmit);
        waitForToast("添加成功");
        assertTrue(add.isFinishing());
        // The new address is stored with province, city and region joined to the street in
        // detailArea, and it is marked default. Address 1 loses its default flag at the same time.
        Map<String, Object> added = store.find("addresses", "name", "李雷");
        assertEquals("浙江省杭州市西湖区文三路99号", added.get("detailArea"));
        assertEquals(1L, ((Number) added.get("isDefault")).longValue());
        assertEquals("only one default", 0L, ((Number) store.find("addresses", "id", 1).get("isDefault")).longValue());

        // The manager is paused and resumed so it fetches its list again; the wait expects two
        // rows afterwards.
        managerScreen.pause().resume();
        waitUntil("the added address listed", () -> list.getAdapter().getCount() == 2);
        // Row 1 is the new address, and it carries the default mark.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.tvDefault).getVisibility());
        // In pick mode a row tap finishes the manager. returnResult then hands the pick to the
        // order screen, which shows the new name, phone and full address.
        list.performItemClick(null, 1, 1);
        assertTrue(manager.isFinishing());
        returnResult(confirm, manager);
        assertEquals("李雷  13900000009", text(confirm, R.id.tvNameAndPhone));
        assertEquals("地址：浙江省杭州市西湖区文三路99号", text(confirm, R.id.tvAddress));
    }

    @Test
    public void anAreaLeftWithoutItsRegionIsRefused() {
        logIn("13800000001");
        // Here the user is logged in without info and the edit screen is launched on its own, with
        // no order screen involved.
        AddAndEditAddressActivity add = launch(AddAndEditAddressActivity.class);
        type(add, R.id.etReceiver, "李雷");
        type(add, R.id.etPhoneNumber, "13900000009");
        type(add, R.id.etDetailAddress, "文三路99号");
        click(add, R.id.rlProvinceCityZone);
        Dialog dialog = ShadowDialog.getLatestDialog();
        pickArea(dialog.findViewById(R.id.addressSelector), "浙江省");
        pickArea(dialog.findViewById(R.id.addressSelector), "杭州市");
        // Cancelling after province and city leaves the region unchosen. Submitting is then
        // refused with the area prompt, even though every other field is filled in.
        dialog.cancel();
        click(add, R.id.btnSubmit);
        waitForToast("请填选择省市区");
    }

    @Test
    public void editSwitchesTheDefaultAndDeletes() {
        logInWithInfo("13800000001");
        // The second address is a new map copied from address 1, so it shares that area and
        // street, and it gets a new id, a new name and no default. It is appended to the store
        // list, so the screens' changes to address 2 show up in this same map.
        Map<String, Object> second = new LinkedHashMap<>(store.find("addresses", "id", 1));
        second.put("id", 2L);
        second.put("name", "王五");
        second.put("isDefault", 0L);
        store.list("addresses").add(second);
        // Without the type extra the manager opens with its management title.
        ReceiveAddressManagerActivity manager = launch(ReceiveAddressManagerActivity.class);
        assertEquals("收货地址管理", text(manager, R.id.layout_top_tittle_Tv));
        ListView list = manager.findViewById(R.id.lvReceiveAddressList);
        waitUntil("addresses", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        // The edit icon of row 1, the copied address, opens the edit screen filled with that
        // address.
        row(list, 1).findViewById(R.id.ivEdit).performClick();
        AddAndEditAddressActivity edit = follow(manager, AddAndEditAddressActivity.class);
        assertEquals("修改地址", text(edit, R.id.layout_top_tittle_Tv));
        assertEquals("王五", text(edit, R.id.etReceiver));
        assertEquals("浙江省杭州市上城区", text(edit, R.id.tvChooseAddress));
        // Toggling the switch saves the default at once, before submit. The wait polls the stored
        // map itself, and address 1 is cleared right away.
        click(edit, R.id.switch1);
        waitUntil("saved as the default at once", () -> ((Number) second.get("isDefault")).intValue() == 1);
        assertEquals(0L, ((Number) store.find("addresses", "id", 1).get("isDefault")).longValue());
        type(edit, R.id.etPhoneNumber, "13700000007");
        click(edit, R.id.btnSubmit);
        waitForToast("修改成功");
        // Submitting writes the phone back into the same stored map.
        assertEquals("13700000007", second.get("phone"));

        // A fresh edit screen is started from the same intent, so it works on address 2. On this
        // screen the title's right text starts the delete.
        AddAndEditAddressActivity again = launch(AddAndEditAddressActivity.class, edit.getIntent());
        click(again, R.id.layout_top_tittle_right_txt);
        // The question names the street that address 2 copied from address 1.
        assertEquals("您确认要删除解放路1号吗？", latestDialogText());
        confirmDialog().findViewById(R.id.btn_ok).performClick();
        waitForToast("删除成功");
        // After the confirmed delete, no stored address has id 2.
        assertNull(store.find("addresses", "id", 2));
    }
}
