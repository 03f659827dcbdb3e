package com.lanrarex.breakingbadhabits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonParser;
import com.lanrarex.breakingbadhabits.background.BluetoothLeService;
import com.lanrarex.breakingbadhabits.background.MyFirebaseMessagingService;
import com.lanrarex.breakingbadhabits.ui.MainActivity;
import com.lanrarex.breakingbadhabits.ui.UpgradeActivity;
import com.lanrarex.breakingbadhabits.ui.UpgradeInfoActivity;
import com.lanrarex.breakingbadhabits.ui.fragments.ParentStackFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.ProductDetailFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.ProductsFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.VoltsFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.VoteFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/**
 * Volts, the vault and the upgrade, from sign-in through MainActivity's tabs and the
 * app's own controls, against the backend stand-in (volts ledger, products, purchases, wish list) and the Play
 * billing stand-in, which answers unpaid.
 */
public class StoreTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private ServiceController<BluetoothLeService> service;

    @After
    public void tearDown() {
        if (service != null) service.destroy();
        System.clearProperty("lanrarex.device");
    }

    /** Signs in (with volts earned earlier and an expired rental of "Unlocked"), opens Home, taps that tile and "Open Vault". */
    private void openVault(int volts) {
        signInThroughApp();
        int uid = Utilities.getUserId(app);
        if (volts > 0) held("volts", "{\"id\":900000,\"user_id\":" + uid + ",\"volts\":" + volts + ",\"reason\":\"redeem\",\"message\":\"Earned " + volts
                + " volts: redeem\",\"created_at\":\"2024-01-01T00:00:00.000Z\"}");
        held("purchases", "{\"user_id\":" + uid + ",\"product_id\":35,\"mode\":\"rent\",\"valid_until\":\"2020-01-01T00:00:00.000Z\"}");
        openMain(0);
        tap(homeTile("Unlocked"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.doneBtn));
        settle();
        assertTrue(top() instanceof ProductsFragment);
    }

    private static void held(String collection, String json) {
        server.store.computeIfAbsent(collection, k -> new ArrayList<>()).add(JsonParser.parseString(json).getAsJsonObject());
    }

    private void openMain(int tab) {
        main = launch(new Intent(app, MainActivity.class));
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        if (tab != 0) tap(main.findViewById(tab));
        settle();
    }

    private Fragment top() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return ((ParentStackFragment) f).getTop();
        }
        return null;
    }

    private View view(int id) {
        return top().requireView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private int balance() {
        return server.held("volts").stream().filter(x -> x.get("user_id").getAsInt() == Utilities.getUserId(app))
                .mapToInt(x -> x.get("volts").getAsInt()).sum();
    }

    private View homeTile(String name) {
        AdapterView<?> grid = main.findViewById(R.id.gridView1);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, (ViewGroup) grid);
            if (name.equals(((TextView) cell.findViewById(R.id.text)).getText().toString())) return cell.findViewById(R.id.mainView);
        }
        throw new AssertionError("no tile " + name);
    }

    /** Opens a product from the vault's sectioned grid (a tile as its adapter makes it) and shows its offers. */
    @SuppressWarnings("unchecked")
    private void openProductOffers(String name) {
        RecyclerView grid = (RecyclerView) view(R.id.recyclerView);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView label = holder.itemView.findViewById(R.id.text);
            if (label != null && name.equals(label.getText().toString())) {
                tap(holder.itemView.findViewById(R.id.mainView));
                settle();
                assertTrue(top() instanceof ProductDetailFragment);
                tap(view(R.id.unlock));
                assertEquals(View.VISIBLE, view(R.id.blurView).getVisibility());
                return;
            }
        }
        throw new AssertionError("no product " + name);
    }

    /** Swipes to the offer page ("Rent ...", "Buy ..."), taps its button and returns the status dialog the server's answer opens. */
    private AlertDialog chooseOffer(String mode) {
        ViewPager pager = (ViewPager) view(R.id.viewPagerBuy);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            View page = shownPage(pager);
            if (((TextView) page.findViewById(R.id.productTitle)).getText().toString().startsWith(mode)) {
                tap(page.findViewById(R.id.buyBtn));
                settle();
                return ShadowAlertDialog.getLatestAlertDialog();
            }
            swipe(pager); // on to the next offer
        }
        throw new AssertionError("no offer " + mode);
    }

    /** The page that a pager shows. */
    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        throw new AssertionError("no page shown");
    }

    /** Renting an expired module with volts lowers the balance by its price and unlocks its tile on Home again. */
    @Test
    public void rentingExpiredModuleWithVoltsUnlocksItOnHome() {
        openVault(500);
        assertEquals("500", text(R.id.voltsText));
        openProductOffers("Unlocked");
        AlertDialog status = chooseOffer("Rent");
        assertEquals("You will have 450 volts left", shadowOf(status).getMessage().toString());
        tap(status.getButton(DialogInterface.BUTTON_POSITIVE));
        settle();
        assertEquals("Unlocked unlocked", ShadowToast.getTextOfLatestToast());
        assertEquals(450, balance());
        assertEquals("Unlocked", text(R.id.unlock));

        main.onBackPressed();
        main.onBackPressed();
        settle();
        assertEquals(1f, homeTile("Unlocked").getAlpha(), 0f);
    }

    /** With too few volts the server's check refuses; the dialog offers no Confirm and nothing is bought. */
    @Test
    public void unlockingWithTooFewVoltsIsRefused() {
        openVault(100);
        openProductOffers("Coaching");
        AlertDialog status = chooseOffer("Buy");
        assertEquals("You need 200 more volts", shadowOf(status).getMessage().toString());
        assertEquals(View.GONE, status.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        assertEquals(100, balance());
        assertEquals(1, server.held("purchases").stream().filter(p -> p.get("user_id").getAsInt() == Utilities.getUserId(app)).count());
    }

    /** The vault's volts total opens the volts screen with the balance and the ledger's activity. */
    @Test
    public void voltsScreenShowsBalanceAndActivity() {
        openVault(120);
        tap(view(R.id.totalVoltsLayout));
        settle();
        assertTrue(top() instanceof VoltsFragment);
        assertEquals("120", text(R.id.myVoltsText));
        ListView feed = (ListView) view(R.id.voltsFeedList);
        assertEquals(1, feed.getAdapter().getCount());
    }

    /** A code redeemed on Me adds its volts once; using it again is refused with the server's message. */
    @Test
    public void redeemCodeAddsVoltsOnlyOnce() {
        signInThroughApp();
        openMain(R.id.tab_me);
        for (String expected : new String[]{"You got 100 volts!", "This code was already used"}) {
            tap(view(R.id.redeemLayout));
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(prompt).getView()).setText("WELCOME100");
            tap(prompt.getButton(DialogInterface.BUTTON_POSITIVE));
            settle();
            assertEquals(expected, ShadowToast.getTextOfLatestToast());
        }
        assertEquals(100, balance());
    }

    /** Buying a volts bundle goes through the card form to the payment stand-in, which answers unpaid. */
    @Test
    public void buyingVoltsWithACardStaysUnpaid() {
        signInThroughApp();
        openMain(0);
        tap(homeTile("Volts"));
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView bundles = dialog.findViewById(R.id.buyVoltsList);
        View bundle = bundles.getAdapter().getView(0, null, bundles);
        assertEquals("Purchase for $0.99", ((TextView) bundle.findViewById(R.id.priceText)).getText().toString());
        tap(bundle.findViewById(R.id.main));
        ((EditText) dialog.findViewById(R.id.cardNumberEditText)).setText("4242424242424242");
        ((EditText) dialog.findViewById(R.id.monthYearEditText)).setText("12/40");
        ((EditText) dialog.findViewById(R.id.cvcEditText)).setText("123");
        tap(dialog.findViewById(R.id.doneBtn));
        settle();
        assertEquals("The payment service is not available.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, balance());
        assertTrue(server.held("cards").isEmpty());
    }

    /** A purchase_error push tells the user, in the volts dialog, that the purchase failed and why. */
    @Test
    public void failedPurchasePushIsShown() {
        signInThroughApp();
        openMain(0);
        Bundle push = new Bundle();
        push.putString("title", "Volts");
        push.putString("extra", "{'purchase_error':'card_declined','data-type':'Purchase failed','data-title':'Your card was declined'}");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(push));
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Oops, something went\nwrong", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("Your card was declined", ((TextView) dialog.findViewById(R.id.paymentProcessingText)).getText().toString());
    }

    /** The vault's vote banner lists the builds; pledging volts is paid from the balance and counted. */
    @Test
    public void pledgingVoltsToAFutureProduct() {
        openVault(100);
        ViewPager banners = (ViewPager) view(R.id.viewPager);
        // the banners also turn by themselves every few seconds: the user swipes on until the third (the vote) shows
        for (int i = 0; banners.getScrollX() != 2 * banners.getWidth() && i < 6; i++) swipe(banners);
        tap(shownPage(banners).findViewById(R.id.img));
        settle();
        assertTrue(top() instanceof VoteFragment);
        ListView builds = (ListView) view(R.id.wishList);
        View row = builds.getAdapter().getView(0, null, builds);
        assertEquals("Focus timer", ((TextView) row.findViewById(R.id.name)).getText().toString());
        tap(row.findViewById(R.id.pledgeBtn));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText("30");
        tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        settle();
        assertEquals("You pledged 30 volts to Focus timer", ShadowToast.getTextOfLatestToast());
        assertEquals(70, balance());
        row = builds.getAdapter().getView(0, null, builds);
        assertEquals("1 pledges, 30 volts", ((TextView) row.findViewById(R.id.pledges)).getText().toString());
    }

    private static boolean shows(View root, String text) {
        if (root instanceof TextView) return text.equals(((TextView) root).getText().toString());
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Liking an article earns volts; the volts banner shows the amount and reason the server gave, and Home's total counts them. */
    @Test
    public void earnedVoltsShowTheBanner() {
        signInThroughApp();
        openMain(R.id.tab_explore);
        ListView articles = main.findViewById(R.id.articleList);
        int row = 0;
        while (!shows(articles.getAdapter().getView(row, null, articles), "Why habits stick")) row++;
        articles.performItemClick(null, row, row);
        android.app.Activity article = launch(shadowOf(main).getNextStartedActivity());
        settle();
        tap(article.findViewById(R.id.likeImg));
        settle();
        Dialog banner = ShadowDialog.getLatestDialog();
        assertEquals("1", ((TextView) banner.findViewById(R.id.voltsNumber)).getText().toString());
        assertEquals("like", ((TextView) banner.findViewById(R.id.voltsReason)).getText().toString());
        assertEquals(1, balance());
        tap(main.findViewById(R.id.tab_home));
        assertEquals("1", text(R.id.totalVolts));
    }

    /** Signs in with no device yet; Me's "My device" opens the upgrade screen in its "get a device" state. */
    private UpgradeInfoActivity openUpgradeInfo() {
        signInThroughApp();
        service = Robolectric.buildService(BluetoothLeService.class).create();
        openMain(R.id.tab_me);
        tap(view(R.id.myDeviceLayout));
        UpgradeInfoActivity info = launch(shadowOf(main).getNextStartedActivity());
        assertEquals(app.getString(R.string.get_my_lanrarex_now), ((TextView) info.findViewById(R.id.upgradeText)).getText().toString());
        return info;
    }

    /** With no device ever connected, the upgrade screen's button opens the shop. */
    @Test
    public void noDeviceYetLeadsToTheShop() {
        UpgradeInfoActivity info = openUpgradeInfo();
        tap(info.findViewById(R.id.upgradeBtn));
        assertEquals("https://buy.lanrarex.com", shadowOf(info).getNextStartedActivity().getDataString());
    }

    /** Pairing a Shock Clock there offers the upgrade (the server has none on record); the Play purchase answers unpaid. */
    @Test
    public void playUpgradeFailsUnpaid() {
        System.setProperty("lanrarex.device", "shockclock");
        UpgradeInfoActivity info = openUpgradeInfo();
        tap(info.findViewById(R.id.pairNow));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        ListView devices = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.devices_list);
        devices.performItemClick(null, 0, 0);
        settle();
        assertEquals("Restore", ((TextView) info.findViewById(R.id.pairNow)).getText().toString());

        tap(info.findViewById(R.id.upgradeBtn));
        UpgradeActivity upgrade = launch(shadowOf(info).getNextStartedActivity());
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("What went wrong is: Unable to buy item"));
        assertTrue(upgrade.isFinishing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("macaddress-purchase-pref"));
    }
}
