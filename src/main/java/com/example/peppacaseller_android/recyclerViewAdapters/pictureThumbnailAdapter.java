/*
 * Supplies thumbnail views to an AdapterView, one per slot. Each slot prefers a locally picked
 * image over a remote URL and falls back to a camera icon. The length of images sets the slot
 * count, so SelectedImages needs at least as many entries for getView to index.
 */
package com.example.peppacaseller_android.recyclerViewAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.esafirm.imagepicker.model.Image;
import com.example.peppacaseller_android.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class pictureThumbnailAdapter extends BaseAdapter {

    private final Context mContext;
    private final String[] images;
    private final List<Image> SelectedImages;
    LayoutInflater inflater;

    public pictureThumbnailAdapter(Context c, String[] i, List<Image> imgs)
    {
        mContext = c;
        images = i;
        SelectedImages = imgs;
        this.inflater = (LayoutInflater.from(c));


    }

    @Override
    public Object getItem(int i)
    {
        return null;
    }

    @Override
    public long getItemId(int i)
    {
        return 0;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public View getView(int i, View carouselView, ViewGroup viewGroup) {

        // Inflates a new view on every call; the recycled view passed in is not reused.
        View view = inflater.inflate(R.layout.image_thumbnail,null,true);

        ImageView thumbImg = view.findViewById(R.id.thumbnail_image);
        // A non-empty name marks a picked image, which is loaded from its file path. Otherwise a
        // non-empty URL string is loaded. Both loads use a progress placeholder and a no_image
        // error drawable.
        if(!SelectedImages.get(i).getName().isEmpty()) {
            Picasso.get().load(new File(SelectedImages.get(i).getPath())).placeholder(R.drawable.progress_animation)
                    .error(R.drawable.no_image).into(thumbImg);
        }else if(!images[i].isEmpty()){
            Picasso.get().load(images[i]).placeholder(R.drawable.progress_animation)
                    .error(R.drawable.no_image).into(thumbImg);

        }else{
            Picasso.get().load(R.mipmap.camera1).into(thumbImg);
        }

        return view;
    }

}
