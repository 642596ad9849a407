/*
 * Checks how HKShop provisions purchases at start-up and how it lists the store. The tests use a
 * plain Activity and a ProvisionListener that records each callback as a string in heard.
 * Purchases are recorded beforehand with IabHelper.recordPurchaseForTest, and each simulated start
 * constructs a new HKShop, which reports to the listener during construction. Provisioning is also
 * checked in the helper database through the app's codec.
 */
package com.seltanor.sopadeletras;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import util.IabHelper;
import util.Purchase;

/** The shop through HKShop, on an activity with a ProvisionListener, over the unpaid billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HKShopTest {
	/**
	 * Holds callbacks in arrival order. Both provision callbacks share one prefix, while the two
	 * unprovision callbacks are told apart.
	 */
	private final List<String> heard = new ArrayList<>();
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private final ProvisionListener listener = new ProvisionListener() {
		public void OnProvisionConsumible(Purchase purchase) { heard.add("provision " + purchase.getSku()); }
		public void OnProvisionNoConsumible(Purchase purchase) { heard.add("provision " + purchase.getSku()); }
		public void OnUnProvisionConsumible(String sku) { heard.add("unprovision consumable " + sku); }
		public void OnUnProvisionNoConsumible(String sku) { heard.add("unprovision " + sku); }
	};

	/**
	 * Looks up the record stored for the purchase's order id and decodes it; the tests expect 1
	 * once the purchase has been provisioned.
	 */
	private static int provisioned(Purchase purchase) {
		return SopaApplication.hKencode.hkDecode(SopaApplication.helperSQL.getPurchaseCompletedSuccessfully(purchase.getOrderId()));
	}

	@Test
	public void startProvisionsWhatWasBoughtAndReportsTheRest() {
		// Nothing was bought, so each sku gets the unprovision callback of its own kind, in the
		// order the array lists them.
		new HKShop(activity, new String[] {"pistas", "sinanuncios_no_cons_"}, listener);
		assertEquals(Arrays.asList("unprovision consumable pistas", "unprovision sinanuncios_no_cons_"), heard);

		heard.clear();
		Purchase coins = IabHelper.recordPurchaseForTest("monedas", HKShop.DPLFIP);
		Purchase pro = IabHelper.recordPurchaseForTest("pro_no_cons_", HKShop.DPLFIP);
		new HKShop(activity, new String[] {"monedas", "pro_no_cons_"}, listener);
		assertEquals(Arrays.asList("provision monedas", "provision pro_no_cons_"), heard);
		// Provisioning is also written per order to the database, not only reported to the
		// listener.
		assertEquals(1, provisioned(coins));
		assertEquals(1, provisioned(pro));

		// the consumable was used up; the other is kept and not provisioned twice
		heard.clear();
		new HKShop(activity, new String[] {"monedas", "pro_no_cons_"}, listener);
		assertEquals(Arrays.asList("unprovision consumable monedas", "provision pro_no_cons_"), heard);
	}

	@Test
	public void theStoreListsEachProductAndAPurchaseEndsUnpaid() {
		HKShop shop = new HKShop(activity, new String[] {"pack", "club_is_subs_"}, listener);
		heard.clear();
		// lanzaTienda starts an activity from the application context, so the intent is read from
		// the application's shadow and used to build StubActivity.
		shop.lanzaTienda();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		HKShop.StubActivity store = Robolectric.buildActivity(HKShop.StubActivity.class, intent).setup().get();
		LinearLayout container = store.findViewById(R.id.container);
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < container.getChildCount(); i++)
			if (container.getChildAt(i).getTag() instanceof HKShop.TagProducto)
				rows.add(container.getChildAt(i));
		assertEquals(2, rows.size());
		assertEquals("pack", ((HKShop.TagProducto) rows.get(0).getTag()).sku);
		// The second sku is flagged as a subscription.
		assertEquals(true, ((HKShop.TagProducto) rows.get(1).getTag()).subs);

		for (View row : rows)
			row.performClick();
		assertEquals(Arrays.asList(), heard);
	}
}
