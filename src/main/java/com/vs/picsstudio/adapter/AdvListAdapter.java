/*
 * Binds each entry of the static MainActivity.adList to an item_adv row. The name is set at once,
 * the icon is fetched through the app's shared Volley queue, and a tap starts an ACTION_VIEW
 * intent on the entry's link. Every bind and count reads the list afresh, so if the list changes
 * the adapter must be told, or positions and count can disagree.
 */
package com.vs.picsstudio.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.vs.picsstudio.R;
import com.vs.picsstudio.activity.MainActivity;
import com.vs.picsstudio.model.AdItem;
import com.vs.picsstudio.utils.UtilsFile;

/**
 * The "more apps" grid over MainActivity.adList: icon and name; a tap opens the store link.
 */
public class AdvListAdapter extends RecyclerView.Adapter<AdvListAdapter.ViewHolder> {
    Context context;
    RequestQueue requestQueue;

    public AdvListAdapter(Context context) {
        this.context = context;
        // The shared queue from UtilsFile, so icon downloads run on the same worker threads as the
        // app's other requests.
        requestQueue = UtilsFile.getRequestQueue(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_adv, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final AdItem adItem = MainActivity.adList.get(position);
        holder.txtName.setText(adItem.getName());
        // Cleared first, so a recycled row does not keep the previous entry's icon while the new
        // one downloads.
        holder.imgIcon.setImageDrawable(null);
        // A max width and height of 0 mean the bitmap is decoded at full size; with a null error
        // listener, a failed download leaves the icon empty.
        requestQueue.add(new ImageRequest(adItem.getIcon(), new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                holder.imgIcon.setImageBitmap(bitmap);
            }
        }, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, null));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is parsed as given, so the entry's link value decides which app handles
                // the view intent.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adItem.getLink())));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Size of the static list at the time of the call.
        return MainActivity.adList.size();
    }

    /**
     * Holds the two views, looked up once per inflated row, so later binds do not search the
     * layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgIcon;
        TextView txtName;

        ViewHolder(View itemView) {
            super(itemView);
            imgIcon = itemView.findViewById(R.id.imgIcon);
            txtName = itemView.findViewById(R.id.txtName);
        }
    }
}
