/*
 * A vertical side navigation menu that builds its rows from a list of NavigationInnerData and
 * reports clicks to the hosting context, which must implement NavigationMenuItemClickListener.
 * generateViews must run first; almost every other method reads children by fixed index. Selection
 * is tracked as child indices in CURRENT_SELECTED_ITEM and PREVIOUSLY_SELECTED_ITEM. The selected
 * row is drawn by nudging its marker, icon and text right and restyling them. It is undone from
 * the resting X positions captured on the first highlight. Expanding and collapsing toggle row
 * text and focusability. Width and header/footer fades are animated separately in animateView.
 */
package com.garnenor.filmity.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.garnenor.filmity.R;
import com.garnenor.filmity.activities.HomeScreen;
import com.garnenor.filmity.application.Filmity;
import com.garnenor.filmity.data.models.NavigationInnerData;
import com.garnenor.filmity.util.AppUtil;
import com.garnenor.filmity.util.Prefs;

import java.util.ArrayList;

/**
 * Child layout after generateViews: index 0 is the header (user picture, name, email, app icon), 1
 * is search, 2 to NAVIGATION_ITEMS+1 are data rows in list order, and the last child is the exit
 * footer.
 */
public class NavigationMenu extends LinearLayout {

    /**
     * Labels sent to the click listener; the search and header labels are also set as the tags of
     * those rows.
     */
    public static final String EXIT_APP = "EXIT_APP";
    public static final String SEARCH_VIEW = "SEARCH";
    public static final String HEADER_VIEW = "MY_ACCOUNT";
    /**
     * Static, so one value is shared by every instance; -1 until generateViews stores the row
     * count, which then picks the margin tuning.
     */
    public static int NAVIGATION_ITEMS = -1;
    private ArrayList<NavigationInnerData> navigationMenuData = new ArrayList<>();
    /**
     * Child index of the selected row; 0 means the header is current, which the highlight and
     * focus code treat as "no data row".
     */
    private int CURRENT_SELECTED_ITEM = 0;
    private int PREVIOUSLY_SELECTED_ITEM = 0;
    private NavigationMenuItemClickListener navigationMenuItemClick;
    /**
     * Resting X of the selection marker, icon and text, captured lazily in showSelected; 0 means
     * not yet captured, so clearSelectedItems skips the X reset until then.
     */
    float startX = 0;
    float imageStartX = 0;
    float textStartX = 0;

    /**
     * position is the child index of the clicked row: 0 header, 1 search, 2+i for data item i,
     * NAVIGATION_ITEMS+2 for exit.
     */
    public interface NavigationMenuItemClickListener {
        void menuItemClick(int position, String menuLabel);
    }

    public NavigationMenu(Context context) {
        super(context);
        setUpUI(context);
    }

    public NavigationMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpUI(context);
    }

    public NavigationMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUpUI(context);
    }

    /**
     * Each animated value is cast to int and written as the view's layout width, then layout is
     * requested on both the view and the overlay so they resize together; slideAnimator must
     * therefore produce Integer values. Opening fades the user picture and footer in and the app
     * icon out; closing does the reverse, all over the same 200 ms as the slide.
     */
    public void animateView(Context context, View view, ValueAnimator slideAnimator, boolean animateMenuOpen, View navigationOverlay, boolean search) {
        slideAnimator.addUpdateListener(valueAnimator -> {
            int value = (int) valueAnimator.getAnimatedValue();
            view.getLayoutParams().width = value;
            view.requestLayout();
            navigationOverlay.requestLayout();
        });
        slideAnimator.setInterpolator(new AccelerateInterpolator());
        slideAnimator.setDuration(200);
        slideAnimator.start();

        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(200);
        fadeIn.setFillAfter(true);

        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(200);
        fadeOut.setFillAfter(true);

        // Before generateViews there is no header, so only the width slide runs and the fades are
        // skipped.
        if (this.getChildAt(0) == null) {
            return;
        }
        if (animateMenuOpen) {

            this.getChildAt(0).findViewById(R.id.user_picture_container).startAnimation(fadeIn);
            this.getChildAt(0).findViewById(R.id.app_icon).startAnimation(fadeOut);
            this.getChildAt(getChildCount() - 1).startAnimation(fadeIn);
        } else {
            this.getChildAt(0).findViewById(R.id.user_picture_container).startAnimation(fadeOut);
            this.getChildAt(0).findViewById(R.id.app_icon).startAnimation(fadeIn);
            this.getChildAt(getChildCount() - 1).startAnimation(fadeOut);
        }
    }

    /**
     * The cast throws ClassCastException during construction if the context does not implement
     * NavigationMenuItemClickListener.
     */
    private void setUpUI(Context context) {
        // The hosting activity receives the menu clicks
        navigationMenuItemClick = (NavigationMenuItemClickListener) context;
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Adds header, search, one row per data item and the footer in that order, so click positions
     * equal child indices. For example, with 4 items the rows are header 0, search 1, items 2 to 5
     * and exit 6.
     */
    public void generateViews(HomeScreen context, ArrayList<NavigationInnerData> navigationMenuData) {
        this.navigationMenuData = navigationMenuData;
        NAVIGATION_ITEMS = navigationMenuData.size();
        int exitPosition = NAVIGATION_ITEMS + 2;

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = mInflater.inflate(R.layout.drawer_header, this, false);
        view.setTag(HEADER_VIEW);
        ImageView userPicture = view.findViewById(R.id.user_picture);
        userPicture.setClipToOutline(true);

        // The stored time is both the thumbnail's signature and, read again below, the full
        // request's signature; it is then overwritten with the current time. The next build
        // therefore uses a new cache key and fetches the picture again instead of reusing the disk
        // copy. Example: stored T1 gives key T1 now, T2 is saved, and the next load is keyed T2.
        String time = Prefs.getPrefInstance().getValue(context, "time", String.valueOf(System.currentTimeMillis()));

        if (Prefs.getPrefInstance().getValue(context, "user_picture", "").equals("")) {
            userPicture.setImageResource(R.drawable.ic_user);
        } else {
            // The current drawable is reused as the placeholder, so the default icon is set first
            // to keep that placeholder from being null.
            if (userPicture.getDrawable() == null) {
                userPicture.setImageResource(R.drawable.ic_user);
            }
            Glide.with(Filmity.applicationContext)
                    .load(Prefs.getPrefInstance().getValue(context, "user_picture", ""))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .signature(new ObjectKey(Prefs.getPrefInstance().getValue(context, "time", String.valueOf(System.currentTimeMillis()))))
                    .placeholder(userPicture.getDrawable())
                    .error(R.drawable.ic_user)
                    .thumbnail(Glide.with(context).load(Prefs.getPrefInstance().getValue(context, "user_picture", "")).signature(new ObjectKey(time)))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return !isFirstResource;
                        }
                    }).into(userPicture);

            Prefs.getPrefInstance().setValue(context, "time", String.valueOf(System.currentTimeMillis()));
        }
        view.setOnClickListener(v -> navigationMenuItemClick.menuItemClick(0, HEADER_VIEW));
        this.addView(view);
        // The header is kept because view is reused for each inflation, and the screen-size
        // margins below also change the header's bottom margin.
        View headerView = view;

        view = mInflater.inflate(R.layout.drawer_item, this, false);
        view.setTag(SEARCH_VIEW);
        ((ImageView) view.findViewById(R.id.drawer_item_image)).setImageResource(R.drawable.ic_search);
        view.setOnClickListener(v -> navigationMenuItemClick.menuItemClick(1, SEARCH_VIEW));
        this.addView(view);

        for (int i = 0; i < NAVIGATION_ITEMS; i++) {

            view = mInflater.inflate(R.layout.drawer_item, this, false);
            view.setTag(navigationMenuData.get(i).getLabel());

            String iconPath = navigationMenuData.get(i).getFilePath();
            ImageView iconImage = view.findViewById(R.id.drawer_item_image);
            Glide.with(context).asBitmap().fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .load(iconPath)
                    .into(iconImage);

            // The lambda needs an effectively final copy of the loop index; finalI + 2 matches the
            // row's child index.
            int finalI = i;
            view.setOnClickListener(v -> navigationMenuItemClick.menuItemClick(finalI + 2, navigationMenuData.get(finalI).getLabel()));

            // With exactly three items each row gets -10 dp top and bottom margins, pulling the
            // rows closer together.
            if (NAVIGATION_ITEMS == 3) {
                ((LinearLayout.LayoutParams) view.getLayoutParams()).setMargins(0, AppUtil.convertDpToPixel(-10, Filmity.applicationContext), 0, AppUtil.convertDpToPixel(-10, Filmity.applicationContext));
            }

            this.addView(view);
        }

        view = mInflater.inflate(R.layout.drawer_footer, this, false);
        view.setOnClickListener(v -> navigationMenuItemClick.menuItemClick(exitPosition, EXIT_APP));

        // Only the footer swaps its selector background on focus; other rows rely on the layout's
        // own states.
        view.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                v.findViewById(R.id.selector).setBackgroundResource(R.drawable.menu_selector_footer);
            } else {
                v.findViewById(R.id.selector).setBackgroundResource(R.drawable.background_transparent);
            }
        });

        this.addView(view);

        // Heights below 1080 px are treated as 720p. The header's bottom margin and the footer's
        // top margin are tuned for 3, 4 or 5 items; any other count keeps the inflated margins.
        // Example: 4 items on 720p gives 40 dp below the header and 40 dp above the footer.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        if (height < 1080) {
            Log.i("menu_info", "720p");
            switch (NAVIGATION_ITEMS) {
                case 5:
                    ((LinearLayout.LayoutParams) view.getLayoutParams()).setMargins(0, AppUtil.convertDpToPixel(-25, Filmity.applicationContext), 0, 0);
                    break;
                case 4:
                    ((LinearLayout.LayoutParams) headerView.getLayoutParams()).setMargins(0, 0, 0, AppUtil.convertDpToPixel(40, Filmity.applicationContext));
                    ((LinearLayout.LayoutParams) view.getLayoutParams()).setMargins(0, AppUtil.convertDpToPixel(40, Filmity.applicationContext), 0, 0);
                    break;
                case 3:
                    ((LinearLayout.LayoutParams) headerView.getLayoutParams()).setMargins(0, 0, 0, AppUtil.convertDpToPixel(26, Filmity.applicationContext));
                    ((LinearLayout.LayoutParams) view.getLayoutParams()).setMargins(0, AppUtil.convertDpToPixel(60, Filmity.applicationContext), 0, 0);
                    break;
            }

        } else {
            Log.i("menu_info", "1080p");
            switch (NAVIGATION_ITEMS) {
                case 5:
                    ((LinearLayout.LayoutParams) view.getLayoutParams()).setMargins(0, AppUtil.convertDpToPixel(-16, Filmity.applicationContext), 0, 0);
                    break;
                case 4:
                    ((LinearLayout.LayoutParams) headerView.getLayoutParams()).setMargins(0, 0, 0, AppUtil.convertDpToPixel(18, Filmity.applicationContext));
                    ((LinearLayout.LayoutParams) view.getLayoutParams()).setMargins(0, AppUtil.convertDpToPixel(40, Filmity.applicationContext), 0, 0);
                    break;
                case 3:
                    ((LinearLayout.LayoutParams) headerView.getLayoutParams()).setMargins(0, 0, 0, AppUtil.convertDpToPixel(26, Filmity.applicationContext));
                    ((LinearLayout.LayoutParams) view.getLayoutParams()).setMargins(0, AppUtil.convertDpToPixel(52, Filmity.applicationContext), 0, 0);
                    break;
            }
        }
        // Fills in the text and header now, then hands control back to the activity's showSelected
        // 200 ms later on the main looper.
        setNavigationMenuText(Filmity.applicationContext);
        new Handler(Looper.getMainLooper()).postDelayed(context::showSelected, 200);
    }

    /**
     * When the header is current and at least one data row exists, focus goes to the first data
     * row (child 2) instead of the header.
     */
    private void focusCurrentSelectedNavigationMenu() {
        if (CURRENT_SELECTED_ITEM == 0 && this.getChildCount() > 2) {
            this.getChildAt(2).requestFocus();
        } else {
            this.getChildAt(CURRENT_SELECTED_ITEM).requestFocus();
        }
    }

    /**
     * The previous row is restored only if it is a real row (not the header or footer): X reset,
     * marker hidden, white tint and 0.6 alpha. The current row is then highlighted only if it is
     * not the header or footer and its text is non-empty. Text is blank until
     * setNavigationMenuText runs, so earlier calls restore but never highlight.
     */
    private void highlightCurrentSelectedNavigationMenu() {
        Log.i("menu_info", "highlightCurrentSelectedNavigationMenu: " + CURRENT_SELECTED_ITEM);
        if (CURRENT_SELECTED_ITEM != 0 && PREVIOUSLY_SELECTED_ITEM != 0 && PREVIOUSLY_SELECTED_ITEM != getChildCount() - 1) {
            this.getChildAt(PREVIOUSLY_SELECTED_ITEM).findViewById(R.id.selected_item).setX(startX);
            this.getChildAt(PREVIOUSLY_SELECTED_ITEM).findViewById(R.id.drawer_item_image).setX(imageStartX);
            this.getChildAt(PREVIOUSLY_SELECTED_ITEM).findViewById(R.id.drawer_item_text).setX(textStartX);
            this.getChildAt(PREVIOUSLY_SELECTED_ITEM).findViewById(R.id.selected_item).setVisibility(View.INVISIBLE);
            ((ImageView) this.getChildAt(PREVIOUSLY_SELECTED_ITEM).findViewById(R.id.drawer_item_image)).setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            this.getChildAt(PREVIOUSLY_SELECTED_ITEM).findViewById(R.id.drawer_item_image).setAlpha(0.6f);
            this.getChildAt(PREVIOUSLY_SELECTED_ITEM).findViewById(R.id.drawer_item_text).setAlpha(0.6f);
        }

        if (CURRENT_SELECTED_ITEM != 0 && CURRENT_SELECTED_ITEM != getChildCount() - 1) {
            String title = ((TextView) this.getChildAt(CURRENT_SELECTED_ITEM).findViewById(R.id.drawer_item_text)).getText().toString().toLowerCase();
            if (!title.isEmpty()) {
                // A title containing "xl" in any letter case selects the alternate XL gradient and
                // tint.
                showSelected(CURRENT_SELECTED_ITEM, title.contains("xl"));
            }
        }
    }

    /**
     * Clears every row, then captures the resting X values from this row on the first call;
     * clearing has left it unshifted. The marker, icon and text are shifted right by
     * convertDpToPixel(3) plus 2 px. XL rows get the XL gradient and background_color tints;
     * others get the normal gradient and white tints.
     */
    private void showSelected(int pos, boolean isXl) {
        clearSelectedItems();
        if (startX == 0) {
            startX = this.getChildAt(pos).findViewById(R.id.selected_item).getX();
        }
        if (imageStartX == 0) {
            imageStartX = this.getChildAt(pos).findViewById(R.id.drawer_item_image).getX();
        }
        if (textStartX == 0) {
            textStartX = this.getChildAt(pos).findViewById(R.id.drawer_item_text).getX();
        }
        this.getChildAt(pos).findViewById(R.id.selected_item).setX(startX + AppUtil.convertDpToPixel(3, Filmity.applicationContext) + 2);
        this.getChildAt(pos).findViewById(R.id.drawer_item_image).setX(imageStartX + AppUtil.convertDpToPixel(3, Filmity.applicationContext) + 2);
        this.getChildAt(pos).findViewById(R.id.drawer_item_text).setX(textStartX + AppUtil.convertDpToPixel(3, Filmity.applicationContext) + 2);
        this.getChildAt(pos).findViewById(R.id.selected_item).setBackground(ContextCompat.getDrawable(getContext(), isXl ? R.drawable.nav_item_gradient_xl : R.drawable.nav_item_gradient));
        this.getChildAt(pos).findViewById(R.id.selected_item_dash).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(isXl ? R.color.background_color : R.color.white)));
        ((ImageView) this.getChildAt(pos).findViewById(R.id.drawer_item_image)).setImageTintList(ColorStateList.valueOf(getResources().getColor(isXl ? R.color.background_color : R.color.white)));
        this.getChildAt(pos).findViewById(R.id.selected_item).setVisibility(View.VISIBLE);
        this.getChildAt(pos).findViewById(R.id.drawer_item_image).setAlpha(1f);
        this.getChildAt(pos).findViewById(R.id.drawer_item_text).setAlpha(1f);

    }

    /**
     * Only dims the current row; its X shift and marker are left for clearSelectedItems, which
     * setCurrentSelectedItem calls first.
     */
    private void removeHighlightCurrentSelectedNavigationMenu() {
        if (CURRENT_SELECTED_ITEM != 0 && CURRENT_SELECTED_ITEM != getChildCount() - 1) {
            this.getChildAt(CURRENT_SELECTED_ITEM).findViewById(R.id.drawer_item_image).setAlpha(0.6f);
            this.getChildAt(CURRENT_SELECTED_ITEM).findViewById(R.id.drawer_item_text).setAlpha(0.6f);
        }
    }

    public int getCurrentSelected() {
        return CURRENT_SELECTED_ITEM;
    }

    /**
     * Always records the previous index and re-highlights, even if the index has not changed.
     */
    public void setCurrentSelected(int currentSelected) {
        PREVIOUSLY_SELECTED_ITEM = CURRENT_SELECTED_ITEM;
        CURRENT_SELECTED_ITEM = currentSelected;
        highlightCurrentSelectedNavigationMenu();
    }

    /**
     * Ignores the header (0) and a repeat of the current index. Otherwise it clears all rows
     * before moving the selection and highlighting.
     */
    public void setCurrentSelectedItem(int currentSelected) {
        Log.i("menu_info", "setCurrentSelectedItem: " + currentSelected);
        if (currentSelected != 0 && currentSelected != CURRENT_SELECTED_ITEM) {
            clearSelectedItems();
            removeHighlightCurrentSelectedNavigationMenu();
            PREVIOUSLY_SELECTED_ITEM = CURRENT_SELECTED_ITEM;
            CURRENT_SELECTED_ITEM = currentSelected;
            highlightCurrentSelectedNavigationMenu();

        }
    }

    /**
     * Walks children 1 to count-2, that is search and the data rows, skipping header and footer.
     */
    public void clearSelectedItems() {
        for (int i = 1; i < this.getChildCount() - 1; i++) {
            if (startX != 0) {
                this.getChildAt(i).findViewById(R.id.selected_item).setX(startX);
                this.getChildAt(i).findViewById(R.id.drawer_item_image).setX(imageStartX);
                this.getChildAt(i).findViewById(R.id.drawer_item_text).setX(textStartX);
            }
            this.getChildAt(i).findViewById(R.id.selected_item).setVisibility(View.INVISIBLE);
            this.getChildAt(i).findViewById(R.id.drawer_item_image).setAlpha(0.6f);
            this.getChildAt(i).findViewById(R.id.drawer_item_text).setAlpha(0.6f);
        }
    }

    /**
     * Collapsed state: no child can take focus, and every row except the header hides its text.
     */
    private void clearNavigationMenuText() {
        for (int i = 0; i < this.getChildCount(); i++) {
            this.getChildAt(i).setFocusable(false);
            if (i != 0) {
                this.getChildAt(i).findViewById(R.id.drawer_item_text).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Expanded state, the exact inverse of clearNavigationMenuText.
     */
    private void showNavigationMenuText() {
        for (int i = 0; i < this.getChildCount(); i++) {
            this.getChildAt(i).setFocusable(true);
            if (i != 0) {
                this.getChildAt(i).findViewById(R.id.drawer_item_text).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Logged-in status is read by comparing the stored login_access value with the logged_in
     * string resource. When logged in, the name and email are shown and the picture is reloaded
     * with the same time-signature scheme as generateViews. Otherwise the header shows the sign-in
     * text, hides the email and uses the default picture.
     */
    public void setHeaderView(Context context) {
        ImageView userPicture = this.getChildAt(0).findViewById(R.id.user_picture);
        if (Prefs.getPrefInstance().getValue(context, "login_access", "").equals(getResources().getString(R.string.logged_in))) {
            ((TextView) this.getChildAt(0).findViewById(R.id.user_name)).setText((Prefs.getPrefInstance().getValue(context, "user_first_name", "")));
            this.getChildAt(0).findViewById(R.id.user_email).setVisibility(VISIBLE);
            ((TextView) this.getChildAt(0).findViewById(R.id.user_email)).setText(Prefs.getPrefInstance().getValue(context, "user_email", ""));

            String time = Prefs.getPrefInstance().getValue(context, "time", String.valueOf(System.currentTimeMillis()));
            if (Prefs.getPrefInstance().getValue(context, "user_picture", "").equals("")) {
                userPicture.setImageResource(R.drawable.ic_user);
            } else {
                if (userPicture.getDrawable() == null) {
                    userPicture.setImageResource(R.drawable.ic_user);
                }
                Glide.with(Filmity.applicationContext)
                        .load(Prefs.getPrefInstance().getValue(context, "user_picture", ""))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .signature(new ObjectKey(Prefs.getPrefInstance().getValue(context, "time", String.valueOf(System.currentTimeMillis()))))
                        .placeholder(userPicture.getDrawable())
                        .error(R.drawable.ic_user)
                        .thumbnail(Glide.with(context).load(Prefs.getPrefInstance().getValue(context, "user_picture", "")).signature(new ObjectKey(time)))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return !isFirstResource;
                            }
                        }).into(userPicture);

                Prefs.getPrefInstance().setValue(context, "time", String.valueOf(System.currentTimeMillis()));
            }
        } else {
            ((TextView) this.getChildAt(0).findViewById(R.id.user_name)).setText(context.getResources().getString(R.string.sign_in));
            this.getChildAt(0).findViewById(R.id.user_email).setVisibility(GONE);
            userPicture.setImageResource(R.drawable.ic_user);
        }
    }

    /**
     * Does nothing before generateViews; the header check guards it. Row i gets search text at 1,
     * exit text at the last index, and data label i-2 between them.
     */
    public void setNavigationMenuText(Context context) {
        Log.i("menu_info", "setNavigationMenuText");
        if (this.getChildAt(0) != null) {
            setHeaderView(context);
            for (int i = 1; i < this.getChildCount(); i++) {
                if (i == 1) {
                    ((TextView) this.getChildAt(i).findViewById(R.id.drawer_item_text)).setText(context.getResources().getString(R.string.search));
                } else if (i == getChildCount() - 1) {
                    ((TextView) this.getChildAt(i).findViewById(R.id.drawer_item_text)).setText(context.getResources().getString(R.string.exit_app));
                } else {
                    ((TextView) this.getChildAt(i).findViewById(R.id.drawer_item_text)).setText(navigationMenuData.get(i - 2).getLabel());
                }
            }
            // The XL style for the delayed highlight comes from the first data item's label.
            // get(0) throws IndexOutOfBoundsException if the data list is empty.
            boolean isXl = navigationMenuData.get(0).getLabel().toLowerCase().contains("xl");
            Log.i("menu_info", "title: " + navigationMenuData.get(0).getTitle() + "isXl: " + isXl);
            // Always highlights child 2, the first data row, whatever CURRENT_SELECTED_ITEM is.
            // The no-argument Handler posts to the calling thread's looper.
            new Handler().postDelayed(() -> {
                showSelected(2, isXl);
            }, 200);

        }
    }

    /**
     * When the header is current, the previous row's Y is returned, so callers still get a row
     * position.
     */
    public float getSelectedItemY() {
        if (CURRENT_SELECTED_ITEM == 0) {
            return this.getChildAt(PREVIOUSLY_SELECTED_ITEM).getY();
        }
        return this.getChildAt(CURRENT_SELECTED_ITEM).getY();
    }

    /**
     * Text and focus come back after 200 ms, the same length as the slide and fades in
     * animateView.
     */
    public void setupNavigationMenuExpandedUI() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            showNavigationMenuText();
            focusCurrentSelectedNavigationMenu();
        }, 200);
    }

    /**
     * Collapsing hides text and drops focusability at once, with no delay.
     */
    public void setupNavigationMenuCollapsedUI() {
        clearNavigationMenuText();
    }

    /**
     * Sets the selection without updating the previous index or highlighting. It then applies the
     * collapsed-state fades without a width slide. Unlike animateView it has no null check, so it
     * needs generateViews to have run.
     */
    public void setupDefaultNavigationMenu(int currentSelectedNavigationMenuItem) {
        CURRENT_SELECTED_ITEM = currentSelectedNavigationMenuItem;

        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(200);
        fadeIn.setFillAfter(true);

        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(200);
        fadeOut.setFillAfter(true);

        this.getChildAt(0).findViewById(R.id.user_picture_container).startAnimation(fadeOut);
        this.getChildAt(0).findViewById(R.id.app_icon).startAnimation(fadeIn);
        this.getChildAt(getChildCount() - 1).startAnimation(fadeOut);
    }
}
