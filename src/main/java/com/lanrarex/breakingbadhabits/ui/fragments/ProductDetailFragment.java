/*
 * Shows one store product, read from the serializable "products" argument, and lets the user
 * unlock it. onCreateView fills the text and icon, builds a horizontal media list and a pager of
 * purchase options (trial only when the product allows it, then rent, then buy), and sets up a
 * blurred overlay that hosts that pager. A trial page purchases at once, while rent and buy first
 * ask the server for a purchase status and show a confirmation dialog before buyRentProduct runs.
 * After a successful purchase the product is fetched again, the screen is refilled, and the result
 * is stored in the static fields hasPurchasedAnyProduct and updatedProduct. The unlock button's
 * state comes from the purchase mode plus a locally saved list of the user's products.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.LatoHeavyButton;
import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.RoundRectCornerImageView;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.adapter.DividerItemDecoration;
import com.lanrarex.breakingbadhabits.adapter.ProductMediaRecyclerViewAdapter;
import com.lanrarex.breakingbadhabits.adapter.SimpleTransparentDividerItemDecoration;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.PurchaseProductParam;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.MyProducts;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.ProductMedias;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.Products;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.PurchaseProductResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.PurchaseStatusResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.StoreProductOneResponse;
import com.lanrarex.breakingbadhabits.model.BuyItemModel;
import com.lanrarex.breakingbadhabits.model.event.TabLayoutChangeEvent;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import eightbitlab.com.blurview.BlurView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Views are bound by ButterKnife in onCreateView, so every bound field is null until that call has
 * run.
 */
public class ProductDetailFragment extends ChildStackFragment {
    /**
     * Set from the fragment arguments and replaced by the server copy in getProducts after a
     * purchase. Every helper that reads it assumes it is non-null.
     */
    Products product;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.indicator)
    CirclePageIndicator indicator;
    @BindView(R.id.mediaView)
    RecyclerView mediaView;
    RecyclerView.ItemDecoration itemDecoration;
    @BindView(R.id.viewPagerBuy)
    ViewPager mViewPagerBuy;
    @BindView(R.id.name)
    LatoHeavyTextView name;
    @BindView(R.id.desc)
    LatoRegularTextView desc;
    @BindView(R.id.fullDesc)
    LatoRegularTextView fullDesc;
    @BindView(R.id.ownerName)
    LatoRegularTextView ownerName;
    @BindView(R.id.unlock)
    LatoHeavyButton unlockBtn;
    @BindView(R.id.blurView)
    BlurView blurView;
    @BindView(R.id.warning)
    Button warning;
    /**
     * Assigned by setProductDetails, which onCreateView must call before it builds the media
     * adapter from this list.
     */
    List<ProductMedias> medias;
    public static final String TAG = "productDetail";
    ProductMediaRecyclerViewAdapter mAdapterMedia;
    ViewPagerBuyAdapter _adapter;
    /**
     * Static, so it outlives this fragment. It is set true after any successful purchase and is
     * never reset in this class.
     */
    public static boolean hasPurchasedAnyProduct = false;
    /**
     * The three mode strings are compared against the purchase mode the server reports for the
     * product.
     */
    public static final String PRODUCT_BOUGHT = "buy";
    public static final String PRODUCT_TRIAL = "trial";
    public static final String PRODUCT_RENTED = "rent";
    /**
     * Static copy of the product refreshed after a purchase. It is cleared on each onCreateView,
     * so it stays null until a purchase succeeds in the current view.
     */
    public static Products updatedProduct;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.LayoutManager mLayoutManagerBuy;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_products_detail, container, false);
        ButterKnife.bind(this, view);
        // Posts a TabLayoutChangeEvent(false) on the default EventBus every time this view is
        // created.
        EventBus.getDefault().post(new TabLayoutChangeEvent(false));
        // Drops any refreshed product left over from an earlier instance.
        updatedProduct = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            itemDecoration = new DividerItemDecoration(getActivity(), 0);
            product = (Products) bundle.getSerializable("products");
            if (product != null) {
                showExpirationTime();
                setProductDetails();
                mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                mediaView.setLayoutManager(mLayoutManager);
                mAdapterMedia = new ProductMediaRecyclerViewAdapter(medias, getActivity());
                mediaView.setAdapter(mAdapterMedia);
                mediaView.addItemDecoration(new SimpleTransparentDividerItemDecoration(getResources()));
                mediaView.addItemDecoration(itemDecoration);

                // The page order fixes what shows first. Page 0 is the trial when the product is
                // trialable and the rent page otherwise, so the pager has two or three pages.
                List<BuyItemModel> listData = new ArrayList<>();
                if (product.getIsTrialable())
                    listData.add(new BuyItemModel(product, BuyItemModel.PurchaseMode.TRIAL_MODE));
                listData.add(new BuyItemModel(product, BuyItemModel.PurchaseMode.RENT_MODE));
                listData.add(new BuyItemModel(product, BuyItemModel.PurchaseMode.BUY_MODE));
                _adapter = new ViewPagerBuyAdapter(getActivity(), listData);
                mViewPagerBuy.setAdapter(_adapter);
                mViewPagerBuy.setCurrentItem(0);

                indicator.setStrokeColor(getResources().getColor(R.color.very_light_gray));
                indicator.setFillColor(getResources().getColor(R.color.white));
                indicator.setStrokeWidth(2);
                indicator.setRadius(10);
                indicator.setViewPager(mViewPagerBuy);
            }

        }
        // The blur setup runs even without arguments. It blurs the activity's content view behind
        // blurView, using the window background as the base.
        final View decorView = getActivity().getWindow().getDecorView();
        //Activity's root View
        final View content = decorView.findViewById(android.R.id.content);
        final Drawable windowBackground = decorView.getBackground();
        blurView.setupWith(content)
                .windowBackground(windowBackground)
                .blurRadius(10f);
        return view;
    }

    /**
     * Shows the expiry warning only for a rented or trial purchase that has a validUntil value and
     * less than a day left. The warning hides itself 3400 ms later through a main-looper Handler.
     * Each null check here guards the chained getters.
     */
    void showExpirationTime() {
        if (product.getPurchase() != null && product.getPurchase().getMode() != null) {
            if (product.getPurchase().getMode().equals(PRODUCT_RENTED) || product.getPurchase().getMode().equals(PRODUCT_TRIAL)) {
                if (product.getPurchase().getValidUntil() != null) {
                    Calendar expiryTime = Utilities.getDateForHabitGoalString(product.getPurchase().getValidUntil());
                    if (checkIfProductWillExpireInLessThan24Hours(expiryTime)) {
                        String timeLeft = calculateRemainingTime(expiryTime);
                        warning.setText("This product will expire in " + timeLeft);
                        showHideWarning(true);
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showHideWarning(false);
                            }
                        }, 3400);
                    }
                }
            }
        }
    }

    /**
     * Does nothing once the fragment is detached, because the delayed hide can fire after the user
     * has left.
     */
    void showHideWarning(final boolean show) {
        if (!isAdded())
            return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // For hiding, GONE is set only in onAnimationEnd, so the warning stays visible
                // while it slides up and fades. Attaching the listener after startAnimation still
                // works because the end callback comes later.
                if (!show) {
                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_fade_out);
                    warning.startAnimation(animation);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            warning.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                } else {
                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_fade_in);
                    warning.startAnimation(animation);
                    // For showing, the view becomes visible at once and the slide-in plays over
                    // it.
                    warning.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Splits the seconds left into days, hours and minutes and reports only the largest nonzero
     * unit. For 5000 s: days 0, hours 1, so it returns "1 hours". For 1500 s: hours 0, minutes 25,
     * so it returns "25 minutes". For 45 s: minutes 0, so it returns "45 seconds". For 100000 s:
     * days 1, so it returns "1 days", and the extra hours are dropped.
     */
    String calculateRemainingTime(Calendar expiryTime) {
        Calendar currentTime = Calendar.getInstance();
        long timeLeftInSeconds = (expiryTime.getTimeInMillis() - currentTime.getTimeInMillis()) / 1000;
        long days = timeLeftInSeconds / 86400L;
        long hours = (timeLeftInSeconds - days * 60L * 60L * 24L) / 3600L;
        long minutes = (timeLeftInSeconds - days * 60L * 60L * 24L - hours * 3600L) / 60L;
        if (hours == 0 && days == 0) {
            if (minutes == 0) {
                return timeLeftInSeconds + " seconds";
            }
            return minutes + " minutes";
        }
        if (days > 0) {
            return days + " days";
        }
        return hours + " hours";
    }

    /**
     * The condition reduces to days == 0, where days is the seconds left divided by 86400. For
     * 5000 s days is 0, so the result is true. For 90000 s days is 1, so the result is false.
     */
    boolean checkIfProductWillExpireInLessThan24Hours(Calendar expiryTime) {
        Calendar currentTime = Calendar.getInstance();
        long timeLeftInSeconds = (expiryTime.getTimeInMillis() - currentTime.getTimeInMillis()) / 1000;
        long days = timeLeftInSeconds / 86400L;
        long hours = (timeLeftInSeconds - days * 60L * 60L * 24L) / 3600L;
        long minutes = (timeLeftInSeconds - days * 60L * 60L * 24L - hours * 3600L) / 60L;
        if ((hours == 0 && days == 0) || days == 0) {
            return true;
        }
        return false;

    }

    /**
     * Also called from getProducts after a refresh, so it must leave the screen fully set from
     * whatever product currently holds, including the button state.
     */
    void setProductDetails() {
        name.setText(product.getName());
        // Requires getOwner() to be non-null.
        ownerName.setText(product.getOwner().getName());
        desc.setText(product.getBriefDescription());
        fullDesc.setText(product.getFullDescription());
        Picasso.with(getActivity()).load(product.getIconUrl()).placeholder(R.drawable.white_25_alpha_round_35).into(icon);
        medias = product.getMedias();
        setBuyRentButton();
    }

    /**
     * Requires getPurchase() to be non-null, because it is dereferenced without a check here. The
     * cases: bought means unlocked; rent or trial with a validUntil still in the future means
     * unlocked; an expired rent or trial only logs and leaves the button as it is; a null mode
     * sets the text to "Unlock".
     */
    void setBuyRentButton() {
        if (product.getPurchase().getMode() != null) {
            if (product.getPurchase().getMode().equals(PRODUCT_BOUGHT)) {
                setProductUnlocked();
            } else if (product.getPurchase().getMode().equals(PRODUCT_TRIAL) || product.getPurchase().getMode().equals(PRODUCT_RENTED)) {
                if (product.getPurchase().getValidUntil() != null) {
                    Calendar calValidUntil = Utilities.getDateForHabitGoalString(product.getPurchase().getValidUntil());
                    // The date comes from Utilities.getDateForHabitGoalString, the same parser
                    // that showExpirationTime uses.
                    if (calValidUntil.getTime().before(new Date())) {
                        Log.i(TAG, "already in unlock mode ");
                    } else {
                        Log.i(TAG, "going to set product unlocked");
                        setProductUnlocked();
                    }
                }
            }
        } else
            unlockBtn.setText("Unlock");
    }

    /**
     * First shows the disabled grey "Unlocked" state. It then looks up this product in the locally
     * stored list and, when that entry's getIsAdded() is false, switches the button to the enabled
     * yellow Add state.
     */
    void setProductUnlocked() {
        if (!isAdded())
            return;
        unlockBtn.setText("Unlocked");
        unlockBtn.setBackgroundResource(R.drawable.gray_rounded_background);
        unlockBtn.setEnabled(false);
        unlockBtn.setAlpha(0.7f);
        //check in mylist if added or not
        List<MyProducts> myProductses = Utilities.getMyProductList(getActivity());
        boolean isProductAdded = false;
        int i;
        // Stops at the first entry whose id matches. With no match, isProductAdded stays false and
        // the button remains "Unlocked".
        for (i = 0; i < myProductses.size(); i++) {
            if (product.getId() == myProductses.get(i).getId()) {
                // isProductAdded becomes true when the stored entry is not yet added. In practice
                // it means the Add button should show.
                if (!myProductses.get(i).getIsAdded())
                    isProductAdded = true;
                break;
            }
        }
        if (isProductAdded) {
            unlockBtn.setText(R.string.add_string);
            unlockBtn.setBackgroundResource(R.drawable.yellow_rounded_background_filled);
            unlockBtn.setEnabled(true);
            unlockBtn.setAlpha(1f);
        }
    }

    @OnClick(R.id.back)
    void back() {
        pop();
    }

    @OnClick(R.id.unlock)
    void unlock() {
        Button button = (Button) unlockBtn;
        // This branch depends on R.string.add_string, which setProductUnlocked puts on the button,
        // reading exactly "Add".
        if (button.getText().equals("Add")) {
            //change in mylist if the user has purchased the product
            List<MyProducts> myProducts = Utilities.getMyProductList(getActivity());
            for (int x = 0; x < myProducts.size(); x++) {
                if (myProducts.get(x).getId() == product.getId()) {
                    myProducts.get(x).setIsAdded(true);
                    break;
                }
            }
            // The whole list is saved back even if no entry matched. The button then goes to the
            // same disabled state that setProductUnlocked starts with.
            Utilities.saveMyProductList(getActivity(), myProducts);
            unlockBtn.setText("Unlocked");
            unlockBtn.setBackgroundResource(R.drawable.gray_rounded_background);
            unlockBtn.setEnabled(false);
            unlockBtn.setAlpha(0.7f);
        } else {
            blurView.setVisibility(View.VISIBLE);
        }

    }

    @OnClick(R.id.blurBackGroundClose)
    void crossBuyView() {
        // Hides the purchase overlay. It is also called after a successful purchase.
        blurView.setVisibility(View.GONE);
    }

    @OnClick(R.id.buyBg)
    void buyBgClicked() {
        crossBuyView();
    }

    /**
     * Pager adapter for the purchase overlay, with one page per BuyItemModel.
     */
    public class ViewPagerBuyAdapter extends PagerAdapter {
        ImageView image;
        Context context;
        List<BuyItemModel> data;
        LayoutInflater inflater;

        public ViewPagerBuyAdapter(Context context, List<BuyItemModel> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's root is cast to LinearLayout here and in destroyItem, so the root of
            // purchase_prodct_item_view must be a LinearLayout.
            return view == ((LinearLayout) object);
        }

        public void revolveImage(float percentage) {
            if (image != null)
                image.setRotation(percentage * 360f);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((LinearLayout) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the ViewPager treat every page as stale, so all pages
            // are rebuilt whenever the data set changes.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.purchase_prodct_item_view, container, false);

            final BuyItemModel item = data.get(position);

            LatoHeavyTextView productTitle = (LatoHeavyTextView) itemView.findViewById(R.id.productTitle);
            LatoHeavyTextView price = (LatoHeavyTextView) itemView.findViewById(R.id.price);
            LatoRegularTextView rentTime = (LatoRegularTextView) itemView.findViewById(R.id.rentTime);
            LatoRegularTextView perMonth = (LatoRegularTextView) itemView.findViewById(R.id.perTime);
            LatoHeavyButton buy = (LatoHeavyButton) itemView.findViewById(R.id.buyBtn);
            RoundRectCornerImageView iconView = (RoundRectCornerImageView) itemView.findViewById(R.id.icon);
            Picasso.with(context).load(item.getProduct().getIconUrl()).placeholder(R.drawable.white_25_alpha_round_35).into(iconView);
            if (item.getPurchaseMode() == BuyItemModel.PurchaseMode.BUY_MODE) {
                perMonth.setText("life time");
                price.setText(item.getProduct().getBuyVolts() + "");
                rentTime.setText("One time purchase!");
                productTitle.setText("Buy " + item.getProduct().getName());
                buy.setText("Buy");

            } else if (item.getPurchaseMode() == BuyItemModel.PurchaseMode.RENT_MODE) {
                perMonth.setText(R.string.per_month_tab_string);
                price.setText(item.getProduct().getRentVolts() + "");
                rentTime.setText(R.string.rent_for_30_days);
                productTitle.setText("Rent " + item.getProduct().getName());
                buy.setText(R.string.rent_string);
            } else if (item.getPurchaseMode() == BuyItemModel.PurchaseMode.TRIAL_MODE) {
                perMonth.setText("");
                price.setText(R.string.free_string);
                rentTime.setText("Get a free trial for " + item.getProduct().getTrialDuration() + " hours!");
                productTitle.setText("Try " + item.getProduct().getName());
                buy.setText("Try");
            }
            // A trial calls buyRentProduct directly, with no status check or dialog. Rent and buy
            // go through checkPurchaseStatus, which ends in a confirmation dialog.
            buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getPurchaseMode() == BuyItemModel.PurchaseMode.TRIAL_MODE)
                        buyRentProduct(item.getProduct().getId(), item.getPurchaseMode());
                    else
                        checkPurchaseStatus(item.getPurchaseMode(), item.getProduct().getId());
                }
            });
            ((ViewPager) container).addView(itemView, 0);

            return itemView;
        }
    }

    /**
     * Maps the mode to the same strings buyRentProduct uses and asks the server whether the
     * purchase can go ahead. The progress bar stays visible until a callback fires.
     */
    void checkPurchaseStatus(BuyItemModel.PurchaseMode mode, final int productId) {
        if (!isAdded())
            return;
        String purchaseMode;
        if (mode == BuyItemModel.PurchaseMode.BUY_MODE)
            purchaseMode = "buy";
        else if (mode == BuyItemModel.PurchaseMode.RENT_MODE)
            purchaseMode = "rent";
        else
            purchaseMode = "trial";
        final BuyItemModel.PurchaseMode finalMode = mode;
        progressBar.setVisibility(View.VISIBLE);
        ApiFactory.getInstance().checkPurchaseStatus(Utilities.getAuthToken(getActivity()), String.valueOf(productId), purchaseMode, new Callback<PurchaseStatusResponse>() {
            @Override
            public void success(PurchaseStatusResponse purchaseStatusResponse, Response response) {
                // The callbacks can arrive after the fragment is detached, so each one checks
                // isAdded before touching views.
                if (!isAdded())
                    return;
                progressBar.setVisibility(View.GONE);
                if (response.getStatus() == 200) {
                    if (purchaseStatusResponse != null) {
                        // A negative remaining balance opens the dialog without Confirm, so only
                        // Cancel is offered. For example, a balance of -20 shows the server
                        // message and Cancel. Zero or more opens the dialog with Confirm.
                        if (purchaseStatusResponse.getRemainingBalance() < 0)
                            showPurchaseStatusDialog(false, productId, purchaseStatusResponse.getMessage(), finalMode);
                        else
                            showPurchaseStatusDialog(true, productId, purchaseStatusResponse.getMessage(), finalMode);
                    }

                } else if (response.getStatus() == 400) {
                    // A 400 response shows its message with no Confirm. Any other status only
                    // hides the progress bar.
                    if (purchaseStatusResponse != null)
                        showPurchaseStatusDialog(false, productId, purchaseStatusResponse.getMessage(), finalMode);
                }

            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded())
                    return;
                Log.i(TAG, "in failure check");
                progressBar.setVisibility(View.GONE);
                try {
                    Log.i(TAG, "in  json parsing");
                    PurchaseStatusResponse responseResponse;
                    // The error body is cast to PurchaseStatusResponse. Any exception here, from
                    // the cast or from reading the body, falls back to the generic error toast in
                    // the catch block.
                    responseResponse = (PurchaseStatusResponse) error.getBody();
                    if (responseResponse != null && responseResponse.getMessage() != null) {
                        Toast.makeText(getContext(), responseResponse.getMessage(), Toast.LENGTH_LONG).show();
                    } else {
                        Utilities.showErrorToast(getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utilities.showErrorToast(getActivity());
                }
            }
        });
    }

    /**
     * When showConfirm is true, Confirm starts buyRentProduct with the same product id and mode.
     * Cancel only closes the dialog.
     */
    void showPurchaseStatusDialog(boolean showConfirm, final int productId, String message, final BuyItemModel.PurchaseMode mode) {
        if (!isAdded())
            return;
        AlertDialog.Builder builder;
        // API 21 and above get the Material alert dialog theme, and older versions use the
        // default.
        if (Build.VERSION.SDK_INT >= 21) {
            builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(getActivity());
        }
        builder.setTitle(R.string.confirm_purchase);
        builder.setMessage(message);
        if (showConfirm)
            builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    buyRentProduct(productId, mode);

                }
            });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // do nothing
            }
        });
        builder.show();
    }

    /**
     * Sends the purchase with the auth token and the mode string. It is reached from the trial
     * page directly and from the Confirm button for rent and buy.
     */
    void buyRentProduct(int productId, BuyItemModel.PurchaseMode mode) {
        progressBar.setVisibility(View.VISIBLE);
        String purchaseMode;
        if (mode == BuyItemModel.PurchaseMode.RENT_MODE)
            purchaseMode = "rent";
        else if (mode == BuyItemModel.PurchaseMode.BUY_MODE)
            purchaseMode = "buy";
        else
            purchaseMode = "trial";
        PurchaseProductParam purchaseParam = new PurchaseProductParam(Utilities.getAuthToken(getActivity()), purchaseMode);
        ApiFactory.getInstance().purchaseProduct(String.valueOf(productId), purchaseParam, new Callback<PurchaseProductResponse>() {
            @Override
            public void success(PurchaseProductResponse purchaseProductResponse, Response response) {
                if (!isAdded())
                    return;
                Log.i(TAG, "in success");
                progressBar.setVisibility(View.GONE);
                // When the purchase succeeds, the order is: set the static flag, show the server
                // message, close the overlay, then refetch the product so the button reflects the
                // new purchase.
                if (response.getStatus() == 200) {
                    if (purchaseProductResponse != null) {
                        hasPurchasedAnyProduct = true;
                        Toast.makeText(getActivity(), purchaseProductResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        crossBuyView();
                        getProducts();
                    }
                } else if (purchaseProductResponse != null)
                    Toast.makeText(getActivity(), purchaseProductResponse.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded())
                    return;
                Log.i(TAG, "in failure");
                progressBar.setVisibility(View.GONE);
                try {
                    Log.i(TAG, "in  json parsing");
                    PurchaseStatusResponse responseResponse;
                    // The failure body is read as PurchaseStatusResponse, in the same way as in
                    // checkPurchaseStatus.
                    responseResponse = (PurchaseStatusResponse) error.getBody();
                    if (responseResponse != null && responseResponse.getMessage() != null) {
                        Toast.makeText(getContext(), responseResponse.getMessage(), Toast.LENGTH_LONG).show();
                    } else {
                        Utilities.showErrorToast(getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utilities.showErrorToast(getActivity());
                }
            }
        });
    }

    /**
     * Fetches the current product again by id.
     */
    void getProducts() {
        if (!isAdded())
            return;
        ApiFactory.getInstance().getParticularProduct(Utilities.getAuthToken(getActivity()), String.valueOf(product.getId()), new Callback<StoreProductOneResponse>() {

            @Override
            public void success(StoreProductOneResponse storeProductResponses, Response response) {
                if (!isAdded())
                    return;
                if (storeProductResponses != null) {
                    if (storeProductResponses.getProduct() != null) {
                        // The refreshed product replaces the field, and setProductDetails redraws
                        // the screen and the button. The expiry warning is not shown again for the
                        // new data.
                        product = storeProductResponses.getProduct();
                        setProductDetails();
                        updatedProduct = product;
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }


}
