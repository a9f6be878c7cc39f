/*
 * Hosts the TV home screen: a side navigation menu that expands and collapses beside one fragment
 * container, plus a full-screen error panel and a loader. Startup runs getProfile. For a logged-in
 * user it stores profile fields in Prefs and then calls getNavigation; otherwise it goes straight
 * to getNavigation. getNavigation fills navigationMenuData, builds the menu and shows the first
 * entry. Menu clicks and key events swap fragments in frameContainer and expand or collapse the
 * menu, using a focus listener that is detached during each swap and reattached after a delay.
 * Fragments reach this activity through the static instance and binding, and it forwards their
 * callbacks to whichever fragment type is currently in frameContainer.
 */
package com.garnenor.filmity.activities;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.garnenor.filmity.BuildConfig;
import com.garnenor.filmity.R;
import com.garnenor.filmity.application.Filmity;
import com.garnenor.filmity.data.models.NavigationInnerData;
import com.garnenor.filmity.data.models.NavigationResponse;
import com.garnenor.filmity.data.models.PageCategoryData;
import com.garnenor.filmity.data.models.ProfileData;
import com.garnenor.filmity.data.models.ProfileResponse;
import com.garnenor.filmity.data.models.updates.TextsData;
import com.garnenor.filmity.data.models.updates.UpdatesResponse;
import com.garnenor.filmity.data.remote.APIUtils;
import com.garnenor.filmity.databinding.ActivityHomeScreenBinding;
import com.garnenor.filmity.fragments.AssetDetailFragment;
import com.garnenor.filmity.fragments.ListingFragment;
import com.garnenor.filmity.fragments.PrimaryNavigationFragment;
import com.garnenor.filmity.fragments.ProfileFragment;
import com.garnenor.filmity.fragments.SearchFragment;
import com.garnenor.filmity.fragments.SeriesDetailFragment;
import com.garnenor.filmity.util.AppManageInterface;
import com.garnenor.filmity.util.AppUtil;
import com.garnenor.filmity.util.Const;
import com.garnenor.filmity.util.Prefs;
import com.garnenor.filmity.widgets.NavigationMenu;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements AppManageInterface so fragments can ask it to swap fragments, show errors and move
 * focus, and NavigationMenu's click listener so menu picks arrive in menuItemClick.
 */
public class HomeScreen extends FragmentActivity implements AppManageInterface, NavigationMenu.NavigationMenuItemClickListener {

    /**
     * Pixel widths that the menu animates to when expanding and collapsing; they are read once in
     * onCreate and are zero until then.
     */
    private int expandWidth, collapsedWidth;
    /**
     * Set to the newest activity in onCreate and never cleared, so getInstance returns null before
     * the first onCreate.
     */
    private static HomeScreen instance;
    /**
     * Index into scrollPositions of a remembered category label, -1 when the label is unknown;
     * menuItemClick resets it to 0 on every pick.
     */
    private int categoryPosition = 0;
    /**
     * Copy of globalTitle taken when setCategoryPosition runs; null until that first call.
     */
    private String backTitle = null;
    /**
     * Static and public so fragments can reach the activity's views; each onCreate rebinds it to
     * the new layout.
     */
    public static ActivityHomeScreenBinding binding;
    /**
     * Menu position of the first navigation entry: menuItemClick maps position p to
     * navigationMenuData index p - 2, so position 2 maps to index 0.
     */
    private static final int DEFAULT_SELECTED_POSITION = 2;
    /**
     * Title, path and menu position (as text) of the last category picked from the menu; all three
     * are emptied when the pick is not backed by a navigation entry. A non-empty globalTitle makes
     * the back key hand control to a detail fragment's goBack.
     */
    public static String globalPath = "", globalItem = "", globalTitle = "";
    /**
     * Navigation entries from the server, with any entry titled "home" (any case) placed at index
     * 0; setHomeFragment, getHomePath, showWatchlist and the back-key fallback read index 0 or the
     * last index, so they need this list filled first.
     */
    private ArrayList<NavigationInnerData> navigationMenuData = new ArrayList<>();
    /**
     * Category labels in page order; a label's index is the scroll position that getScrollPosition
     * returns.
     */
    private ArrayList<String> scrollPositions = new ArrayList<>();
    /**
     * Tracks whether the menu is expanded; every expand and collapse path sets it before starting
     * the animation.
     */
    private boolean isNavigationMenuVisible = false;

    /**
     * Title remembered by the last setCategoryPosition call.
     */
    public String getBackTitle() {
        return backTitle;
    }

    /**
     * Records where a category sits in the current page, together with the menu title it came
     * from. Example: with labels ["Top", "New"], title "New" stores 1 and an unknown title stores
     * -1.
     */
    public void setCategoryPosition(String title) {
        this.categoryPosition = getScrollPosition(title);
        this.backTitle = globalTitle;
    }

    public int getCategoryPosition() {
        return categoryPosition;
    }

    /**
     * Replaces the list rather than appending to it, so positions from an earlier page are
     * dropped; labels keep the order of pageCategoryData.
     */
    public void addScrollPositions(ArrayList<PageCategoryData> pageCategoryData) {
        scrollPositions = new ArrayList<>();
        for (int i = 0; i < pageCategoryData.size(); i++) {
            scrollPositions.add(pageCategoryData.get(i).getLabel());
        }
    }

    /**
     * indexOf compares with equals, so when labels repeat, the first matching label's index is
     * returned.
     */
    public int getScrollPosition(String title) {
        return scrollPositions.indexOf(title);
    }

    /**
     * Returns the activity registered by the most recent onCreate, or null if none has run yet.
     */
    public static synchronized HomeScreen getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtil.setLanguage(this);
        // Assigned before the layout and the network calls so fragments created later can reach
        // this activity through getInstance.
        instance = this;
        binding = ActivityHomeScreenBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        // The menu animations in showNavigationMenu and hideNavigationMenu use these as their end
        // widths.
        expandWidth = getResources().getDimensionPixelSize(R.dimen.expand_width);
        collapsedWidth = getResources().getDimensionPixelSize(R.dimen.collapsed_width);

        // The error panel starts hidden; onKeyDown treats a GONE panel as no error showing when
        // deciding whether to handle left and right keys.
        binding.errorContainer.setVisibility(View.GONE);
        // The loader stays up while getProfile and then getNavigation run; every callback branch
        // turns it off again.
        setLoading(true);
        // getProfile ends by calling getNavigation on success or when the user is not logged in,
        // so the menu is built only at the end of this chain.
        getProfile();
        // checkUpdates and sendAnalytics run alongside the profile request; neither waits for it.
        checkUpdates();
        sendAnalytics();
    }

    /**
     * Shows a top-level page: it clears the whole back stack and replaces the container's fragment
     * without adding a back entry, so afterwards getBackStackEntryCount is 0 and the back key
     * opens the menu.
     */
    public void replaceSelectedFragment(Fragment fragment, String title) {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Removes the old child views at once, without requesting a layout pass, before the
        // transaction runs.
        binding.frameContainer.removeAllViewsInLayout();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        transaction.replace(R.id.frameContainer, fragment, title);
        transaction.disallowAddToBackStack();
        transaction.commit();
        // commit is asynchronous, so focus is moved to the container 100 ms later, after the
        // transaction has had time to run.
        new Handler(Looper.getMainLooper()).postDelayed(() -> binding.frameContainer.requestFocus(), 100);
        if (navigationMenuData.contains(title)) {
            binding.navigationMenu.setCurrentSelectedItem(navigationMenuData.indexOf(title));
        }
    }

    @Override
    public void replaceFragment(int currentTab, Fragment fragment, String fragmentName) {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Detaches the menu's focus listener so focus moves during the swap cannot expand or
        // collapse the menu; setupFocusListener reattaches it 1000 ms later.
        binding.navigationMenu.setOnFocusChangeListener(null);
        binding.navigationMenu.setCurrentSelectedItem(currentTab);
        binding.frameContainer.removeAllViewsInLayout();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        transaction.add(R.id.frameContainer, fragment, fragmentName);
        transaction.addToBackStack(fragmentName);
        transaction.commit();
        new Handler(Looper.getMainLooper()).postDelayed(() -> binding.frameContainer.requestFocus(), 100);
        // Reattaching at 1000 ms falls well after the 100 ms focus request above, so that request
        // cannot trigger the listener.
        new Handler(Looper.getMainLooper()).postDelayed(this::setupFocusListener, 1000);
    }

    @Override
    public void addFragment(int currentTab, Fragment fragment, String fragmentName) {
        binding.navigationMenu.setOnFocusChangeListener(null);
        binding.navigationMenu.setCurrentSelectedItem(currentTab);
        binding.frameContainer.removeAllViewsInLayout();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        transaction.add(R.id.frameContainer, fragment, fragmentName);
        transaction.addToBackStack(fragmentName);
        transaction.commit();
        new Handler(Looper.getMainLooper()).postDelayed(() -> binding.frameContainer.requestFocus(), 100);
        new Handler(Looper.getMainLooper()).postDelayed(this::setupFocusListener, 1000);
    }

    /**
     * Opens the series detail page with its arguments in a bundle: path, episodePath, isRedirected
     * (always true here) and isFromSearch. No fade animation is set here, unlike the other swap
     * methods.
     */
    public void redirectToSerie(String path, String episodePath, boolean fromSearch) {
        binding.navigationMenu.setOnFocusChangeListener(null);
        binding.frameContainer.removeAllViewsInLayout();
        Fragment fragment;
        String fragmentName = "SERIES_DETAIL";
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putString("episodePath", episodePath);
        bundle.putBoolean("isRedirected", true);
        bundle.putBoolean("isFromSearch", fromSearch);
        fragment = SeriesDetailFragment.newInstance(path, false);
        // setArguments installs this bundle as the fragment's arguments after newInstance has run.
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frameContainer, fragment, fragmentName);
        transaction.addToBackStack(fragmentName);
        transaction.commit();
        new Handler(Looper.getMainLooper()).postDelayed(() -> binding.frameContainer.requestFocus(), 100);
        new Handler(Looper.getMainLooper()).postDelayed(this::setupFocusListener, 1000);
    }

    @Override
    public void showNavigationMenu() {
        if (!isNavigationMenuVisible) {
            binding.navigationMenu.setOnFocusChangeListener(null);
            isNavigationMenuVisible = true;
            showNavigationMenu(binding.navigationMenu);
        }
    }

    @Override
    public void hideNavigationMenu() {
        if (isNavigationMenuVisible) {
            clearNavigationMenuUI();
        }
    }

    /**
     * hideMenu and showMenu hide or show the menu's scroll container entirely, whatever its
     * expanded or collapsed state.
     */
    public void hideMenu() {
        binding.scrollView.setVisibility(View.GONE);
    }

    public void showMenu() {
        binding.scrollView.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadImage(int position, int adapterPosition, boolean isLandscape) {
        if (getSupportFragmentManager().findFragmentById(R.id.frameContainer) instanceof PrimaryNavigationFragment)
            PrimaryNavigationFragment.getInstance().loadImage(position, adapterPosition, isLandscape);
    }

    @Override
    public void setFocus() {
        // Restores focus only for home pages and the profile page; any other fragment is left as
        // it is.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frameContainer);
        if (fragment instanceof PrimaryNavigationFragment)
            PrimaryNavigationFragment.getInstance().setFocus();
        if (fragment instanceof ProfileFragment)
            ProfileFragment.getInstance().setFocus();
    }

    @Override
    public void loadCarousalImage(int position) {
        if (getSupportFragmentManager().findFragmentById(R.id.frameContainer) instanceof PrimaryNavigationFragment)
            PrimaryNavigationFragment.getInstance().loadCarousalImage(position);
    }

    @Override
    public void setSeasonSelected(int currentSeason) {
        if (getSupportFragmentManager().findFragmentById(R.id.frameContainer) instanceof SeriesDetailFragment)
            SeriesDetailFragment.getInstance().loadEpisodeListing(currentSeason);
    }

    @Override
    public void setGenreSelected(String path) {
        if (getSupportFragmentManager().findFragmentById(R.id.frameContainer) instanceof SearchFragment)
            SearchFragment.getInstance().searchGenre(path);
    }

    @Override
    public void setTypeSelected(String type, String planName, String action) {
        if (getSupportFragmentManager().findFragmentById(R.id.frameContainer) instanceof ProfileFragment)
            ProfileFragment.getInstance().loadSelectedType(type, planName, action);
    }

    @Override
    public void loadEpisodeDetails(int currentEpisode) {
        if (getSupportFragmentManager().findFragmentById(R.id.frameContainer) instanceof SeriesDetailFragment)
            SeriesDetailFragment.getInstance().loadEpisodeDetails(currentEpisode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frameContainer);
        if (requestCode == 1010) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    if (fragment instanceof AssetDetailFragment)
                        AssetDetailFragment.getInstance().loadDetails(data);
                    if (fragment instanceof SeriesDetailFragment)
                        SeriesDetailFragment.getInstance().loadDetails(data);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void menuItemClick(int selectedMenuItemPosition, String selectedMenuItemText) {
        if (selectedMenuItemPosition > 1 && selectedMenuItemPosition != (navigationMenuData.size() + 2) && !selectedMenuItemText.equals("Inicio")) {
            // An entry without a path leaves the previous global values in place.
            if (navigationMenuData.get(selectedMenuItemPosition - 2).getPath() != null) {
                globalTitle = selectedMenuItemText;
                globalPath = navigationMenuData.get(selectedMenuItemPosition - 2).getPath();
                globalItem = selectedMenuItemPosition + "";
            }
        } else {
            globalTitle = "";
            globalItem = "";
            globalPath = "";
        }
        categoryPosition = 0;
        // The exit item opens a confirm dialog instead of changing page; the positive button
        // finishes the activity and the negative one only dismisses the dialog.
        if (selectedMenuItemText.equals("EXIT_APP")) {
            final View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_view, null);
            final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog.setContentView(dialogView);
            ((TextView) dialogView.findViewById(R.id.error_text)).setText(getResources().getString(R.string.exit_app_text));
            ((Button) dialogView.findViewById(R.id.button_positive)).setText(getResources().getString(R.string.exit));
            ((Button) dialogView.findViewById(R.id.button_negative)).setText(getResources().getString(R.string.cancel));
            dialogView.findViewById(R.id.button_positive).setOnClickListener(v -> {
                dialog.dismiss();
                finish();
            });
            dialogView.findViewById(R.id.button_negative).setOnClickListener(v -> dialog.dismiss());
            // Focus starts on the exit button, so one select press confirms.
            dialogView.findViewById(R.id.button_positive).requestFocus();
            dialog.show();
            return;
        }
        // Picking the item that is already selected does nothing. The exception is the account
        // item when the profile page is not showing, which lets the account page be reopened after
        // leaving it through other screens.
        if (binding.navigationMenu.getCurrentSelected() == selectedMenuItemPosition && (!selectedMenuItemText.equals("MY_ACCOUNT") || getSupportFragmentManager().findFragmentById(R.id.frameContainer) instanceof ProfileFragment)) {
            return;
        }
        Fragment fragment = null;
        String selectedText = "";
        switch (selectedMenuItemText) {
            case "SEARCH":
                binding.navigationMenu.setCurrentSelected(selectedMenuItemPosition);
                selectedText = getResources().getString(R.string.search);
                fragment = SearchFragment.newInstance(selectedText);
                break;
            case "MY_ACCOUNT":
                // Without the logged-in marker in Prefs, the account item collapses the menu and
                // starts the OAuth activity instead; the menu's selection is left unchanged.
                if (!Prefs.getPrefInstance().getValue(HomeScreen.this, "login_access", "").equals(HomeScreen.this.getResources().getString(R.string.logged_in))) {
                    isNavigationMenuVisible = false;
                    hideNavigationMenu(binding.navigationMenu);
                    startActivity(new Intent(HomeScreen.this, OAuth.class));
                    return;
                }
                binding.navigationMenu.setCurrentSelected(selectedMenuItemPosition);
                selectedText = getResources().getString(R.string.my_account);
                fragment = ProfileFragment.newInstance();
                break;
            default:
                binding.navigationMenu.setCurrentSelected(selectedMenuItemPosition);
                // The default case covers navigation entries; the last argument marks only index 0
                // as the home page.
                selectedText = navigationMenuData.get(selectedMenuItemPosition - 2).getLabel();
                fragment = PrimaryNavigationFragment.newInstance(navigationMenuData.get(selectedMenuItemPosition - 2).getPath(), navigationMenuData.get(selectedMenuItemPosition - 2).getPrimaryNavigationType(), selectedText, selectedMenuItemPosition - 2 == 0);
                break;
        }
        // The menu collapses first. The fragment swap follows 200 ms later, its container focus
        // request at about 300 ms, and the focus listener returns at 1000 ms.
        isNavigationMenuVisible = false;
        hideNavigationMenu(binding.navigationMenu);
        Fragment finalFragment = fragment;
        String finalSelectedText = selectedText;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            replaceSelectedFragment(finalFragment, finalSelectedText);
        }, 200);
        new Handler(Looper.getMainLooper()).postDelayed(HomeScreen.this::setupFocusListener, 1000);
    }

    /**
     * Rebuilds the menu header, selects the first navigation entry and, 200 ms later, moves the
     * selection marker to that entry.
     */
    public void refreshMenu() {
        Log.i("menu_info", "refreshMenu");
        binding.navigationMenu.setHeaderView(Filmity.applicationContext);
        binding.navigationMenu.setCurrentSelected(DEFAULT_SELECTED_POSITION);
        new Handler(Looper.getMainLooper()).postDelayed(this::showSelected, 200);
    }

    /**
     * Returns to the first navigation entry. Unlike replaceSelectedFragment it records a back
     * entry, so the back key then goes through onKeyDown's fragment branches instead of opening
     * the menu. get(0) throws on an empty navigationMenuData, so navigation must be loaded first.
     */
    public void setHomeFragment() {
        Log.i("menu_info", "setHomeFragment");
        refreshMenu();
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        binding.navigationMenu.setOnFocusChangeListener(null);
        binding.frameContainer.removeAllViewsInLayout();
        String selectedText = navigationMenuData.get(0).getLabel();
        Fragment fragment = PrimaryNavigationFragment.newInstance(navigationMenuData.get(0).getPath(), navigationMenuData.get(0).getPrimaryNavigationType(), selectedText, true);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        transaction.replace(R.id.frameContainer, fragment, selectedText);
        transaction.addToBackStack(selectedText);
        transaction.commit();
        new Handler(Looper.getMainLooper()).postDelayed(() -> binding.frameContainer.requestFocus(), 100);
        new Handler(Looper.getMainLooper()).postDelayed(this::setupFocusListener, 1000);
    }

    /**
     * Expands the menu when it gains focus and collapses it when it loses focus. On gaining focus
     * the listener removes itself, so while the menu is expanded only clearNavigationMenuUI,
     * menuItemClick or the back and right keys collapse it, and those paths reattach the listener.
     */
    private void setupFocusListener() {
        binding.navigationMenu.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                binding.navigationMenu.setOnFocusChangeListener(null);
                isNavigationMenuVisible = true;
                showNavigationMenu(v);
            } else {
                isNavigationMenuVisible = false;
                hideNavigationMenu(v);
            }
        });
    }

    /**
     * Animates from the menu's current measured width to expandWidth, telling animateView whether
     * a SearchFragment is showing; the selection marker is hidden 200 ms later.
     */
    private void showNavigationMenu(View v) {
        ValueAnimator animation = ValueAnimator.ofInt(binding.navigationMenu.getMeasuredWidth(), expandWidth);
        binding.navigationMenu.setupNavigationMenuExpandedUI();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frameContainer);
        binding.navigationMenu.animateView(this, v, animation, true, binding.frameContainer, fragment instanceof SearchFragment);
        new Handler(Looper.getMainLooper()).postDelayed(() -> binding.selectedItem.setVisibility(View.INVISIBLE), 200);
    }

    /**
     * Places the selection marker at the selected item's Y and shows it; hideNavigationMenu calls
     * this first so the marker is visible in the collapsed menu.
     */
    public void showSelected() {
        Log.i("menu_info", "showSelected");
        binding.selectedItem.setY(binding.navigationMenu.getSelectedItemY());
        binding.selectedItem.setVisibility(View.VISIBLE);
    }

    /**
     * Mirrors showNavigationMenu, animating to collapsedWidth, and scrolls the menu back to its
     * top on every collapse.
     */
    private void hideNavigationMenu(View v) {
        showSelected();
        Log.i("menu_info", "hideNavigationMenu");
        ValueAnimator animation = ValueAnimator.ofInt(binding.navigationMenu.getMeasuredWidth(), collapsedWidth);
        binding.navigationMenu.setupNavigationMenuCollapsedUI();
        binding.scrollView.scrollTo(0, 0);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frameContainer);
        binding.navigationMenu.animateView(this, v, animation, false, binding.frameContainer, fragment instanceof SearchFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isNavigationMenuVisible) {
                return clearNavigationMenuUI();
            } else if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                binding.navigationMenu.setOnFocusChangeListener(null);
                isNavigationMenuVisible = true;
                showNavigationMenu(binding.navigationMenu);
                return false;
            }
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frameContainer);
            // The voucher check comes before goBack, so a back press inside the voucher flow only
            // leaves that flow.
            if (fragment instanceof AssetDetailFragment && AssetDetailFragment.getInstance().isVoucherInitialized()) {
                AssetDetailFragment.getInstance().disableVoucherFlow();
            } else if (fragment instanceof SeriesDetailFragment && SeriesDetailFragment.getInstance().isVoucherInitialized()) {
                SeriesDetailFragment.getInstance().disableVoucherFlow();
            } else {
                if (fragment instanceof ListingFragment) {
                    ListingFragment.goBack();
                } else {
                    if (fragment instanceof AssetDetailFragment && !globalTitle.equals("")) {
                        AssetDetailFragment.goBack();
                    } else if (fragment instanceof SeriesDetailFragment && !globalTitle.equals("")) {
                        SeriesDetailFragment.goBack();
                    } else {
                        // The fallback rebuilds the home page from entry 0 with no back entry, so
                        // the next back press opens the menu.
                        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        binding.navigationMenu.setOnFocusChangeListener(null);
                        binding.navigationMenu.setupDefaultNavigationMenu(DEFAULT_SELECTED_POSITION);
                        NavigationInnerData navigationInnerData = navigationMenuData.get(0);
                        fragment = PrimaryNavigationFragment.newInstance(navigationInnerData.getPath(), navigationInnerData.getPrimaryNavigationType(), navigationInnerData.getLabel(), true);
                        replaceSelectedFragment(fragment, navigationInnerData.getLabel());
                        new Handler(Looper.getMainLooper()).postDelayed(HomeScreen.this::setupFocusListener, 1000);
                    }
                }
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && isNavigationMenuVisible && binding.errorContainer.getVisibility() == View.GONE) {
            return clearNavigationMenuUI();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && isNavigationMenuVisible && binding.errorContainer.getVisibility() == View.GONE) {
            return true;
        }
        return false;
    }

    /**
     * Focus moves to the container before the listener is reattached. The listener is detached
     * while the menu is expanded, so this focus loss triggers no second collapse. Returns true so
     * key handlers can pass its result on as handled.
     */
    public boolean clearNavigationMenuUI() {
        isNavigationMenuVisible = false;
        binding.frameContainer.requestFocus();
        hideNavigationMenu(binding.navigationMenu);
        setupFocusListener();
        return true;
    }

    @Override
    protected void onDestroy() {
        binding.navigationMenu.setOnFocusChangeListener(null);
        super.onDestroy();
    }

    /**
     * Tightens menu spacing on short screens with many entries. Only when the screen is under 600
     * dp tall and menuCount is 5 or more, the header's bottom margin becomes 3.5% of the pixel
     * height, its top margin a quarter, and the item's bottom margin half. Example: 1080 px at
     * density 2.0 is 540 dp; the bottom margin becomes (int) 37.8 = 37, and a 40 px top margin
     * becomes 10.
     */
    public void setDrawerMargins(int menuCount) {
        View drawerHeader = findViewById(R.id.drawer_header);
        View drawerMenuItem = findViewById(R.id.drawer_item);
        LinearLayout.LayoutParams headerLayoutParams = (LinearLayout.LayoutParams) drawerHeader.getLayoutParams();
        LinearLayout.LayoutParams menuItemLayoutParams = (LinearLayout.LayoutParams) drawerMenuItem.getLayoutParams();
        int bottomMargin = headerLayoutParams.bottomMargin;
        int topMargin = headerLayoutParams.topMargin;
        int menuItemBottomMargin = menuItemLayoutParams.bottomMargin;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenHeight = metrics.heightPixels;
        // density is a float, so the division gives the height in dp without integer truncation.
        if (screenHeight / metrics.density < 600 && menuCount >= 5) {
            bottomMargin = (int) (screenHeight * 0.035);
            topMargin = headerLayoutParams.topMargin / 4;
            menuItemBottomMargin = menuItemLayoutParams.bottomMargin / 2;
        }
        headerLayoutParams.setMargins(0, topMargin, 0, bottomMargin);
        drawerHeader.setLayoutParams(headerLayoutParams);
        menuItemLayoutParams.setMargins(0, 0, 0, menuItemBottomMargin);
        drawerMenuItem.setLayoutParams(menuItemLayoutParams);
    }

    /**
     * Fetches the menu entries with a JSON filter holding the device type and the selected
     * language (default "1"), then builds the menu and shows entry 0. Every failure path hides the
     * loader and shows an error with code "MAIN"; its retry starts again at getProfile and its
     * cancel finishes the activity.
     */
    private void getNavigation() {
        if (AppUtil.isInternetAvailable(this)) {
            setLoading(true);
            JSONObject param = new JSONObject();
            try {
                param.put("deviceTypeId", Const.DEVICE_TYPE);
                param.put("langId", Prefs.getPrefInstance().getValue(this, "selected_language", "1"));
            } catch (JSONException e) {
                setLoading(false);
                e.printStackTrace();
            }
            String filter = param.toString();
            Call<NavigationResponse> call = APIUtils.getAPIService().get_navigation(filter);
            call.enqueue(new Callback<NavigationResponse>() {
                @Override
                public void onResponse(Call<NavigationResponse> call, Response<NavigationResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getSuccess()) {
                            if (response.body().getData() != null) {
                                if (response.body().getData().getData() != null && !response.body().getData().getData().isEmpty()) {
                                    // A "home" title (any case) goes to the front, and the others
                                    // keep server order. Example: [Movies, Home, Series] becomes
                                    // [Home, Movies, Series]. If several titles match, the last
                                    // one seen ends up first.
                                    for (int i = 0; i < response.body().getData().getData().size(); i++) {
                                        if (response.body().getData().getData().get(i).getTitle().equalsIgnoreCase("home"))
                                            navigationMenuData.add(0, response.body().getData().getData().get(i));
                                        else
                                            navigationMenuData.add(response.body().getData().getData().get(i));
                                    }
                                    // Views are generated before the default position is selected,
                                    // and setDrawerMargins gets the entry count for its
                                    // short-screen rule.
                                    binding.navigationMenu.generateViews(HomeScreen.this, navigationMenuData);
                                    binding.navigationMenu.setupDefaultNavigationMenu(DEFAULT_SELECTED_POSITION);
                                    setDrawerMargins(navigationMenuData.size());
                                    NavigationInnerData navigationInnerData = navigationMenuData.get(0);
                                    replaceSelectedFragment(PrimaryNavigationFragment.newInstance(navigationInnerData.getPath(), navigationInnerData.getPrimaryNavigationType(), navigationInnerData.getLabel(), true), navigationInnerData.getLabel());
                                    // Here the listener is attached at once, not after a delay as
                                    // in the other swap paths.
                                    setupFocusListener();
                                    setLoading(false);
                                } else {
                                    setLoading(false);
                                    if (response.body().getMessage() != null && !response.body().getMessage().isEmpty())
                                        showError(response.body().getMessage(), "MAIN");
                                    else
                                        showError(getResources().getString(R.string.something_went_wrong), "MAIN");
                                }
                            } else {
                                setLoading(false);
                                if (response.body().getMessage() != null && !response.body().getMessage().isEmpty())
                                    showError(response.body().getMessage(), "MAIN");
                                else
                                    showError(getResources().getString(R.string.something_went_wrong), "MAIN");
                            }
                        } else {
                            setLoading(false);
                            if (response.body().getMessage() != null && !response.body().getMessage().isEmpty())
                                showError(response.body().getMessage(), "MAIN");
                            else
                                showError(getResources().getString(R.string.something_went_wrong), "MAIN");
                        }
                    } else {
                        setLoading(false);
                        // For HTTP errors, the body's "message" field is read as HTML and reduced
                        // to plain text; a body that is not JSON or lacks the field keeps the
                        // generic message.
                        String errorMessage = getResources().getString(R.string.something_went_wrong);
                        if (response.errorBody() != null) {
                            try {
                                JSONObject error = new JSONObject(response.errorBody().string());
                                errorMessage = Html.fromHtml(error.getString("message")).toString();
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                            }
                        }
                        showError(errorMessage, "MAIN");
                    }
                }

                @Override
                public void onFailure(Call<NavigationResponse> call, Throwable t) {
                    t.printStackTrace();
                    setLoading(false);
                    showError(getResources().getString(R.string.something_went_wrong), "MAIN");
                }
            });
        } else {
            setLoading(false);
            showError(getResources().getString(R.string.no_internet_connection), "MAIN");
        }
    }

    /**
     * Returns false when path equals the last navigation entry's path and true otherwise;
     * navigationMenuData must not be empty.
     */
    public boolean showWatchlist(String path) {
        return !path.equals(navigationMenuData.get(navigationMenuData.size() - 1).getPath());
    }

    /**
     * Path of the first navigation entry, which is the "home" entry when the server sent one.
     */
    public String getHomePath() {
        return navigationMenuData.get(0).getPath();
    }

    /**
     * Only a logged-in user (Prefs login_access equal to the logged_in string) triggers the
     * profile request; everyone else goes straight to getNavigation.
     */
    public void getProfile() {
        if (Prefs.getPrefInstance().getValue(this, "login_access", "").equals(this.getResources().getString(R.string.logged_in))) {
            if (AppUtil.isInternetAvailable(this)) {
                setLoading(true);
                Call<ProfileResponse> profileCall = APIUtils.getAPIService().get_user_profile(Prefs.getPrefInstance().getValue(this, "user_id", ""));
                profileCall.enqueue(new Callback<ProfileResponse>() {
                    @Override
                    public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().getSuccess()) {
                                if (response.body().getData() != null && !response.body().getData().isEmpty()) {
                                    // Only the first profile record is used, and the stored
                                    // user_id is overwritten with its id.
                                    Prefs.getPrefInstance().setValue(HomeScreen.this, "user_id", response.body().getData().get(0).getId().toString());
                                    // user_name and user_email fall back to the mobile number when
                                    // the email is null or empty; the name rules below may then
                                    // overwrite user_name.
                                    if (response.body().getData().get(0).getEmailId() != null && !response.body().getData().get(0).getEmailId().isEmpty()) {
                                        Prefs.getPrefInstance().setValue(HomeScreen.this, "user_name", response.body().getData().get(0).getEmailId());
                                        Prefs.getPrefInstance().setValue(HomeScreen.this, "user_email", response.body().getData().get(0).getEmailId());
                                    } else {
                                        Prefs.getPrefInstance().setValue(HomeScreen.this, "user_name", response.body().getData().get(0).getMobile());
                                        Prefs.getPrefInstance().setValue(HomeScreen.this, "user_email", response.body().getData().get(0).getMobile());
                                    }
                                    // Name rules: first and last name give "First Last"; a first
                                    // name alone gives "First" and an empty last name; no first
                                    // name clears both name keys and keeps the email- or
                                    // mobile-based user_name.
                                    if (response.body().getData().get(0).getFirstName() != null && !response.body().getData().get(0).getFirstName().isEmpty()) {
                                        Prefs.getPrefInstance().setValue(HomeScreen.this, "user_first_name", response.body().getData().get(0).getFirstName());
                                        if (response.body().getData().get(0).getLastName() != null && !response.body().getData().get(0).getLastName().isEmpty()) {
                                            Prefs.getPrefInstance().setValue(HomeScreen.this, "user_last_name", response.body().getData().get(0).getLastName());
                                            String name = response.body().getData().get(0).getFirstName() + " " + response.body().getData().get(0).getLastName();
                                            Prefs.getPrefInstance().setValue(HomeScreen.this, "user_name", name);
                                        } else {
                                            Prefs.getPrefInstance().setValue(HomeScreen.this, "user_last_name", "");
                                            Prefs.getPrefInstance().setValue(HomeScreen.this, "user_name", response.body().getData().get(0).getFirstName());
                                        }
                                    } else {
                                        Prefs.getPrefInstance().setValue(HomeScreen.this, "user_first_name", "");
                                        Prefs.getPrefInstance().setValue(HomeScreen.this, "user_last_name", "");
                                    }
                                    Prefs.getPrefInstance().setValue(HomeScreen.this, "user_picture", response.body().getData().get(0).getPicture());
                                    // Navigation loads only after the profile fields have been
                                    // stored.
                                    setLoading(false);
                                    getNavigation();
                                } else {
                                    setLoading(false);
                                    if (response.body().getMessage() != null && !response.body().getMessage().isEmpty())
                                        showError(response.body().getMessage(), "MAIN");
                                    else
                                        showError(getResources().getString(R.string.something_went_wrong), "MAIN");
                                }
                            } else {
                                setLoading(false);
                                if (response.body().getMessage() != null && !response.body().getMessage().isEmpty())
                                    showError(response.body().getMessage(), "MAIN");
                                else
                                    showError(getResources().getString(R.string.something_went_wrong), "MAIN");
                            }
                        } else {
                            // Same error-body handling as in getNavigation: the HTML "message"
                            // field if present, the generic text otherwise.
                            String errorMessage = getResources().getString(R.string.something_went_wrong);
                            if (response.errorBody() != null) {
                                try {
                                    JSONObject error = new JSONObject(response.errorBody().string());
                                    errorMessage = Html.fromHtml(error.getString("message")).toString();
                                } catch (JSONException | IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            setLoading(false);
                            showError(errorMessage, "MAIN");
                        }
                    }

                    @Override
                    public void onFailure(Call<ProfileResponse> call, Throwable t) {
                        t.printStackTrace();
                        setLoading(false);
                        showError(getResources().getString(R.string.something_went_wrong), "MAIN");
                    }
                });
            } else {
                setLoading(false);
                showError(getResources().getString(R.string.no_internet_connection), "MAIN");
            }
        } else getNavigation();
    }

    @Override
    public void showError(String message, String code) {
        binding.errorContainer.setVisibility(View.VISIBLE);
        binding.buttonPositive.requestFocus();
        binding.errorText.setText(message);
        if (code.equals("FAVORITES_DELETE") || code.equals("PLANS_DIALOG") || code.equals("ORDER_SUCCESS") || code.equals("SERIES_ORDER_SUCCESS"))
            binding.buttonPositive.setText(getResources().getString(R.string.ok));
        else
            binding.buttonPositive.setText(getResources().getString(R.string.retry));
        if (code.equals("PLANS_DIALOG") || code.equals("ORDER_SUCCESS") || code.equals("SERIES_ORDER_SUCCESS"))
            binding.buttonNegative.setVisibility(View.GONE);
        else
            binding.buttonNegative.setVisibility(View.VISIBLE);
        // The positive button hides the panel and reruns the request named by code. Some codes are
        // compared with localized strings, so callers must pass those same resource strings. An
        // unknown code only hides the panel.
        binding.buttonPositive.setOnClickListener(v -> {
            binding.errorContainer.setVisibility(View.GONE);
            if (code.equals("MAIN")) {
                getProfile();
            } else if (code.equals("MY_ACCOUNT")) {
                ProfileFragment.getInstance().getProfile();
            } else if (code.equals(getResources().getString(R.string.watch_list))) {
                ProfileFragment.getInstance().getWatchList();
            } else if (code.equals(getResources().getString(R.string.billing))) {
                ProfileFragment.getInstance().getOrders();
            } else if (code.equals(getResources().getString(R.string.contact_us))) {
                ProfileFragment.getInstance().sendMessage();
            } else if (code.equals(getResources().getString(R.string.favorites))) {
                ProfileFragment.getInstance().getFavorites();
            } else if (code.equals(getResources().getString(R.string.view_all))) {
                ListingFragment.getInstance().getPageCategoryDetails();
            } else if (code.equals("FOOTER_LINKS")) {
                ProfileFragment.getInstance().getFooterDetails();
            } else if (code.equals("FOOTER_DATA")) {
                ProfileFragment.getInstance().getFooterDescription();
            } else if (code.equals("SEARCH") || code.equals("RECENT_SEARCH")) {
                SearchFragment.getInstance().getSearchResults();
            } else if (code.equals("PAGE_CATEGORIES")) {
                // Retrying page categories reloads both the carousel and the category list.
                PrimaryNavigationFragment.getInstance().getCarousal();
                PrimaryNavigationFragment.getInstance().getPageCategories(false);
            } else if (code.equals("ASSET_DETAIL_FAVORITES")) {
                AssetDetailFragment.getInstance().setFavorites();
            } else if (code.equals("ORDER_SUCCESS")) {
                AssetDetailFragment.getInstance().checkUserCanWatch();
            } else if (code.equals("ASSET_DETAIL")) {
                AssetDetailFragment.getInstance().getAssetDetails();
            } else if (code.equals("SERIES_ORDER_SUCCESS") || code.equals("SERIES_ASSET_DETAIL")) {
                SeriesDetailFragment.getInstance().getAssetDetails();
            } else if (code.equals("SERIES_DETAIL_FAVORITES")) {
                SeriesDetailFragment.getInstance().setFavorites();
            } else if (code.equals("SERIES_DETAIL")) {
                SeriesDetailFragment.getInstance().getAssetGroupDetails();
            } else if (code.equals("SERIES_CATEGORY_DETAIL")) {
                SeriesDetailFragment.getInstance().getAssetCategoryDetails();
            } else if (code.equals("SERIES_EPISODE_DETAIL")) {
                SeriesDetailFragment.getInstance().getEpisodeListing();
            } else if (code.equals(HomeScreen.this.getResources().getString(R.string.sign_out))) {
                ProfileFragment.getInstance().callLogout();
            } else {
                binding.errorContainer.setVisibility(View.GONE);
            }
        });
        binding.buttonNegative.setText(HomeScreen.this.getResources().getString(R.string.cancel));
        // Cancel with MAIN finishes the activity, and cancel with ASSET_DETAIL rebuilds the home
        // page from entry 0 with no back entry; other codes only hide the panel.
        binding.buttonNegative.setOnClickListener(v -> {
            switch (code) {
                case "MAIN":
                    finish();
                    break;
                case "ASSET_DETAIL":
                    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    binding.navigationMenu.setOnFocusChangeListener(null);
                    binding.navigationMenu.setupDefaultNavigationMenu(DEFAULT_SELECTED_POSITION);
                    NavigationInnerData navigationInnerData = navigationMenuData.get(0);
                    Fragment fragment = PrimaryNavigationFragment.newInstance(navigationInnerData.getPath(), navigationInnerData.getPrimaryNavigationType(), navigationInnerData.getLabel(), true);
                    replaceSelectedFragment(fragment, navigationInnerData.getLabel());
                    new Handler(Looper.getMainLooper()).postDelayed(HomeScreen.this::setupFocusListener, 1000);
                    binding.errorContainer.setVisibility(View.GONE);
                    break;
                default:
                    binding.errorContainer.setVisibility(View.GONE);
                    break;
            }
        });
    }

    public void setLoading(boolean isVisible) {
        if (isVisible)
            binding.loader.setVisibility(View.VISIBLE);
        else
            binding.loader.setVisibility(View.GONE);
    }

    /**
     * Tries the store app's market scheme first; if no app can handle it, opens the store's web
     * page for the same package name.
     */
    private void goToPlaystore() {
        final String appPackageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Finishes the activity and removes its task from recents; the forced-update close button uses
     * it.
     */
    private void exitApp() {
        finishAndRemoveTask();
    }

    /**
     * Asks the server for update info, passing a random number from 0 to 998. A dialog appears
     * only when the reported platform version is above this build's VERSION_CODE and either update
     * flag is set. A forced update gets a dialog that cannot be cancelled, whose close button
     * exits the app. A suggested update can be cancelled and its cancel button dismisses the
     * dialog. In both cases the update button opens the store.
     */
    private void checkUpdates() {
        if (AppUtil.isInternetAvailable(this)) {
            HomeScreen context = this;
            int randomNumber = new Random().nextInt(999);
            Call<UpdatesResponse> call = APIUtils.getAPIService().get_updates(randomNumber);
            call.enqueue(new Callback<UpdatesResponse>() {
                @Override
                public void onResponse(Call<UpdatesResponse> call, Response<UpdatesResponse> response) {
                    // A null brand, platform or texts raises NullPointerException, which is caught
                    // and ends handling with no dialog; a network failure is likewise silent.
                    try {
                        if (response.body() != null && response.body().getBrand().getPlatform() != null && BuildConfig.VERSION_CODE < response.body().getBrand().getPlatform().getVersion()) {
                            boolean isForcedUpdate = response.body().getBrand().getPlatform().getForceUpdate();
                            boolean isSuggestedUpdate = response.body().getBrand().getPlatform().getSuggestUpdate();
                            if (isForcedUpdate || isSuggestedUpdate) {
                                TextsData textsData = response.body().getBrand().getTexts();
                                // A forced update uses the force text and the close label; a
                                // suggested update uses the suggest text and the cancel label.
                                String message = isForcedUpdate ? textsData.getForceText() : textsData.getSuggestText();
                                String cancelText = isForcedUpdate ? textsData.getCloseText() : textsData.getCancelText();
                                final View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_view, null);
                                final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                                dialog.setContentView(dialogView);
                                dialog.setCancelable(!isForcedUpdate);
                                ((TextView) dialogView.findViewById(R.id.error_text)).setText(message);
                                ((Button) dialogView.findViewById(R.id.button_positive)).setText(textsData.getUpdateText());
                                ((Button) dialogView.findViewById(R.id.button_negative)).setText(cancelText);
                                // The update button opens the store without dismissing the dialog.
                                dialogView.findViewById(R.id.button_positive).setOnClickListener(v -> goToPlaystore());
                                if (isForcedUpdate)
                                    dialogView.findViewById(R.id.button_negative).setOnClickListener(v -> exitApp());
                                else
                                    dialogView.findViewById(R.id.button_negative).setOnClickListener(v -> dialog.dismiss());
                                dialog.show();
                            }
                        }
                    } catch (NullPointerException e) {
                    }
                }

                @Override
                public void onFailure(Call<UpdatesResponse> call, Throwable t) {
                }
            });
        }
    }

    /**
     * Logs one screen_view event on every onCreate, with "HomeScreen" as both screen class and
     * screen name.
     */
    private void sendAnalytics() {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "HomeScreen");
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "HomeScreen");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }
}
