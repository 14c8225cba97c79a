/*
 * Loads a URL into an ImageView with Glide and shows the same placeholder drawable while loading
 * and on failure; loadCycler adds a circle crop to the same request.
 */
package com.lormetro.reader.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lormetro.reader.R;

public class GlideUtils {

    public static void loadImageView(Context context, String url, ImageView imageView) {
        // Glide.with ties the request to the lifecycle of the given context.
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder))
                .into(imageView);
    }

    /**
     * 圆形图片
     */
    public static void loadCycler(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder))
                .into(imageView);
    }
}
