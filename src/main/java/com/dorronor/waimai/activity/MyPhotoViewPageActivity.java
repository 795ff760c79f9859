/*
 * Pages through a list of photo urls full screen, building one ImageView per page on demand and
 * loading its url into it. The ViewPager keeps only a few pages alive, so destroyItem removes the
 * view that instantiateItem added and returned. A missing "photos" extra gives an empty pager,
 * because getCount returns 0 for null.
 */
package com.dorronor.waimai.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.R;

import java.util.ArrayList;

/** Full-screen photo pager; extra "photos": the photo urls (String ArrayList), "position": the one shown first. */
public class MyPhotoViewPageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_photo_view_page);
        ArrayList<String> photos = getIntent().getStringArrayListExtra("photos");
        ViewPager vpPhotos = findViewById(R.id.vp_photos);
        vpPhotos.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos == null ? 0 : photos.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the view itself as the page key, so matching a view to
                // its page is an identity check.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(MyPhotoViewPageActivity.this);
                Utils.LoadStrPicture(MyPhotoViewPageActivity.this, photos.get(position), imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // This runs after setAdapter because setting the current item needs the adapter's count; a
        // "position" of 2 opens on the third photo.
        vpPhotos.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
