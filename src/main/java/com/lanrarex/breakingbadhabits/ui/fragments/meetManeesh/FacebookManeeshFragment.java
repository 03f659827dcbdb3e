/*
 * Shows feed posts in a ListView whose rows render each article's HTML description, with inline
 * images and a shared profile picture loaded by Picasso. When the view is created, it shows a
 * progress bar, adds a footer row and item-click handling, and starts HandleXML. HandleXML
 * downloads the feed on a background thread and reads the first non-empty url element from it. The
 * progress bar is hidden from that thread once parsing begins. The fetched url is then handed back
 * to the UI thread as imageUrl, and the adapter, if one is set, is told to redraw. Tapping an
 * article row opens its link with an ACTION_VIEW intent.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.meetManeesh;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.ui.fragments.ChildStackFragment;
import com.prof.rssparser.Article;
import com.prof.rssparser.Parser;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class FacebookManeeshFragment extends ChildStackFragment {
    private static final String TAG = "FbFragment";
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Only read on the UI thread after a fetch finishes, and only notified when it is not null.
     */
    FacebookListAdapter adapter;
    /**
     * Backs the click handler, which ignores any tapped position at or past this list's size.
     */
    List<Article> listItems = new ArrayList<>();
    String accessTokenFb = "";
    @BindView(R.id.listView)
    ListView listView;
    /**
     * Profile picture address shared by every row. It is written only on the UI thread by the
     * runnable that fetchXML posts, and stays empty until then.
     */
    String imageUrl = "";

    public FacebookManeeshFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.facebook_maneesh_fragment, container, false);
        ButterKnife.bind(this, view);
        LinearLayout customView = (LinearLayout) getActivity().getLayoutInflater()
                .inflate(R.layout.maneesh_list_footer, null);
        // The footer takes the position right after the last data row, which is why the click
        // handler compares positions against listItems.size().
        listView.addFooterView(customView);
        progressBar.setVisibility(View.VISIBLE);
        new Parser().execute("http://fb2rss.altervista.org/?id=100000000000000");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Rejects taps on the footer: with 5 articles, the footer sits at position 5, and
                // 5 >= 5 returns early.
                if (position >= listItems.size())
                    return;
                try {
                    // getPackageInfo throws when the named package is not installed. The try and
                    // catch branches both open the same link with ACTION_VIEW, so the result of
                    // this check only decides which branch runs.
                    getActivity().getPackageManager().getPackageInfo("com.facebook.katana", 0);
                    getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(listItems.get(position).getLink())));
                } catch (Exception e) {
                    getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(listItems.get(position).getLink())));
                }

            }
        });
        try {
            // fetchXML only starts a thread and returns at once, so onCreateView never waits on
            // the network.
            HandleXML obj = new HandleXML("http://fb2rss.altervista.org/?id=100000000000000");
            obj.fetchXML();
            // imageUrl is set on the UI thread once the background fetch has finished. It stays
            // empty when no url element was read or the fetch failed, and getView then falls back
            // to the gray placeholder.
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }

    /**
     * Binds Article items to rows of the given layout. data is the same list passed to super, so
     * one position indexes both.
     */
    public class FacebookListAdapter extends ArrayAdapter<Article> {

        Context mContext;
        int layoutResourceId;
        List<Article> data = null;

        public FacebookListAdapter(Context context, int layoutResourceId, List<Article> data) {
            super(context, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.mContext = context;
            this.data = data;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is passed in. Otherwise it inflates a new one without
            // attaching it, because the ListView adds the row itself.
            View listItem = convertView;
            if (listItem == null)
                listItem = LayoutInflater.from(parent.getContext()).inflate(layoutResourceId, parent, false);
            RelativeLayout layout;
            CircleImageView profilePicture;
            LatoMediumTextView dateTime;
            LatoMediumTextView title;
            ImageView thumbImage;
            layout = (RelativeLayout) listItem.findViewById(R.id.mediaLayout);
            profilePicture = (CircleImageView) listItem.findViewById(R.id.profilePicture);
            dateTime = (LatoMediumTextView) listItem.findViewById(R.id.dateTime);
            title = (LatoMediumTextView) listItem.findViewById(R.id.title);
            thumbImage = (ImageView) listItem.findViewById(R.id.thumbImage);

            // The media block is hidden for every row.
            layout.setVisibility(View.GONE);
            Article article = data.get(position);
            // Picasso loads into the CircleImageView asynchronously, so the row is returned before
            // the picture arrives.
            if (!imageUrl.isEmpty())
                Picasso.with(mContext).load(imageUrl).into(profilePicture);
            else
                profilePicture.setBackground(mContext.getResources().getDrawable(R.drawable.profile_placeholder_gray));
            // A new getter for each row ties any image loads from this description to this row's
            // title view, so a finished load refreshes that title.
            PicassoImageGetter imageGetter = new PicassoImageGetter(title, mContext);
            Spannable html;
            // The overload with flags exists only from API 24. FROM_HTML_MODE_LEGACY gives the
            // same parsing as the older overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // for 24 api and more
                html = (Spannable) Html.fromHtml(article.getDescription(), Html.FROM_HTML_MODE_LEGACY, imageGetter, null);
            } else {
                // or for older api
                html = (Spannable) Html.fromHtml(article.getDescription(), imageGetter, null);
            }
            title.setText(html);

            SimpleDateFormat targetFormat = new SimpleDateFormat("MMM dd, yyyy");

            return listItem;
        }
    }

    /**
     * Supplies drawables for the img tags met by Html.fromHtml. Each one is a 300x300 placeholder
     * that Picasso fills later, after which the owning text view lays out its text again.
     */
    public class PicassoImageGetter implements Html.ImageGetter {

        private LatoMediumTextView textView = null;
        Context context;

        /**
         * With this constructor textView stays null, so a finished load does not refresh any text.
         */
        public PicassoImageGetter() {
        }

        public PicassoImageGetter(LatoMediumTextView target, Context context) {
            this.textView = target;
            this.context = context;
        }

        @Override
        public Drawable getDrawable(String source) {
            // Returned at once with empty bounds. Html places it now, and it draws nothing until
            // setDrawable gives it content and a size.
            BitmapDrawablePlaceHolder drawable = new BitmapDrawablePlaceHolder();
            // Every image is scaled and cropped to 300x300 pixels, so it matches the bounds that
            // setDrawable applies.
            Picasso.with(context)
                    .load(source)
                    .resize(300, 300)
                    .centerCrop()
                    .into(drawable);
            return drawable;
        }

        private class BitmapDrawablePlaceHolder extends BitmapDrawable implements
                Target {

            /**
             * Null until the bitmap arrives. draw paints nothing while it is null.
             */
            protected Drawable drawable;

            @Override
            public void draw(final Canvas canvas) {
                if (drawable != null) {
                    drawable.draw(canvas);
                }
            }

            public void setDrawable(Drawable drawable) {
                this.drawable = drawable;
                // The inner drawable and this wrapper both take the fixed 300x300 box. The
                // wrapper's bounds set the space reserved in the text.
                this.drawable.setBounds(0, 0, 300, 300);
                setBounds(0, 0, 300, 300);
                if (textView != null) {
                    // re-set the text so the loaded image gets drawn
                    textView.setText(textView.getText());
                }
            }

            /**
             * On failure nothing is set, so the image keeps zero size and draws nothing.
             */
            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // Wraps the bitmap with the context's resources so its density follows the
                // display.
                Drawable d = new BitmapDrawable(context.getResources(), bitmap);
                setDrawable(d);
            }
        }
    }

    /**
     * Downloads the feed at urlString and keeps the text of the url, link and description elements
     * read before parsing stops. fetchXML starts the work, and getUrl returns an empty string
     * until a url is found.
     */
    public class HandleXML {

        private XmlPullParserFactory xmlFactoryObject;
        /**
         * volatile so that other threads see the write made by the fetch thread.
         */
        public volatile boolean parsingComplete = true;
        /**
         * Empty until an element named url closes. A non-empty value also ends parsing.
         */
        private String url = "";
        /**
         * link and description hold their own names as text until a matching element replaces
         * them.
         */
        private String link = "link";
        private String description = "description";
        private String urlString = null;

        public HandleXML(String url) {
            this.urlString = url;
        }

        public String getUrl() {
            return url;
        }

        public String getLink() {
            return link;
        }

        public String getDescription() {
            return description;
        }


        /**
         * Walks the pull events and, at each closing url, link or description tag, stores the most
         * recent text seen. For example, <link>a</link> gives TEXT a and then END_TAG link, so
         * link becomes a. text is not reset at start tags, so an element with no text of its own
         * takes the previous text.
         */
        public void parseXMLAndStoreIt(XmlPullParser myParser) {
            try {
                int event;
                String text = null;
                event = myParser.getEventType();
                while (event != XmlPullParser.END_DOCUMENT) {
                    // getName is null for text and document events; only the END_TAG branch reads
                    // it.
                    String name = myParser.getName();

                    switch (event) {
                        case XmlPullParser.START_TAG:
                            break;
                        case XmlPullParser.TEXT:
                            text = myParser.getText();
                            break;

                        case XmlPullParser.END_TAG:

                            if (name.equals("url")) {
                                url = text;
                            } else if (name.equals("link")) {
                                link = text;
                            } else if (name.equals("description")) {
                                description = text;
                            }
                            break;
                    }
                    // This break is outside the switch, so it leaves the while loop. Parsing stops
                    // at the first url element whose text is not empty.
                    if (!url.isEmpty())
                        break;
                    // START_DOCUMENT is the parser's first event, so the bar hides as soon as
                    // reading begins. post moves the change onto the UI thread, because this runs
                    // on the fetch thread.
                    if (event == XmlPullParser.START_DOCUMENT) {
                        progressBar.post(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                            }
                        });
                    }
                    event = myParser.next();
                }
                parsingComplete = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Runs on a new thread because Android rejects network access on the main thread. The 15 s
         * connect and 10 s read timeouts bound how long the fetch can stall.
         */
        public void fetchXML() {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpURLConnection conn = null;
                    InputStream stream = null;
                    try {
                        URL url = new URL(urlString);
                        conn = (HttpURLConnection) url.openConnection();
                        conn.setReadTimeout(10000 /* milliseconds */);
                        conn.setConnectTimeout(15000 /* milliseconds */);
                        conn.setRequestMethod("GET");
                        conn.setDoInput(true);
                        // Starts the query
                        conn.connect();
                        stream = conn.getInputStream();

                        xmlFactoryObject = XmlPullParserFactory.newInstance();
                        XmlPullParser myparser = xmlFactoryObject.newPullParser();

                        // With namespace processing off, prefixed names keep their prefix, so a
                        // name such as media:url does not equal url.
                        myparser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                        // A null encoding lets the parser detect it from the document.
                        myparser.setInput(stream, null);

                        parseXMLAndStoreIt(myparser);
                        stream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The finally block closes the stream and disconnects whether or not an
                        // exception occurred. The stream may already be closed here, and any error
                        // from closing it again is ignored.
                        if (stream != null) {
                            try {
                                stream.close();
                            } catch (Exception ignored) {
                            }
                        }
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }
                    // Set outside the try so completion is marked even when connecting or
                    // parsing throws.
                    parsingComplete = false;
                    // Copied into a final local so the runnable can use it. The runnable writes
                    // imageUrl on the UI thread, the only thread where getView reads it.
                    final String fetchedUrl = getUrl();
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            imageUrl = fetchedUrl;
                            // adapter may be null here, in which case only imageUrl changes.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            });
            thread.start();
        }
    }
}
