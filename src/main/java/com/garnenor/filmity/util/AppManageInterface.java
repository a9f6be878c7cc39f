package com.garnenor.filmity.util;

import androidx.fragment.app.Fragment;

/**
 * Callbacks a host object implements. The two fragment methods take a container id and a tag along
 * with the fragment.
 */
public interface AppManageInterface {
    void addFragment(int id, Fragment fragment, String tag);
    void replaceFragment(int id, Fragment fragment, String tag);
    void loadEpisodeDetails(int episodeId);
    void showError(String title, String message);


    void loadImage(int rowIndex, int imageIndex, boolean setFocus);

    void loadCarousalImage(int position);

    void showNavigationMenu();

    void hideNavigationMenu();

    void setTypeSelected(String genreTypeSelected, String name, String type);

    void setGenreSelected(String genreSelected);

    void setSeasonSelected(int seasonPosition);

    void setFocus();
}
