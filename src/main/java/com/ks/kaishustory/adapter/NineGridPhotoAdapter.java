/*
 * Shows the selected photos in a grid of at most nine cells. While fewer than nine photos are
 * selected, an add-button cell follows the last photo. setData must supply the list before the
 * RecyclerView queries the adapter, and setImageWidth must be called before views are created,
 * because each holder sizes its image or add button to that square width. setData keeps the
 * caller's list reference, getmSelectPhotoData returns it, and a photo's delete icon removes
 * entries from that same list before notifying DataRemoveListener and redrawing. Photo taps and
 * the add tap are forwarded to their listeners.
 */
package com.ks.kaishustory.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.pages.photopicker.utils.AndroidLifecycleUtils;
import com.ksjgs.app.libmedia.entity.MediaFile;

import java.io.File;
import java.util.List;

public class NineGridPhotoAdapter extends RecyclerView.Adapter<NineGridPhotoAdapter.PhotoViewHolder> {

    private LayoutInflater inflater;
    private Context mContext;
    private List<MediaFile> mSelectPhotoData;
    private PhotoClickListener mPhotoClickListener;
    private AddClickListener mOnAddClickListener;
    private DataRemoveListener onDataRemoveListener;

    /**
     * Side length in pixels of every square cell, used for both photos and the add button; it is 0
     * until setImageWidth is called.
     */
    private int imageWidth;


    /**
     * PhotoViewHolder switches on the literal values 1 and 2, so these constants must keep those
     * values.
     */
    final int TYPE_ADD = 1;
    final int TYPE_PHOTO = 2;

    final int MAX = 9;

    public List<MediaFile> getmSelectPhotoData() {
        return mSelectPhotoData;
    }

    public NineGridPhotoAdapter(Context mContext) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        // Adds one cell for the add button and caps the total at nine. 3 photos give 4 cells; 8
        // photos give 9, including the add cell; 9 photos give 9 cells with no add cell.
        int count = mSelectPhotoData.size() + 1;
        if (count > MAX) count = MAX;
        return count;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case TYPE_ADD:
                view = inflater.inflate(R.layout.nine_grid_layout_item_add, parent, false);
                break;
            case TYPE_PHOTO:
                view = inflater.inflate(R.layout.nine_grid_item_layout, parent, false);
                break;
        }
        return new PhotoViewHolder(view, viewType, imageWidth);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        // If the path is empty or the image cannot be loaded for the view's context, this bind
        // sets no image and no click handlers on the cell.
        if (getItemViewType(position) == TYPE_PHOTO) {
            MediaFile file = mSelectPhotoData.get(position);
            if(file != null && file.getPath() != null && !TextUtils.isEmpty(file.getPath())){

            Uri uri = Uri.fromFile(new File(file.getPath()));
            if (AndroidLifecycleUtils.canLoadImage(holder.ivPhoto.getContext())) {
                holder.ivPhoto.setImageURI(uri);
                holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPhotoClickListener != null) {
                            // Reports the position captured when the cell was bound.
                            mPhotoClickListener.onClickPhoto(position);
                        }
                    }
                });
                holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the entry by its bind-time position. notifyDataSetChanged then
                        // rebinds every cell, so the positions captured in the handlers are
                        // renewed.
                        mSelectPhotoData.remove(position);
                        if (onDataRemoveListener != null) {
                            onDataRemoveListener.onItemRemove();
                        }
                        notifyDataSetChanged();
                    }
                });
            }
            }
        } else if (getItemViewType(position) == TYPE_ADD) {
            holder.btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAddClickListener != null) {
                        mOnAddClickListener.onClickAdd();
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The add cell sits at the index equal to the photo count, except when nine photos are
        // selected. For example, with 4 photos, position 4 is the add cell.
        if (position == mSelectPhotoData.size() && position != 9) {
            return TYPE_ADD;
        }
        return TYPE_PHOTO;
    }

    public void setImageWidth(int imgWidth) {
        this.imageWidth = imgWidth;
    }

    public void setData(List<MediaFile> photos) {
        mSelectPhotoData = photos;
    }

    public void setOnDataRemoveListener(DataRemoveListener removeListener) {
        this.onDataRemoveListener = removeListener;
    }

    /**
     * Looks up only the views for its own type and leaves the others null, which is why binding
     * checks the view type before using them.
     */
    static class PhotoViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivDelete;
        private SimpleDraweeView ivPhoto;
        private ImageView btnAdd;

        public PhotoViewHolder(View itemView, int type, int imageWidth) {
            super(itemView);
            // 1: add button, 2: photo
            switch (type) {
                case 2:
                    ivDelete = (ImageView) itemView.findViewById(R.id.ivDelete);
                    ivPhoto = (SimpleDraweeView) itemView.findViewById(R.id.ivPhotoItem);
                    // New RelativeLayout params replace the inflated ones and make the view an
                    // imageWidth square.
                    ivPhoto.setLayoutParams(new RelativeLayout.LayoutParams(imageWidth, imageWidth));
                    break;
                case 1:
                    btnAdd = (ImageView) itemView.findViewById(R.id.btnAdd);
                    btnAdd.setLayoutParams(new RelativeLayout.LayoutParams(imageWidth, imageWidth));
                    break;
            }

        }
    }

    public void setPhotoClickListener(PhotoClickListener listener) {
        this.mPhotoClickListener = listener;
    }

    public void setAddClickListener(AddClickListener addClickListener) {
        this.mOnAddClickListener = addClickListener;
    }

    public interface AddClickListener {

        void onClickAdd();

    }

    public interface PhotoClickListener {

        void onClickPhoto(int position);

    }

    public interface DataRemoveListener {

        void onItemRemove();
    }

}
