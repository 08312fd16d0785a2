/*
 * Feeds a grid of photos, each shown in a SimpleDraweeView sized from the container width and the
 * column count. setPhotos stores those two values and a copy of the photo list, then refreshes the
 * grid. getView reuses or inflates a cell, sizes its photo with layoutPhoto and loads the photo id
 * as the image URI. Until setPhotos supplies a width, the container width is 0.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.PhotoModel;
import com.teltalin.util.ui.uihelper.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MultiPhotoGridViewAdapter extends BaseAdapter
{
    private final Context context;

    private int containerWidth;
    private int columnCount = 3;

    private final List<PhotoModel> photos = new ArrayList<>();

    public MultiPhotoGridViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * With one column, the photo is three quarters of the container width and keeps its aspect
     * ratio, capped at square. For example, width 800 gives a photo 600 wide; a 1000x2000 photo
     * would be 1200 tall, so it is cut to 600, and a photo of unknown size falls back to 5:3,
     * giving 600x360. With more columns, cells are square and share the width left after the gaps:
     * (width - (columns-1)*margin_small) / columns.
     */
    private void layoutPhoto(SimpleDraweeView photoView, PhotoModel model){
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
        if (lp == null) {
            lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        if (columnCount == 1) {
            if (model.getWidth() == 0 || model.getHeight() == 0) {
                lp.width = (int) (containerWidth / 4d * 3d);
                lp.height = (int) (lp.width * 3d / 5d);
            } else {
                lp.width = (int) (containerWidth / 4d * 3d);
                lp.height = (int) ((double) lp.width * model.getHeight() / model.getWidth());
                if (lp.height > lp.width) {
                    lp.height = lp.width;
                }
            }

        } else {
            lp.width = (int) ((containerWidth - (columnCount - 1) * context.getResources().getDimensionPixelOffset(R.dimen.margin_small)) / (double) columnCount);
            lp.height = lp.width;
        }
        photoView.setLayoutParams(lp);
    }

    public void setPhotos(int containerWidth, int columnCount, List<PhotoModel> photos) {
        this.containerWidth = containerWidth;
        this.columnCount = columnCount;

        // The caller's list is copied, so later changes to it do not reach the grid; a null list
        // gives an empty grid.
        this.photos.clear();
        if (photos != null) {
            this.photos.addAll(photos);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = convertView;


        if (rootView == null) {
            rootView = inflater.inflate(
                    R.layout.item_multi_photo_grid_view, parent, false);
        }

        SimpleDraweeView ivPhoto = (SimpleDraweeView) rootView.findViewById(R.id.iv_photo);
        layoutPhoto(ivPhoto ,photos.get(position));
        // A single column passes the id through StringUtil.stripThumbnailSuffix, while grid cells
        // load the id unchanged.
        String photoUrl = columnCount == 1 ? StringUtil.stripThumbnailSuffix(photos.get(position).getId()) : photos.get(position).getId();
        ivPhoto.setImageURI(photoUrl);
        return rootView;
    }
}
