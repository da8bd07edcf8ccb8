/*
 * Holds references to the poster, title, subtitle, badge and progress views of one inflated
 * layout. The views are looked up once, so binding code does not search for them again.
 */
package app.browse;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.symeno.player.R;

public final class PosterViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final ImageView poster;
    public final TextView title;
    public final TextView subtitle;
    public final TextView badge;
    public final ProgressBar progress;

    /**
     * The layout passed in must contain all five ids; findViewById returns null for any id it
     * cannot find.
     */
    public PosterViewHolder(View v) {
        super(v);
        this.poster = v.findViewById(R.id.poster);
        this.title = v.findViewById(R.id.title);
        this.subtitle = v.findViewById(R.id.subtitle);
        this.badge = v.findViewById(R.id.badge);
        this.progress = v.findViewById(R.id.progress);
    }
}
