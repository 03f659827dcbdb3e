/*
 * Shows the store screen: a banner pager, the user's volts total, and a grid of products grouped
 * by store category under section headers. Products live in the products field, which persists
 * while the view is re-created. makeCategories filters and groups that list into hash and
 * productsToDisplay, then setGridView builds a fresh sectioned adapter from them. getProducts
 * pages from the server, using the list size as offset; it runs on view creation, on scrolling to
 * the end, and on redeem or purchase events. Volts are refreshed on resume and on events, and a
 * Timer started in onResume and cancelled in onPause advances the banner.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.RoundRectCornerImageView;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.WrapContentViewPager;
import com.lanrarex.breakingbadhabits.adapter.ProductGridAdapter;
import com.lanrarex.breakingbadhabits.adapter.SectionedGridRecyclerViewAdapter;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.VoltsStatusResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.Products;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.StoreProductsResponse;
import com.lanrarex.breakingbadhabits.model.event.OnProductPurchaseEvent;
import com.lanrarex.breakingbadhabits.model.event.OnRedeemEvent;
import com.lanrarex.breakingbadhabits.model.event.OnVoltsEarnedEvent;
import com.lanrarex.breakingbadhabits.model.event.RefreshVoltsEvent;
import com.lanrarex.breakingbadhabits.model.event.TabLayoutChangeEvent;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProductsFragment extends ChildStackFragment {
    public static final String TAG = "Product";
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.voltsText)
    LatoHeavyTextView voltsText;
    @BindView(R.id.viewPager)
    WrapContentViewPager mViewPager;
    ViewPagerAdapter _adapter;
    /**
     * Replaced by a new Timer in each onResume, because a cancelled Timer cannot take new tasks.
     * onPause cancels whichever Timer is current.
     */
    Timer timer = new Timer();
    /**
     * Every product fetched so far, in server order. Its size is the offset for the next page
     * request.
     */
    List<Products> products = new ArrayList<>();
    /**
     * Flattened products in hash iteration order; this is the list productGridAdapter shows. It is
     * cleared and refilled in place, so the adapter keeps pointing at the same list object.
     */
    List<Products> productsToDisplay = new ArrayList<>();
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * isLoadingItems blocks a second page request while one is pending. hasLoadedAll is set once
     * the server returns an empty page and stops scroll paging from then on.
     */
    boolean isLoadingItems = false, hasLoadedAll = false;
    /**
     * Maps a category id to the products in that category. Products with no store category share
     * key 0.
     */
    HashMap<Integer, List<Products>> hash = new HashMap<>();
    ProductGridAdapter productGridAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_products, container, false);
        ButterKnife.bind(this, view);

        // EventBus throws when an object is registered twice, and onCreateView can run again for
        // the same fragment instance, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        EventBus.getDefault().post(new TabLayoutChangeEvent(false));

        List<Integer> images = new ArrayList<>();

        images.add(R.drawable.gratitude_banner);
        images.add(R.drawable.win_pav_2);
        images.add(R.drawable.feature_image3);
        images.add(R.drawable.feature_image2);
        images.add(R.drawable.feature_image);


        // The order of these five banners matches the position branches in ViewPagerAdapter's
        // click handler, so reordering images changes which screen each banner opens.
        _adapter = new ViewPagerAdapter(getActivity(), images);
        mViewPager.setAdapter(_adapter);
        // With five pages and a limit of 4, every banner page stays instantiated while the pager
        // is shown.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setCurrentItem(0);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Asks WrapContentViewPager to remeasure using the newly current item each time a
                // page is selected.
                mViewPager.reMeasureCurrentPage(mViewPager.getCurrentItem());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
        // Screen width in dp; for example, 1080 px at density 3.0 gives 360 dp.
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;

        float itemSizeDp = getResources().getDimensionPixelSize(R.dimen.store_product_item_size);
        // Columns come from a fixed 110 dp per cell, so 360 dp gives (int) 3.27 = 3 columns.
        // itemSizeDp is read only for the log line.
        int columns = (int) (dpWidth / 110f);
        Log.i(TAG, "num of columns " + columns + ", dp width " + dpWidth + ", item size " + itemSizeDp);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), columns));


        // products survives view re-creation on the same fragment instance; when empty, it is
        // seeded from Utilities.getProductList. Either way the grid is drawn before the request
        // returns. Because getProducts uses the list size as offset, a non-empty list makes the
        // request fetch the items after it, not the first page.
        if (products.size() == 0) {
            products = Utilities.getProductList(getActivity());
            makeCategories(products);
            getProducts();
        } else {
            makeCategories(products);
            getProducts();
        }

        int totalVolts = Utilities.getTotalVolts(getActivity());
        // A stored total of 0 shows an empty label instead of a formatted zero.
        if (totalVolts != 0) {
            Log.i(TAG, "volts are " + totalVolts);
            voltsText.setText("" + Utilities.withSuffix(totalVolts));
        } else {
            voltsText.setText("");
        }

        final GridLayoutManager mLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Paging runs only on downward scrolls. The test adds the first visible position
                // to the count of visible children; with 20 items, first visible 14 and 6
                // children, 14 + 6 >= 20 triggers a load.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        Log.v("...", "Last Item Wow !");
                        // Skipped while the list is empty, while a request is pending, or after an
                        // empty page has come back.
                        if (products.size() > 0 && !isLoadingItems && !hasLoadedAll) {
                            getProducts();
                        }
                    }
                }
            }
        });


        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoltsEarnedEvent(OnVoltsEarnedEvent event) {
        // Events can arrive after the fragment is detached, when getActivity returns null and the
        // views are gone, so each handler returns early then.
        if (!isAdded()) return;
        getVoltsStatus();
    }

    /**
     * Banner pager over drawable resource ids. Each page is inflated fresh, and its click target
     * depends only on its position.
     */
    public class ViewPagerAdapter extends PagerAdapter {

        Context context;
        List<Integer> data;
        LayoutInflater inflater;
        ImageView image;

        public ViewPagerAdapter(Context context, List<Integer> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are compared by identity; the cast expects each page root returned by
            // instantiateItem to be a LinearLayout.
            return view == ((LinearLayout) object);

        }

        /**
         * Turns image by value full turns, so 0.25 gives 90 degrees. Does nothing while image is
         * null.
         */
        public void revolveImage(float value) {
            float rotation;
            if (image != null) {
                rotation = 360 * value;
                image.setRotation(rotation);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View view = inflater.inflate(R.layout.product_banner_layout, container, false);
            final Integer product = data.get(position);
            ImageView bannerImage = view.findViewById(R.id.img);
            // The resource id is set as the view's background, not as its image source.
            bannerImage.setBackgroundResource(product);

            bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position 0 opens the detail of the product with id 17 if it has been loaded,
                    // and does nothing otherwise. Positions 1 and 2 push other fragments, and 3
                    // and 4 open a web page in whatever app handles it.
                    if (position == 0) {
                        Products products = getGratitudeProductItem();
                        if (products != null) {
                            Bundle b = new Bundle();
                            b.putSerializable("products", products);
                            push(new ProductDetailFragment(), b);
                        }
                    } else if (position == 1) {
                        push(new VideoTestimonialFragment(), null);
                    } else if (position == 2) {
                        push(new VoteFragment(), null);
                    } else if (position == 3) {
                        openUrl("https://shop.example/volts");
                    } else if (position == 4) {
                        openUrl("https://shop.example/in-app-device-module-click");
                    }
                }
            });

            ((ViewPager) container).addView(view, 0);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added for this position.
            container.removeView(((LinearLayout) object));
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and re-create every page instead of
            // keeping the existing ones.
            return POSITION_NONE;
        }
    }

    /**
     * Builds a new ProductGridAdapter over productsToDisplay and wraps it with one section header
     * per hash key. Each section starts at the running count of products before it; with groups of
     * 3 and 5, sections start at 0 and 3, followed by an untitled section at 8.
     */
    void setGridView() {

        productGridAdapter = new ProductGridAdapter(getActivity(), productsToDisplay, this);
        SectionedGridRecyclerViewAdapter mSectionedAdapter;
        //This is the code to provide a sectioned grid
        List<SectionedGridRecyclerViewAdapter.Section> sections =
                new ArrayList<SectionedGridRecyclerViewAdapter.Section>();
        //Sections
        int posSub = 0;
        // Walks hash in the same order makeCategories used to fill productsToDisplay. The map is
        // not changed in between, so each section start lines up with the first product of its
        // group.
        Iterator hashIterator = hash.keySet().iterator();
        while (hashIterator.hasNext()) {
            Integer hashKeyInt = (Integer) hashIterator.next();
            List<Products> products = hash.get(hashKeyInt);
            // The header takes the category name of the group's first product, or empty text when
            // the group is empty or that product has no category.
            String secionName = (products != null && products.size() > 0 && products.get(0).getStoreCategory() != null ? products.get(0).getStoreCategory().getName() : "");
            sections.add(new SectionedGridRecyclerViewAdapter.Section(posSub, secionName));
            if (products != null) {
                posSub += products.size();
            }
        }

        // A final section with an empty title is placed at the total product count, after the last
        // product.
        sections.add(new SectionedGridRecyclerViewAdapter.Section(posSub, ""));

        //Add your adapter to the sectionAdapter
        SectionedGridRecyclerViewAdapter.Section[] dummy = new SectionedGridRecyclerViewAdapter.Section[sections.size()];
        mSectionedAdapter = new
                SectionedGridRecyclerViewAdapter(getActivity(), R.layout.product_grid_section, R.id.section_text, recyclerView, productGridAdapter);

        mSectionedAdapter.setSections(sections.toArray(dummy));

        recyclerView.setAdapter(mSectionedAdapter);
    }

    @OnClick(R.id.voltsLayout)
    void voltsLayoutClicked() {
        push(new VoltsFragment(), null);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("Products", "on destroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i("Products", "on detach");
    }

    @OnClick(R.id.backBtn)
    void back() {
        pop();
    }

    @Subscribe
    public void onRedeemEvent(OnRedeemEvent e) {
        if (!isAdded()) return;
        getProducts();
        getVoltsStatus();
    }

    @Subscribe
    public void onRefreshVolts(RefreshVoltsEvent event) {
        if (!isAdded()) return;
        getVoltsStatus();
    }

    @Subscribe
    public void onProductPurchase(OnProductPurchaseEvent event) {
        if (!isAdded()) return;
        Log.i(TAG, "in product purchase subscribe");
        getProducts();
    }

    /**
     * Requests the page that starts after the products already held, then merges it in and
     * rebuilds the grid. Does nothing once the fragment is detached.
     */
    void getProducts() {
        if (!isAdded()) return;

        // The spinner is shown only when products are already listed, that is, when paging past
        // existing items.
        if (products.size() > 0)
            progressBar.setVisibility(View.VISIBLE);

        isLoadingItems = true;
        // offset is captured before the request, so the callback can still tell whether this was
        // the first page if products changes meanwhile.
        final int offset = products.size();
        ApiFactory.getInstance().getProducts(Utilities.getAuthToken(getActivity()), String.valueOf(offset), new Callback<StoreProductsResponse>() {
            @Override
            public void success(StoreProductsResponse storeProductsResponse, Response response) {
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                if (storeProductsResponse != null && storeProductsResponse.getProducts() != null) {
                    if (offset == 0) {
                        // A first page replaces the whole list with the value
                        // saveCustomProductList returns; later pages are appended in order.
                        products = Utilities.saveCustomProductList(storeProductsResponse.getProducts(), getActivity());
                    } else {
                        for (int i = 0; i < storeProductsResponse.getProducts().size(); i++) {
                            products.add(storeProductsResponse.getProducts().get(i));
                        }
                    }
                    // An empty page marks the end of the list, which stops further
                    // scroll-triggered loads.
                    if (storeProductsResponse.getProducts().size() == 0) {
                        hasLoadedAll = true;
                    }
                    // Regroups the full list and builds new adapters, then refreshes volts and
                    // clears the loading flag.
                    makeCategories(products);
                    productGridAdapter.notifyDataSetChanged();
                    getVoltsStatus();
                    isLoadingItems = false;
                    // If ProductDetailFragment left an updatedProduct, the product with the same
                    // id is swapped for it and the static field is cleared, so the swap happens
                    // once. This runs after makeCategories, so the grid lists pick up the swap on
                    // their next rebuild.
                    if (ProductDetailFragment.updatedProduct != null) {
                        for (int u = 0; u < products.size(); u++) {
                            if (products.get(u).getId() == ProductDetailFragment.updatedProduct.getId()) {
                                Log.i(TAG, "updated product " + products.get(u).getName());
                                products.set(u, ProductDetailFragment.updatedProduct);
                                ProductDetailFragment.updatedProduct = null;
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure, hides the spinner, shows a toast and clears isLoadingItems so a
                // later scroll can retry. hasLoadedAll and the list are left as they were.
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                Utilities.showErrorToast(getActivity());
                isLoadingItems = false;
            }
        });
    }

    /**
     * Rebuilds hash and productsToDisplay from scratch out of the given list, then replaces the
     * grid adapters through setGridView.
     */
    void makeCategories(List<Products> _products) {
        // Filtering works on a copy, so products itself keeps every item.
        List<Products> filtered = filterForUI(new ArrayList<>(_products));
        hash = new HashMap<Integer, List<Products>>();
        productsToDisplay.clear();

        for (int i = 0; i < filtered.size(); i++) {
            int categoryId = 0;
            if (filtered.get(i).getStoreCategory() != null) {
                categoryId = filtered.get(i).getStoreCategory().getId();
            }

            // Appends to the existing group; the put stores the same list object again.
            if (hash.containsKey(categoryId)) {
                List<Products> p = hash.get(categoryId);
                p.add(filtered.get(i));
                hash.put(categoryId, p);
            } else {
                List<Products> temp = new ArrayList<>();
                temp.add(filtered.get(i));
                hash.put(categoryId, temp);
            }
        }

        // productsToDisplay is refilled group by group in hash iteration order, which setGridView
        // follows when placing section headers.
        Iterator hashIterator = hash.keySet().iterator();
        while (hashIterator.hasNext()) {
            Integer hashKeyInt = (Integer) hashIterator.next();
            List<Products> products = hash.get(hashKeyInt);
            productsToDisplay.addAll(products);
            Log.i(TAG, "for key hash " + hashKeyInt + "  products size is " + products.size());
        }
        setGridView();
    }

    /**
     * Removes products whose ids are in one of two fixed sets, chosen by
     * Utilities.getIsNewDashBoardUi, and returns the same list it was given.
     */
    private List<Products> filterForUI(List<Products> allProducts) {

        if (Utilities.getIsNewDashBoardUi(getActivity())) {
            // The index advances only when nothing is removed, because remove shifts the next item
            // into position s. For ids 5, 7, 3, 12 on the new dashboard, the 7 at index 1 is
            // removed and index 1 is checked again, now holding 3.
            for (int s = 0; s < allProducts.size() - 1; ) {
                switch (allProducts.get(s).getId()) {
                    case 7:
                    case 6:
                        allProducts.remove(s);
                        break;
                    case 9:
                        allProducts.remove(s);
                        break;
                    case 8:
                        allProducts.remove(s);
                        break;
                    case 14:
                        allProducts.remove(s);
                        break;
                    default:
                        s++;
                        break;
                }
            }
        } else {

            for (int s = 0; s < allProducts.size() - 1; ) {
                switch (allProducts.get(s).getId()) {
                    case 30:
                        allProducts.remove(s);
                        break;
                    case 29:
                        allProducts.remove(s);
                        break;
                    default:
                        s++;
                        break;
                }
            }
        }
        return allProducts;
    }

    /**
     * Fetches the volts total, stores it with saveTotalVolts and shows it through withSuffix.
     * Unlike onCreateView, this shows a total of 0 formatted rather than blank. Failures are
     * ignored, leaving the label as it was.
     */
    void getVoltsStatus() {
        if (!isAdded()) return;
        Log.i(TAG, "going to get volts status");
        ApiFactory.getInstance().getVoltsStatus(Utilities.getAuthToken(getActivity()), new Callback<VoltsStatusResponse>() {
            @Override
            public void success(VoltsStatusResponse voltsStatusResponse, Response response) {
                if (!isAdded()) return;
                if (voltsStatusResponse != null) {
                    int totalVolts = voltsStatusResponse.getTotalVolts();
                    Utilities.saveTotalVolts(getActivity(), totalVolts);
                    voltsText.setText("" + Utilities.withSuffix(totalVolts));
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        scheduleTimer();
        getVoltsStatus();
    }

    /**
     * Linear scan for the first product with id 17. Returns null when none has been loaded, which
     * the banner click checks.
     */
    Products getGratitudeProductItem() {
        Products products = null;
        for (int i = 0; i < this.products.size(); i++) {
            if (this.products.get(i).getId() == 17) {
                products = this.products.get(i);
                break;
            }
        }
        return products;
    }

    /**
     * Hands the URL to whatever activity handles ACTION_VIEW; startActivity throws if no activity
     * does.
     */
    private void openUrl(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(i);
    }

    /**
     * Every 3 seconds, after a first 3-second delay, steps the banner from page 0 to 1, 1 to 2,
     * and 2 back to 0; any other current page is left as it is. TimerTask runs on the timer's own
     * thread, so the page change is posted to the UI thread.
     */
    void scheduleTimer() {
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                // Once the fragment is detached, getActivity can return null, so the tick returns
                // before using it.
                if (!isAdded()) return;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, "in timer");
                        int currentPage = mViewPager.getCurrentItem();
                        if (currentPage == 0) {
                            mViewPager.setCurrentItem(1);
                        } else if (currentPage == 1) {
                            mViewPager.setCurrentItem(2);
                        } else if (currentPage == 2) {
                            mViewPager.setCurrentItem(0);
                        }
                    }
                });
            }
        }
                , 3000, 3000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the timer onResume created, so no banner ticks run while the fragment is paused.
        timer.cancel();
    }

    /**
     * List adapter that shows each product's icon and name and opens its detail on tap, passing
     * the product under the same "products" key the banner uses. getItem returns null and
     * getItemId returns 0 for every position.
     */
    public class ModuleGridAdapter extends BaseAdapter {

        private Context context;
        private final List<Products> data;

        public ModuleGridAdapter(Context context, List<Products> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Reuses convertView when one is given; otherwise inflates a new cell without
            // attaching it to a parent.
            if (convertView == null) {
                new View(context);
                convertView = inflater.inflate(R.layout.product_grid_item_view, null);
            }

            final Products item = data.get(position);

            RelativeLayout mainView = convertView.findViewById(R.id.mainView);
            RoundRectCornerImageView icon = convertView.findViewById(R.id.roundedImageView);
            LatoMediumTextView text = convertView.findViewById(R.id.text);

            // Picasso shows the placeholder until the icon at the product's URL has loaded.
            Picasso.with(getActivity()).load(item.getIconUrl()).placeholder(R.drawable.white_25_alpha_round_35).into(icon);
            text.setText(item.getName());

            mainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle b = new Bundle();
                    item.getMedias();

                    b.putSerializable("products", item);
                    push(new ProductDetailFragment(), b);
                }
            });
            return convertView;
        }
    }

}
