/*
 * Shows a list of bitmaps as image tiles, each with a cancel button. Each holder registers itself
 * as its button's click handler. It forwards taps, with its current adapter position, to an
 * optional ItemClickListener set through setClickListener. The adapter removes no items itself and
 * leaves that to the listener.
 */
package com.pelvovan.ehr.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.pelvovan.ehr.R;

import java.util.List;

public class RecyclerViewHorizontalListAdapter extends RecyclerView.Adapter<RecyclerViewHorizontalListAdapter.ViewHolder> {

    private List<Bitmap> horizontalList;

    Context context;

    public RecyclerViewHorizontalListAdapter(List<Bitmap> horizontalList, Context context) {
        this.horizontalList = horizontalList;
        this.context = context;
    }
    @Override
    public RecyclerViewHorizontalListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_image_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHorizontalListAdapter.ViewHolder holder, int position) {

        // The tag is set on each bind, but the position passed to the listener comes from
        // getAdapterPosition, not from this tag.
        holder.btnCancel.setTag(position);
        holder.imageView.setImageBitmap(horizontalList.get(position));

    }

    @Override
    public int getItemCount() {
        return horizontalList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imageView;
        Button btnCancel;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.idProductImage);

            btnCancel = (Button) itemView.findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // Taps before a listener is set are ignored; getAdapterPosition can return
            // RecyclerView.NO_POSITION while an update is pending, so receivers should check it.
            if(clickListener != null) clickListener.onClick(view, getAdapterPosition());
        }
    }

    private ItemClickListener clickListener;

    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    /**
     * Callback for cancel taps, given the tapped view and the item's position.
     */
    public interface ItemClickListener {
        void onClick(View view, int position);
    }

}
