/*
 * Drives the shop tab and the search screen, adding extra goods to the store where paging is
 * checked. openShop logs in, switches to the second fragment and waits for goods and categories.
 * names reads the shown goods names, and nextList waits for a new adapter, the sign of a reload
 * from page 1. The tests cover sort menus, a category filter and quick add; paging and the home
 * tile that opens the shop on a category; load-more after a failed first page; and search by
 * keyword, recommend and discount with paging.
 */
package fram.drm.byzr.com.douruimi.shop;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.GoodsDetailsActivity;
import fram.drm.byzr.com.douruimi.activity.MainActivity;
import fram.drm.byzr.com.douruimi.activity.SearchGoodsActivity;
import fram.drm.byzr.com.douruimi.base.BaseFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * C1 browse the shop tab (categories, sort menus, paging, quick add, the home page's category
 * tiles) and C2 search goods (keyword, recommend and discount filters, paging).
 */
@RunWith(RobolectricTestRunner.class)
public class ShopBrowseTest extends ShopTestSupport {

    /**
     * The four on-shelf goods in id order, as the first page lists them before any sort.
     */
    private static final List<String> ALL = Arrays.asList("东北大米 5kg", "压榨花生油 5L", "每日坚果 750g", "纯牛奶 250ml×24");

    private MainActivity main;
    private RecyclerView goods;

    /** The shop tab of the main screen, with its first goods page and categories in. */
    private BaseFragment openShop() {
        logIn("13800000001");
        main = launch(MainActivity.class);
        click(main, R.id.lyShopSort);
        // Fragment index 1 is the shop tab; index 0 is home, which the paging test uses.
        BaseFragment shop = main.fragments.get(1);
        goods = shop.rootView.findViewById(R.id.recyclerViewShops);
        ListView types = shop.rootView.findViewById(R.id.listViewShopType);
        waitUntil("goods and categories", () -> goods.getAdapter() != null && types.getAdapter() != null);
        return shop;
    }

    private List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(text(rowNow(list, i), R.id.tvGoodsName));
        }
        return names;
    }

    /** Waits for the list a new page 1 brings (a new adapter). */
    private List<String> nextList(RecyclerView list) {
        RecyclerView.Adapter before = list.getAdapter();
        // The check compares adapters by identity, so the wait only ends once a reload has put in
        // a new adapter.
        waitUntil("a new list", () -> list.getAdapter() != before);
        return names(list);
    }

    private void addGoods(int count) {
        for (int i = 0; i < count; i++) {
            // Each extra goods is a copy of goods 3, the nuts in 休闲零食, with ids from 100 and names
            // 米饼0, 米饼1 and so on. The copies fall into that category and match the keyword 米饼.
            Map<String, Object> extra = new LinkedHashMap<>(store.find("goods", "id", 3));
            extra.put("id", 100 + i);
            extra.put("goodName", "米饼" + i);
            store.list("goods").add(extra);
        }
    }

    @Test
    public void shopSortsFiltersAndAddsToCart() {
        BaseFragment shop = openShop();
        assertEquals("on-shelf goods only, by id", ALL, names(goods));

        shop.rootView.findViewById(R.id.tvShopType).performClick();
        // Entry 1 of the type menu sorts by price, ascending, and the tab turns into 价格. Entry 1
        // of the sort menu then reverses the order, and entry 0 restores it.
        pickMenu(1);
        assertEquals(Arrays.asList("东北大米 5kg", "纯牛奶 250ml×24", "压榨花生油 5L", "每日坚果 750g"), nextList(goods));
        assertEquals("价格 ", text(shop.rootView, R.id.tvShopType));
        shop.rootView.findViewById(R.id.tvShopSort).performClick();
        pickMenu(1);
        assertEquals(Arrays.asList("每日坚果 750g", "压榨花生油 5L", "纯牛奶 250ml×24", "东北大米 5kg"), nextList(goods));
        shop.rootView.findViewById(R.id.tvShopSort).performClick();
        pickMenu(0);
        assertEquals(Arrays.asList("东北大米 5kg", "纯牛奶 250ml×24", "压榨花生油 5L", "每日坚果 750g"), nextList(goods));

        ListView types = shop.rootView.findViewById(R.id.listViewShopType);
        View snacks = row(types, 1);
        assertEquals("休闲零食", text(snacks, R.id.tvGoodsType));
        // Tapping the 休闲零食 row reloads the list with only its goods.
        snacks.findViewById(R.id.rlTypeShopSort).performClick();
        assertEquals(Arrays.asList("每日坚果 750g"), nextList(goods));

        // Quick add of the nuts, goods 3, makes a new cart line with amount 1.
        row(goods, 0).findViewById(R.id.addShoppingCart).performClick();
        waitForToast("添加购物车成功");
        assertEquals(1L, ((Number) cartLine(1, 3).get("amount")).longValue());
    }

    @Test
    public void shopPagesAndHomeTileOpensItFiltered() {
        addGoods(25);
        BaseFragment shop = openShop();
        // There are 4 + 25 = 29 goods on the shelf: page 1 holds 20 and page 2 the other 9, the
        // last being 米饼24.
        assertEquals(20, goods.getAdapter().getItemCount());
        SmartRefreshLayout refresh = shop.rootView.findViewById(R.id.smartRefreshCart);
        refresh.autoLoadMore();
        waitUntil("page 2", () -> goods.getAdapter().getItemCount() == 29);
        assertEquals("米饼24", names(goods).get(28));

        // the home page's second category tile: the shop tab comes up showing that category
        BaseFragment home = main.fragments.get(0);
        click(main, R.id.lyHome);
        // The second home tile shows 休闲零食 once the categories are in. Tapping it moves the pager
        // to the shop tab, which then holds the nuts and 25 copies. That is 26 goods, so the first
        // page holds 20, with the nuts first.
        waitUntil("home categories", () -> "休闲零食".equals(text(home.rootView, R.id.tvTwo)));
        home.rootView.findViewById(R.id.lyTypeTwo).performClick();
        assertEquals(1, ((android.support.v4.view.ViewPager) main.findViewById(R.id.viewPagerContent)).getCurrentItem());
        waitUntil("category 2 only", () -> goods.getAdapter().getItemCount() == 20 && names(goods).get(0).equals("每日坚果 750g"));
    }

    @Test
    public void shopLoadsMoreAfterTheFirstPageFailed() {
        addGoods(25);
        logIn("13800000001");
        // Launching offline makes the first page fail, so the list has no adapter. A load-more
        // then brings goods 21 to 29, the 9 goods of page 2.
        main = offline(() -> launch(MainActivity.class));
        click(main, R.id.lyShopSort);
        BaseFragment shop = main.fragments.get(1);
        goods = shop.rootView.findViewById(R.id.recyclerViewShops);
        assertNull(goods.getAdapter());
        assertTrue(((SmartRefreshLayout) shop.rootView.findViewById(R.id.smartRefreshCart)).autoLoadMore());
        waitUntil("page 2", () -> goods.getAdapter() != null);
        assertEquals(9, goods.getAdapter().getItemCount());
        assertEquals("米饼24", names(goods).get(8));
    }

    @Test
    public void searchByKeywordRecommendAndDiscount() {
        BaseFragment shop = openShop();
        shop.rootView.findViewById(R.id.edit_search).performClick();
        SearchGoodsActivity search = follow(main, SearchGoodsActivity.class);
        RecyclerView list = search.findViewById(R.id.recyclerViewSearchGoods);
        // With no keyword the search lists all four goods.
        waitUntil("all goods", () -> list.getAdapter().getItemCount() == 4);
        type(search, R.id.edit_search, "花生");
        waitUntil("keyword", () -> names(list).equals(Arrays.asList("压榨花生油 5L")));
        row(list, 0).findViewById(R.id.lyRooView).performClick();
        GoodsDetailsActivity detail = follow(search, GoodsDetailsActivity.class);
        // The detail screen gets the goods id as text.
        assertEquals("2", detail.getIntent().getStringExtra("id"));

        // from the home page's recommend entry, and from a deposit offer's goods
        SearchGoodsActivity hot = launch(SearchGoodsActivity.class, new Intent().putExtra("recommend", "1"));
        RecyclerView hotList = hot.findViewById(R.id.recyclerViewSearchGoods);
        // Recommend "1" lists two goods, both with the hot mark. The keyword 坚果 is not among them,
        // so the list empties.
        waitUntil("recommended", () -> hotList.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, row(hotList, 0).findViewById(R.id.tvHotGoods).getVisibility());
        type(hot, R.id.edit_search, "坚果"); // not recommended
        waitUntil("the keyword among the recommended", () -> hotList.getAdapter().getItemCount() == 0);
        // discountId "2" lists only the oil, with that offer's text.
        SearchGoodsActivity deposit = launch(SearchGoodsActivity.class, new Intent().putExtra("discountId", "2"));
        RecyclerView depositList = deposit.findViewById(R.id.recyclerViewSearchGoods);
        waitUntil("deposit goods", () -> names(depositList).equals(Arrays.asList("压榨花生油 5L")));
        assertEquals("返10元现金券", text(row(depositList, 0), R.id.tvDiscountOne));
    }

    @Test
    public void searchPagesOnWithTheKeyword() {
        addGoods(25);
        logIn("13800000001");
        SearchGoodsActivity search = launch(SearchGoodsActivity.class);
        RecyclerView list = search.findViewById(R.id.recyclerViewSearchGoods);
        type(search, R.id.edit_search, "米饼");
        // The keyword 米饼 matches the 25 copies only, 20 on page 1. The load-more below keeps the
        // keyword and brings the other 5.
        waitUntil("page 1", () -> list.getAdapter().getItemCount() == 20 && names(list).get(0).equals("米饼0"));
        ((SmartRefreshLayout) search.findViewById(R.id.smartRefreshCart)).autoLoadMore();
        waitUntil("page 2", () -> list.getAdapter().getItemCount() == 25);
        assertTrue(names(list).get(24).equals("米饼24"));
    }
}
