/*
 * Robolectric tests of the goods flow: ordering a card, changing quantities in the cart, adding
 * swap items through a dialog and a sizes page, paying, and listing orders. Tests drive the
 * screens and then check the server's records through store(), mostly wareOrdersOf(userId), where
 * the records are listed in the order they were created. cart() skips the details screen: it posts
 * the same order request itself and opens the cart with the returned id. Paying here leaves an
 * order with status 0 and payState NOTPAY, as the first test asserts.
 */
package com.belnevia.main.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.ui.activity.diantai.BuyCommodityContentActivity;
import com.belnevia.main.ui.activity.diantai.MyOrderActivity;
import com.belnevia.main.ui.activity.diantai.ServicePackageListActivity;
import com.belnevia.main.ui.activity.diantai.ShoppingCartActivity;
import com.belnevia.main.ui.activity.diantai.SuzhenkaDetailsActivity;
import com.belnevia.main.ui.activity.mainactivity.MainActivity;
import com.belnevia.main.ui.widget.HorizontalListView;
import com.belnevia.main.wxapi.ServicePackagePayActivity;
import com.belnevia.main.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Goods: a quick-consult card ordered, the cart, its swap items and sizes, paying, and my orders. */
public class GoodsTest extends ShopTestCase {

	/**
	 * Reads a TextView's text by id. If the view is missing or is not a TextView, this throws,
	 * which fails the calling test.
	 */
	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The cart of a new order of the monthly card (ware 101), made as the details screen makes it. */
	private ShoppingCartActivity cart() throws Exception {
		// Posts the order for ware 101 (discountId 301, wareType 1, confirm 0, num 1). It then
		// takes the first "id" string value from the raw JSON reply with a regex, so ids made of
		// letters, digits or underscores match.
		signedInHome();
		Matcher id = Pattern.compile("\"id\":\"(\\w+)\"").matcher(post("/backstage/ware/orderWare", "discountId", "301",
				"wareType", "1", "confirm", "0", "wareId", "101", "userId", userId, "num", "1"));
		// Without a match, group(1) would throw. This assert fails the test with a clearer cause.
		assertTrue(id.find());
		ShoppingCartActivity cart = open(ShoppingCartActivity.class, new Intent(app, ShoppingCartActivity.class).putExtra("id", id.group(1)));
		waitRows((ListView) cart.findViewById(R.id.listview2), 1);
		return cart;
	}

	/**
	 * Clicks the swap button on the first cart row and lets queued work settle for 50 ms. It then
	 * returns the most recent dialog, which is only the swap dialog if that click showed one.
	 */
	private static Dialog swapDialog(ShoppingCartActivity cart) {
		row((ListView) cart.findViewById(R.id.listview2), 0).findViewById(R.id.item_shop_commodity_huangou_btn).performClick();
		settle(50);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void aCardIsOrderedCountedInTheCartAndPaidWithoutBeingPaid() {
		MainActivity main = signedInHome();
		main.findViewById(R.id.tag_fulishe).performClick();
		ServicePackageListActivity goods = follow(main, ServicePackageListActivity.class);
		ListView list = (ListView) goods.findViewById(R.id.lv_games);
		waitRows(list, 2);
		row(list, 0).performClick();
		final SuzhenkaDetailsActivity card = follow(goods, SuzhenkaDetailsActivity.class);
		waitFor("the card", () -> text(card, R.id.suzhenka_content_title).equals("速诊卡（月卡）"));
		assertEquals("99", text(card, R.id.suzhenka_content_price));

		card.findViewById(R.id.zf_play_btn).performClick();
		waitFor("the order", () -> card.isFinishing());
		final ShoppingCartActivity cart = follow(card, ShoppingCartActivity.class);
		ListView rows = (ListView) cart.findViewById(R.id.listview2);
		waitRows(rows, 1);
		View row = row(rows, 0);
		assertEquals("99", text(cart, R.id.zf_sf_money));
		// Pressing minus at quantity 1 leaves the total at 99, so the quantity never drops below
		// 1.
		row.findViewById(R.id.item_shop_commodity_jian).performClick();
		row(rows, 0);
		assertEquals("the quantity stays at least 1", "99", text(cart, R.id.zf_sf_money));
		// Plus gives quantity 2 and a total of 198, which is 2 × 99.
		row.findViewById(R.id.item_shop_commodity_add).performClick();
		assertEquals("2", ((TextView) row(rows, 0).findViewById(R.id.item_shop_commodity_num)).getText().toString());
		assertEquals("198", text(cart, R.id.zf_sf_money));

		cart.findViewById(R.id.zf_play_btn).performClick();
		waitFor("the settled order", () -> cart.isFinishing());
		final ServicePackagePayActivity pay = follow(cart, ServicePackagePayActivity.class);
		waitFor("the amount due", () -> text(pay, R.id.pay_order_price).equals("￥198"));
		assertEquals("x2", text(pay, R.id.pay_order_num));
		pay.findViewById(R.id.pay_order_btn).performClick();
		// The pay button is treated as answered once any activity is queued. The pay entry screen
		// is then expected to close itself straight away.
		waitFor("WeChat's answer", () -> shadowOf(pay).peekNextStartedActivity() != null);
		assertTrue(follow(pay, WXPayEntryActivity.class).isFinishing());

		// Exactly one order exists, for 2 units, still at status 0 and NOTPAY: it was created but
		// not paid.
		List<Map<String, Object>> orders = store().wareOrdersOf(userId);
		assertEquals(1, orders.size());
		assertEquals("0", orders.get(0).get("orderStatus"));
		assertEquals("NOTPAY", orders.get(0).get("payState"));
		assertEquals("2", orders.get(0).get("num"));
	}

	@Test
	public void aCardThatCannotBeLoadedOrdersNothingWhenPaid() {
		signedInHome();
		// With id 999, once the replies settle, tapping buy must leave the screen open and create
		// no order.
		SuzhenkaDetailsActivity card = open(SuzhenkaDetailsActivity.class, new Intent(app, SuzhenkaDetailsActivity.class).putExtra("id", "999"));
		waitForReplies();
		card.findViewById(R.id.zf_play_btn).performClick();
		waitForReplies();
		assertFalse(card.isFinishing());
		assertTrue(store().wareOrdersOf(userId).isEmpty());
	}

	@Test
	public void swapItemsAreChosenInTheDialogAndSizedOnTheirPage() throws Exception {
		final ShoppingCartActivity cart = cart();
		Dialog dialog = swapDialog(cart);
		// Confirming with nothing checked only shows a toast asking the user to choose.
		dialog.findViewById(R.id.dialog_hg_ok).performClick();
		assertEquals("请选择换购产品", ShadowToast.getTextOfLatestToast());
		HorizontalListView items = (HorizontalListView) dialog.findViewById(R.id.horizontallistview);
		((CheckBox) items.getChildAt(1).findViewById(R.id.item_dt_home_ck)).setChecked(true);
		assertEquals("1件", ((TextView) dialog.findViewById(R.id.dialog_hg_num)).getText().toString());
		dialog.findViewById(R.id.dialog_hg_ok).performClick();
		waitFor("the swap order", () -> !dialog.isShowing());
		// Index 0 is the cart's own order for ware 101, so the swap order is the second record,
		// for commodity 202.
		assertEquals("202", store().wareOrdersOf(userId).get(1).get("commodityId"));

		// the mask's page: sizes share the cap of 1 per card
		items = (HorizontalListView) swapDialog(cart).findViewById(R.id.horizontallistview);
		// Tapping an item's image, rather than its checkbox, opens the sizes page for that item.
		items.getChildAt(0).findViewById(R.id.item_dt_home_img).performClick();
		final BuyCommodityContentActivity sizes = follow(cart, BuyCommodityContentActivity.class);
		assertEquals("/1)", text(sizes, R.id.buycommodity_content_maxnum));
		waitFor("the mask", () -> text(sizes, R.id.buycommodity_content_title).equals("儿童医用口罩"));
		sizes.findViewById(R.id.zf_play_btn).performClick();
		assertEquals("选择不可为空", ShadowToast.getTextOfLatestToast());
		// L is added first and takes the single allowed unit. Adding M then leaves M at 0 and the
		// total at 1.
		sizes.findViewById(R.id.buycommodity_content_l_add).performClick();
		sizes.findViewById(R.id.buycommodity_content_m_add).performClick();
		assertEquals("0", text(sizes, R.id.buycommodity_content_m_num));
		assertEquals("1", text(sizes, R.id.buycommodity_content_num));
		sizes.findViewById(R.id.zf_play_btn).performClick();
		waitFor("the sized order", () -> sizes.isFinishing());
		// The sized order is the third record: commodity 201, with size L in its subSpecs.
		Map<String, Object> mask = store().wareOrdersOf(userId).get(2);
		assertEquals("201", mask.get("commodityId"));
		assertTrue("" + mask.get("subSpecs"), ("" + mask.get("subSpecs")).contains("\"specName\":\"L\""));
		refresh(cart.findViewById(R.id.fragment_rotate_header_with_view_group_frame));
		waitFor("the cart with both swap items", () -> rowTexts((ListView) cart.findViewById(R.id.listview2))
				.contains("￥99\n换购：纯棉儿童T恤 ￥29 x1\n换购：儿童医用口罩 ￥19 x1"));
		// The total is 99 for the card plus 29 and 19 for the two swap items, which makes 147.
		assertEquals("147", text(cart, R.id.zf_sf_money));

		cart.findViewById(R.id.zf_play_btn).performClick();
		waitFor("the settled order", () -> cart.isFinishing());
		final ServicePackagePayActivity pay = follow(cart, ServicePackagePayActivity.class);
		waitFor("the amount with the swap items", () -> text(pay, R.id.pay_order_price).equals("￥147"));
	}

	@Test
	public void myOrdersShowWhatIsUnpaidAndWhatIsPaid() throws Exception {
		// cart() leaves an unpaid monthly-card order, and giveCard adds card 102. The orders list
		// should then show one paid and one unpaid row.
		cart();
		store().giveCard(userId, "102");
		MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
		meTab(main);
		main.findViewById(R.id.my_order_layout).performClick();
		MyOrderActivity orders = follow(main, MyOrderActivity.class);
		ListView list = (ListView) orders.findViewById(R.id.lv_games);
		waitRows(list, 2);
		// Row 0 is the paid quarterly card at 259 and row 1 the unpaid monthly card at 99. Each
		// row is checked for its status text and its name, quantity and price lines.
		String paid = texts(row(list, 0)), unpaid = texts(row(list, 1));
		assertTrue(paid, paid.contains("已支付") && paid.contains("速诊卡（季卡）\nx1\n￥259"));
		assertTrue(unpaid, unpaid.contains("待支付") && unpaid.contains("速诊卡（月卡）\nx1\n￥99"));
	}
}
