/*
 * Lays out a post's photos in an expanding grid and opens an image viewer on tap. initView
 * inflates the grid layout, binds it and attaches the adapter. showPhotos then replaces the stored
 * photos and their ids, picks the column count and hands the list to the adapter.
 */
package com.teltalin.gtdollar.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.PhotoModel;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.adapter.MultiPhotoGridViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class MultiPhotoGridView extends LinearLayout implements AdapterView.OnItemClickListener {

    @BindView(R.id.gv_post_image)
    ExpandableHeightGridView gvPostImage;
    private MultiPhotoGridViewAdapter adapter;

    private List<PhotoModel> photos = new ArrayList<>();
    private List<String> photoUrls = new ArrayList<>();


    public MultiPhotoGridView(Context context) {
        super(context);
        initView(context);
    }

    public MultiPhotoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MultiPhotoGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View container = inflater.inflate(R.layout.view_multi_photo_grid, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(container, layoutParams);
        if (isInEditMode()) {
            return;
        }
        ButterKnife.bind(this);
        adapter = new MultiPhotoGridViewAdapter(getContext());
        gvPostImage.setAdapter(adapter);
        gvPostImage.setOnItemClickListener(this);
        // Expanded so the grid measures its full height instead of scrolling inside its parent.
        gvPostImage.setExpanded(true);
    }

    /**
     * A null list clears everything. A single photo forces one column so it fills the width: with
     * showItemMax 3, one photo gives one column and two photos give three.
     */
    public void showPhotos(int containerWidth, int showItemMax, List<PhotoModel> photos) {
        this.photos.clear();
        this.photoUrls.clear();
        if (photos != null) {
            this.photos.addAll(photos);
            for (PhotoModel photoModel : photos) {
                this.photoUrls.add(photoModel.getId());
            }
        }
        int numColumns = showItemMax;
        if (this.photos.size() == 1) {
            numColumns = 1;
        }
        gvPostImage.setNumColumns(numColumns);
        // The adapter receives the caller's list rather than the stored copy, together with the
        // width and column count it uses to size the cells.
        adapter.setPhotos(containerWidth, numColumns, photos);
        gvPostImage.invalidateViews();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The viewer always receives every photo id; the tapped position is not passed.
        Navigator.openImageViewer(getContext(), photoUrls);
    }
}
