/*
 * Grid of photo thumbnails read from file paths: each cell is a full-width ImageView of fixed
 * height, decoded at reduced size, and taps report back to the owning activity through onConfirm
 * with an action tag and the cell's position.
 */
package ru.telledex.android.adapters;

import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import ru.telledex.android.R;
import ru.telledex.android.activities.MultiplePhotoActivity;

public class RecyclePhotoGridAdapter extends RecyclerView.Adapter<RecyclePhotoGridAdapter.PhotoHolder> {

    /**
     * The caller's list itself is held, so changes to it show only after the adapter's notify
     * calls.
     */
    private final List<String> photoPathList;
    private final MultiplePhotoActivity activity;

    public RecyclePhotoGridAdapter(List<String> photoPathList, MultiplePhotoActivity activity) {
        this.photoPathList = photoPathList;
        this.activity = activity;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                parent.getResources().getDimensionPixelSize(R.dimen.photo_thumbnail_height)));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new PhotoHolder(imageView);
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at one eighth of width and height, so a 4000x3000 photo becomes 500x375; an
        // undecodable file gives a null bitmap and an empty cell.
        options.inSampleSize = 8;
        ((ImageView) holder.itemView).setImageBitmap(BitmapFactory.decodeFile(photoPathList.get(position), options));
    }

    @Override
    public int getItemCount() {
        return photoPathList.size();
    }

    class PhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        PhotoHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            activity.onConfirm("show_image", getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            activity.onConfirm("show_dialog", getAdapterPosition());
            return true;
        }
    }
}
