/*
 * Reads picture urls from the launching intent and pages through them in a ViewPager built in
 * code, one PhotoFragment per url. The adapter reads the images array that onCreate fills before
 * the pager is attached. The pager's view id is saved in onSaveInstanceState and reused on
 * recreation. A share item is added to the menu only when the intent asks for it, and it sends the
 * url of the page on screen.
 */
package com.alsadex.common.ui.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alsadex.goomeo.R;

/**
 * Pictures shown one by one, swiped sideways. Extras: key_images (the urls), key_title,
 * key_start_position, and key_share_button to offer sharing the current picture's url.
 */
public class GEGalleryActivity extends FragmentActivity {

    private String[] images;
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        images = intent.getStringArrayExtra("key_images");
        // A missing extra becomes an empty array, so the adapter reports zero pages and sharing is
        // skipped rather than failing on a null.
        if (images == null) {
            images = new String[0];
        }
        String title = intent.getStringExtra("key_title");
        if (title != null) {
            setTitle(title);
        }

        pager = new ViewPager(this);
        // the id the restored pages point at is kept across a restore
        pager.setId(savedInstanceState != null ? savedInstanceState.getInt("pagerId", View.generateViewId()) : View.generateViewId());
        // Only the visible page's fragment is resumed; pages that move away are destroyed and
        // rebuilt from saved state as the visitor swipes.
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return PhotoFragment.newInstance(new PhotoFragment.ArgsBuilder().setImage(images[position]));
            }

            @Override
            public int getCount() {
                return images.length;
            }
        });
        setContentView(pager);
        // Jumps to the start page without animation; with no extra the first picture is shown.
        pager.setCurrentItem(intent.getIntExtra("key_start_position", 0), false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pagerId", pager.getId());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getIntent().getBooleanExtra("key_share_button", false)) {
            menu.add(Menu.NONE, R.id.menu_share, Menu.NONE, R.string.share);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The length check keeps an empty gallery from indexing into the array. With three urls
        // and the second page on screen, getCurrentItem is 1 and images[1] is shared through a
        // chooser.
        if (item.getItemId() == R.id.menu_share && images.length > 0) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, images[pager.getCurrentItem()]);
            startActivity(Intent.createChooser(share, getString(R.string.share)));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
