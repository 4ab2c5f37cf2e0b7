/*
 * Shows one image in a bare ImageView that fits the image inside its bounds. newInstance stores
 * the ImageInfo in the arguments, and onCreateView reads it back and loads its url with Glide,
 * which is tied to this fragment's lifecycle.
 */
package com.pelbelor.xxxx.aphone.chinese.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelbelor.xxxx.aphone.chinese.entity.ImageInfo;

/**
 * 课文跟读的一页课文图片；点击图片交给 setOnClickListener 设置的监听
 */
public class ChineseClassLearImageFragment extends Fragment {
    private View.OnClickListener onClickListener;

    public static ChineseClassLearImageFragment newInstance(ImageInfo info) {
        ChineseClassLearImageFragment fragment = new ChineseClassLearImageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("image_info", info);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Set this before the view is created, because onCreateView copies whatever listener is set at
     * that moment onto the ImageView. After the system recreates the fragment, this field starts
     * null again.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The arguments must hold image_info, or info is null and the next line throws.
        ImageInfo info = (ImageInfo) getArguments().getSerializable("image_info");
        Glide.with(this).load(info.image_url).into(imageView);
        imageView.setOnClickListener(onClickListener);
        return imageView;
    }
}
