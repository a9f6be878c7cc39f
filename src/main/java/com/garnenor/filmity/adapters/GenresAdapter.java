/*
 * Lists genre labels as clickable items. Clicking one passes that genre's path to the hosting
 * context through AppManageInterface.setGenreSelected. Labels are logged under the "genre_info"
 * tag when the adapter is built and on each bind.
 */
package com.garnenor.filmity.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenor.filmity.R;
import com.garnenor.filmity.data.models.GenreData;
import com.garnenor.filmity.util.AppManageInterface;

import java.util.ArrayList;

public class GenresAdapter extends RecyclerView.Adapter<GenresAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<GenreData> genres;
    private final AppManageInterface appManageInterface;

    public GenresAdapter(Context context, ArrayList<GenreData> genres) {
        this.context = context;
        this.genres = genres;
        // The context must implement AppManageInterface, or this cast throws ClassCastException.
        appManageInterface = (AppManageInterface) context;

        // The emptiness check keeps get(0) from throwing on an empty list.
        if (!genres.isEmpty()) {
            Log.i("genre_info", "GenresAdapter: " + genres.get(0).getLabel());
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_genre_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        holder.genre.setText(genres.get(position).getLabel());
        // The click uses the position captured at bind time. Example: a click on row 2 sends
        // genres.get(2).getPath() to the host.
        holder.genre.setOnClickListener((view) -> onGenreSelected(position));

        Log.i("genre_info", position+" : "+genres.get(position).getLabel());
    }

    public void onGenreSelected(int position) {
        appManageInterface.setGenreSelected(genres.get(position).getPath());
    }

    @Override
    public int getItemCount() {
        return genres.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView genre;

        public ViewHolder(@NonNull View itemView) {

            super(itemView);
            genre = itemView.findViewById(R.id.genre_item);
        }
    }

}
