/*
 * Feeds three lists on the detail screen, with viewType fixed by the constructor used. Mode 0
 * shows season numbers, mode 1 shows a season's episodes as MediaItems, and mode 2 shows poster
 * rows built from RowItems. In modes 0 and 1 the owner is the DetailActivity, which the bound
 * listeners call back for season selection and series actions. In mode 2 the owner is a
 * RowItemCallback, the adapter uses stable ids, and a recycled holder cancels its pending image
 * load before reuse.
 */
package app.browse;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;


import app.callbacks.MediaSourceHelper;
import app.callbacks.ViewActionListener;
import app.http.TextUtils;
import app.image.loader.ImageLoader;
import app.input.CallbackAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView;
import app.media.util.EpisodeParser;

import com.symeno.player.R;
import com.symeno.player.RumbaApp;
import com.symeno.player.core.model.MediaItem;
import com.symeno.player.core.model.Series;
import com.symeno.player.data.WatchProgress;
import com.symeno.player.ui.DetailActivity;

import java.util.ArrayList;
import java.util.List;

public final class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 0, 1 or 2 as set by the constructor. Every overridden method switches on it, and it never
     * changes after construction.
     */
    public final int viewType;

    /**
     * Integers in mode 0, MediaItems in mode 1 and RowItems in mode 2; binding casts each element
     * to that type.
     */
    public final ArrayList items;

    public final Object owner;

    /**
     * Rounds dp times the display density. At density 2.0, 208 dp gives 416 px, and at 1.5, 18 dp
     * gives 27 px.
     */
    public static int dpToPx(Resources resources, int dp) {
        return Math.round((float)dp * resources.getDisplayMetrics().density);
    }

    // Up to three capital letters from the title's words, skipping quality tags
    public static String initials(String string) {
        if (string == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // Words are split on runs of whitespace, hyphens, pipes and colons, and only words
        // starting with a letter count, so "The Dark Knight HD" gives "TDK".
        String[] words = string.trim().split("[\\s\\-|:]+");
        for (String word : words) {
            if (word.isEmpty()) continue;
            if (!Character.isLetter(word.charAt(0))) continue;
            if (word.matches("(?i)(hd|fhd|uhd|sd|4k|hevc|h265)")) continue;
            builder.append(Character.toUpperCase(word.charAt(0)));
            if (builder.length() == 3) break;
        }
        // If no word qualified, the first three letters or digits of the whole string are used
        // instead. "2012 HD" gives "201", and an empty title gives "".
        if (builder.length() != 0) return builder.toString();
        for (char c : string.toCharArray()) {
            if (Character.isLetterOrDigit(c) && builder.length() < 3) {
                builder.append(Character.toUpperCase(c));
            }
        }
        return builder.toString();
    }

    @Override
    public final int getItemCount() {
        switch (this.viewType) {
            default: {
                return this.items.size();
            }
            case 1: {
                return this.items.size();
            }
            case 0: 
        }
        return this.items.size();
    }

    /**
     * Only mode 2 computes its own ids, which its stable-id setting relies on. The key is the
     * media item id, else the series key, else the saved item id.
     */
    @Override
    public long getItemId(int position) {
        switch (this.viewType) {
            default: {
                return super.getItemId(position);
            }
            case 2: 
        }
        RowItem rowItem = (RowItem)this.items.get(position);
        MediaItem mediaItem = rowItem.mediaItem;
        String id;
        if (mediaItem != null) {
            id = mediaItem.id;
        } else {
            Series series = rowItem.series;
            id = series != null ? series.key : rowItem.savedItem.id;
        }
        // The id depends only on the key, so an item keeps its id wherever it sits in the list.
        return 31L * id.hashCode();
    }

    /**
     * In mode 2 the view type comes from the row's kind through NumberedChoices.position and picks
     * the layout in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        switch (this.viewType) {
            default: {
                return super.getItemViewType(position);
            }
            case 2: 
        }
        return NumberedChoices.position(((RowItem)this.items.get(position)).kind);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder view, int position) {
        switch (this.viewType) {
            // The label is activated when its number equals the activity's selected season, and
            // new focus and click listeners carry that number.
            case 0: {
                int seasonNumber = (Integer)this.items.get(position);
                TextView textView = (TextView)view.itemView;
                textView.setText("Temporada " + seasonNumber);
                textView.setActivated(seasonNumber == ((DetailActivity)this.owner).selectedSeason);
                textView.setOnFocusChangeListener(new SeasonFocusListener(this, seasonNumber));
                textView.setOnClickListener(new ClickDispatcher(this, seasonNumber, 0));
                return;
            }
            case 1: {
                MediaItem mediaItem = (MediaItem)this.items.get(position);
                View itemView = view.itemView;
                ((TextView)itemView.findViewById(R.id.episode_title))
                        .setText(mediaItem.episode + ". " + EpisodeParser.episodeTitle(mediaItem.name, mediaItem.episode));
                TextView plotView = itemView.findViewById(R.id.episode_plot);
                String plot = mediaItem.plot;
                String duration = mediaItem.duration;
                // The summary comes from TextUtils.firstNonBlank over the plot and, when a
                // duration exists, its parsed form. A null result shows empty text.
                String summary = TextUtils.firstNonBlank(plot, duration != null ? MediaSourceHelper.parseDuration(duration) : null);
                plotView.setText(summary == null ? "" : summary);
                TextView episodeView = itemView.findViewById(R.id.episode_number);
                episodeView.setText("E" + mediaItem.episode);
                episodeView.setVisibility(View.VISIBLE);
                ImageView thumbView = itemView.findViewById(R.id.episode_thumb);
                String backdrop = mediaItem.backdrop;
                String imageUrl = backdrop != null ? backdrop : null;
                DetailActivity activity = (DetailActivity)this.owner;
                // The thumbnail is requested 208 dp wide with a 16:9 height by integer division,
                // which is 416 by 234 px at density 2.0.
                int width = DetailAdapter.dpToPx(activity.getResources(), 208);
                ImageLoader.getInstance(activity).load(imageUrl, thumbView, width, width * 9 / 16, new CallbackAdapter(5, episodeView));
                // Watch progress is looked up by media id in the app-wide file store, and the
                // click and long-click listeners capture it at bind time.
                WatchProgress progress = RumbaApp.instance.fileStore.getProgress(mediaItem.id);
                ProgressBar progressBar = itemView.findViewById(R.id.episode_progress);
                // The watched badge shows only for a watched item, and the bar only for an item
                // started but not watched, so the two never show together.
                itemView.findViewById(R.id.episode_watched).setVisibility(progress != null && progress.watched ? View.VISIBLE : View.GONE);
                if (progress != null && !progress.watched && progress.position > 0L) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress.getPercent());
                } else {
                    progressBar.setVisibility(View.GONE);
                }
                itemView.setOnClickListener(new ItemClickListener(this, progress, mediaItem));
                itemView.setOnLongClickListener(new ItemLongClickListener(this, progress, mediaItem, position));
                itemView.setOnFocusChangeListener(new ScaleFocusListener());
                return;
            }
            // Mode 2 poster row. The holder must be a PosterViewHolder, which onCreateViewHolder
            // creates in this mode.
            default: {
                PosterViewHolder holder = (PosterViewHolder)view;
                RowItem rowItem = (RowItem)this.items.get(position);
                int kind = rowItem.kind;
                String title = rowItem.title;
                // Rows of kind 1 show their full title in the initials view, and every other kind
                // shows up to three initials.
                String label = kind == 1 ? title : DetailAdapter.initials(title);
                TextView initialsView = holder.subtitle;
                initialsView.setText(label);
                TextView titleView = holder.title;
                if (titleView != null) {
                    titleView.setText(title);
                }
                View itemView = holder.itemView;
                itemView.setContentDescription(title);
                String quality = rowItem.quality;
                TextView qualityView = holder.badge;
                if (quality != null) {
                    qualityView.setText(quality);
                    qualityView.setVisibility(View.VISIBLE);
                } else {
                    qualityView.setVisibility(View.GONE);
                }
                int percent = rowItem.progressPercent;
                ProgressBar progressBar = holder.progress;
                // Any negative progressPercent hides the bar, while 0 and above are shown.
                if (percent >= 0) {
                    progressBar.setProgress(percent);
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
                int rowKind = rowItem.kind;
                // Kind 3 images fit inside the view, with 18 dp padding on the left, top and right
                // and 30 dp at the bottom. Other kinds crop to fill with no padding.
                boolean fitCenter = rowKind == 3;
                ImageView.ScaleType scaleType = fitCenter ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP;
                ImageView imageView = holder.poster;
                imageView.setScaleType(scaleType);
                int padding = fitCenter ? DetailAdapter.dpToPx(imageView.getResources(), 18) : 0;
                imageView.setPadding(padding, padding, padding, fitCenter ? DetailAdapter.dpToPx(imageView.getResources(), 30) : 0);
                initialsView.setVisibility(View.VISIBLE);
                // Kind 1 loads at 132 by 198 dp, and every other kind at 220 by 124 dp.
                int width = DetailAdapter.dpToPx(imageView.getResources(), rowKind == 1 ? 132 : 220);
                int height = DetailAdapter.dpToPx(imageView.getResources(), rowKind == 1 ? 198 : 124);
                ImageLoader imageLoader = ImageLoader.getInstance(itemView.getContext());
                CallbackAdapter callbackAdapter = new CallbackAdapter(3, holder);
                imageLoader.load(rowItem.image, holder.poster, width, height, callbackAdapter);
                itemView.setOnClickListener(new ViewActionListener(this, 1, rowItem));
                itemView.setOnLongClickListener(new LongPressListener(this, rowItem, 0));
                itemView.setOnFocusChangeListener(new FocusListener(this, rowItem, 0));
                return;
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        switch (this.viewType) {
            default: {
                // In mode 2, view type 0 inflates one poster layout and any other type inflates a
                // second one.
                int layout = type == 0 ? R.layout.item_poster : R.layout.item_poster_wide;
                return new PosterViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(layout, viewGroup, false));
            }
            case 1: {
                return new DetailViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_episode, viewGroup, false));
            }
            case 0: 
        }
        return new DetailViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_season, viewGroup, false));
    }

    /**
     * Mode 2 only. Cancelling the image request and clearing the drawable keeps a late result or
     * the old picture off the reused row, and the item's scale is reset to 1 on both axes.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolderBase) {
        switch (this.viewType) {
            default: {
                return;
            }
            case 2: 
        }
        PosterViewHolder holder = (PosterViewHolder)viewHolderBase;
        ImageLoader imageLoader = ImageLoader.getInstance(holder.itemView.getContext());
        ImageView imageView = holder.poster;
        imageLoader.cancelRequest(imageView);
        imageView.setImageDrawable(null);
        View itemView = holder.itemView;
        itemView.setScaleX(1.0f);
        itemView.setScaleY(1.0f);
    }

    /**
     * Replaces the contents of the existing list in place rather than swapping the reference, then
     * redraws every row.
     */
    public void setItems(List list) {
        this.items.clear();
        this.items.addAll(list);
        this.notifyDataSetChanged();
    }

    /**
     * Mode 0 keeps the given list as its backing list without copying it, so setItems also changes
     * the caller's list.
     */
    public DetailAdapter(DetailActivity detailActivity, ArrayList arrayList) {
        this.viewType = 0;
        this.owner = detailActivity;
        this.items = arrayList;
    }

    /**
     * Mode 1 starts with its own empty list.
     */
    public DetailAdapter(DetailActivity detailActivity) {
        this.viewType = 1;
        this.owner = detailActivity;
        this.items = new ArrayList();
    }

    /**
     * Mode 2 turns on stable ids, which the getItemId override supports. The check throws if
     * observers were already registered.
     */
    public DetailAdapter(RowItemCallback rowItemCallback) {
        this.viewType = 2;
        this.items = new ArrayList();
        this.owner = rowItemCallback;
        setHasStableIds(true);
    }
}
