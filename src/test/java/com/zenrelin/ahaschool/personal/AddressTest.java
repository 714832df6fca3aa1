/*
 * Tests the shipping address screens against the test server. These are the list opened by link
 * t=119, the edit screen used both to add and to edit, its city picker of three linked spinners,
 * deletion, and the picker mode used by order confirmation. Most tests change data through the UI
 * and then read it back with a direct Api call, so the server is checked as well as the screen.
 * The helpers follow one pattern: act on a view, then idle or wait so the main looper runs the
 * resulting work before the next step.
 */
package com.zenrelin.ahaschool.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.business.bean.UserAddressBean;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.view.adapter.AddressListAdapter;
import com.zenrelin.ahaschool.view.activity.AddressListActivity;
import com.zenrelin.ahaschool.view.activity.EditAddressActivity;
import com.zenrelin.ahaschool.view.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Shipping addresses (scheme 119): list, add and edit with the city picker from the stored
 * cities, delete, choose the one orders use; the form's checks.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Test
    public void addEditAndDeleteAreKeptByTheServer() throws Exception {
        // Row count before adding, used to wait for exactly one more row and later for the same
        // count again.
        AddressListActivity list = openList();
        int before = rows(list);
        assertTrue(Ui.texts(list).containsAll(List.of("乐乐妈妈", "13800138000", "北京市北京市海淀区中关村大街1号")));

        // add
        list.getToolBar().getRightTextView().performClick();
        // The toolbar's right text starts the edit screen with no address, which is add mode.
        EditAddressActivity add = Ui.follow(list, EditAddressActivity.class);
        fill(add, "王小明", "13912345678", "科技园南路8号");
        // Arguments are row indexes per spinner; province 1, city 1, area 0 yields the region
        // asserted on the next line, from the stored city data.
        pickCity(add, 1, 1, 0);
        assertEquals("广东省深圳市南山区", ((TextView) add.findViewById(R.id.tv_edit_address_choose)).getText().toString());
        save(add);
        // returnResult hands the finished edit screen's result to the list, which reloads
        // asynchronously, hence the wait for before + 1.
        Ui.returnResult(list, add);
        Ui.waitFor(() -> rows(list) == before + 1);
        assertTrue(Ui.texts(list).contains("广东省深圳市南山区科技园南路8号"));

        // edit the new one
        row(list, "科技园南路8号").findViewById(R.id.iv_address_edit).performClick();
        EditAddressActivity edit = Ui.follow(list, EditAddressActivity.class);
        // In edit mode the region text is filled from the address being edited.
        assertEquals("广东省深圳市南山区", ((TextView) edit.findViewById(R.id.tv_edit_address_choose)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_edit_address_detail)).setText("科技园南路9号");
        save(edit);
        Ui.returnResult(list, edit);
        Ui.waitFor(() -> Ui.texts(list).contains("广东省深圳市南山区科技园南路9号"));

        // delete it
        row(list, "科技园南路9号").findViewById(R.id.iv_address_edit).performClick();
        EditAddressActivity delete = Ui.follow(list, EditAddressActivity.class);
        // Delete asks for confirmation in an AlertDialog; the positive button confirms and the
        // screen then finishes.
        delete.findViewById(R.id.tv_edit_address_delete).performClick();
        ((AlertDialog) Screens.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.waitFor(delete::isFinishing);
        Ui.returnResult(list, delete);
        Ui.waitFor(() -> rows(list) == before);
        // Reads the server's list directly; no kept address may start with the detail used above,
        // so neither the added nor the edited text survives.
        for (UserAddressBean kept : Api.getService().getMyAddressList().execute().body().data) {
            assertFalse(kept.address.startsWith("科技园"));
        }
    }

    @Test
    public void theChosenAddressBecomesTheOneOrdersUse() throws Exception {
        Ui.login("13800138000");
        HomeActivity home = Screens.home(R.id.home_bottom_navigation_campuses);
        AddressListActivity list = Screens.link(home, "t=119", AddressListActivity.class);
        Ui.waitFor(() -> rows(list) > 0);
        list.getToolBar().getRightTextView().performClick();
        EditAddressActivity add = Ui.follow(list, EditAddressActivity.class);
        fill(add, "王小明", "13912345678", "体育西路1号");
        pickCity(add, 1, 0, 0);
        // Saved without returning the result to the list; the picker opened next fetches the list
        // itself.
        save(add);

        // the order confirmation page opens the list as a picker
        CommonPageExchange.goAddressListPage(new AhaschoolHost(home), true, 29);
        AddressListActivity picker = Ui.follow(home, AddressListActivity.class);
        // More than one row, because the address just added must be among them.
        Ui.waitFor(() -> rows(picker) > 1);
        row(picker, "体育西路1号").performClick();
        Ui.waitFor(picker::isFinishing);
        // The chosen address comes back as a serializable extra of the result intent, read through
        // the activity's shadow.
        UserAddressBean chosen = (UserAddressBean) org.robolectric.Shadows.shadowOf(picker).getResultIntent()
                .getSerializableExtra(AddressListActivity.RESPONSE_ADDRESS);
        assertEquals("广东省广州市天河区体育西路1号", chosen.province + chosen.city_name + chosen.district + chosen.address);
        // After the choice, the server's list starts with the chosen address.
        assertEquals("体育西路1号", Api.getService().getMyAddressList().execute().body().data.get(0).address);
    }

    @Test
    public void anAddPageRecreatedBeforeSavingStillAddsAnAddress() throws Exception {
        AddressListActivity list = openList();
        int before = Api.getService().getMyAddressList().execute().body().data.size();
        list.getToolBar().getRightTextView().performClick();
        // Builds the add screen from the intent the list tried to start, brings it to resumed and
        // recreates it, as on a configuration change, before any field is filled.
        EditAddressActivity add = Robolectric.buildActivity(EditAddressActivity.class, Ui.nextStarted(list)).setup().recreate().get();

        // A hidden delete button shows the screen is still in add mode after recreation.
        assertEquals(View.GONE, add.findViewById(R.id.tv_edit_address_delete).getVisibility());
        fill(add, "王小明", "13912345678", "学院路3号");
        pickCity(add, 1, 1, 0);
        save(add);
        // Counted from the server, since the list is never given the result here.
        List<UserAddressBean> kept = Api.getService().getMyAddressList().execute().body().data;
        assertEquals(before + 1, kept.size());
        assertTrue(kept.stream().anyMatch(address -> address.address.equals("学院路3号")));
    }

    @Test
    public void aReusedRowOfAnAddressWithoutADistrictKeepsNoOldDetail() {
        AddressListActivity list = openList();
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        // The adapter is built directly with two addresses, the second with a null district; the
        // click callback does nothing.
        RecyclerView.Adapter adapter = new AddressListAdapter(List.of(
                new UserAddressBean("1", "北京市", "北京市", "海淀区", "中关村大街1号", "乐乐妈妈", "13800138000"),
                new UserAddressBean("2", "北京市", "北京市", null, "中关村大街2号", "乐乐爸爸", "13800138001")), (bean, position) -> { }, null);
        // One holder is bound to the full address and then to the one without a district, as a
        // scrolled list reuses rows; the detail text must come out empty, not keep the first row's
        // text.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        assertEquals("", ((TextView) holder.itemView.findViewById(R.id.tv_my_address_detail)).getText().toString());
    }

    @Test
    public void emptyNamePhoneRegionOrDetailIsRefusedWithTheAppsMessage() {
        Ui.login("13800138000");
        HomeActivity home = Screens.home(R.id.home_bottom_navigation_campuses);
        AddressListActivity list = Screens.link(home, "t=119", AddressListActivity.class);
        list.getToolBar().getRightTextView().performClick();
        EditAddressActivity add = Ui.follow(list, EditAddressActivity.class);

        // Each refused save gives its own toast, checked in the order name, phone, region, detail;
        // the region check is reached only once name and phone pass.
        fill(add, "", "13912345678", "体育西路1号");
        add.getToolBar().getRightTextView().performClick();
        assertEquals("请填写收货人姓名", Screens.toast());
        // A seven-digit phone is refused as malformed.
        fill(add, "王小明", "1391234", "体育西路1号");
        add.getToolBar().getRightTextView().performClick();
        assertEquals("请填写正确的手机号", Screens.toast());
        fill(add, "王小明", "13912345678", "体育西路1号");
        add.getToolBar().getRightTextView().performClick();
        assertEquals("请选择所在地区", Screens.toast());
        // Province 0, city 0, area 1 gives the region asserted next.
        pickCity(add, 0, 0, 1);
        assertEquals("北京市北京市海淀区", ((TextView) add.findViewById(R.id.tv_edit_address_choose)).getText().toString());
        // A detail of spaces only counts as empty.
        fill(add, "王小明", "13912345678", "  ");
        add.getToolBar().getRightTextView().performClick();
        assertEquals("请填写详细地址", Screens.toast());
        // After idling, the screen is still open, so none of the refused saves closed it.
        Ui.idleFor(500);
        assertFalse(add.isFinishing());
    }

    @Test
    public void cityPickerListsTheLevelsBelowTheChosenOne() {
        AddressListActivity list = openList();
        row(list, "中关村大街1号").findViewById(R.id.iv_address_edit).performClick();
        EditAddressActivity edit = Ui.follow(list, EditAddressActivity.class);

        // opens at the address's own province, city and area
        edit.findViewById(R.id.tv_edit_address_choose).performClick();
        // The picker opens already set to the address's own province, city and area.
        AlertDialog picker = (AlertDialog) Screens.dialog();
        assertEquals(List.of("北京市"), items(picker, R.id.sp_select_city_city));
        assertEquals(List.of("朝阳区", "海淀区"), items(picker, R.id.sp_select_city_area));
        // The area spinner starts on index 1, the address's district in that list.
        assertEquals(1, ((Spinner) picker.findViewById(R.id.sp_select_city_area)).getSelectedItemPosition());

        // another province brings its cities and the first city's areas
        Ui.idleFor(600);
        select(picker, R.id.sp_select_city_province, 1);
        // A new province reloads the cities and the first city's areas.
        assertEquals(List.of("广州市", "深圳市"), items(picker, R.id.sp_select_city_city));
        assertEquals(List.of("天河区", "越秀区"), items(picker, R.id.sp_select_city_area));
        select(picker, R.id.sp_select_city_city, 1);
        assertEquals(List.of("南山区", "福田区"), items(picker, R.id.sp_select_city_area));
        // Changing the city resets the area selection to its first row.
        assertEquals(0, ((Spinner) picker.findViewById(R.id.sp_select_city_area)).getSelectedItemPosition());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idleFor(100);
        assertEquals("广东省深圳市南山区", ((TextView) edit.findViewById(R.id.tv_edit_address_choose)).getText().toString());
    }

    /** Logs in and opens the address list (scheme 119) once its rows show. */
    private static AddressListActivity openList() {
        Ui.login("13800138000");
        HomeActivity home = Screens.home(R.id.home_bottom_navigation_campuses);
        AddressListActivity list = Screens.link(home, "t=119", AddressListActivity.class);
        Ui.waitFor(() -> rows(list) > 0);
        return list;
    }

    private static void fill(EditAddressActivity screen, String name, String phone, String detail) {
        ((EditText) screen.findViewById(R.id.et_edit_address_username)).setText(name);
        ((EditText) screen.findViewById(R.id.et_edit_address_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.et_edit_address_detail)).setText(detail);
    }

    /** Opens the city picker, picks the rows of each level and confirms. */
    private static void pickCity(EditAddressActivity screen, int province, int city, int area) {
        screen.findViewById(R.id.tv_edit_address_choose).performClick();
        AlertDialog picker = (AlertDialog) Screens.dialog();
        // Waits before the first selection so the dialog has loaded its province list.
        Ui.idleFor(600);
        select(picker, R.id.sp_select_city_province, province);
        select(picker, R.id.sp_select_city_city, city);
        select(picker, R.id.sp_select_city_area, area);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idleFor(100);
    }

    private static void select(AlertDialog picker, int spinnerId, int row) {
        ((Spinner) picker.findViewById(spinnerId)).setSelection(row);
        // Idling runs the spinner's selection callback on the main looper, which fills the next
        // level's list. Without it, the next setSelection would index the old list.
        Ui.idleFor(100);
    }

    private static List<String> items(AlertDialog picker, int spinnerId) {
        Spinner spinner = picker.findViewById(spinnerId);
        List<String> items = new java.util.ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Adapter items are cast to String; a different item type would fail here.
            items.add((String) spinner.getAdapter().getItem(i));
        }
        return items;
    }

    private static void save(EditAddressActivity screen) {
        screen.getToolBar().getRightTextView().performClick();
        // Waits for the screen to finish, so it fits only saves expected to succeed; the
        // validation test clicks the button directly instead.
        Ui.waitFor(screen::isFinishing);
    }

    private static int rows(AddressListActivity list) {
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        // The count is trusted only when every adapter item has an attached child; otherwise -1 is
        // returned, so waitFor conditions never match a half-drawn list. This assumes all rows fit
        // on screen.
        return recycler.getAdapter().getItemCount() == recycler.getChildCount() ? recycler.getChildCount() : -1;
    }

    /** The list row whose address ends with the given detail. */
    private static android.view.View row(AddressListActivity list, String detail) {
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        // Only attached children are searched; endsWith is used because the shown text is the
        // region followed by the detail.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            TextView text = recycler.getChildAt(i).findViewById(R.id.tv_my_address_detail);
            if (text.getText().toString().endsWith(detail)) {
                return recycler.getChildAt(i);
            }
        }
        // Fails the test with the missing detail when no row matches.
        throw new AssertionError("no address " + detail);
    }
}
