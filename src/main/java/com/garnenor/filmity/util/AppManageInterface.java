package com.garnenor.filmity.util;

import androidx.fragment.app.Fragment;

/**
 * Callbacks a host object implements. The two fragment methods take the navigation menu item to
 * select and a tag along with the fragment.
 */
public interface AppManageInterface {
    void addFragment(int currentTab, Fragment fragment, String tag);
    void replaceFragment(int currentTab, Fragment fragment, String tag);
    void loadEpisodeDetails(int episodePosition);
    void showError(String message, String code);


    void loadImage(int rowIndex, int imageIndex, boolean setFocus);

    void loadCarousalImage(int position);

    void showNavigationMenu();

    void hideNavigationMenu();

    void setTypeSelected(String genreTypeSelected, String name, String type);

    void setGenreSelected(String genreSelected);

    void setSeasonSelected(int seasonPosition);

    void setFocus();
}
